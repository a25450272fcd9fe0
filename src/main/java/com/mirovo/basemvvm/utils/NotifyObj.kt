package com.mirovo.basemvvm.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat

/**
 * Posts and clears notifications, one channel per notification id.
 */
object NotifyObj {

    /**
     * 发送通知
     * @param context Context
     * @param intent Intent 被点击后执行的Intent
     * @param title String 通知标题
     * @param msg String 通知内容
     * @param notifyId Int 通知id
     * @param name CharSequence 用户可以看到的通知渠道的名字
     * @param smallIcon Int 小图标
     * @param bigIcon Int 大图标
     * @param priority Int 渠道的重要性级别 1~5
     */
    @SuppressLint("MissingPermission")
    fun sendNotifyActivity(
        context: Context, intent: Intent,
        title: String?, msg: String?, notifyId: Int, name: CharSequence,
        @DrawableRes smallIcon: Int,
        @DrawableRes bigIcon: Int,
        priority: Int = NotificationManager.IMPORTANCE_MAX
    ) {
        // Request code is the notifyId and FLAG_UPDATE_CURRENT is set, so each notification id has
        // its own PendingIntent slot carrying the latest extras, and it fires at most once.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notifyId,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(
            RingtoneManager.TYPE_NOTIFICATION
        )
        /**
         * title   标题
         * msg     内容
         * smallIcon    通知小图标
         * bigIcon     通知大图标
         */
        val notificationBuilder =
            NotificationCompat.Builder(context, "" + notifyId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(msg)
                .setLargeIcon(drawableToBitmap(ContextCompat.getDrawable(context, bigIcon)!!))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setShowWhen(true)
                .setTicker("$title-$msg")

        // Channel id is the notifyId as a string, so each notification id gets its own channel;
        // that is why clearNotify deletes the channel by the same id.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; below that the builder's channel id is ignored and
        // setDefaults/setSound drive the alert.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager!!.createNotificationChannel(
                NotificationChannel(
                    "" + notifyId,
                    name,
                    priority
                )
            )
        }
        // 通知管理器 多渠道并发
        notificationManager.notify(
            javaClass.simpleName,  // 通知的tag
            notifyId, // 通知的Id
            notificationBuilder.build()
        )
    }

    /**
     * 清除通知
     * @param context Context
     * @param id Int 通知id
     */
    fun clearNotify(context: Context, id: Int) {
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancelling alone leaves the channel; removing it from API 26 deletes the per-id channel
        // created when sending.
        mNotificationManager!!.cancel(javaClass.simpleName, id)
        // 在8.0上必须要删除渠道才可以，不然不会消失
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager!!.deleteNotificationChannel("" + id)
        }
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) return drawable.bitmap
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
