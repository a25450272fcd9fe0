// Stand-in for Pgyer's DownloadFileListener: only the members this app calls.
package com.pgyersdk.update;

import android.net.Uri;

/** Told the progress (in percent) and outcome of an APK download. */
public interface DownloadFileListener {
    void downloadFailed();

    void downloadSuccessful(Uri uri);

    void onProgressUpdate(Integer... progress);
}
