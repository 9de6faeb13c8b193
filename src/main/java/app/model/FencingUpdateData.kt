/*
 * Carries a fence update as JSON-mapped mutable fields. All are nullable except updateTimestamp,
 * which defaults to the current epoch milliseconds when the object is built.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class FencingUpdateData(
    @JsonKey("fencingId") var fencingId: Long? = null,

    @JsonKey("fencingName") var fencingName: String? = null,

    @JsonKey("longitude") var longitude: Double? = null,

    @JsonKey("latitude") var latitude: Double? = null,

    @JsonKey("radius") var radius: Int? = null,

    @JsonKey("imageEncode") var imageEncode: String? = null,

    @JsonKey("enabled") var enabled: String? = null,

    @JsonKey("updateTimestamp") var updateTimestamp: Long = System.currentTimeMillis(),

    @JsonKey("updateType") var updateType: String? = null,
) {

    // Enable
    fun enable() {
        // Writes the string "Y", because enabled is a String, not a Boolean.
        enabled = "Y"
    }
}
