/*
 * Chooses which status-bit filter CsgContactsLoader.loadContacts applies.
 */
package com.soltavia.csg4.services.contact

enum class CsgContactsFilterType {
    FAVORITES,
    CONTACTS,
    GROUPS,
    ALL
}
