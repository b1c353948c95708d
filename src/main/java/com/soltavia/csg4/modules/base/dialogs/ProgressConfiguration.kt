/*
 * Bundles a progress dialog's fixed texts with its cancel callback.
 */
package com.soltavia.csg4.modules.base.dialogs

data class ProgressConfiguration(val title: String, val description: String, val progressDescriptionTemplate: Int, val onCancel: () -> Unit)
