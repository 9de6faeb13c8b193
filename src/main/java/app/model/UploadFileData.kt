/*
 * Wraps one encoded file as a string that is empty by default.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class UploadFileData(

    @JsonKey("fileEncode")
    val fileEncode: String = ""
)
