/*
 * Maps one location point of a product's trace: its order, coordinates, accuracy, and begin and
 * end timestamps, each zero or empty by default.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class TraceData(

    @JsonKey("productId")
    val productId: String = "",

    @JsonKey("displayOrder")
    val displayOrder: Int = 0,

    @JsonKey("longitude")
    val longitude: Double = 0.0,

    @JsonKey("latitude")
    val latitude: Double = 0.0,

    @JsonKey("accuracy")
    val accuracy: Double = 0.0,

    @JsonKey("beginTimestamp")
    val beginTimestamp: Long = 0,

    @JsonKey("endTimestamp")
    val endTimestamp: Long = 0,
)
