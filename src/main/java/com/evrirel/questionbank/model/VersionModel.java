/*
 * Pairs a licence id with a version string, both set by the one constructor; toString prints them
 * as {licenceId=..., version='...'} without the class name.
 */
package com.evrirel.questionbank.model;

public class VersionModel {

    public int licenceId;
    public String version;

    public VersionModel(int licenceId, String version) {
        this.licenceId = licenceId;
        this.version = version;
    }

    @Override
    public String toString() {
        return "{" +
                "licenceId=" + licenceId +
                ", version='" + version + '\'' +
                '}';
    }
}
