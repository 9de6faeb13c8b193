package app.model

import app.security.prefs.EncryptedPrefDelegate
import com.google.gson.annotations.SerializedName as b_2

class LoginByPhoneNumberData {
	@b_2("newDeviceList") var newDeviceList = ArrayList<String>()
	@b_2("newWearerList") private var newWearerList = ArrayList<String>()
	@b_2("productIdList") var productIdList = ArrayList<String>()
	@b_2("productIdSetOverList") var productIdSetOverList = ArrayList<String>()
	@b_2("privacyPolicy") var privacyPolicy = ""
	@b_2("servicePolicy") var servicePolicy = ""
	@b_2("loginToken") var loginToken = ""
	@b_2("memberId") var memberId = 0
	/**
	 * Only an exact empty string triggers the fallback. Any other value, even whitespace, is
	 * returned as it is.
	 */
	@b_2("_loginToken") private var cachedLoginTokenValue = ""
	// Falls back to the persisted LOGIN_TOKEN value when the field is empty.
	val cachedLoginToken
		get() = if (cachedLoginTokenValue == "") {
			// The delegate is local to the getter, so the stored value is read again on each get
			// while the field is empty.
			val token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
			token
		} else {
			cachedLoginTokenValue
		}
	@b_2("phoneNumber") var phoneNumber = ""
	val token get() = loginToken
	val productIds get() = productIdList

	/**
	 * cachedLoginTokenValue is left out of equals and hashCode, so instances that differ only
	 * there compare equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LoginByPhoneNumberData) return false
		if (newDeviceList != other.newDeviceList) return false
		if (newWearerList != other.newWearerList) return false
		if (productIdList != other.productIdList) return false
		if (productIdSetOverList != other.productIdSetOverList) return false
		if (privacyPolicy != other.privacyPolicy) return false
		if (servicePolicy != other.servicePolicy) return false
		if (loginToken != other.loginToken) return false
		if (memberId != other.memberId) return false
		if (phoneNumber != other.phoneNumber) return false
		return true
	}

	override fun hashCode(): Int {
		var result = newDeviceList.hashCode()
		result = 31 * result + newWearerList.hashCode()
		result = 31 * result + productIdList.hashCode()
		result = 31 * result + productIdSetOverList.hashCode()
		result = 31 * result + privacyPolicy.hashCode()
		result = 31 * result + servicePolicy.hashCode()
		result = 31 * result + loginToken.hashCode()
		// memberId is an Int and adds its own value: memberId 7 adds 7 after the multiply.
		result = 31 * result + memberId
		result = 31 * result + phoneNumber.hashCode()
		return result
	}

	override fun toString(): String {
		return "LoginByPhoneNumberData(newDeviceList=$newDeviceList, newWearerList=$newWearerList, productIdList=$productIdList, productIdSetOverList=$productIdSetOverList, privacyPolicy=$privacyPolicy, servicePolicy=$servicePolicy, _loginToken=$loginToken, memberId=$memberId, phoneNumber=$phoneNumber)"
	}

	/** New devices still waiting for their wearer, and the devices whose setup is done. */
	val pendingProducts get() = newDeviceList
	val boundProducts get() = productIdSetOverList
	val devices get() = productIdList
}
