/*
 * Callback reporting a licence choice as its list position plus its name.
 */
package cn.com.brivonia.chexuetang.mine.view;

public interface LicenceWindowCallBack {
    void licneceCallBack(int position,String licenceName);
}
