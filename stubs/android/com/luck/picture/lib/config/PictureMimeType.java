// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): only the members this app calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() { return 1; }
}
