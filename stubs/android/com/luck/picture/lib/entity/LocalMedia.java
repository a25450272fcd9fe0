// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Keeps no compressed path or MIME type, unlike the library's LocalMedia.
 */
public class LocalMedia implements Serializable {
    private String path, cutPath;
    private boolean cut;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCutPath() { return cutPath; }
    public void setCutPath(String cutPath) { this.cutPath = cutPath; }
    public boolean isCut() { return cut; }
    public void setCut(boolean cut) { this.cut = cut; }
}
