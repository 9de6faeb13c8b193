package app.network

import android.content.Context

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import e7.g_2

import i7.h_2
import i7.v_2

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

import rd.c_2
import rd.j_2
import rd.n_2
import rd.q_2
import rd.r_2
import rd.s_2
import rd.t_2
import rd.u_2
import rd.w_2
import rd.x_2
import rd.y_2

import v6.e_2

import z9.AppHolder
import z9.ResourceIds

object NetworkHelper {

    var userAgent = StringBuilder()
    var authorization = StringBuilder()
    val acceptLanguage = StringBuilder()

    val defaultSettings = j_2.l

    // HTTP Client
    var client = u_2()

    // Media Types
    private val jsonType = s_2.a_2.b("application/json; charset=utf-8")
    private val xmlType = s_2.a_2.b("text/xml")
    private val multiplartType = s_2.a_2.b("multipart/form-data;")
    val imageType = s_2.a_2.b("image/jpeg")
    private val videoType = s_2.a_2.b("video/*")

    val requests = ArrayList<r_2>()
    val callbacks = ArrayList<r_2>()
    val names = ArrayList<String>()

    // Exceptions
    fun describeException(e: Exception): String {
        // Report the exception to Crashlytics
        val crashlytics = e_2.c().b(g_2::class.java)
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        val controller: v_2 = crashlytics.a.g
        val thread = Thread.currentThread()
        val timestamp = System.currentTimeMillis()
        // Every exception passed in is reported, including those that get a specific message
        // below.
        controller.e.a(h_2(i7.s_2(controller, timestamp, e, thread)))
        e.printStackTrace()
        return when {
            e is ConnectException -> AppHolder.instance.context().resources.getString(ResourceIds.connect_exception)
            e is UnknownHostException -> AppHolder.instance.context().resources.getString(ResourceIds.unknown_host_exception)
            e is CertificateException -> AppHolder.instance.context().resources.getString(ResourceIds.certificate_exception)
            e is SSLException -> AppHolder.instance.context().resources.getString(ResourceIds.ssl_exception)
            e is IllegalStateException -> {
                // A null or different message falls through to the generic text.
                if (e.message.equals("multi_request")) {
                    AppHolder.instance.context().resources.getString(ResourceIds.multi_request_exception)
                } else {
                    AppHolder.instance.context().resources.getString(ResourceIds.else_exception)
                }
            }
            else -> AppHolder.instance.context().resources.getString(ResourceIds.else_exception)
        }
    }

