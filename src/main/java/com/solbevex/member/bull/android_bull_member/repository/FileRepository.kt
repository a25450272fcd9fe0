/*
 * Uploads local image files as multipart parts through FileApi, one request per file, and reduces
 * each mapped response to its url string. uploadImages sends a list of paths and collects the
 * urls, while uploadImage does the same for one path.
 */
package com.solbevex.member.bull.android_bull_member.repository

import android.annotation.SuppressLint
import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.FileApi
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.net.URLEncoder

class FileRepository : BaseRepository() {

    private val fileApi = ApiFactory.createApiWithToken(FileApi::class.java)

    @SuppressLint("CheckResult")
    fun uploadImages(images: List<String>): Single<List<String>> {
        // Only the request Singles are built here, and no upload runs until the returned Single is
        // subscribed. An empty list yields an empty url list without any request.
        val imageSingles = images.map {
            val file = File(it)
            val filePart = RequestBody
                .create(MediaType.parse("multipart/form-data"), file)
            val body = MultipartBody.Part
                .createFormData("docFile", URLEncoder.encode(file.name, "UTF-8"), filePart)
            fileApi.uploadImage(body)
                .map(ApiMapper.createSingle())
        }
        // concat keeps the order of images in the result list; any single failure fails the whole list.
        return Single.concat(imageSingles)
            .map { it.url }
            .toList()
    }

    fun uploadImage(image: String): Single<String> {
        // Starting from Single.just defers File and body creation to subscription, so a failure
        // while building the part arrives as a Single error.
        return Single.just(image)
            .map {
                File(it)
            }
            .flatMap {
                val filePart = RequestBody
                        .create(MediaType.parse("multipart/form-data"), it)
                val imageBody = MultipartBody.Part
                        .createFormData("docFile", URLEncoder.encode(it.name, "UTF-8"), filePart)
                fileApi.uploadImage(imageBody)
            }.map(ApiMapper.createSingle())
            .map { it.url }
    }
}
