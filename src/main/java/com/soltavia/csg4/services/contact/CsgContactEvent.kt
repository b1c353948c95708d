package com.soltavia.csg4.services.contact

/**
 * Event sent to report changes related to a contact
 */
enum class CsgContactEvent {
    CONTACT_CREATED,
    CONTACT_UPDATED,
    CONTACT_DELETED
}
