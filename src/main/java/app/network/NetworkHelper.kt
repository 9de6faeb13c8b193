/*
 * Sends blocking HTTP requests through one shared OkHttp client, with each call timed by Firebase
 * Performance: form-encoded posts, multipart uploads carrying one file, and a download that is
 * saved to app-private storage. The three header builders are shared mutable state that every post
 * reads at call time; the download sends none of them. Each request turns off caching and is
 * tagged with a hash of its payload or file name. In the two posts, exceptions are reported to
 * Crashlytics and replaced by a localized message, which is returned where the response body would
 * be.
 */
package app.network

import android.content.Context

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.net.ConnectException
import java.net.URLConnection
import java.net.UnknownHostException
import java.security.cert.CertificateException
import java.util.ArrayList
import java.util.Objects
import java.util.UUID

import javax.net.ssl.SSLException

import org.json.JSONException
import org.json.JSONObject

import okhttp3.CacheControl
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import app.base.BaseApplication
import com.solnonia.myangel.R

object NetworkHelper {

    /**
     * Callers edit these builders in place, and a post reads them when it is built; an empty
     * builder leaves its header out.
     */
    var userAgent = StringBuilder()
    var authorization = StringBuilder()
    val acceptLanguage = StringBuilder()

    val cookieJar = CookieJar.NO_COOKIES

    // HTTP Client
    var client = OkHttpClient()

    // Media Types
    private val jsonType = "application/json; charset=utf-8".toMediaType()
    private val xmlType = "text/xml".toMediaType()
    private val multiplartType = "multipart/form-data;".toMediaType()
    val imageType = "image/jpeg".toMediaType()
    private val videoType = "video/*".toMediaType()

    val interceptorList = ArrayList<Interceptor>()
    val networkInterceptorList = ArrayList<Interceptor>()
    val names = ArrayList<String>()

    // Exceptions
    fun describeException(e: Exception): String {
        // Report the exception to Crashlytics
        val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        // Any exception thrown by the Crashlytics lookup above happens before this record, and
        // because the posts call this method from their catch blocks, that exception reaches their
        // callers.
        crashlytics.recordException(e)
        e.printStackTrace()
        return when {
            e is ConnectException -> BaseApplication.instance.context().resources.getString(R.string.connect_exception)
            e is UnknownHostException -> BaseApplication.instance.context().resources.getString(R.string.unknown_host_exception)
            e is CertificateException -> BaseApplication.instance.context().resources.getString(R.string.certificate_exception)
            e is SSLException -> BaseApplication.instance.context().resources.getString(R.string.ssl_exception)
            e is IllegalStateException -> {
                // The check is an exact match, and a null message counts as a mismatch, so only an
                // IllegalStateException whose message is exactly "multi_request" gets its own
                // text.
                if (e.message.equals("multi_request")) {
                    BaseApplication.instance.context().resources.getString(R.string.multi_request_exception)
                } else {
                    BaseApplication.instance.context().resources.getString(R.string.else_exception)
                }
            }
            else -> BaseApplication.instance.context().resources.getString(R.string.else_exception)
        }
    }

    // Requests
    fun postForm(url: String, payload: JSONObject): String? {
        val paramsJsonObject = payload
        val form = FormBody.Builder()

        paramsJsonObject.toString()

        // Form-encode names and values
        for (key in paramsJsonObject.keys()) {
            // Values are sent as text, so {"id":5,"tags":["a"]} sends id=5 and tags=["a"], and
            // JSONObject.NULL is sent as null.
            val value = paramsJsonObject.get(key).toString()
            // Keys and values are form-encoded with the same character set.
            form.add(key, value)
        }

        val cacheBuilder = CacheControl.Builder()
        cacheBuilder.noCache()
        val cacheControl = cacheBuilder.build()
        val requestBuilder = Request.Builder()
        requestBuilder.cacheControl(cacheControl)
        // Two equal payloads produce equal tags, and since the tag is an Int hash, different
        // payloads can also share a tag.
        requestBuilder.tag(paramsJsonObject.toString().hashCode())
        requestBuilder.url(url)
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
        // The builder's content is sent exactly as it stands, so it must already hold the full
        // header value.
        if ("" != authorization.toString()) requestBuilder.addHeader("Authorization", "$authorization")
        if ("" != userAgent.toString()) requestBuilder.addHeader("User-Agent", "$userAgent")
        if ("" != acceptLanguage.toString()) requestBuilder.addHeader("Accept-Language", "$acceptLanguage")
        val body = form.build()
        requestBuilder.method("POST", body)
        val request = requestBuilder.build()
        try {
            Objects.toString(request.body)
            // execute blocks the calling thread. The body is returned whatever the HTTP status is,
            // and null is returned when the response has no body.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            return response.body?.string()
        } catch (e: Exception) {
            // Failures while reading the body are also caught here and become a message string.
            return describeException(e)
        }
    }

