/*
 * Carries a licence change: either a title alone, or an id with a header title and a display name.
 * With the one-argument constructor the id stays 0 and showName stays null.
 */
package cn.com.brivonia.chexuetang.main.bean;

/**
 * <pre>
 *     desc   : 切换车型事件
 * </pre>
 */

public class ChangeLicenceTitleEvent {
    private String licenceTitle;
    private int licence_id;
    private String showName;

    public ChangeLicenceTitleEvent(String title)
    {
        this.licenceTitle=title;
    }
    /**
     * The heaerName argument is stored as licenceTitle, read back through getLicenceTitle.
     */
    public ChangeLicenceTitleEvent(int licenceId, String heaerName, String showName) {
        this.licence_id=licenceId;
        this.licenceTitle = heaerName;
        this.showName = showName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getLicence_id() {
        return licence_id;
    }

    public void setLicence_id(int licence_id) {
        this.licence_id = licence_id;
    }

    public String getLicenceTitle() {

        return licenceTitle;
    }

    public void setLicenceTitle(String licenceTitle) {
        this.licenceTitle = licenceTitle;
    }
}
