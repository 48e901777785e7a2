/*
 * Callback contract that hands an int licence id to its implementer.
 */
package cn.com.brivonia.chexuetang.callback;

public interface LicenceCheckInterface {
    void checkLicenceId(int licenceId);
}
