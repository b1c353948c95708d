/*
 * Carries the import and export click callbacks, which must be assigned before any view reads
 * them.
 */
package com.soltavia.csg4.modules.settings.backup

import com.soltavia.csg4.modules.base.CsgParameters

internal class BackupSettingsParameters(
) : CsgParameters<BackupSettingsParameters>() {
    lateinit var onImportClick: () -> Unit
    lateinit var onExportClick: () -> Unit

}
