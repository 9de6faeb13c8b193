package app.model

import app.json.JsonKey

/**
 * fileEncode defaults to an empty string rather than null when unset.
 */
data class UploadFileData(

    @JsonKey("fileEncode")
    val fileEncode: String = ""
)
