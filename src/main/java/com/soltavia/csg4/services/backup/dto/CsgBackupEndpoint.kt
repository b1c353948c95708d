/*
 * Backup entries implementing this expose an id plus mutable keys, attachments, calls,
 * key-exchange and message lists.
 */
package com.soltavia.csg4.services.backup.dto

interface CsgBackupEndpoint {
    fun getId(): Long

    var keys: List<CsgBackupContactKeyDTO>?
    var attachments: List<CsgBackupAttachmentDTO>?
    var calls: List<CsgBackupCallDTO>?
    var keyExchanges: List<CsgBackupKeyExchangeDTO>?
    var messages: List<CsgBackupMessageDTO>?
}
