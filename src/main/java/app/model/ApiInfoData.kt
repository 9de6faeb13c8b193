/*
 * Gson-mapped wrapper around a list of ApiInfoList entries. Equality and hash come from that list
 * alone, so element order matters.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

class ApiInfoData {
	@b_2("apiInfoList") val apiInfoList = ArrayList<ApiInfoList>()
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ApiInfoData) return false

		if (apiInfoList != other.apiInfoList) return false

		return true
	}

	override fun hashCode(): Int {
		return apiInfoList.hashCode()
	}

	override fun toString(): String {
		return "ApiInfoData(apiInfoList=$apiInfoList)"
	}


}
