/*
 * Wraps the pgyersdk crash and update managers in a single object. init registers crash reporting,
 * and upException reports exceptions that were already caught. checkUpdate registers an update
 * manager whose callback receives an AppBean when a newer version exists. Its download listener
 * installs a finished APK and forwards progress, failure and success to whatever listener
 * downloadApk last stored in the shared onLoadingListener field.
 */
package com.solbevex.mvvm.util

import com.pgyersdk.crash.PgyCrashManager
import com.pgyersdk.update.DownloadFileListener
import com.pgyersdk.update.PgyUpdateManager
import com.pgyersdk.update.UpdateManagerListener
import com.pgyersdk.update.javabean.AppBean

import android.net.Uri

object Pgy {

    /**
     * Replaced on every downloadApk call; while it is null, forwarded download events are dropped.
     */
    private var onLoadingListener: DownloadFileListener? = null

    fun init() {
        PgyCrashManager.register()
        PgyCrashManager.setIsIgnoreDefaultHander(false)
    }

    fun upException(e: Exception?) {
        PgyCrashManager.reportCaughtException(e)
    }

    /**
     * The callback receives null both when no update exists and when the check fails, so callers
     * cannot tell the two cases apart.
     */
    fun checkUpdate(isCanUpdate: (AppBean?) -> Unit) {
        PgyUpdateManager.Builder()
                //是否强制更新
                .setForced(false)
                .setUserCanRetry(true)
                // 是否自动删除旧版本的APK
                .setDeleteHistroyApk(true)
                // 设置更新监听
                .setUpdateManagerListener(object : UpdateManagerListener {
                    override fun onNoUpdateAvailable() {
                        //没有更新是回调此方法
                        isCanUpdate(null)
                    }

                    override fun onUpdateAvailable(appBean: AppBean) {
                        //有新版本
                        isCanUpdate(appBean)
                    }

                    override fun checkUpdateFailed(e: Exception) {
                        //更新检测失败回调
                        isCanUpdate(null)
                    }
                }).setDownloadFileListener(object : DownloadFileListener {
                    override fun onProgressUpdate(vararg p0: Int?) {
                        onLoadingListener?.onProgressUpdate(*p0)
                    }

                    override fun downloadFailed() {
                        onLoadingListener?.downloadFailed()
                    }

                    override fun downloadSuccessful(uri: Uri) {
                        // Installation starts before the caller's listener hears of success.
                        PgyUpdateManager.installApk(uri)
                        onLoadingListener?.downloadSuccessful(uri)
                    }

                }).register()
    }

    fun downloadApk(downloadUrl: String?, onLoadingListener: DownloadFileListener?) {
        // The listener is stored even when the URL is null, in which case no download starts.
        this.onLoadingListener = onLoadingListener
        downloadUrl?.let {
            //手动下载新版apk
            PgyUpdateManager.downLoadApk(downloadUrl)
        }
    }


}
