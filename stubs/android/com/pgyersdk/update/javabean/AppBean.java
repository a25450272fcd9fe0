// Stand-in for Pgyer's AppBean: the build an update check found, with the fields the update screen needs.
package com.pgyersdk.update.javabean;

/** A published build: its version name, where to download it and what changed. */
public class AppBean {
    private final String versionName;
    private final String downloadURL;
    private final String releaseNote;

    public AppBean(String versionName, String downloadURL, String releaseNote) {
        this.versionName = versionName;
        this.downloadURL = downloadURL;
        this.releaseNote = releaseNote;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getReleaseNote() {
        return releaseNote;
    }
}
