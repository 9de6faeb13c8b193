/*
 * Pairs a clothing code with its description as a value object. equals and hashCode both use
 * exactly these two strings, so equal instances always hash alike, and a difference in either
 * string makes them unequal.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

class ClothingInfo {
    @b_2("clothingCode")
    var clothingCode = ""

    @b_2("clothingDesc") var clothingDesc = ""

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ClothingInfo -> return false
            clothingCode != other.clothingCode -> false
            clothingDesc != other.clothingDesc -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = clothingCode.hashCode()
        result = 31 * result + clothingDesc.hashCode()
        return result
    }

    override fun toString() = "ClothingInfo(clothingCode=$clothingCode, clothingDesc=$clothingDesc)"
}
