/*
 * Applies the Boolean to setCanceledOnTouchOutside, so an outside tap reaches cancel() only while
 * the Boolean is true.
 */
package com.soltavia.csg4.modules.call.rating

internal class CsgCallRatingDialogConfigureContent4(private val dialog: CsgCallRatingDialog) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        dialog.setCanceledOnTouchOutside(it)
    }
}
