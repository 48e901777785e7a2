package cn.com.brivonia.chexuetang.base;

import java.io.Serializable;

/**
 * <p/>
 * Description：数据实体类的基类
 */
public abstract class BaseBean implements Serializable {
}
