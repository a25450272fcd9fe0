/*
 * Shared HTTP helpers built on one OkHttp client, plus logging that only runs in debug. initOkHttp
 * must run first, because it fills the lateinit app and okHttpClient that every request helper
 * reads. The GET and POST extensions on String, HttpUrl and URL only build a Request and pass it
 * to one of two Request.yzsHttp functions, which enqueue it asynchronously. One variant parses the
 * body into a class with the shared Gson instance, and the other passes the raw Response through.
 */
package com.mirovo.basemvvm.utils

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Set by initOkHttp; reading it before then throws UninitializedPropertyAccessException.
 */
lateinit var app: Application
lateinit var okHttpClient: OkHttpClient

val gson = Gson()

val mainHandler = Handler(Looper.getMainLooper())


/**
 * The client block runs after the three-minute defaults, so it can override them or add
 * interceptors. Calling this again replaces the shared client.
 */
fun initOkHttp(application: Application, client: (OkHttpClient.Builder.() -> Unit)? = null) {

    app = application

    // Dots become underscores, so com.a.b gives com_a_b.
    SP_FILE_NAME = application.packageName.replace(".", "_")

    okHttpClient = OkHttpClient().newBuilder().apply {
        connectTimeout(3, TimeUnit.MINUTES)
        readTimeout(3, TimeUnit.MINUTES)
        writeTimeout(3, TimeUnit.MINUTES)
        client?.invoke(this)
    }.build()

}

/**
 * Callbacks run on an OkHttp worker thread, not the main thread, so UI work must be posted, for
 * example through mainHandler. The returned Call can be cancelled.
 */
fun <T> Request.yzsHttp(
    cls: Class<T>,
    success: (T) -> Unit, fail: (Throwable) -> Unit
) = okHttpClient.newCall(this).apply {
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {

            logI("httpGetError----->请求：${this@yzsHttp}\n----->错误：${e.message} ")
            fail(e)

        }

        override fun onResponse(call: Call, response: Response) {
            try {

                val json = response.body()?.string()

                logI("httpGetError----->请求：${this@yzsHttp}\n----->成功：${json} ")

                // The HTTP status is not checked, so any non-blank body is parsed. A null or blank
                // body fails with the response's status message.
                if (json.isNullOrBlank()) fail(Exception(response.message()))
                else success(gson.fromJson(json, cls))

            } catch (e: Throwable) {

                // This catches Gson parse errors and anything thrown by success, so fail can run
                // after success has already started.
                e.printStackTrace()
                logI("httpGetError----->请求：${this@yzsHttp}\n----->错误：${e.message} ")
                fail(e)

            }
        }
    })
}

/**
 * success receives the open Response unread, and the caller must read or close its body.
 * Exceptions thrown by success are not caught here.
 */
fun Request.yzsHttp(
    success: (Response) -> Unit,
    fail: (Throwable) -> Unit
) = okHttpClient.newCall(this).apply {
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {

            logI("httpGetError----->请求：${this@yzsHttp}\n----->错误：${e.message} ")
            fail(e)

        }

        override fun onResponse(call: Call, response: Response) {
            success(response)
        }
    })
}

/**
 * Building the request throws at once on an unparseable URL string, before anything is enqueued.
 */
fun <T> String.yzsHttpGet(
    cls: Class<T>,
    success: (T) -> Unit, fail: (Throwable) -> Unit
) = Request.Builder().url(this).build().yzsHttp(cls, success, fail)

fun String.yzsHttpGet(
    success: (Response) -> Unit, fail: (Throwable) -> Unit
) = Request.Builder().url(this).build().yzsHttp(success, fail)

fun <T> HttpUrl.yzsHttpGet(
    cls: Class<T>,
    success: (T) -> Unit, fail: (Throwable) -> Unit
) = Request.Builder().url(this).build().yzsHttp(cls, success, fail)

fun HttpUrl.yzsHttpGet(
    success: (Response) -> Unit, fail: (Throwable) -> Unit
) = Request.Builder().url(this).build().yzsHttp(success, fail)

fun <T> URL.yzsHttpGet(
    cls: Class<T>,
    success: (T) -> Unit, fail: (Throwable) -> Unit
) = Request.Builder().url(this).build().yzsHttp(cls, success, fail)

