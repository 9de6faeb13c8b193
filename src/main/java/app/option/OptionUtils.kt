/*
 * Every public lookup goes to one of two searches in OptionChecker, from code to description or
 * from description back to code. Both take the first match in list order and return "" when
 * nothing matches. checker and optionChecker are two handles on the same object for Java callers.
 * isOtherOption treats any code that starts with "other" as the free-text choice.
 */
package app.option

import app.model.OptionInfo
import app.model.OptionInfoList

/**
 * Looks up an option's description by its code and back, and tells whether a picked index is the
 * "other" option, whose free text the user types in separately.
 */
object OptionUtils {
    @JvmField val checker = OptionChecker
    @JvmField val optionChecker = OptionChecker

    object OptionChecker {
        /**
         * The bounds check runs first, so -1 or options.size gives false instead of throwing.
         */
        @JvmStatic
        fun isOtherOption(index: Int, options: ArrayList<OptionInfo>): Boolean =
            isValidIndex(index, options) && options[index].optionCode.startsWith("other")

        @JvmStatic
        fun isValidIndex(index: Int, options: ArrayList<OptionInfo>): Boolean = index in options.indices

        /** The description of the option with this code, or "" when there is none. */
        @JvmStatic
        fun findDescription(options: OptionInfoList, code: String?): String =
            options.optionInfoList.firstOrNull { it.optionCode == code }?.description ?: ""

        @JvmStatic
        fun getNameByCode(options: OptionInfoList, code: String?): String = findDescription(options, code)

        /**
         * The code of the option shown with this description, or "" when there is none. An "other"
         * choice is shown with its note, "description(note)", and reads back as that option.
         */
        @JvmStatic
        fun getCodeByName(options: OptionInfoList, name: String?): String =
            options.optionInfoList.firstOrNull { it.description == name || name?.startsWith(it.description + "(") == true }?.optionCode ?: ""
    }

    /**
     * getOptionName and getName perform the same lookup as findDescription under other names.
     */
    @JvmStatic
    fun getOptionName(options: OptionInfoList, code: String?): String = OptionChecker.findDescription(options, code)

    @JvmStatic
    fun getName(options: OptionInfoList, code: String?): String = OptionChecker.findDescription(options, code)

    /**
     * Example with Walk→A1 and Other→other: getCode("Other(swim)") returns "other",
     * getCode("Walk") returns "A1", and getCode("Run") returns "".
     */
    @JvmStatic
    fun getCode(options: OptionInfoList, name: String?): String = OptionChecker.getCodeByName(options, name)
}
