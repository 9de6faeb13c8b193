package app.model

import com.google.gson.annotations.SerializedName as b_2

class AllDeviceInfoData {
	/**
	 * A new instance holds one default DeviceData, not an empty list, so its size starts at 1.
	 */
	@b_2("deviceInfoList") var deviceInfoList = arrayListOf(DeviceData())
	@b_2("invalidProductIdList") var invalidProductIdList = ArrayList<String>()
	/**
	 * It is private, yet it still takes part in equals, hashCode and toString.
	 */
	@b_2("requestAction") private var requestAction = ""

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AllDeviceInfoData) return false
		if (deviceInfoList != other.deviceInfoList) return false
		if (invalidProductIdList != other.invalidProductIdList) return false
		if (requestAction != other.requestAction) return false
		return true
	}

	override fun hashCode(): Int {
		var result = deviceInfoList.hashCode()
		result = 31 * result + invalidProductIdList.hashCode()
		result = 31 * result + requestAction.hashCode()
		return result
	}

	override fun toString(): String {
		return "AllDeviceInfoData(deviceInfoList=$deviceInfoList, invalidProductIdList=$invalidProductIdList, requestAction=$requestAction)"
	}

	fun list() = deviceInfoList
	val deviceList get() = deviceInfoList
	val productIds get() = deviceInfoList.map { it.productId }
}
