/*
 * Records the index of each clicked item or button in the shared IntRef.
 */
package unnamed

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class RefSelectionListener(
    val ref: Ref.IntRef,
    val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, which: Int) {
        ref.element = which
    }
}
