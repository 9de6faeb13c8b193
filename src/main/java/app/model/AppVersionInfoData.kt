/*
 * Gson-mapped app version record with a type, code, description and date. All four take part in
 * equals and hashCode, even though versionCode and versionDate are private and can't be read from
 * outside.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

class AppVersionInfoData {
	/**
	 * These are vals with defaults, so Kotlin code cannot reassign them after construction.
	 */
	@b_2("versionType") val versionType = ""
	@b_2("versionCode") private val versionCode = ""
	@b_2("description") val description = ""
	@b_2("versionDate") private val versionDate = 0L
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AppVersionInfoData) return false

		if (versionType != other.versionType) return false
		if (versionCode != other.versionCode) return false
		if (description != other.description) return false
		if (versionDate != other.versionDate) return false

		return true
	}

	override fun hashCode(): Int {
		var result = versionType.hashCode()
		result = 31 * result + versionCode.hashCode()
		result = 31 * result + description.hashCode()
		result = 31 * result + versionDate.hashCode()
		return result
	}

	override fun toString(): String {
		return "AppVersionInfoData(versionType=$versionType, versionCode=$versionCode, description=$description, versionDate=$versionDate)"
	}
}
