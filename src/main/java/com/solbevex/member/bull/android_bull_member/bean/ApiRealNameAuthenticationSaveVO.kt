/*
 * Holds a real-name check to submit. Its four fields are private, so they can be set only through
 * the fluent setters below, while Gson still writes them out under their serialized names.
 */
package com.solbevex.member.bull.android_bull_member.bean

import com.google.gson.annotations.SerializedName

/**
 * A real-name (ID card) check to submit, filled with fluent setters that return this.
 */
class ApiRealNameAuthenticationSaveVO {
    @SerializedName("name")
    private var name: String? = null

    @SerializedName("identityCarkNumber")
    private var identityCarkNumber: String? = null

    @SerializedName("identityCardFrontImg")
    private var identityCardFrontImg: String? = null

    @SerializedName("identityCardBackImg")
    private var identityCardBackImg: String? = null

    /**
     * apply assigns the field and returns this same object, so calls can chain. For example,
     * SaveVO().name(a).identityCarkNumber(b) yields one object with both fields set. Fields never
     * set stay null.
     */
    fun name(name: String?): ApiRealNameAuthenticationSaveVO = apply { this.name = name }

    fun identityCarkNumber(identityCarkNumber: String?): ApiRealNameAuthenticationSaveVO =
        apply { this.identityCarkNumber = identityCarkNumber }

    fun identityCardFrontImg(identityCardFrontImg: String?): ApiRealNameAuthenticationSaveVO =
        apply { this.identityCardFrontImg = identityCardFrontImg }

    fun identityCardBackImg(identityCardBackImg: String?): ApiRealNameAuthenticationSaveVO =
        apply { this.identityCardBackImg = identityCardBackImg }
}
