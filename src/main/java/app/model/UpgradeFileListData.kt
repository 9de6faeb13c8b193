/*
 * Links a product id to an upgrade file, and upgradeFileInfo reads the mutable upgradeFile.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class UpgradeFileListData(

    @JsonKey("productId")
    val productId: String = "",

    @JsonKey("upgradeFile")
    var upgradeFile: DownloadBleFileData = DownloadBleFileData()
) {
    val upgradeFileInfo get() = upgradeFile
}
