/*
 * Names the two export choices: contacts alone, or contacts together with messages.
 */
package com.soltavia.csg4.modules.export_backup.steps.export_type

enum class CsgExportBackupType {
    CONTACTS_ONLY, CONTACTS_AND_MESSAGES;

    companion object
}
