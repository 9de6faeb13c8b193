/*
 * Serializable, Gson-mapped record of one function's category, type, code, name, description,
 * state, value and modify permission, all strings that start empty. Only state and value have
 * public setters; the others are private or privately set, so outside this class only reflection,
 * as in deserialization, fills them. Equality, hashing and toString cover all eight fields.
 */
package app.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as b_2

@Suppress("unused")
class FunctionStateInfoItem : Serializable {

    constructor() : this(0)

    /**
     * Ignores flags, so both constructors yield an item whose fields are all empty.
     */
    constructor(@Suppress("UNUSED_PARAMETER") flags: Int)


    @b_2("functionCategory")
    private var functionCategory: String = ""

    @b_2("functionType")
    private var functionType: String = ""

    @b_2("functionCode")
    var functionCode: String = ""
        private set

    @b_2("functionName")
    var functionName: String = ""
        private set

    @b_2("functionDscr")
    var functionDscr: String = ""
        private set

    /**
     * Public setter: changing state or value after the item is in a HashSet or used as a map key
     * changes its hash and loses it there.
     */
    @b_2("functionState")
    var functionState: String = ""

    @b_2("functionValue")
    var functionValue: String = ""

    @b_2("modifyPermission")
    var modifyPermission: String = ""
        private set


    /**
     * Compares all eight fields, including the private category and type, so two items with the
     * same code can still be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionStateInfoItem) return false

        if (functionCategory != other.functionCategory) return false
        if (functionType != other.functionType) return false
        if (functionCode != other.functionCode) return false
        if (functionName != other.functionName) return false
        if (functionDscr != other.functionDscr) return false
        if (functionState != other.functionState) return false
        if (functionValue != other.functionValue) return false
        if (modifyPermission != other.modifyPermission) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals with the usual 31 multiplier, keeping hashCode
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = functionCategory.hashCode()
        result = 31 * result + functionType.hashCode()
        result = 31 * result + functionCode.hashCode()
        result = 31 * result + functionName.hashCode()
        result = 31 * result + functionDscr.hashCode()
        result = 31 * result + functionState.hashCode()
        result = 31 * result + functionValue.hashCode()
        result = 31 * result + modifyPermission.hashCode()
        return result
    }

    override fun toString(): String {
        return "FunctionStateInfoItemData("+
                "functionCategory=$functionCategory, "+
                "functionType=$functionType, "+
                "functionCode=$functionCode, "+
                "functionName=$functionName, "+
                "functionDscr=$functionDscr, "+
                "functionState=$functionState, "+
                "functionValue=$functionValue, "+
                "modifyPermission=$modifyPermission"+
            ")"
    }

}
