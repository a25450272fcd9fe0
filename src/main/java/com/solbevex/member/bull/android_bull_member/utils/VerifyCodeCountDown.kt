/*
 * Drives a resend countdown on a TextView in one-second steps, disabling it and showing the
 * seconds left. When time runs out it re-enables the view and posts NUM_COUNT on EventBus.
 */
package com.solbevex.member.bull.android_bull_member.utils

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import org.greenrobot.eventbus.EventBus

class VerifyCodeCountDown(millisInFuture: Long,private val mTextView:TextView) : CountDownTimer(millisInFuture, 1000) {
    var isRunning=false
    override fun onTick(millisUntilFinished: Long) {
        isRunning=true
        mTextView.isEnabled = false
        // Integer division: 59999 ms shows 59, and anything below 1000 ms shows the plain label.
        val second=millisUntilFinished/1000
        mTextView.text=if (second>0) "重新发送(${second})" else "重新发送"
        // Saves the absolute end time, for example the current time plus 45000 ms remaining, under
        // KEY_VERIFY_CODE_TIME on every tick.
        SPUtils.getInstance().put("KEY_VERIFY_CODE_TIME",System.currentTimeMillis()+millisUntilFinished)
    }

    override fun onFinish() {
        isRunning=false
        mTextView.setTextColor(Color.parseColor("#FF4100"))
        mTextView.isEnabled = true
        EventBus.getDefault().post(EventMessageBO(EventCode.NUM_COUNT,"success"))
    }
}
