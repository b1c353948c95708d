package com.soltavia.csg4.modules

/**
 * Keys of the extras that one screen hands the next in its intent. Several names stand for the
 * same extra; they share one key, so the screen that writes it and the screen that reads it meet.
 */
class CsgActivityParameter {
    companion object {
        // The uid of the contact or group a screen shows
        const val CONTACT_ID = "contact_id"
        const val CONTACT_UID = CONTACT_ID
        /**
         * A separate key from CONTACT_ID, so the mid and the uid travel as different extras.
         */
        const val CONTACT_MID = "contact_mid"
        const val EXTRA_UID = CONTACT_ID
        const val uidExtra = CONTACT_ID
        const val GROUP_UID_KEY = CONTACT_ID
        /**
         * Unlike GROUP_UID_KEY, this is "group_uid", so a screen writing one and reading the other
         * will not meet.
         */
        const val EXTRA_GROUP_UID = "group_uid"
        /**
         * A val rather than a const. It cannot be an annotation argument, and Java reaches it
         * through Companion.getEXTRA_CONTACT_UID().
         */
        val EXTRA_CONTACT_UID = CONTACT_ID

        // the chat a screen opens, named by its contact (CsgMessagingActivity reads CONTACT_ID)
        const val conversationIdExtra = CONTACT_ID
        const val PBX_EXTENSION = "pbx_extension"
        const val attachmentsKey = "attachments"

        // Sign-up details handed to the completed screen
        const val EMAIL = "email"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val PIN = "pin"

        // Contact picker options
        const val MULTI_SELECT = "multi_select"
        const val EXTRA_MULTI_SELECT = MULTI_SELECT
        const val RETURN_SELECTION = "return_selection"
        const val EXTRA_SELECTABLE = RETURN_SELECTION
        const val PRE_SELECTED = "pre_selected"
        const val CONTACT_SELECT_FLAG = PRE_SELECTED
        const val CONTACT_SELECT_OPTION = PRE_SELECTED
        const val pickerKey = PRE_SELECTED
        const val RESULT_FILE = "result_file"
        const val FILTER_BY_MIDS = "filter_by_mids"

        // Contact picker results
        const val SELECTED_CONTACT_IDS = "selected_contact_ids"
        const val SELECTED_CONTACT_UIDS = "selected_contact_uids"
        const val SELECTED_CONTACTS = SELECTED_CONTACT_UIDS
        const val SELECTED_USERS = SELECTED_CONTACT_UIDS
        const val selectedContactsKey = SELECTED_CONTACT_UIDS
        const val selectedContactsExtra = SELECTED_CONTACT_UIDS
        const val contentKey = SELECTED_CONTACT_UIDS
    }
}
