/*
 * Adapts Glide's RequestListener to one success callback that receives the loaded resource;
 * failures are ignored.
 */
package com.mirovo.basemvvm.utils

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class SimpleGlideLoadListener<TranscodeType>(
    private val onResourceReady: (TranscodeType) -> Unit
) :
    RequestListener<TranscodeType> {
    override fun onResourceReady(
        resource: TranscodeType,
        model: Any?,
        target: Target<TranscodeType>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        onResourceReady.invoke(resource)
        // Returning false here and on failure lets Glide continue its normal handling of the
        // target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<TranscodeType>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

}
