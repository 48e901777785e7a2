package cn.com.brivonia.chexuetang.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A region of v3/region/list: id (national area code), name and the regions under it.
 */
public class AreaModel implements Serializable {
    private int id;
    private String name;
    private List<AreaModel> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AreaModel> getChildren() {
        return children;
    }
}
