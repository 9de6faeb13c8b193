/*
 * Describes one product with its payment details, service-period details and wearer, as a
 * Serializable object whose properties map to JSON keys through b_2. Every property is either a
 * val or has a private setter, so code outside the class can read the properties but not reassign
 * them. equals and hashCode cover all seven properties. For wearerInfo, they rely on
 * WearerInfoData's own equals and hashCode.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

class ProductInfoData : Serializable {
    @b_2("productId")
    var productId: String = ""
        private set

    @b_2("deviceName")
    var deviceName: String = ""
        private set

    @b_2("paymentMethod")
    var paymentMethod: String = ""
        private set

    @b_2("servicePeriodExtension")
    var servicePeriodExtension: String = ""
        private set

    @b_2("servicePeriodDescription") var servicePeriodDescription: String = ""
        private set

    @b_2("servicePeriodExpired")
    val servicePeriodExpired: String = ""

    /**
     * Defaults to a new WearerInfoData instance instead of null.
     */
    @b_2("wearerInfo")
    var wearerInfo = WearerInfoData()
        private set

    /**
     * Checks identity first, then type, then each property in declaration order, and returns false
     * at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ProductInfoData -> return false
            productId != other.productId -> false
            deviceName != other.deviceName -> false
            paymentMethod != other.paymentMethod -> false
            servicePeriodExtension != other.servicePeriodExtension -> false
            servicePeriodDescription != other.servicePeriodDescription -> false
            servicePeriodExpired != other.servicePeriodExpired -> false
            wearerInfo != other.wearerInfo -> false
            else -> true
        }
    }

    /**
     * Folds the properties in the same order that equals compares them, so instances that compare
     * equal produce the same hash.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + paymentMethod.hashCode()
        result = 31 * result + servicePeriodExtension.hashCode()
        result = 31 * result + servicePeriodDescription.hashCode()
        result = 31 * result + servicePeriodExpired.hashCode()
        result = 31 * result + wearerInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductInfoData(productId=$productId, deviceName=$deviceName, paymentMethod=$paymentMethod, " +
            "servicePeriodExtension=$servicePeriodExtension, servicePeriodDescription=$servicePeriodDescription, " +
            "servicePeriodExpired=$servicePeriodExpired, wearerInfo=$wearerInfo)"
    }
}