fun URL.yzsHttpGet(
    success: (Response) -> Unit, fail: (Throwable) -> Unit
) = Request.Builder().url(this).build().yzsHttp(success, fail)


fun String.yzsHttpPost(
    requestBody: RequestBody,
    success: (Response) -> Unit,
    fail: (Throwable) -> Unit
): Call = Request.Builder().url(this).post(requestBody).build().yzsHttp(success, fail)

fun <T> String.yzsHttpPost(
    requestBody: RequestBody,
    cls: Class<T>,
    success: (T) -> Unit, fail: (Throwable) -> Unit
): Call = Request.Builder().url(this).post(requestBody).build().yzsHttp(cls, success, fail)

fun HttpUrl.yzsHttpPost(
    requestBody: RequestBody,
    success: (Response) -> Unit,
    fail: (Throwable) -> Unit
): Call = Request.Builder().url(this).post(requestBody).build().yzsHttp(success, fail)

fun <T> HttpUrl.yzsHttpPost(
    requestBody: RequestBody,
    cls: Class<T>,
    success: (T) -> Unit, fail: (Throwable) -> Unit
) = Request.Builder().url(this).post(requestBody).build().yzsHttp(cls, success, fail)

fun URL.yzsHttpPost(
    requestBody: RequestBody,
    success: (Response) -> Unit,
    fail: (Throwable) -> Unit
): Call = Request.Builder().url(this).post(requestBody).build().yzsHttp(success, fail)

fun <T> URL.yzsHttpPost(
    requestBody: RequestBody,
    cls: Class<T>,
    success: (T) -> Unit, fail: (Throwable) -> Unit
) = Request.Builder().url(this).post(requestBody).build().yzsHttp(cls, success, fail)

/**
 * The map becomes a FormBody, goes to the String RequestBody overload, then reaches
 * Request.yzsHttp.
 */
fun String.yzsHttpPost(
    formData: HashMap<String, String>,
    success: (Response) -> Unit, fail: (Throwable) -> Unit
) = yzsHttpPost(formData.createFormBody(), success, fail)

fun <T> String.yzsHttpPost(
    formData: HashMap<String, String>, cls: Class<T>,
    success: (T) -> Unit, fail: (Throwable) -> Unit
) = yzsHttpPost(formData.createFormBody(), cls, success, fail)

/**
 * The string is sent unchanged as the JSON body and is not re-encoded by Gson.
 */
fun String.yzsHttpPost(
    json: String,
    success: (Response) -> Unit, fail: (Throwable) -> Unit
) = this.yzsHttpPost(json.createJsonBody(), success, fail)

fun <T> String.yzsHttpPost(
    json: String, cls: Class<T>,
    success: (T) -> Unit, fail: (Throwable) -> Unit
) = this.yzsHttpPost(json.createJsonBody(), cls, success, fail)

/**
 * HashMap order is unspecified, so form fields may go out in any order. The inner build() result
 * is discarded, and only the outer one is returned.
 */
fun HashMap<String, String>.createFormBody(): RequestBody =
    FormBody.Builder().apply {
        entries.forEach {
            this.add(it.key, it.value)
        }
        build()
    }.build()

/**
 * A String is taken as JSON already, so passing "a" sends a. Any other object goes through
 * gson.toJson.
 */
fun Any.createJsonBody(): RequestBody {
    val json = when (this) {
        is String -> this
        else -> gson.toJson(this)
    }
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
}

/**
 * The tag is the receiver's runtime class simple name. Nothing is logged unless MvvmConf.IS_DEBUG,
 * and a null message is logged as the text null. The functions below do the same at other levels.
 */
infix fun Any.logI(msg: String?) {
    if (MvvmConf.IS_DEBUG) Log.i(this::class.java.simpleName, msg ?: "null")
}

fun Any.logE(msg: String?) {
    if (MvvmConf.IS_DEBUG) Log.e(this::class.java.simpleName, msg ?: "null")
}

fun Any.logV(msg: String?) {
    if (MvvmConf.IS_DEBUG) Log.v(this::class.java.simpleName, msg ?: "null")
}

fun Any.logD(msg: String?) {
    if (MvvmConf.IS_DEBUG) Log.d(this::class.java.simpleName, msg ?: "null")
}

fun Any.logW(msg: String?) {
    if (MvvmConf.IS_DEBUG) Log.w(this::class.java.simpleName, msg ?: "null")
}
