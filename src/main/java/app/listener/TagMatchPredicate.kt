/*
 * Matches a function state item whose code equals the button's tag and whose modifyPermission is
 * exactly "Y".
 */
package app.listener

import android.widget.CompoundButton
import app.model.FunctionStateInfoItem

class TagMatchPredicate(
    private val button: CompoundButton
) : (FunctionStateInfoItem) -> Boolean {
    override fun invoke(item: FunctionStateInfoItem) = item.functionCode == button.tag && item.modifyPermission == "Y"
}
