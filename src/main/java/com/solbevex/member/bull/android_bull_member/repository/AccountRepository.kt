/*
 * Wraps the member and bill HTTP APIs as RxJava Singles and Completables, passing each raw
 * response through an ApiMapper function to yield the payload or completion. Calls that need no
 * login use memberNoTokenApi: sendVerifyCode, loginByThirdParty and the phone-based
 * modifyPassword. Profile, binding and bill calls use the token-carrying instances. login obtains
 * a token by an OAuth password grant and hands it to ApiFactory, so it is meant to run before the
 * token-based calls. getPayments reuses getUserInfo to build the payment choices from the current
 * balances.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.api.AuthCredentials
import com.solbevex.member.bull.android_bull_member.client.ApiClient
import com.solbevex.member.bull.android_bull_member.client.api.MemberApi
import com.solbevex.member.bull.android_bull_member.client.api.MemberBillApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberBillBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberUpdateVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiShareConfigBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.client.model.ThirdPartyBoundMobileBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO
import io.reactivex.Completable
import io.reactivex.Single
import java.math.BigDecimal
import java.util.Date
import javax.security.auth.login.LoginException
import org.apache.oltu.oauth2.client.OAuthClient
import org.apache.oltu.oauth2.client.URLConnectionClient
import org.apache.oltu.oauth2.client.request.OAuthClientRequest
import org.apache.oltu.oauth2.common.exception.OAuthProblemException
import org.apache.oltu.oauth2.common.exception.OAuthSystemException
import org.apache.oltu.oauth2.common.message.types.GrantType

/**
 * Each API defaults to an ApiFactory instance; passing one in replaces it, for example in tests.
 */
