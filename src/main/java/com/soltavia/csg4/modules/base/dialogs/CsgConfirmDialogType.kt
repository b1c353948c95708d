/*
 * Selects the color scheme: WARNING uses red_orange, INFO does not.
 */
package com.soltavia.csg4.modules.base.dialogs

enum class CsgConfirmDialogType {
    WARNING,
    INFO
}
