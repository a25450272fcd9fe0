// Stand-in for PictureSelector (com.luck.picture.lib): only the members this app calls. The gallery is
// the system picker (ACTION_GET_CONTENT for images); the file it returns comes back as the selection.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) { this.activity = activity; }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity); }

    public PictureSelector themeStyle(int styleId) { return this; }

    public PictureSelectionModel openGallery(int mimeType) { return new PictureSelectionModel(activity, mimeType); }

    /** Shows the image at position with the system viewer. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        String path = medias.get(position).getPath();
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*"));
    }

    /** The picked files of a gallery result: the data URI (a file or a path), or each item of its clip data. */
    public static ArrayList<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) list.add(media(data.getClipData().getItemAt(i).getUri()));
        } else if (data.getData() != null) {
            list.add(media(data.getData()));
        }
        return list;
    }

    private static LocalMedia media(Uri uri) {
        LocalMedia m = new LocalMedia();
        m.setPath(uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        return m;
    }
}
