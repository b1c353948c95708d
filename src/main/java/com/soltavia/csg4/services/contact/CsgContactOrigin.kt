package com.soltavia.csg4.services.contact

/**
 * Enum listing possible sources of a contact
 */
enum class CsgContactOrigin(var defaultValue: Int) {
    LOCAL_CREATION(0),
    CONTACT_REQUEST(1),
    ACTIVE_DIRECTORY(2);
}
