/*
 * Holds a product id and a list of Long values mapped from the JSON keys productId and
 * traceDateList; equals, hashCode and toString all use both fields, and value and items expose
 * that same list.
 */
package app.model

import java.util.ArrayList
import com.google.gson.annotations.SerializedName as b_2

@Suppress("unused")
class DeviceTraceDateHistory {

    constructor() : this(null)

    constructor(@Suppress("UNUSED_PARAMETER") marker: Any?)


    @b_2("productId")
    private val productId: String = ""

    @b_2("traceDateList")
    var traceDateList: ArrayList<Long> = ArrayList()
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceTraceDateHistory) return false

        if (productId != other.productId) return false
        if (traceDateList != other.traceDateList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + traceDateList.hashCode()
        return result
    }

    override fun toString(): String {
        return "HistoryDeviceTraceDateData("+
                "productId=$productId, "+
                "traceDateList=$traceDateList"+
            ")"
    }

    /**
     * Both return the live list, not a copy, so edits made through them change this object's
     * equality and hash.
     */
    val value get() = traceDateList
    val items get() = traceDateList
}
