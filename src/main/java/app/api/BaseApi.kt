/*
 * Turns the server's JSON replies into status fields and optional typed data on this instance.
 * handleResponse copies code, message, description and requestAction, keeps the data member only
 * for code "200", and converts it with Gson into parsed when given a class. Subclasses call it and
 * then read the fields.
 */
package app.api

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class BaseApi {

    var code: String = emptyValue
    var message: String = emptyValue
    var description: String = emptyValue
    var requestAction: String = emptyValue

    var parsed: Any? = null
    var dataArray: JSONArray? = null
    var dataObject: JSONObject? = null

    val detail get() = requestAction
    val responseData get() = parsed

    fun parseResponse(response: String?, result: Class<*>?) = handleResponse(result, response)

    /**
     * Lets callers pass a bare null; it forwards to the generic overload with Any, so nothing is
     * deserialized.
     */
    fun handleResponse(result: Nothing?, response: String?) = handleResponse<Any>(result, response)

    @Suppress("UNCHECKED_CAST")
    fun <T> handleResponse(result: Class<T>?, response: String?): T? {
        response?.let {
            try {
                with(JSONObject(it)) {
                    this@BaseApi.code = readString("code", this)
                    this@BaseApi.message = readString("message", this)
                    this@BaseApi.description = readString("description", this)
                    this@BaseApi.requestAction = readString("requestAction", this)
                    // Data of an earlier call is not kept past a failed one.
                    dataArray = null
                    dataObject = null
                    if (code == "200") {
                        // A data member that is not an array makes getJSONArray throw and gives
                        // null, and the reverse holds for objects, so at most one of the two is
                        // set.
                        dataArray = if (has("data")) try { getJSONArray("data") } catch (e: JSONException) { null } else null
                        dataObject = if (has("data")) try { getJSONObject("data") } catch (e: JSONException) { null } else null
                    }
                    // An array wins; with neither set, dataObject.toString() gives "null", which
                    // Gson reads back as null.
                    parsed = result?.let { resultClass ->
                        dataArray?.let {
                            it.toString().parseJson(resultClass)
                        } ?: dataObject.toString().parseJson(resultClass)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // Malformed JSON is reported like a missing reply, while any other failure keeps
                // the raw response text as the message.
                code = "4444"
                message = "網路連線異常，請確認網路狀況"
            } catch (e: Exception) {
                e.printStackTrace()
                code = "4444"
                message = it
            }
        } ?: run {
            code = "4444"
            message = "網路連線異常，請確認網路狀況"
        }
        return parsed as T?
    }

    private val emptyValue get() = ""

    // 欄位不存在或內容為字串 "null" 時回傳空字串
    fun readString(key: String, json: JSONObject?): String {
        return if (json != null && json.has(key) && json.getString(key) != "null") {
            json.getString(key)
        } else emptyValue
    }

    // 先以 JsonParser 檢查並正規化 JSON 字串，再轉成指定類別
    private fun String.parseJson(clazz: Class<*>): Any? {
        val element = JsonParser.parseString(this)
        val gson = Gson()
        return gson.fromJson(gson.toJson(element), clazz)
    }

}
