/*
 * Carries a family name, a title code and a phone number, each mapped to a JSON key by a b_2
 * annotation. equals compares all three strings. hashCode folds them in the same order with
 * multiplier 31, so instances that compare equal give equal hashes.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

class ContactInfo {
    @b_2("familyName")
    var familyName = ""

    @b_2("titleCode") var titleCode = ""

    @b_2("phoneNumber")
    var phoneNumber = ""

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ContactInfo -> return false
            familyName != other.familyName -> false
            titleCode != other.titleCode -> false
            phoneNumber != other.phoneNumber -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = familyName.hashCode()
        result = 31 * result + titleCode.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        return result
    }

    override fun toString() =
        "ContactInfo(familyName=$familyName, titleCode=$titleCode, phoneNumber=$phoneNumber)"
}
