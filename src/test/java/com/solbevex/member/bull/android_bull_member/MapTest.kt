package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.activity.FindParkActivity
import com.solbevex.member.bull.android_bull_member.adapter.ParkAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapTest {

    @Before
    fun hangzhou() {
        AppRun.backend
        SPUtils.getInstance().put("KEY_HISTORY_BRANCH_ID", 96L)
    }

    private fun parkNames(screen: Activity): List<String> {
        AppRun.pass(1.0)
        return (screen.findViewById<RecyclerView>(R.id.rcv_park).adapter as ParkAdapter).data.map { it.carParkName }
    }

    @Test
    fun choosingAParkToBookReturnsItToTheCaller() {
        val booking = AppRun.start(Activity::class.java)
        FindParkActivity.launchForResult(booking, 1001, true)
        val find = AppRun.next(booking) as FindParkActivity
        // only the branch's parks with lots open for booking
        assertEquals(listOf("西湖文化广场停车场"), parkNames(find))
        find.findViewById<EditText>(R.id.edt_search).setText("黄龙")
        assertEquals(listOf<String>(), parkNames(find))
        assertTrue(find.findViewById<View>(R.id.empty_view).isShown)
        find.findViewById<EditText>(R.id.edt_search).setText("环城北路")
        assertEquals(listOf("西湖文化广场停车场"), parkNames(find))
        find.findViewById<RecyclerView>(R.id.rcv_park).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(find.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(find).resultCode)
        assertEquals(1L, FindParkActivity.resolveData(shadowOf(find).resultIntent)!!.id)
    }
}
