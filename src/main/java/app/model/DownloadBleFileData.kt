/*
 * Describes one downloadable BLE file as read through Gson keys; every field has a default, so
 * missing keys leave empty strings or zero.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class DownloadBleFileData(
    @JsonKey("versionCode")
    val versionCode: String = "",

    @JsonKey("description")
    val description: String = "",

    @JsonKey("testVersion")
    val testVersion: String = "",

    @JsonKey("fileName")
    val fileName: String = "",

    @JsonKey("fileSize")
    val fileSize: Int = 0,

    @JsonKey("fileCheckSum")
    val fileCheckSum: String = "",

    @JsonKey("fileUrl")
    val fileUrl: String = ""
)
