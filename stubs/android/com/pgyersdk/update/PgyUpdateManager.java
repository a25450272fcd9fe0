// Stand-in for Pgyer's PgyUpdateManager: only the members this app calls.
package com.pgyersdk.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.pm.PackageInfoCompat;
import android.util.Log;

import com.pgyersdk.update.javabean.AppBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Update checks and APK downloads. The published build is described by system properties:
 * pgyer.version (its versionName; unset means nothing is published), pgyer.versionCode (optional
 * build number, compared when the names are equal), pgyer.downloadUrl and pgyer.releaseNote.
 * Listener calls arrive on the main thread.
 */
public final class PgyUpdateManager {
    private static final String TAG = "PgyUpdateManager";
    private static volatile PgyUpdateManager current;

    private final boolean deleteHistoryApk;
    private final UpdateManagerListener updateListener;
    private final DownloadFileListener downloadListener;

    private PgyUpdateManager(Builder builder) {
        deleteHistoryApk = builder.deleteHistoryApk;
        updateListener = builder.updateListener;
        downloadListener = builder.downloadListener;
    }

    public static class Builder {
        private boolean forced;
        private boolean userCanRetry;
        private boolean deleteHistoryApk;
        private UpdateManagerListener updateListener;
        private DownloadFileListener downloadListener;

        /** Kept for the SDK's own update dialog, which this stand-in does not show. */
        public Builder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        /** Kept for the SDK's own update dialog, which this stand-in does not show. */
        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        /** With true, a download first deletes the APKs that earlier downloads left. */
        public Builder setDeleteHistroyApk(boolean delete) {
            this.deleteHistoryApk = delete;
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.updateListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            this.downloadListener = listener;
            return this;
        }

        /** Makes this configuration the current one and starts an update check. */
        public void register() {
            PgyUpdateManager manager = new PgyUpdateManager(this);
            current = manager;
            manager.checkForUpdate();
        }
    }

    private void checkForUpdate() {
        // Without an UpdateManagerListener no check runs and nothing is shown, whereas the Pgyer
        // SDK then shows its own update dialog.
        if (updateListener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            AppBean update;
            try {
                // The check reads only system properties and the installed package's version. So
                // checkUpdateFailed hears only of local errors, such as a malformed
                // pgyer.versionCode, and not of network failures as it would from the Pgyer
                // service.
                update = findUpdate(application());
            } catch (Exception e) {
                updateListener.checkUpdateFailed(e);
                return;
            }
            if (update == null) {
                updateListener.onNoUpdateAvailable();
            } else {
                updateListener.onUpdateAvailable(update);
            }
        });
    }

    private static AppBean findUpdate(Context context) throws Exception {
        String name = System.getProperty("pgyer.version");
        if (name == null || name.trim().isEmpty()) return null;
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        int byName = compareVersions(name.trim(), info.versionName);
        String code = System.getProperty("pgyer.versionCode");
        boolean newer = byName > 0
                || byName == 0 && code != null && Long.parseLong(code.trim()) > PackageInfoCompat.getLongVersionCode(info);
        if (!newer) return null;
        return new AppBean(name.trim(), System.getProperty("pgyer.downloadUrl"),
                System.getProperty("pgyer.releaseNote", ""));
    }

    /** Compares dotted version names number by number, so 1.10 is newer than 1.9. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = (b == null ? "0" : b).split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p > q ? 1 : -1;
        }
        return 0;
    }

    /**
     * Downloads the APK at url into the app's cache, reporting progress and the file's Uri to the
     * DownloadFileListener of the last register; an empty url or a failed transfer reports failure.
     */
    public static void downLoadApk(final String url) {
        final PgyUpdateManager manager = current;
        final DownloadFileListener listener = manager == null ? null : manager.downloadListener;
        final boolean deleteHistory = manager != null && manager.deleteHistoryApk;
        final File dir = new File(application().getCacheDir(), "pgyer");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File apk = null;
            try {
                if (url == null || url.trim().isEmpty()) throw new IOException("no download url");
                apk = download(url.trim(), dir, deleteHistory, main, listener);
            } catch (IOException e) {
                Log.w(TAG, "download failed: " + url, e);
            }
            final Uri uri = apk == null ? null : Uri.fromFile(apk);
            if (listener != null) {
                main.post(() -> {
                    if (uri == null) {
                        listener.downloadFailed();
                    } else {
                        listener.downloadSuccessful(uri);
                    }
                });
            }
        }, "pgyer-download").start();
    }

    private static File download(String url, File dir, boolean deleteHistory, Handler main,
                                 final DownloadFileListener listener) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File[] old = dir.listFiles();
        if (deleteHistory && old != null) {
            for (File f : old) {
                if (f.getName().endsWith(".apk")) f.delete();
            }
        }
        String last = Uri.parse(url).getLastPathSegment();
        File target = new File(dir, last != null && last.endsWith(".apk") ? last : "update.apk");
        File part = new File(dir, target.getName() + ".part");
        URLConnection connection = new URL(url).openConnection();
        long total = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                final int percent = total > 0 ? (int) (done * 100 / total) : -1;
                if (listener != null && percent >= 0 && percent != lastPercent) {
                    lastPercent = percent;
                    main.post(() -> listener.onProgressUpdate(percent));
                }
            }
            if (listener != null && lastPercent != 100) main.post(() -> listener.onProgressUpdate(100));
        }
        if (!part.renameTo(target)) throw new IOException("cannot write " + target);
        return target;
    }

    /** Opens the system installer for a downloaded APK. */
    public static void installApk(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            application().startActivity(intent);
        } catch (ActivityNotFoundException | FileUriExposedException e) {
            Log.w(TAG, "cannot open the installer for " + uri, e);
        }
    }

    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return (Context) app;
        } catch (ReflectiveOperationException ignored) {
            // Falls through to the error below.
        }
        throw new IllegalStateException("no running application");
    }
}
