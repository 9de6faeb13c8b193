/*
 * Holds one function's code, state and value as strings, each empty by default, and is
 * Serializable for Java serialization.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

data class FunctionStateInfo(
    @JsonKey("functionCode")
    val functionCode: String = "",

    @JsonKey("functionState")
    val functionState: String = "",

    @JsonKey("functionValue")
    val functionValue: String = ""
) : Serializable
