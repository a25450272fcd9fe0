/*
 * Shows a toast when neither the Baidu nor the Gaode map app is installed. Otherwise it opens
 * MapChooseDialog and passes the destination name and coordinates to the chosen app.
 */
package com.solbevex.member.bull.android_bull_member.utils

import android.content.Context
import android.widget.Toast
import com.solbevex.member.bull.android_bull_member.dialog.MapChooseDialog

object NavigationUtils {

    fun navigate(context:Context, longitude:Double, latitude:Double, name:String){
        if (!ProUtils.isBaiduMapInstalled() && !ProUtils.isGdMapInstalled()) {
            Toast.makeText(context, "未安装地图软件", Toast.LENGTH_SHORT).show()
        }else{
            MapChooseDialog(context,object: MapChooseDialog.OnDialogClickListener{
                override fun onChoose(chooseIndex: Int) {
                    var map = doubleArrayOf(longitude, latitude)
                    // Index 0 converts the coordinates with gaoDeToBaidu before opening the Baidu
                    // map. Index 1 passes them unchanged to openAmap, and any other index does
                    // nothing.
                    if (chooseIndex==0){
                        val locationBaidu = ProUtils.gaoDeToBaidu(map[0], map[1])
                        ProUtils.openBaiduMap(context,name,locationBaidu)
                    }else if (chooseIndex==1){
                        ProUtils.openAmap(context,name,map)
                    }
                }
            }).run {
                show()
                setCanceledOnTouchOutside(true)
            }
        }
    }
}
