/*
 * Gson-mapped option entry of five strings. equals compares all five, and hashCode combines them
 * in declaration order.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

class OptionInfo {
	/**
	 * Each setter is private: other code can read these fields but cannot assign them. This class
	 * never assigns them itself, so they keep their initial values unless deserialization sets
	 * them.
	 */
	@b_2("optionType") var optionType = ""
		private set
	@b_2("optionCode") var optionCode = ""
		private set
	@b_2("description") var description = ""
		private set
	@b_2("remark") var remark = ""
		private set
	@b_2("optionValue") var optionValue = ""
		private set
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is OptionInfo) return false

		if (optionType != other.optionType) return false
		if (optionCode != other.optionCode) return false
		if (description != other.description) return false
		if (remark != other.remark) return false
		if (optionValue != other.optionValue) return false

		return true
	}

	override fun hashCode(): Int {
		var result = optionType.hashCode()
		result = 31 * result + optionCode.hashCode()
		result = 31 * result + description.hashCode()
		result = 31 * result + remark.hashCode()
		result = 31 * result + optionValue.hashCode()
		return result
	}

	override fun toString(): String {
		return "OptionInfo(optionType=$optionType, optionCode=$optionCode, description=$description, remark=$remark, optionValue=$optionValue)"
	}


}