    class Builder

    @Throws(JSONException::class)
    fun postMultipart(url: String, paramsJsonObject: JSONObject, dataPath: String): String? {
        paramsJsonObject.toString()

        val file = File(dataPath)

        // The type is guessed from the name's extension, so "clip.png" gives image/png, while an
        // unknown or missing extension falls back to image/jpeg.
        val fileType = URLConnection.guessContentTypeFromName(file.name)?.toMediaType() ?: imageType
        // The file is read only when the body is written during execute, so a missing file fails
        // there and ends up in describeException.
        val fileBody = file.asRequestBody(fileType)

        // Multipart form body with a random boundary
        val boundary = UUID.randomUUID().toString()
        val multipartType = MultipartBody.FORM
        val parts = ArrayList<MultipartBody.Part>()
        if (multipartType.type != "multipart") {
            throw IllegalArgumentException("multipart != $multipartType")
        }
        // The file part is added first, under the field name "file", and the payload fields follow
        // it.
        parts.add(MultipartBody.Part.createFormData("file", file.name, fileBody))

        for (key in paramsJsonObject.keys()) {
            val value = paramsJsonObject.get(key).toString()
            val bytes = value.toByteArray()
            // Each payload value becomes a part with no file name and no content type, and its
            // text is encoded as UTF-8.
            parts.add(MultipartBody.Part.createFormData(key, null, bytes.toRequestBody(null, 0, bytes.size)))
        }

        val cacheBuilder = CacheControl.Builder()
        cacheBuilder.noCache()
        val cacheControl = cacheBuilder.build()
        val requestBuilder = Request.Builder()
        requestBuilder.cacheControl(cacheControl)
        requestBuilder.tag(paramsJsonObject.toString().hashCode())
        requestBuilder.url(url)
        if ("" != authorization.toString()) requestBuilder.addHeader("Authorization", "$authorization")
        if ("" != userAgent.toString()) requestBuilder.addHeader("User-Agent", "$userAgent")
        if ("" != acceptLanguage.toString()) requestBuilder.addHeader("Accept-Language", "$acceptLanguage")
        if (parts.isEmpty()) {
            throw IllegalStateException("Multipart body must have at least one part.")
        }
        // Parts are added in list order, between boundaries made from a random UUID.
        val multipartBody = MultipartBody.Builder(boundary).setType(multipartType).apply { parts.forEach { addPart(it) } }.build()
        requestBuilder.method("POST", multipartBody)
        val request = requestBuilder.build()
        try {
            Objects.toString(request.body)
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            return response.body?.string()
        } catch (e: Exception) {
            return describeException(e)
        }
    }

    /**
     * Returns 0 when the file is saved, 1 when the byte count differs from length, and 2 when the
     * request, the read or the write fails.
     */
    fun downloadFile(length: Int, context: Context, url: String, fileName: String): Int {
        val cacheBuilder = CacheControl.Builder()
        cacheBuilder.noCache()
        val cacheControl = cacheBuilder.build()
        val requestBuilder = Request.Builder()
        requestBuilder.cacheControl(cacheControl)
        requestBuilder.tag(fileName.hashCode())
        requestBuilder.url(url)
        val request = requestBuilder.build()

        try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            // The whole body is held in memory, and a missing body throws here, which becomes
            // result 2.
            val data = response.body!!.byteStream()
            val byteArray = data.readBytes()
            response.body?.close()

            // The count must match exactly. For example, a length of 1024 with 1000 bytes received
            // returns 1 and writes nothing, whatever the HTTP status was.
            if (length == byteArray.size) {
                try {
                    // Mode 0 is Context.MODE_PRIVATE, so any existing file with this name in the
                    // app's files directory is replaced.
                    val outputStream = context.openFileOutput(fileName, 0)
                    outputStream.use {
                        outputStream.write(byteArray)
                    }
                } catch (e: Exception) {
                    // A write failure returns the same code as a network failure, and neither
                    // failure is reported to Crashlytics.
                    return 2
                }
            } else {
                return 1
            }
        } catch (e: Exception) {
            return 2
        }

        return 0
    }
}
