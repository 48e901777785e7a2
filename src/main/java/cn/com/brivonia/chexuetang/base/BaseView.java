package cn.com.brivonia.chexuetang.base;

/**
 * Callbacks every screen of the MVP layer gives its presenter.
 */
public interface BaseView {
    void showProgressDialog();

    void dismissProgressDialog();

    /**
     * The server answered with an errcode other than 0.
     */
    void onErrorCode(BaseModel model);
}
