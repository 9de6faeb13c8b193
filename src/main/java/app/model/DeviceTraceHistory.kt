/*
 * Holds a product id and a list of TraceData entries mapped from the JSON keys productId and
 * traceDataList; equality, hashing and the printed form use both fields.
 */
package app.model

import java.util.ArrayList
import com.google.gson.annotations.SerializedName as b_2

@Suppress("unused")
class DeviceTraceHistory {

    constructor() : this(null)

    constructor(@Suppress("UNUSED_PARAMETER") marker: Any?)


    @b_2("productId")
    private val productId: String = ""

    @b_2("traceDataList")
    var traceDataList: ArrayList<TraceData> = ArrayList()
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceTraceHistory) return false

        if (productId != other.productId) return false
        if (traceDataList != other.traceDataList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + traceDataList.hashCode()
        return result
    }

    override fun toString(): String {
        return "HistoryDeviceTraceData("+
                "productId=$productId, "+
                "traceDataList=$traceDataList"+
            ")"
    }

    /**
     * pop, traces and dataList all return the same live list; pop removes nothing, and edits
     * through any of them change equals and hashCode.
     */
    fun pop() = traceDataList
    val traces get() = traceDataList
    val dataList get() = traceDataList
}
