/*
 * Holds one panel content entry whose fields map to JSON keys through b_2 and are read-only to
 * other code. contentType and fileId are private, so outside this class they show up only through
 * equals, hashCode and toString. All five fields take part in equality.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

class PanelMaterialList {
    @b_2("panelCode")
    val panelCode: String = ""

    @b_2("contentType")
    private val contentType: String = ""

    @b_2("text")
    val text: String = ""

    @b_2("fileId")
    private val fileId: Int = 0

    @b_2("downloadUrl")
    val downloadUrl: String = ""

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PanelMaterialList -> return false
            panelCode != other.panelCode -> false
            contentType != other.contentType -> false
            text != other.text -> false
            fileId != other.fileId -> false
            downloadUrl != other.downloadUrl -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = panelCode.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + text.hashCode()
        // fileId is added as a plain int. When every string is empty and fileId is 7, the result
        // is 7 after this line and 217 after downloadUrl.
        result = 31 * result + fileId
        result = 31 * result + downloadUrl.hashCode()
        return result
    }

    override fun toString() =
        "PanelMaterialList(panelCode=$panelCode, contentType=$contentType, text=$text, fileId=$fileId, downloadUrl=$downloadUrl)"
}
