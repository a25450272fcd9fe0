/*
 * Thin wrappers over PictureSelector. preview builds LocalMedia entries from image paths and opens
 * the external previewer at the given start index. chooseSingle opens the gallery to pick exactly
 * one image.
 */
package com.solbevex.member.bull.android_bull_member.utils

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.solbevex.member.bull.android_bull_member.R

/**
 *  desc:使用PictureSelector库预览或选择图片
 */
object PhotoUtils {
    fun preview(activity: Activity, position: Int, images: List<String>){
        val localMedias = mutableListOf<LocalMedia>()
        images.forEach {
            val localMedia = LocalMedia()
            localMedia.path=it
            localMedias.add(localMedia)
        }
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, localMedias)
    }

    /**
     * The result comes back through the activity's onActivityResult under the given request code.
     * Camera capture is offered, output is compressed, and it is cropped only when isCrop is true.
     */
    fun chooseSingle(activity: Activity, request: Int, isCrop: Boolean = false) {
        PictureSelector
                .create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1) //最大可选择数量
                .minSelectNum(1)//最小选择数量
                .enableCrop(isCrop)//是否裁剪
                .selectionMode(PictureConfig.SINGLE)//图片多选(MULTIPLE)或单选(SINGLE)
                .isCamera(true)
                .compress(true)//压缩
                .forResult(request)
    }

}
