/*
 * Pairs a field definition with its current value, which may be null.
 */
package com.soltavia.csg4.utils.field_edition

data class CsgEditTextViewFieldEvent<T : CsgTextViewFieldDefinition>(
        val field: T,
        val currentValue: String?)
