/*
 * Public-field record with an int id, a name, and int level, parent_id, status and is_wyc values;
 * toString prints all six fields.
 */
package cn.com.brivonia.chexuetang.bean;

public class NetCity{
    public int id;
    public String name;
    public int level;
    public int parent_id;
    public int status;
    public int is_wyc;

    @Override
    public String toString() {
        return "NetCity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", parent_id=" + parent_id +
                ", status=" + status +
                ", is_wyc=" + is_wyc +
                '}';
    }
}
