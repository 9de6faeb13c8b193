/*
 * Describes one geofence as a centre given by longitude and latitude with an integer radius, plus
 * an optional image as encoded text or a URL.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * enabled is a string flag defaulting to "N"; only imageEncode may be null, while other fields
 * fall back to empty or zero.
 */
data class FencingInfoData(

    @JsonKey("fencingId")
    val fencingId: Long = 0,

    @JsonKey("fencingName")
    val fencingName: String = "",

    @JsonKey("longitude")
    val longitude: Double = 0.0,

    @JsonKey("latitude")
    val latitude: Double = 0.0,

    @JsonKey("radius")
    val radius: Int = 0,

    @JsonKey("imageEncode")
    val imageEncode: String? = null,

    @JsonKey("imageUrl")
    val imageUrl: String = "",

    @JsonKey("updateTimestamp")
    val updateTimestamp: Long = 0,

    @JsonKey("enabled")
    val enabled: String = "N",
)
