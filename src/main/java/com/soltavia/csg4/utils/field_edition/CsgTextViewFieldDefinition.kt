/*
 * Describes an editable field by its title resource and EditText input type.
 */
package com.soltavia.csg4.utils.field_edition

interface CsgTextViewFieldDefinition {
    val title: Int
    val inputType: Int
}
