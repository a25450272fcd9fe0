/*
 * Full-screen activity that looks like a dialog and shows a message passed through EXTRA_MESSAGE.
 * The OK button finishes it. From Lollipop on, unless it is being recreated for a configuration
 * change, its onDestroy also finishes and removes every task of the app and relaunches
 * MainActivity, so leaving the screen in any way restarts the app from the main screen.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.solbevex.member.bull.android_bull_member.MainActivity
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.addTo

class FakeDialogActivity : BaseActivity() {

    companion object {
        const val EXTRA_MESSAGE = "EXTRA_MESSAGE"

        fun launch(context: Context, message: String) {
            val intent = Intent(context, FakeDialogActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE, message)
            // Needed so launch also works when given an application or service context rather than
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_fake_dialog)
        // If the extra is missing, this is null and the TextView shows empty text.
        val message = intent.getStringExtra(EXTRA_MESSAGE)
        findViewById<TextView>(R.id.tv_message).text = message
        // The click subscription goes into disposables along with the activity's other
        // subscriptions.
        findViewById<TextView>(R.id.tv_ok).clicks().subscribe {
            finish()
        }.addTo(disposables)
    }

    override fun onDestroy() {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Below Lollipop, both the task removal and the relaunch are skipped, and only this
        // activity closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isChangingConfigurations) {
            // Close every task of the app and start again from the main screen
            for (appTask in activityManager.appTasks) {
                appTask.finishAndRemoveTask()
            }
            MainActivity.launch(this, 0)
        }
        // The base onDestroy runs only after the tasks are removed and the relaunch is requested.
        super.onDestroy()
    }

}
