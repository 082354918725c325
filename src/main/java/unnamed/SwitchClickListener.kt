/*
 * Turns a dialog button click into a single callback call, with kind choosing how target and
 * argument are cast and which value is passed on. The pressed button index is not used, and a kind
 * above 6 is read as a currency choice.
 */
package unnamed

import android.content.DialogInterface
import android.widget.CheckBox
import com.google.android.material.textfield.TextInputEditText
import java.util.ArrayList
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
class SwitchClickListener(val kind: Int, val target: Any, val argument: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // The IntRef is read at click time, so whatever it holds then is passed, not its value
            // when the listener was built.
            0 -> (target as (Int) -> Unit).invoke((argument as Ref.IntRef).element)
            1 -> {
                val text = target as TextInputEditText
                val callback = argument as (String) -> Unit
                // Nothing is called when the field's text is null; otherwise the trimmed text is
                // passed.
                text.text?.let { callback(it.toString().trim()) }
            }
            2 -> (target as PurchaseLauncher).invoke((argument as Ref.IntRef).element)
            3 -> {
                val saver = target as NotificationSettingsSaver
                val selected = (argument as NotificationCategoryAdapter).selectedIds
                // Ids 0 and 1 become two flags and are taken out of the list, e.g. selected {0, 5,
                // 7} gives (true, false, [5, 7]).
                val selectedFirst = selected.contains(0L)
                val selectedSecond = selected.contains(1L)
                val list = ArrayList<Long>(selected as Collection<Long>).apply {
                    remove(0L)
                    remove(1L)
                }
                saver.invoke(selectedFirst, selectedSecond, list)
            }
            4 -> {
                val text = target as TextInputEditText
                val callback = argument as (String) -> Any?
                text.text?.let {
                    callback.invoke(it.toString().trim())
                }
            }
            5 -> (target as (Boolean) -> Any?).invoke((argument as CheckBox).isChecked)
            6 -> (target as (Int) -> Unit).invoke((argument as Ref.IntRef).element)
            else -> (target as (String?) -> Any?).invoke((argument as CurrencyCountryAdapter).selectedCode)
        }
    }
}
