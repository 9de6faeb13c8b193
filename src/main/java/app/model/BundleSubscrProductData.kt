/*
 * Holds one bundle-subscription product record, which Gson can fill through the b_2 key
 * annotations or fromJson can fill from raw JSON text. All six fields take part in equals,
 * hashCode and toString, including the private newSubscriber, so two instances match only when
 * every field matches. bundleDay() and showCount() expose two of the fields as plain methods.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2
import org.json.JSONObject

class BundleSubscrProductData {
    @b_2("newSubscriber")
    private var newSubscriber = ""

    @b_2("requestAction")
    var requestAction = ""
        private set

    @b_2("description") var description = ""

    @b_2("productId")
    var productId = ""

    @b_2("bundleDay")
    var bundleDay = ""

    @b_2("showCount")
    var showCount = 0

    /**
     * Parses data with org.json and overwrites a field only when its key is present, so absent
     * keys keep their current values. Malformed text makes the JSONObject constructor throw before
     * any field changes. If a getter fails partway, the fields assigned before it stay updated.
     */
    fun fromJson(data: String) {
        val jsonObject = JSONObject(data)
        if (jsonObject.has("newSubscriber")) {
            newSubscriber = jsonObject.getString("newSubscriber")
        }
        if (jsonObject.has("requestAction")) {
            requestAction = jsonObject.getString("requestAction")
        }
        if (jsonObject.has("description")) {
            description = jsonObject.getString("description")
        }
        if (jsonObject.has("productId")) {
            productId = jsonObject.getString("productId")
        }
        if (jsonObject.has("bundleDay")) {
            bundleDay = jsonObject.getString("bundleDay")
        }
        if (jsonObject.has("showCount")) {
            showCount = jsonObject.getInt("showCount")
        }
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is BundleSubscrProductData -> return false
            newSubscriber != other.newSubscriber -> false
            requestAction != other.requestAction -> false
            description != other.description -> false
            productId != other.productId -> false
            bundleDay != other.bundleDay -> false
            showCount != other.showCount -> false
            else -> true
        }
    }

    /**
     * Folds the strings in a fixed order with multiplier 31 and adds showCount as it is. When
     * every string is empty, each string hash is 0, so showCount 3 gives a result of 3.
     */
    override fun hashCode(): Int {
        var result = newSubscriber.hashCode()
        result = 31 * result + requestAction.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + bundleDay.hashCode()
        result = 31 * result + showCount
        return result
    }

    override fun toString(): String {
        return "BundleSubscrProductData(newSubscriber=$newSubscriber, requestAction=$requestAction, " +
            "description=$description, productId=$productId, bundleDay=$bundleDay, showCount=$showCount)"
    }

    fun bundleDay() = bundleDay
    fun showCount() = showCount
}
