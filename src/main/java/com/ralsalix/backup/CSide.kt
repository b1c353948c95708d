/*
 * Declares, as static functions, the native calls the backup code makes into the library loaded as
 * "vphone"; any first call triggers that load. The functions come in groups by shared prefix, one
 * per native type: call, contact meta, key, member, message, PBX extension, backup items and
 * results, member lists, strings and binary buffers. Most groups repeat one set of lifecycle calls
 * (retain, destruct, subclass and the weak trio) beside their field getters. Getters typed Long
 * give a raw Long, not a Kotlin string or array; the only calls here returning bytes are memget
 * and backup_string_c_str.
 */
package com.ralsalix.backup

/**
 * Native entry points of the backup bindings. Every native object crosses as a Long handle;
 * callbacks are the static methods named in prepare.
 */
class CSide {
    companion object {
        init {
            // Runs in the companion's static initializer, so the library is loaded before the
            // first native call; if it cannot be found, System.loadLibrary throws
            // UnsatisfiedLinkError, and every later use of the companion then fails with
            // NoClassDefFoundError.
            System.loadLibrary("vphone")
        }

        /**
         * getref returns Any?, so the caller must cast it back to the type it handed to ref; the
         * Long in between is opaque to Kotlin.
         */
        @JvmStatic external fun getref(ptr: Long): Any?
        @JvmStatic external fun ref(v: Any?): Long
        @JvmStatic external fun unref(ptr: Long)
        /**
         * Both callback names travel as plain strings, so renaming the static methods they name
         * still compiles but no longer matches.
         */
        @JvmStatic external fun prepare(ctx: Any?, callback: String, ctx_callback: String): Long
        /**
         * memget takes its length as Long, yet a ByteArray holds at most Int.MAX_VALUE
         * (2147483647) elements; memcpy takes no length, only the array.
         */
        @JvmStatic external fun memget(ptr: Long, size: Long): ByteArray
        @JvmStatic external fun memcpy(ptr: Long, data: ByteArray)

        /**
         * The binary calls line up by type: backup_binary_data and backup_binary_size both return
         * Long, matching memget's ptr and size, while backup_binary_init takes its size as Int and
         * so accepts nothing above 2147483647.
         */
        @JvmStatic external fun backup_binary_data(ctx: Long): Long
        @JvmStatic external fun backup_binary_destruct(ctx: Long)
        @JvmStatic external fun backup_binary_init(size: Int): Long
        @JvmStatic external fun backup_binary_size(ctx: Long): Long

        /**
         * Result, call type and both timestamps come back as Double, which keeps whole numbers
         * exact only up to 2^53 (9007199254740992); a millisecond count near 10^12 therefore
         * survives toLong() unchanged.
         */
        @JvmStatic external fun backup_call_destruct(ctx: Long)
        @JvmStatic external fun backup_call_get_call_type(ctx: Long): Double
        @JvmStatic external fun backup_call_get_incoming(ctx: Long): Boolean
        @JvmStatic external fun backup_call_get_result(ctx: Long): Double
        @JvmStatic external fun backup_call_get_timestamp_ended(ctx: Long): Double
        @JvmStatic external fun backup_call_get_timestamp_started(ctx: Long): Double
        @JvmStatic external fun backup_call_retain(ctx: Long): Long
        /**
         * After destruct the slots run result, started, ended, call type, incoming, not the
         * alphabetical order of the getters above; all are Long, so two swapped arguments compile
         * without complaint.
         */
        @JvmStatic external fun backup_call_subclass(ctx: Long, destruct: Long, get_result: Long, get_timestamp_started: Long, get_timestamp_ended: Long, get_call_type: Long, get_incoming: Long): Long
        /**
         * weak_ptr maps a Long to a second Long, weak_lock maps that second Long back to a Long,
         * and weak_destruct takes the same second kind; all fourteen groups with a subclass call
         * repeat this trio beside retain and destruct.
         */
        @JvmStatic external fun backup_call_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_call_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_call_weak_ptr(result: Long): Long

        /**
         * Contact meta mixes return kinds: status and options as Double, contact type as Int,
         * active and favorite as Boolean, and the uid, name, alias, group and members fields as
         * raw Long.
         */
        @JvmStatic external fun backup_contactmeta_destruct(ctx: Long)
        @JvmStatic external fun backup_contactmeta_get_active(ctx: Long): Boolean
        @JvmStatic external fun backup_contactmeta_get_contact_status(ctx: Long): Double
        @JvmStatic external fun backup_contactmeta_get_contact_type(ctx: Long): Int
        @JvmStatic external fun backup_contactmeta_get_favorite(ctx: Long): Boolean
        @JvmStatic external fun backup_contactmeta_get_first_name(ctx: Long): Long
        @JvmStatic external fun backup_contactmeta_get_group_name(ctx: Long): Long
        @JvmStatic external fun backup_contactmeta_get_initial_alias(ctx: Long): Long
        @JvmStatic external fun backup_contactmeta_get_last_name(ctx: Long): Long
        @JvmStatic external fun backup_contactmeta_get_members(ctx: Long): Long
        @JvmStatic external fun backup_contactmeta_get_nickname(ctx: Long): Long
        @JvmStatic external fun backup_contactmeta_get_options(ctx: Long): Double
        @JvmStatic external fun backup_contactmeta_get_uid(ctx: Long): Long
        @JvmStatic external fun backup_contactmeta_retain(ctx: Long): Long
        /**
         * Twelve getter slots follow destruct, one per contact meta getter above, ordered contact
         * type, uid, first name, last name, nickname, initial alias, status, options, group name,
         * active, members, favorite.
         */
        @JvmStatic external fun backup_contactmeta_subclass(ctx: Long, destruct: Long, get_contact_type: Long, get_uid: Long, get_first_name: Long, get_last_name: Long, get_nickname: Long, get_initial_alias: Long, get_contact_status: Long, get_options: Long, get_group_name: Long, get_active: Long, get_members: Long, get_favorite: Long): Long
        @JvmStatic external fun backup_contactmeta_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_contactmeta_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_contactmeta_weak_ptr(result: Long): Long

        @JvmStatic external fun backup_csgbackup_destruct(ctx: Long)
        @JvmStatic external fun backup_csgbackup_next(ctx: Long): Long
        @JvmStatic external fun backup_csgbackup_retain(ctx: Long): Long
        /**
         * Every subclass call here takes the object first and destruct second, then one Long per
         * accessor its group declares; for csgbackup that is only next.
         */
        @JvmStatic external fun backup_csgbackup_subclass(obj: Long, destruct: Long, next: Long): Long
        @JvmStatic external fun backup_csgbackup_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_csgbackup_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_csgbackup_weak_ptr(weak_lock: Long): Long

        @JvmStatic external fun backup_csgbackupattachment_destruct(ctx: Long)
        @JvmStatic external fun backup_csgbackupattachment_retain(ctx: Long): Long
        /**
         * With no accessors of its own, the attachment subclass takes just the object and
         * destruct.
         */
        @JvmStatic external fun backup_csgbackupattachment_subclass(obj: Long, destruct: Long): Long
        @JvmStatic external fun backup_csgbackupattachment_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_csgbackupattachment_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_csgbackupattachment_weak_ptr(weak_lock: Long): Long

        @JvmStatic external fun backup_csgbackupcontact_destruct(ctx: Long)
        @JvmStatic external fun backup_csgbackupcontact_get_type(ctx: Long): Int
        @JvmStatic external fun backup_csgbackupcontact_into_next(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontact_retain(ctx: Long): Long
        /**
         * Slots follow the getters: get_type, which returns Int, then into_next, which returns
         * Long.
         */
        @JvmStatic external fun backup_csgbackupcontact_subclass(obj: Long, destruct: Long, get_type: Long, into_next: Long): Long
        @JvmStatic external fun backup_csgbackupcontact_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_csgbackupcontact_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_csgbackupcontact_weak_ptr(weak_lock: Long): Long

        /**
         * Apart from get_variant, which returns Int, each accessor is named by a prefix and a
         * field, such as key_get_key or call_into_contact, and returns a Long.
         */
        @JvmStatic external fun backup_csgbackupcontactitem_attachment_into(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_call_get_call(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_call_into_contact(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_commit_get_meta(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_commit_into_backup(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_destruct(ctx: Long)
        @JvmStatic external fun backup_csgbackupcontactitem_error_get_message(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_get_variant(ctx: Long): Int
        @JvmStatic external fun backup_csgbackupcontactitem_key_get_key(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_key_into_contact(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_message_get_message(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_message_into_contact(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_retain(ctx: Long): Long
        /**
         * Eleven slots follow destruct: variant, error message, key (two), call (two), message
         * (two), attachment, commit (two), an order that differs from the alphabetical
         * declarations above.
         */
        @JvmStatic external fun backup_csgbackupcontactitem_subclass(obj: Long, destruct: Long, get_variant: Long, error_get_message: Long, key_get_key: Long, key_into_contact: Long, call_get_call: Long, call_into_contact: Long, message_get_message: Long, message_into_contact: Long, attachment_into: Long, commit_get_meta: Long, commit_into_backup: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_csgbackupcontactitem_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_csgbackupcontactitem_weak_ptr(weak_lock: Long): Long

        @JvmStatic external fun backup_csgbackupitem_contact_into(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupitem_destruct(ctx: Long)
        @JvmStatic external fun backup_csgbackupitem_end_into(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupitem_error_get_message(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupitem_get_variant(ctx: Long): Int
        @JvmStatic external fun backup_csgbackupitem_pbx_extension_get(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupitem_pbx_extension_into_backup(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupitem_retain(ctx: Long): Long
        /**
         * Six slots follow destruct: variant, error message, end, contact, then the two
         * pbx_extension slots, so backup_csgbackupitem_contact_into, declared first above, is
         * passed fourth.
         */
        @JvmStatic external fun backup_csgbackupitem_subclass(obj: Long, destruct: Long, get_variant: Long, error_get_message: Long, end_into: Long, contact_into: Long, pbx_extension_get: Long, pbx_extension_into_backup: Long): Long
        @JvmStatic external fun backup_csgbackupitem_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_csgbackupitem_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_csgbackupitem_weak_ptr(weak_lock: Long): Long

        @JvmStatic external fun backup_csgbackupresult_destruct(ctx: Long)
        @JvmStatic external fun backup_csgbackupresult_error_get_message(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupresult_get_variant(ctx: Long): Int
        @JvmStatic external fun backup_csgbackupresult_retain(ctx: Long): Long
        /**
         * Slots run variant, valid_into_value, error_get_message, while the declarations list
         * error_get_message first and valid_into_value last.
         */
        @JvmStatic external fun backup_csgbackupresult_subclass(obj: Long, destruct: Long, get_variant: Long, valid_into_value: Long, error_get_message: Long): Long
        @JvmStatic external fun backup_csgbackupresult_valid_into_value(ctx: Long): Long
        @JvmStatic external fun backup_csgbackupresult_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_csgbackupresult_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_csgbackupresult_weak_ptr(subclass: Long): Long

        @JvmStatic external fun backup_key_destruct(ctx: Long)
        @JvmStatic external fun backup_key_get_core_identifier(ctx: Long): Long
        @JvmStatic external fun backup_key_get_core_version(ctx: Long): Long
        @JvmStatic external fun backup_key_get_data(ctx: Long): Long
        @JvmStatic external fun backup_key_retain(ctx: Long): Long
        /**
         * Slots run core version, core identifier, data: version before identifier, the reverse of
         * the getters' order above.
         */
        @JvmStatic external fun backup_key_subclass(obj: Long, destruct: Long, get_core_version: Long, get_core_identifier: Long, get_data: Long): Long
        @JvmStatic external fun backup_key_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_key_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_key_weak_ptr(subclass: Long): Long

        /**
         * A list starts from backup_list_member_init, push_back adds a member Long to the list
         * Long named result, and at and size both use Long, so an index and the size compare
         * without conversion.
         */
        @JvmStatic external fun backup_list_member_at(ctx: Long, i: Long): Long
        @JvmStatic external fun backup_list_member_destruct(ctx: Long)
        @JvmStatic external fun backup_list_member_init(): Long
        @JvmStatic external fun backup_list_member_push_back(result: Long, member: Long)
        @JvmStatic external fun backup_list_member_size(ctx: Long): Long

        @JvmStatic external fun backup_member_destruct(ctx: Long)
        @JvmStatic external fun backup_member_get_alias(ctx: Long): Long
        @JvmStatic external fun backup_member_get_display_name(ctx: Long): Long
        /**
         * Permission alone comes back as Double; uid, display name and alias are raw Long.
         */
        @JvmStatic external fun backup_member_get_permission(ctx: Long): Double
        @JvmStatic external fun backup_member_get_uid(ctx: Long): Long
        @JvmStatic external fun backup_member_retain(ctx: Long): Long
        /**
         * Slots run uid, display name, alias, permission.
         */
        @JvmStatic external fun backup_member_subclass(obj: Long, destruct: Long, get_uid: Long, get_display_name: Long, get_alias: Long, get_permission: Long): Long
        @JvmStatic external fun backup_member_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_member_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_member_weak_ptr(subclass: Long): Long

        /**
         * Message getters return four kinds: Boolean for incoming and is_key_up, Int for item
         * type, Double for action type, attachment_type_v2, duration, filesize, message status and
         * the four timestamps, and raw Long for the other thirteen fields.
         */
        @JvmStatic external fun backup_message_destruct(ctx: Long)
        @JvmStatic external fun backup_message_get_action_type(ctx: Long): Double
        /**
         * attachment_type and attachment_type_v2 are separate calls with different return types,
         * Long and Double, so each caller converts the one it reads on its own.
         */
        @JvmStatic external fun backup_message_get_attachment_type(ctx: Long): Long
        @JvmStatic external fun backup_message_get_attachment_type_v2(ctx: Long): Double
        @JvmStatic external fun backup_message_get_basic_auth_token(ctx: Long): Long
        @JvmStatic external fun backup_message_get_content(ctx: Long): Long
        @JvmStatic external fun backup_message_get_core_identifier(ctx: Long): Long
        @JvmStatic external fun backup_message_get_core_version(ctx: Long): Long
        @JvmStatic external fun backup_message_get_duration(ctx: Long): Double
        @JvmStatic external fun backup_message_get_filename(ctx: Long): Long
        /**
         * A filesize of 3000000000 is exact as a Double but exceeds Int, so toInt() clamps it to
         * 2147483647; toLong() keeps it whole.
         */
        @JvmStatic external fun backup_message_get_filesize(ctx: Long): Double
        @JvmStatic external fun backup_message_get_fingerprint(ctx: Long): Long
        @JvmStatic external fun backup_message_get_guid(ctx: Long): Long
        @JvmStatic external fun backup_message_get_incoming(ctx: Long): Boolean
        @JvmStatic external fun backup_message_get_is_key_up(ctx: Long): Boolean
        @JvmStatic external fun backup_message_get_item_type(ctx: Long): Int
        @JvmStatic external fun backup_message_get_key_material(ctx: Long): Long
        @JvmStatic external fun backup_message_get_member_uid(ctx: Long): Long
        @JvmStatic external fun backup_message_get_message_status(ctx: Long): Double
        @JvmStatic external fun backup_message_get_origin_uid(ctx: Long): Long
        @JvmStatic external fun backup_message_get_remote_uri(ctx: Long): Long
        @JvmStatic external fun backup_message_get_thumbnail(ctx: Long): Long
        @JvmStatic external fun backup_message_get_timestamp_delivered(ctx: Long): Double
        @JvmStatic external fun backup_message_get_timestamp_read(ctx: Long): Double
        @JvmStatic external fun backup_message_get_timestamp_received(ctx: Long): Double
        @JvmStatic external fun backup_message_get_timestamp_sent(ctx: Long): Double
        @JvmStatic external fun backup_message_retain(ctx: Long): Long
        /**
         * Twenty-five getter slots follow destruct, one per message getter above, in this order
         * rather than the alphabetical one; with 27 Long parameters, a slot shifted by one
         * position still compiles.
         */
        @JvmStatic external fun backup_message_subclass(obj: Long, destruct: Long, get_item_type: Long, get_incoming: Long, get_guid: Long, get_message_status: Long, get_timestamp_delivered: Long, get_timestamp_read: Long, get_timestamp_received: Long, get_timestamp_sent: Long, get_origin_uid: Long, get_content: Long, get_core_identifier: Long, get_core_version: Long, get_fingerprint: Long, get_basic_auth_token: Long, get_attachment_type: Long, get_attachment_type_v2: Long, get_filename: Long, get_filesize: Long, get_key_material: Long, get_remote_uri: Long, get_thumbnail: Long, get_action_type: Long, get_member_uid: Long, get_is_key_up: Long, get_duration: Long): Long
        @JvmStatic external fun backup_message_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_message_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_message_weak_ptr(result: Long): Long

        @JvmStatic external fun backup_pbxextension_destruct(ctx: Long)
        @JvmStatic external fun backup_pbxextension_get_alias(ctx: Long): Long
        @JvmStatic external fun backup_pbxextension_get_extension(ctx: Long): Long
        @JvmStatic external fun backup_pbxextension_get_name(ctx: Long): Long
        @JvmStatic external fun backup_pbxextension_get_uid(ctx: Long): Long
        @JvmStatic external fun backup_pbxextension_retain(ctx: Long): Long
        /**
         * Slots run alias, uid, name, extension, unlike the getters' alphabetical order above.
         */
        @JvmStatic external fun backup_pbxextension_subclass(strong: Long, destruct: Long, get_alias: Long, get_uid: Long, get_name: Long, get_extension: Long): Long
        @JvmStatic external fun backup_pbxextension_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_pbxextension_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_pbxextension_weak_ptr(ctx: Long): Long

        @JvmStatic external fun backup_scorefile_destruct(ctx: Long)
        @JvmStatic external fun backup_scorefile_finish(ctx: Long): Long
        @JvmStatic external fun backup_scorefile_retain(ctx: Long): Long
        /**
         * finish is the scorefile's only data call, so its subclass takes the object, destruct and
         * finish.
         */
        @JvmStatic external fun backup_scorefile_subclass(strong: Long, destruct: Long, finish: Long): Long
        @JvmStatic external fun backup_scorefile_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_scorefile_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_scorefile_weak_ptr(ctx: Long): Long

        @JvmStatic external fun backup_scorefilefinish_destruct(ctx: Long)
        @JvmStatic external fun backup_scorefilefinish_error_get_message(ctx: Long): Long
        @JvmStatic external fun backup_scorefilefinish_get_variant(ctx: Long): Int
        @JvmStatic external fun backup_scorefilefinish_retain(ctx: Long): Long
        /**
         * Slots run variant, then error message.
         */
        @JvmStatic external fun backup_scorefilefinish_subclass(strong: Long, destruct: Long, get_variant: Long, error_get_message: Long): Long
        @JvmStatic external fun backup_scorefilefinish_weak_destruct(weak_self: Long)
        @JvmStatic external fun backup_scorefilefinish_weak_lock(weak_self: Long): Long
        @JvmStatic external fun backup_scorefilefinish_weak_ptr(ctx: Long): Long

        /**
         * backup_string_init takes a ByteArray and c_str returns one, so text crosses in both
         * directions as bytes and the caller picks the charset when building a String.
         */
        @JvmStatic external fun backup_string_c_str(ctx: Long): ByteArray
        @JvmStatic external fun backup_string_destruct(ctx: Long)
        /**
         * This is the only call here that turns a Kotlin ByteArray into a Long; memcpy also takes
         * one but returns nothing.
         */
        @JvmStatic external fun backup_string_init(bytes: ByteArray): Long
    }
}
