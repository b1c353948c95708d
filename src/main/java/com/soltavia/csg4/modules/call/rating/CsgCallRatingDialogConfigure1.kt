/*
 * Dismisses the dialog each time it is invoked; the Unit argument is ignored.
 */
package com.soltavia.csg4.modules.call.rating

internal class CsgCallRatingDialogConfigure1(private val dialog: CsgCallRatingDialog) : Function1<Unit, Unit> {
    override fun invoke(it: Unit) {
        dialog.dismiss()
    }
}
