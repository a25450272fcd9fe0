/*
 * Describes one text segment with optional color, size, click span and extra spans.
 */
package com.mirovo.basemvvm.utils

data class SpanBean(
    var text: String?,
    var textColor: Int? = null,
    var textSize: Int? = null,
    var textClickListener: NoUnderLineClickableSpan? = null,
    var spanWhatList: List<Any>? = null
)
