/*
 * Gson-mapped pair of an optional updated item string and a Long timestamp, compared, hashed and
 * printed by both fields.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

@Suppress("unused")
class LatestUpdatedInfo {

    constructor()


    @b_2("updatedItem")
    var updatedItem: String? = null
        private set

    @b_2("latestTimestamp")
    var latestTimestamp: Long = 0L
        private set


    override fun equals(other: Any?) : Boolean {
        if (this === other) { return true }
        if (other !is LatestUpdatedInfo) { return false }

        if (updatedItem != other.updatedItem) { return false }
        if (latestTimestamp != other.latestTimestamp) { return false }

        return true
    }

    override fun hashCode() : Int {
        // A null updatedItem hashes to 0 through Kotlin's nullable hashCode extension instead of
        // throwing, which matches equals treating two nulls as equal.
        var result = updatedItem.hashCode()
        result = 31 * result + latestTimestamp.hashCode()
        return result
    }

    override fun toString() : String {
        return "LatestUpdatedInfoList("+
                "updatedItem=$updatedItem, "+
                "latestTimestamp=$latestTimestamp"+
            ")"
    }

}