class AccountRepository(private val memberApi: MemberApi = ApiFactory.createApiWithToken(MemberApi::class.java),
                        private val memberNoTokenApi: MemberApi = ApiFactory.createApiWithoutToken(MemberApi::class.java),
                        private val memberBillApi: MemberBillApi = ApiFactory.createApiWithToken(MemberBillApi::class.java)
) : BaseRepository() {

    fun bindThirdParty(openid: String, accessToken: String, type: String): Completable {
        // The API receives accessToken before openid, the reverse of this method's parameter
        // order.
        return memberApi.bindThirdParty(accessToken, openid, type)
                .flatMapCompletable(ApiMapper.createCompletable())
    }

    /**
     * Without the JvmName, the property getter would compile to getUserInfo() on the JVM and clash
     * with the function below.
     */
    @get:JvmName("userInfoSingle")
    val userInfo get() = getUserInfo()

    fun getUserInfo(): Single<ApiUserInfoBO> {
        return memberApi.userInfo.map(ApiMapper.create())
    }

    fun loginByThirdParty(accessToken: String, openid: String, type: String): Single<String> {
        return memberNoTokenApi.loginByThirdParty(accessToken, openid, type)
                .map(ApiMapper.createSingle())
    }

    /**
     * Nothing is sent until subscription: Single.just only wraps the credentials, and the blocking
     * token request runs in the flatMap lambda on the subscriber's thread. OAuthSystemException is
     * passed on as is, while OAuthProblemException becomes a LoginException carrying the server's
     * error description. Any other exception thrown in the lambda also reaches the subscriber as
     * an error.
     */
    fun login(mobile: String, validCode: String): Single<String> {
        return Single.just(AuthCredentials(mobile, validCode))
                .flatMap {
                    // OAuth password grant; the obtained token is stored for the token-based APIs
                    try {
                        val request = OAuthClientRequest
                                .tokenLocation(ApiClient.myTokenUrl)
                                .setClientId("YOUR_CLIENT_ID")
                                .setClientSecret("YOUR_CLIENT_SECRET")
                                .setUsername(it.username)
                                .setPassword(it.password)
                                .setGrantType(GrantType.PASSWORD)
                                .buildBodyMessage()
                        // The client is shut down whether or not accessToken throws.
                        val client = OAuthClient(URLConnectionClient())
                        val response = try {
                            client.accessToken(request)
                        } finally {
                            client.shutdown()
                        }
                        val accessToken = response.accessToken
                        // The token is stored before it is emitted, so anything chained after this
                        // Single runs with it already stored.
                        ApiFactory.setAccessToken(accessToken)
                        Single.just(response.accessToken)
                    } catch (e: OAuthSystemException) {
                        e.printStackTrace()
                        Single.error(e)
                    } catch (e: OAuthProblemException) {
                        e.printStackTrace()
                        Single.error(LoginException(e.description))
                    }
                }


    }

    fun unbindThirdParty(type: String): Completable {
        return memberApi.unbindThirdParty(type)
                .flatMapCompletable(ApiMapper.createCompletable())
    }

    fun sendVerifyCode(phone: String): Completable {
        return memberNoTokenApi.sendVerifyCodeRx(phone)
                .flatMapCompletable(ApiMapper.createCompletable())
    }

    fun getShareConfig(): Single<ApiShareConfigBO> {
        return this.memberApi.shareConfig.map(ApiMapper.createSingle())
    }

    fun getBillList(type: Int?, ltTime: Long? = null): Single<List<ApiMemberBillBO>> {
        // The API takes ltTime first and type second; a null ltTime, the default, is passed
        // through unchanged.
        return this.memberBillApi.getBillList(ltTime, type).map(ApiMapper.createPageSingle())
    }

    fun changePhone(phone: String, verifyCode: String): Completable {
        return this.memberApi.changePhone(phone, verifyCode).flatMapCompletable(ApiMapper.createCompletable())
    }

    fun modifyAvatar(avatar: String): Completable {
        return this.memberApi.modifyAvatar(avatar).flatMapCompletable(ApiMapper.createCompletable())
    }

    /**
     * Each argument is copied as given, including null, into a fresh update object sent in one
     * call.
     */
    fun modifyUserInfo(birthday: Date?, sex: Int?, name: String?): Completable {
        val user = ApiMemberUpdateVO()
        user.birthdate = birthday
        user.sex = sex
        user.nickname = name
        return this.memberApi.updateUserInfo(user).flatMapCompletable(ApiMapper.createCompletable())
    }

    /**
     * Uses the no-token API, so it needs a phone and verify code instead of a login; the other
     * overload changes the password of the logged-in member.
     */
    fun modifyPassword(phone: String, password: String, verifyCode: String): Single<Any> {
        return this.memberNoTokenApi.modifyPassword(phone, password, verifyCode).map(ApiMapper.createNullSingle())
    }

    fun modifyPassword(password: String): Completable {
        return this.memberApi.modifyPassword(password).flatMapCompletable(ApiMapper.createCompletable())
    }

    fun bindPhone(phone: String, verifyCode: String): Single<ThirdPartyBoundMobileBO> {
        return this.memberApi.bindPhone(phone, verifyCode).map(ApiMapper.createSingle())
    }

    /**
     * Emits five entries in a fixed order: balance, electronic coupon, two app payments and bank
     * card. Only the first two depend on the member's amounts and cost; the rest are always
     * enabled. Example with cost 50: a balance of 50 is enabled, a balance of 30 is disabled, and
     * a coupon balance of 0 is disabled.
     */
    fun getPayments(cost: BigDecimal = BigDecimal.ZERO): Single<List<PaymentVO>> {
        // Inside the PaymentVO apply blocks, it is the fetched user info; inside also, it is the
        // new PaymentVO, and add goes to the list being built.
        return getUserInfo().map {
            mutableListOf<PaymentVO>().apply {
                PaymentVO().apply {
                    name = "余额"
                    balance = it.balance
                    // Comparison is exact and inclusive: a balance equal to cost is enabled. With
                    // the default cost 0 a zero balance stays disabled.
                    enabled = it.balance.signum() == 1 && it.balance >= cost
                    iconRes = R.drawable.ic_payment_balance
                    description = "账户余额${it.balance}"
                    mark = "balance"
                }.also { add(it) }

                PaymentVO().apply {
                    name = "电子券"
                    electronicCouponBalance = it.electronicCouponBalance
                    // Same rule as the balance entry, applied to the coupon balance; a null amount
                    // would make signum throw, which map delivers as an error.
                    enabled = it.electronicCouponBalance.signum() == 1 && it.electronicCouponBalance >= cost
                    iconRes = R.drawable.ic_payment_electronic_coupons
                    description = "账户余额${it.electronicCouponBalance}"
                    mark = "electronic_coupon"
                }.also { add(it) }

                PaymentVO().apply {
                    name = "支付宝支付"
                    enabled = true
                    iconRes = R.drawable.ic_payment_alipay
                    mark = "alipay_app"
                }.also { add(it) }

                PaymentVO().apply {
                    name = "微信支付"
                    enabled = true
                    iconRes = R.drawable.ic_payment_wxpay
                    mark = "wx_app"
                }.also { add(it) }

                PaymentVO().apply {
                    name = "银行卡"
                    enabled = true
                    iconRes = R.drawable.ic_union_pay
                    description = "添加银行卡 >"
                    mark = "quik_pay"
                }.also { add(it) }
            }
        }
    }
}
