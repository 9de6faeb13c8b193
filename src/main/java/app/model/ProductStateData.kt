/*
 * Records the state code and state description for one productId as a Serializable object. The
 * setters are private, so outside code can read these values but not reassign them. equals and
 * hashCode both use all three strings in the same order, so instances that compare equal always
 * have equal hashes.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

class ProductStateData : Serializable {
    @b_2("productId")
    var productId: String = ""
        private set

    @b_2("state")
    var state: String = ""
        private set

    @b_2("stateDescription")
    var stateDescription: String = ""
        private set

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ProductStateData -> return false
            productId != other.productId -> false
            state != other.state -> false
            stateDescription != other.stateDescription -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + stateDescription.hashCode()
        return result
    }

    override fun toString() =
        "ProductStateData(productId=$productId, state=$state, stateDescription=$stateDescription)"
}
