/*
 * An id and a name with getters only, Serializable like the other beans here.
 */
package cn.com.brivonia.chexuetang.didi.bean;

import java.io.Serializable;

/**
 * A hot-point category.
 */
public class HotPointTypeModel implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
