/*
 * Holds a status result: a code, a message, an optional request action, a parsed object and a raw
 * org.json array or object. The constructor parameters reqAction and parsed are stored as
 * requestAction and customDataClass, and equals, hashCode and toString all use the same six
 * properties.
 */
package app.config

import org.json.JSONArray
import org.json.JSONObject

class StatusData(
    val code: String = "",
    val message: String = "",
    reqAction: String? = "",
    parsed: Any? = null,
    val jsonArray: JSONArray? = null,
    val jsonObject: JSONObject? = null
) {
    val requestAction: String? = reqAction
    val customDataClass: Any? = parsed

    /**
     * Two instances are equal only when all six properties are equal. Nullable properties match
     * when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatusData) return false

        if (code != other.code) return false
        if (message != other.message) return false
        if (requestAction != other.requestAction) return false
        if (customDataClass != other.customDataClass) return false
        if (jsonArray != other.jsonArray) return false
        if (jsonObject != other.jsonObject) return false

        return true
    }

    /**
     * Folds in each property as result = 31 * result + hash, with null counting as 0. For example,
     * hashes 1 and then 2 give 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (requestAction?.hashCode() ?: 0)
        result = 31 * result + (customDataClass?.hashCode() ?: 0)
        result = 31 * result + (jsonArray?.hashCode() ?: 0)
        result = 31 * result + (jsonObject?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "StatusData(code=$code, message=$message, requestAction=$requestAction, customDataClass=$customDataClass, jsonArray=$jsonArray, jsonObject=$jsonObject)"
}
