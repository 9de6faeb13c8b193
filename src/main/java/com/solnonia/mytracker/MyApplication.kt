/*
 * Runs at process start. It records the instance, initialises Firebase and makes sure a persistent
 * device ID exists. It then sets up NetworkHelper's Basic authorization, user agent and
 * interceptors, and builds the shared OkHttpClient. On first run the device ID comes
 * asynchronously from the app set ID of Google Play services, with a random UUID as the fallback.
 * Because of that, AppSetup.deviceId may be set only after onCreate returns.
 */
package com.solnonia.mytracker

import android.util.Base64
import app.base.BaseApplication
import app.network.AppNetworkInterceptor
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import app.util.AppInfo
import app.util.AppLifecycleTracker
import app.util.CryptoUtil
import com.google.android.gms.appset.AppSet
import com.google.firebase.FirebaseApp
import okhttp3.OkHttpClient
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class MyApplication : BaseApplication() {

    companion object {
        var launchTime: Long = 0
        /**
         * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns
         * it.
         */
        var instance: MyApplication by Delegates.notNull()
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseApp.initializeApp(this)
        val deviceId by EncryptedPrefDelegate("KEY_DEVECEID", "")
        if (deviceId.isEmpty()) {
            // The callback checks the store again; if an ID was saved in the meantime, that ID is
            // kept and only copied to AppSetup.
            val func: (String) -> Unit = { id ->
                var deviceId by EncryptedPrefDelegate("KEY_DEVECEID", "")
                if (deviceId.isEmpty()) {
                    deviceId = id
                    AppSetup.deviceId = id
                } else {
                    AppSetup.deviceId = deviceId
                }
            }
            // Falls back to a random UUID when the app set ID cannot be read
            var uuid = UUID.randomUUID().toString()
            // The ID is requested through BaseApplication.instance's context, and the listeners
            // below run when the task completes.
            val task = AppSet.getClient(BaseApplication.instance.applicationContext).appSetIdInfo
            task.addOnSuccessListener { info ->
                uuid = info.id
                func(uuid)
            }
            // Cancel and failure both store the UUID generated above.
            task.addOnCanceledListener { func(uuid) }
            task.addOnFailureListener { func(uuid) }
        }
        AppSetup(this)
        registerActivityLifecycleCallbacks(AppLifecycleTracker())
        NetworkHelper.Builder()

        val key = CryptoUtil.key
        // Each part is encrypted with CryptoUtil.key and joined as user:password. The pair is then
        // Base64-encoded on a single line for the HTTP Basic scheme.
        val credentials = CryptoUtil.encrypt("appUser", key) + ":" + CryptoUtil.encrypt("<API_PASSWORD>", key)
        val encoded = Base64.encode(credentials.toByteArray(), Base64.NO_WRAP)
        NetworkHelper.authorization = StringBuilder("Basic " + String(encoded))
        // buildUserAgent must run before userAgent is read on the next line.
        AppInfo.buildUserAgent()
        NetworkHelper.userAgent = AppInfo.userAgent

        // This is added before the builder below, so the built client includes it.
        NetworkHelper.networkInterceptorList.add(AppNetworkInterceptor(ArrayList()))

        // Connect, read and write are each limited to 10 seconds, and cookies are shared through
        // NetworkHelper.cookieJar.
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .cookieJar(NetworkHelper.cookieJar)
        // In OkHttp, application interceptors run once per call, while network interceptors see
        // every network request, redirects included.
        if (NetworkHelper.interceptorList.size > 0) {
            for (i in 0 until NetworkHelper.interceptorList.size) {
                builder.addInterceptor(NetworkHelper.interceptorList[i])
            }
        }
        if (NetworkHelper.networkInterceptorList.size > 0) {
            for (i in 0 until NetworkHelper.networkInterceptorList.size) {
                builder.addNetworkInterceptor(NetworkHelper.networkInterceptorList[i])
            }
        }
        // Interceptors added to the lists after this point do not affect the client built here.
        NetworkHelper.client = builder.build()
    }
}
