/*
 * Drives the in-app update flow the way a user meets it. `published` sets the three system
 * properties the app reads as the Pgyer release, then starts MainActivity and expects
 * AppUpdateActivity to be the next screen. `download` taps the update button and waits up to 10
 * seconds for that screen to finish. After each test, the properties are cleared so no update
 * leaks into later tests.
 */
package com.solbevex.member.bull.android_bull_member

import android.view.View
import com.solbevex.member.bull.android_bull_member.activity.AppUpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    /** Pgyer publishes [version] (the app is 1.0) with its APK at [apk]; the app starts on its main screen. */
    private fun published(version: String, apk: File): AppUpdateActivity {
        AppRun.backend
        System.setProperty("pgyer.version", version)
        System.setProperty("pgyer.downloadUrl", apk.toURI().toString())
        System.setProperty("pgyer.releaseNote", "修复了若干问题")
        return AppRun.next(AppRun.start(MainActivity::class.java)) as AppUpdateActivity
    }

    private fun download(update: AppUpdateActivity) {
        update.findViewById<View>(R.id.tv_update).performClick()
        AppRun.waitFor("the download to end", 10) { update.isFinishing }
    }

    @After
    fun unpublish() = listOf("pgyer.version", "pgyer.downloadUrl", "pgyer.releaseNote").forEach { System.clearProperty(it) }

    @Test
    fun aNewerVersionShowsTheUpdateScreenWhichDownloadsIt() {
        val apk = File.createTempFile("parking-2.0-", ".apk").apply { writeText("build 2.0") }
        val update = published("2.0", apk)
        assertTrue(AppRun.screen(update), AppRun.screen(update).contains("V2.0") && AppRun.screen(update).contains("修复了若干问题"))
        download(update)
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast())
        // The APK is expected in the cache directory's pgyer folder under the published file's own
        // name, including the random part createTempFile added.
        assertEquals("build 2.0", File(update.cacheDir, "pgyer/" + apk.name).readText())
    }

    @Test
    fun aFailedDownloadIsReportedAndTheScreenCloses() {
        // A file URI under a missing directory makes the download fail, while 1.1 is still newer
        // than the app's 1.0.
        val update = published("1.1", File("/nonexistent/parking-1.1.apk"))
        download(update)
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
    }
}
