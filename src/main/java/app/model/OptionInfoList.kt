package app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * copy() is shallow: the copy and the original share one mutable ArrayList.
 */
data class OptionInfoList(
    @b_2("optionInfoList") val optionInfoList: ArrayList<OptionInfo> = arrayListOf()
) {
    val value get() = optionInfoList
}
