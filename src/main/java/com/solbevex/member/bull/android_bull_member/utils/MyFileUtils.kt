package com.solbevex.member.bull.android_bull_member.utils

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Files the app keeps in its cache: where they go, and bitmaps written there as JPEG.
 */
object MyFileUtils {

    /** The external cache folder when there is one, else the internal cache folder. */
    @JvmStatic
    fun getDiskCacheDir(context: Context): String = (context.externalCacheDir ?: context.cacheDir).path

    /** Writes the bitmap to path as JPEG and returns path. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String): String {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return path
    }
}
