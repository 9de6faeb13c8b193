/*
 * Pairs a function code with its name and is Serializable, so Java serialization can carry it.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

data class FunctionItemData(
    @JsonKey("functionCode")
    val functionCode: String = "",

    @JsonKey("functionName")
    val functionName: String = ""
) : Serializable
