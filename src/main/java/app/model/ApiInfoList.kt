/*
 * Gson-mapped pair of an API name and a URL, equal only when both strings match.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

class ApiInfoList {
	/**
	 * Both fields are lateinit. equals, hashCode and toString read them, so calling any of these
	 * before both fields are set throws UninitializedPropertyAccessException.
	 */
	@b_2("apiName") lateinit var apiName: String

	@b_2("apiUrl") lateinit var apiUrl: String
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ApiInfoList) return false

		if (apiName != other.apiName) return false
		if (apiUrl != other.apiUrl) return false

		return true
	}

	override fun hashCode(): Int {
		var result = apiName.hashCode()
		result = 31 * result + apiUrl.hashCode()
		return result
	}

	override fun toString(): String {
		return "ApiInfoList(apiName=$apiName, apiUrl=$apiUrl)"
	}


}
