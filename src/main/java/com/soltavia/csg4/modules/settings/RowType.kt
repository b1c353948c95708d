/*
 * Row kinds of the settings list; each ordinal is the adapter's view type.
 */
package com.soltavia.csg4.modules.settings

enum class RowType {
    BUTTON,
    SEPARATOR,
}
