/*
 * Gson-mapped upgrade-check response holding four Long timestamps, a list of LatestUpdatedInfo and
 * an AppVersionInfoData. equals and hashCode cover all six in declaration order. The list is
 * compared element by element, and the version info through its own equals.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

class AppUpgradeVersionData {
	/**
	 * Each timestamp starts at 0 and keeps that value when its key is absent, because Gson builds
	 * the object through the no-argument constructor.
	 */
	@b_2("apiTimestamp") var apiTimestamp: Long = 0
	@b_2("optionTimestamp") var optionTimestamp: Long = 0
	@b_2("functionItemTimestamp") var functionItemTimestamp: Long = 0
	@b_2("latestNewsTimestamp") var latestNewsTimestamp: Long = 0
	@b_2("latestUpdatedInfoList") val latestUpdatedInfoList = ArrayList<LatestUpdatedInfo>()
	@b_2("appVersionInfo") var appVersionInfo = AppVersionInfoData()

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AppUpgradeVersionData) return false
		if (apiTimestamp != other.apiTimestamp) return false
		if (optionTimestamp != other.optionTimestamp) return false
		if (functionItemTimestamp != other.functionItemTimestamp) return false
		if (latestNewsTimestamp != other.latestNewsTimestamp) return false
		if (latestUpdatedInfoList != other.latestUpdatedInfoList) return false
		if (appVersionInfo != other.appVersionInfo) return false
		return true
	}

	override fun hashCode(): Int {
		// Long.hashCode xors the high and low 32 bits, so a timestamp of 5 contributes 5.
		var result = apiTimestamp.hashCode()
		result = 31 * result + optionTimestamp.hashCode()
		result = 31 * result + functionItemTimestamp.hashCode()
		result = 31 * result + latestNewsTimestamp.hashCode()
		result = 31 * result + latestUpdatedInfoList.hashCode()
		result = 31 * result + appVersionInfo.hashCode()
		return result
	}

	override fun toString() = "AppUpgradeVersionData(apiTimestamp=$apiTimestamp, optionTimestamp=$optionTimestamp" +
		", functionItemTimestamp=$functionItemTimestamp, latestNewsTimestamp=$latestNewsTimestamp" +
		", latestUpdatedInfoList=$latestUpdatedInfoList, appVersionInfoData=$appVersionInfo)"
	/**
	 * Returns latestNewsTimestamp under another name; it has no backing field of its own.
	 */
	val newsUpdateTime get() = latestNewsTimestamp
}
