/*
 * Models one tracked device's reported state, including its wearer, and adds method-style
 * accessors for callers. Only the constructor fields take part in the generated equals, hashCode,
 * toString and copy. The longitude and latitude declared in the body are left out of all four.
 * They are read through getLongitude and getLatitude, which substitute a value stored for the
 * productId when the reported one is 0.0 or NaN.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2
import app.security.prefs.EncryptedPrefDelegate

data class DeviceData(
        @b_2("localId") var localId: Int = 0,
        @b_2("productId") var productId: String = "",
        @b_2("deviceName") var deviceName: String = "",
        @b_2("deviceTimestamp") val deviceTimestamp: Long = 0,
        @b_2("status") var status: String = "",
        @b_2("power") val power: Int = 0,
        @b_2("accuracy") var accuracy: Double = 0.0,
        @b_2("trackingMode") var trackingMode: String = "",
        @b_2("trackingModeDesc") var trackingModeDesc: String = "",
        @b_2("trackingModeColor") var trackingModeColor: String = "",
        @b_2("connected") val connected: String = "",
        @b_2("connectStatus") val connectStatus: String = "",
        @b_2("softwareVersion") val softwareVersion: String = "",
        @b_2("upgradeFile") val upgradeFile: String = "",
        @b_2("upgradeType") val upgradeType: String = "",
        @b_2("step") val step: Int = 0,
        @b_2("lockMode") var lockMode: String = "",
        @b_2("timeFormat") var timeFormat: String  = "",
        @b_2("servicePeriodExpired") val servicePeriodExpired: String = "",
        @b_2("wearerInfo") var wearerInfo: WearerInfoData = WearerInfoData()
) {
    @b_2("longitude")
    private var longitude: Double = 0.0

    @b_2("latitude")
    private var latitude: Double = 0.0

    // Without a usable position, the value stored for the current product is used.
    fun getLongitude(): Double {
        val longitudePre by EncryptedPrefDelegate("WEARER_LONGITUDE_" + productId, "0.0")
        return if (longitude.isNaN() || longitude.equals(0.0)) {
            longitudePre.toDouble()
        } else longitude
    }

    fun getLatitude(): Double {
        // Uses the same fallback as getLongitude, keyed by WEARER_LATITUDE_ plus productId.
        val latitudePre by EncryptedPrefDelegate("WEARER_LATITUDE_" + productId, "0.0")
        return if (latitude.isNaN() || latitude.equals(0.0)) {
            latitudePre.toDouble()
        } else latitude
    }

    // Accessor forms the map screen calls.
    fun productId() = productId
    fun name() = deviceName
    fun timestamp() = deviceTimestamp
    fun step() = step
    fun power() = power
    fun accuracy() = accuracy
    fun trackingMode() = trackingMode
    fun trackingModeColor() = trackingModeColor
    fun connectStatus() = connectStatus
    fun lockStatus() = lockMode
    fun upgradeType() = upgradeType
    // "Y" while the service period is in force (servicePeriodExpired "N").
    fun servicePeriod() = if (servicePeriodExpired == "Y") "N" else "Y"
    fun latitude() = getLatitude()
    fun longitude() = getLongitude()
    fun user() = wearerInfo
    val info get() = wearerInfo
    val firmwareVersion get() = softwareVersion
}