    // Requests
    fun postForm(url: String, paramsJsonObject: JSONObject): String? {
        // These locals shadow the object's names list, which this call leaves unchanged.
        val names = ArrayList<String>()
        val values = ArrayList<String>()

        paramsJsonObject.toString()

        // Form-encode names and values
        for (key in paramsJsonObject.keys()) {
            val value = paramsJsonObject.get(key).toString()
            // Keys and values are escaped with the same character set and added in step, so index
            // i of names pairs with index i of values.
            names.add(q_2.b_2.a(q_2.l, key, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91))
            values.add(q_2.b_2.a(q_2.l, value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91))
        }

        val cacheBuilder = c_2.a_2()
        cacheBuilder.a = true
        val cacheControl = cacheBuilder.a()
        val requestBuilder = w_2.a_2()
        requestBuilder.c(cacheControl)
        requestBuilder.g(paramsJsonObject.toString().hashCode())
        requestBuilder.h(url)
        requestBuilder.a("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
        // An empty builder sends no header at all rather than an empty value.
        if ("" != authorization.toString()) requestBuilder.a("Authorization", "$authorization")
        if ("" != userAgent.toString()) requestBuilder.a("User-Agent", "$userAgent")
        if ("" != acceptLanguage.toString()) requestBuilder.a("Accept-Language", "$acceptLanguage")
        val body = n_2(names, values)
        requestBuilder.e("POST", body)
        val request = requestBuilder.b()
        try {
            Objects.toString(request.d)
            val response = FirebasePerfOkHttpClient.execute(vd.e_2(client, request, false))
            return response.v?.u()
        } catch (e: Exception) {
            // Failures come back as a localized message, in the same String result that would hold
            // a response body.
            return describeException(e)
        }
    }

    class Marker

    @Throws(JSONException::class)
    fun postMultipart(url: String, paramsJsonObject: JSONObject, dataPath: String): String? {
        paramsJsonObject.toString()

        val file = File(dataPath)

        // A file name with no known content type is sent as image/jpeg.
        val fileType = URLConnection.guessContentTypeFromName(file.name)?.let { s_2.a_2.b(it) } ?: imageType
        val fileBody = x_2(file, fileType)

        // Multipart form body with a random boundary
        val boundary = de.h_2.a_2.b(UUID.randomUUID().toString())
        val multipartType = t_2.f_3
        val parts = ArrayList<t_2.b_2>()
        if (multipartType.b != "multipart") {
            throw IllegalArgumentException("multipart != $multipartType")
        }
        parts.add(t_2.b_2.a_2.a("file", file.name, fileBody))

        for (key in paramsJsonObject.keys()) {
            val value = paramsJsonObject.get(key).toString()
            val bytes = value.toByteArray()
            // Each parameter becomes its own part with no filename, and its value is encoded as
            // UTF-8.
            parts.add(t_2.b_2.a_2.a(key, null, y_2(bytes, null, bytes.size, 0)))
        }

        val cacheBuilder = c_2.a_2()
        cacheBuilder.a = true
        val cacheControl = cacheBuilder.a()
        val requestBuilder = w_2.a_2()
        requestBuilder.c(cacheControl)
        requestBuilder.g(paramsJsonObject.toString().hashCode())
        requestBuilder.h(url)
        if ("" != authorization.toString()) requestBuilder.a("Authorization", "$authorization")
        if ("" != userAgent.toString()) requestBuilder.a("User-Agent", "$userAgent")
        if ("" != acceptLanguage.toString()) requestBuilder.a("Accept-Language", "$acceptLanguage")
        if (parts.isEmpty()) {
            throw IllegalStateException("Multipart body must have at least one part.")
        }
        val multipartBody = t_2(boundary, multipartType, sd.c_2.v(parts))
        requestBuilder.e("POST", multipartBody)
        val request = requestBuilder.b()
        try {
            Objects.toString(request.d)
            val response = FirebasePerfOkHttpClient.execute(vd.e_2(client, request, false))
            return response.v?.u()
        } catch (e: Exception) {
            return describeException(e)
        }
    }

    /**
     * Returns 0 when the file was written, 1 when the downloaded byte count differs from length,
     * and 2 when the request, the read or the write threw.
     */
    fun downloadFile(length: Int, context: Context, url: String, fileName: String): Int {
        val cacheBuilder = c_2.a_2()
        cacheBuilder.a = true
        val cacheControl = cacheBuilder.a()
        val requestBuilder = w_2.a_2()
        requestBuilder.c(cacheControl)
        requestBuilder.g(fileName.hashCode())
        requestBuilder.h(url)
        val request = requestBuilder.b()

        try {
            val response = FirebasePerfOkHttpClient.execute(vd.e_2(client, request, false))
            // A missing body throws here, and the outer catch turns that into 2.
            val data = response.v!!.d().m0()
            val byteArray = data.readBytes()

            // A file is written only when the whole body is exactly length bytes. A shorter or
            // longer body leaves any existing file untouched.
            if (length == byteArray.size) {
                try {
                    // Mode 0 is MODE_PRIVATE, so an existing file with the same name is replaced.
                    val outputStream = context.openFileOutput(fileName, 0)
                    outputStream.use {
                        outputStream.write(byteArray)
                    }
                } catch (e: Exception) {
                    return 2
                }
            } else {
                return 1
            }
            response.v?.close()
        } catch (e: Exception) {
            return 2
        }

        return 0
    }
}
