package app.dialogs

import android.content.DialogInterface
import com.soltavia.csg4.utils.CsgDialogUtils

class ItemClickListener(
    private val callback: Function1<Int, Unit>,
    private val mode: Int
) : DialogInterface.OnClickListener {
    /**
     * Modes 0 and else pass the clicked index. Mode 1 ignores it.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> callback.invoke(which)

            // Confirms with the index kept by CsgDialogUtils, not the clicked button
            1 -> callback.invoke(CsgDialogUtils.selectedIndex)

            else -> callback.invoke(which)
        }
    }
}
