/*
 * Declares the JNI entry points through which Kotlin code reaches the native library, grouped by
 * object kind. Every native object travels as a Long handle. Of the 26 kinds, 21 share destruct,
 * retain, subclass, weak_destruct, weak_lock and weak_ptr calls, while binary, string and the
 * three list kinds offer only creation, access and destruct calls. The companion initializer loads
 * the library before any of these can run.
 */
package com.ralsalix.messaging

/**
 * Native entry points of the messaging bindings. Every native object crosses as a Long handle;
 * callbacks are the static methods named in prepare.
 */
class CSide {
    companion object {
        init {
            // This runs when CSide is first initialized, so every external call below finds the
            // library already loaded. System.loadLibrary maps the name to the platform file, such
            // as libvphone.so on Linux or Android. If loading fails, the initializer throws and
            // the class stays unusable for the rest of the process.
            System.loadLibrary("vphone")
        }

        /**
         * getref returns Any?, so each caller casts to the type it expects; a handle that maps to
         * another type fails at that cast with ClassCastException. ref accepts any object, null
         * included, and returns a Long.
         */
        @JvmStatic external fun getref(ptr: Long): Any?
        @JvmStatic external fun ref(v: Any?): Long
        /**
         * Handles from ref, from prepare and from the per-kind calls are all plain Long, so the
         * compiler cannot tell them apart. Each value must stay with the call family that produced
         * it.
         */
        @JvmStatic external fun unref(ptr: Long)
        /**
         * Returns a Long for a named callback. The two String arguments are passed as given; for a
         * JVM method, a JNI descriptor such as "(JJ)J" reads as two Long parameters and a Long
         * result.
         */
        @JvmStatic external fun prepare(ctx: Any?, callback: String, ctx_callback: String): Long
        /**
         * Returns a ByteArray for the memory at ptr. Because size is an Int, one call asks for at
         * most Int.MAX_VALUE, or 2147483647, bytes.
         */
        @JvmStatic external fun memget(ptr: Long, size: Int): ByteArray
        /**
         * Takes the whole array, with no offset or length, so writing part of a buffer means
         * copying that part out first; for example, copyOfRange(0, 16) gives the first 16 bytes.
         */
        @JvmStatic external fun memcpy(ptr: Long, data: ByteArray)

        /**
         * Every attachment call except empty takes the object first, as ctx or swig_cPtr. empty
         * takes no arguments. Getters such as url return a Long, and their set_ partners take that
         * Long back and return nothing.
         */
        @JvmStatic external fun messaging_attachment_destruct(ctx: Long)
        @JvmStatic external fun messaging_attachment_empty(): Long
        @JvmStatic external fun messaging_attachment_keymaterial(ctx: Long): Long
        @JvmStatic external fun messaging_attachment_retain(swig_cPtr: Long): Long
        @JvmStatic external fun messaging_attachment_set_keymaterial(ctx: Long, keymaterial: Long)
        @JvmStatic external fun messaging_attachment_set_token(ctx: Long, token: Long)
        @JvmStatic external fun messaging_attachment_set_url(ctx: Long, url: Long)
        /**
         * Takes eight Longs: the object, then destruct, then a set_ callback followed by its
         * getter for url, token and keymaterial in turn. Because all are Long, a swapped pair
         * still compiles, so the argument order must match the declaration exactly.
         */
        @JvmStatic external fun messaging_attachment_subclass(obj: Long, destruct: Long, set_url: Long, url: Long, set_token: Long, token: Long, set_keymaterial: Long, keymaterial: Long): Long
        @JvmStatic external fun messaging_attachment_token(ctx: Long): Long
        @JvmStatic external fun messaging_attachment_url(ctx: Long): Long
        @JvmStatic external fun messaging_attachment_weak_destruct(weak_self: Long)
        /**
         * In each kind's weak trio, weak_ptr returns a Long from a handle, while weak_lock and
         * weak_destruct both take a weak_self value. A value from one kind's trio goes only to
         * that kind's calls, since the compiler cannot check the kind of a Long.
         */
        @JvmStatic external fun messaging_attachment_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_attachment_weak_ptr(ret_to_c: Long): Long

        /**
         * binary has no retain, subclass or weak calls. data returns a Long, the same type that
         * memget and memcpy take as ptr.
         */
        @JvmStatic external fun messaging_binary_data(cp: Long): Long
        @JvmStatic external fun messaging_binary_destruct(cp: Long)
        /**
         * The size is an Int here and binary_size returns an Int, while list sizes below are Long,
         * so a binary length cannot exceed Int.MAX_VALUE through these calls.
         */
        @JvmStatic external fun messaging_binary_init(size: Int): Long
        @JvmStatic external fun messaging_binary_size(cp: Long): Int

        /**
         * The contact getters take only ctx, except members, which also takes an observer.
         * favorite and muted return Boolean; group_direction, security_level and type return Int;
         * every other getter returns a Long handle.
         */
        @JvmStatic external fun messaging_contact_aliases(ctx: Long): Long
        @JvmStatic external fun messaging_contact_behalf_of(ctx: Long): Long
        @JvmStatic external fun messaging_contact_certificate(ctx: Long): Long
        @JvmStatic external fun messaging_contact_destruct(ctx: Long)
        @JvmStatic external fun messaging_contact_display(ctx: Long): Long
        /**
         * encrypt_message and on_message take a message handle and return a Long. The messaging
         * kind declares calls with the same names and parameter shapes, so a ctx of the wrong kind
         * compiles either way.
         */
        @JvmStatic external fun messaging_contact_encrypt_message(ctx: Long, message: Long): Long
        @JvmStatic external fun messaging_contact_favorite(ctx: Long): Boolean
        @JvmStatic external fun messaging_contact_group_direction(ctx: Long): Int
        @JvmStatic external fun messaging_contact_key_exchange_uuid(ctx: Long): Long
        @JvmStatic external fun messaging_contact_main_alias(ctx: Long): Long
        /**
         * members is the only contact getter that takes an observer handle, passed after ctx.
         */
        @JvmStatic external fun messaging_contact_members(ctx: Long, observer: Long): Long
        @JvmStatic external fun messaging_contact_muted(ctx: Long): Boolean
        @JvmStatic external fun messaging_contact_nickname(ctx: Long): Long
        @JvmStatic external fun messaging_contact_on_message(ctx: Long, message: Long): Long
        @JvmStatic external fun messaging_contact_pbx_extensions(ctx: Long): Long
        @JvmStatic external fun messaging_contact_profile(ctx: Long): Long
        @JvmStatic external fun messaging_contact_retain(ctx: Long): Long
        @JvmStatic external fun messaging_contact_security_level(ctx: Long): Int
        @JvmStatic external fun messaging_contact_set_aliases(ctx: Long, aliases: Long)
        @JvmStatic external fun messaging_contact_set_behalf_of(ctx: Long, behalf_of: Long)
        /**
         * Certificate and security level are set together in this one call but read by two
         * getters: certificate returns a Long and security_level an Int. No separate
         * set_security_level is declared.
         */
        @JvmStatic external fun messaging_contact_set_certificate(ctx: Long, certificate: Long, security_level: Int)
        @JvmStatic external fun messaging_contact_set_favorite(ctx: Long, favorite: Boolean)
        @JvmStatic external fun messaging_contact_set_group_direction(ctx: Long, group_direction: Int)
        /**
         * set_member takes a uid handle and an Int permission. memberlist_permission returns the
         * same Int type, so both sides must give each Int value the same meaning.
         */
        @JvmStatic external fun messaging_contact_set_member(ctx: Long, uid: Long, permission: Int)
        @JvmStatic external fun messaging_contact_set_muted(ctx: Long, muted: Boolean)
        @JvmStatic external fun messaging_contact_set_nickname(ctx: Long, nickname: Long)
        @JvmStatic external fun messaging_contact_set_pbx_extensions(ctx: Long, extensions: Long)
        @JvmStatic external fun messaging_contact_set_profile(ctx: Long, profile: Long)
        @JvmStatic external fun messaging_contact_stop_observation(ctx: Long)
        /**
         * Takes 31 Longs: the object, then 30 callback handles, one for each contact call declared
         * here apart from retain, subclass and the weak trio. They follow the parameter order
         * written here, with each setter before its getter, not the order in which the calls are
         * declared.
         */
        @JvmStatic external fun messaging_contact_subclass(obj: Long, destruct: Long, stop_observation: Long, type: Long, key_exchange_uuid: Long, set_nickname: Long, nickname: Long, set_behalf_of: Long, behalf_of: Long, set_profile: Long, profile: Long, set_favorite: Long, favorite: Long, set_muted: Long, muted: Long, set_certificate: Long, certificate: Long, security_level: Long, set_group_direction: Long, group_direction: Long, set_pbx_extensions: Long, pbx_extensions: Long, set_aliases: Long, aliases: Long, uid: Long, display: Long, main_alias: Long, set_member: Long, members: Long, on_message: Long, encrypt_message: Long): Long
        @JvmStatic external fun messaging_contact_type(ctx: Long): Int
        @JvmStatic external fun messaging_contact_uid(ctx: Long): Long
        @JvmStatic external fun messaging_contact_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_contact_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_contact_weak_ptr(strong_ptr: Long): Long

        /**
         * contactlist_get takes an index and an observer, and size returns a Long. Because index
         * and size are both Long, a loop such as for (i in 0 until size) needs no Int conversion.
         */
        @JvmStatic external fun messaging_contactlist_destruct(ctx: Long)
        @JvmStatic external fun messaging_contactlist_get(ctx: Long, index: Long, observer: Long): Long
        @JvmStatic external fun messaging_contactlist_retain(ctx: Long): Long
        @JvmStatic external fun messaging_contactlist_size(ctx: Long): Long
        @JvmStatic external fun messaging_contactlist_stop_observation(ctx: Long)
        /**
         * The subclass takes stop_observation, get and size after the object and destruct.
         */
        @JvmStatic external fun messaging_contactlist_subclass(obj: Long, destruct: Long, stop_observation: Long, get: Long, size: Long): Long
        @JvmStatic external fun messaging_contactlist_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_contactlist_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_contactlist_weak_ptr(subclass: Long): Long

        /**
         * database has a variant shape. get_variant returns an Int, and each as_ call returns a
         * Long for one alternative: error, first access setup with or without a key pair, or
         * initialized. The Int carries no type here, so the reading code must hold the mapping
         * from number to as_ call.
         */
        @JvmStatic external fun messaging_database_as_error(ctx: Long): Long
        @JvmStatic external fun messaging_database_as_first_access_setup(ctx: Long, uid: Long): Long
        /**
         * The key-pair form adds private_key and public_key handles after uid. Both are Long, so
         * passing them in swapped order still compiles.
         */
        @JvmStatic external fun messaging_database_as_first_access_setup_with_key_pair(ctx: Long, uid: Long, private_key: Long, public_key: Long): Long
        @JvmStatic external fun messaging_database_as_initialized(ctx: Long): Long
        @JvmStatic external fun messaging_database_destruct(ctx: Long)
        @JvmStatic external fun messaging_database_get_variant(ctx: Long): Int
        /**
         * Like the empty, init, from_, parse, create and random calls elsewhere in this file, open
         * takes no ctx. Its inputs are url and password handles, and its result is a Long.
         */
        @JvmStatic external fun messaging_database_open(url: Long, password: Long): Long
        @JvmStatic external fun messaging_database_retain(ctx: Long): Long
        @JvmStatic external fun messaging_database_subclass(obj: Long, destruct: Long, get_variant: Long, as_error: Long, as_first_access_setup: Long, as_first_access_setup_with_key_pair: Long, as_initialized: Long): Long
        @JvmStatic external fun messaging_database_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_database_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_database_weak_ptr(subclass: Long): Long

        /**
         * device has get_uid with no setter, while did and token each have a get_ and set_ pair;
         * the subclass call lists them in the same get-then-set order.
         */
        @JvmStatic external fun messaging_device_destruct(ctx: Long)
        @JvmStatic external fun messaging_device_get_did(ctx: Long): Long
        @JvmStatic external fun messaging_device_get_token(ctx: Long): Long
        @JvmStatic external fun messaging_device_get_uid(ctx: Long): Long
        @JvmStatic external fun messaging_device_retain(ctx: Long): Long
        @JvmStatic external fun messaging_device_set_did(ctx: Long, did: Long)
        @JvmStatic external fun messaging_device_set_token(ctx: Long, token: Long)
        @JvmStatic external fun messaging_device_stop_observation(ctx: Long)
        @JvmStatic external fun messaging_device_subclass(obj: Long, destruct: Long, stop_observation: Long, get_uid: Long, get_did: Long, set_did: Long, get_token: Long, set_token: Long): Long
        @JvmStatic external fun messaging_device_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_device_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_device_weak_ptr(strong_self: Long): Long

        /**
         * The three job kinds share done, which returns a Boolean, and stop_observation. jobbinary
         * and jobstring add a get that returns a Long; jobvoid has no get.
         */
        @JvmStatic external fun messaging_jobbinary_destruct(ctx: Long)
        @JvmStatic external fun messaging_jobbinary_done(ctx: Long): Boolean
        @JvmStatic external fun messaging_jobbinary_get(ctx: Long): Long
        @JvmStatic external fun messaging_jobbinary_retain(ctx: Long): Long
        @JvmStatic external fun messaging_jobbinary_stop_observation(ctx: Long)
        @JvmStatic external fun messaging_jobbinary_subclass(obj: Long, destruct: Long, stop_observation: Long, done: Long, get: Long): Long
        @JvmStatic external fun messaging_jobbinary_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_jobbinary_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_jobbinary_weak_ptr(strong_self: Long): Long

        @JvmStatic external fun messaging_jobstring_destruct(ctx: Long)
        @JvmStatic external fun messaging_jobstring_done(ctx: Long): Boolean
        @JvmStatic external fun messaging_jobstring_get(ctx: Long): Long
        @JvmStatic external fun messaging_jobstring_retain(ctx: Long): Long
        @JvmStatic external fun messaging_jobstring_stop_observation(ctx: Long)
        @JvmStatic external fun messaging_jobstring_subclass(obj: Long, destruct: Long, stop_observation: Long, done: Long, get: Long): Long
        @JvmStatic external fun messaging_jobstring_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_jobstring_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_jobstring_weak_ptr(strong_self: Long): Long

        @JvmStatic external fun messaging_jobvoid_destruct(ctx: Long)
        @JvmStatic external fun messaging_jobvoid_done(ctx: Long): Boolean
        @JvmStatic external fun messaging_jobvoid_retain(ctx: Long): Long
        @JvmStatic external fun messaging_jobvoid_stop_observation(ctx: Long)
        /**
         * jobvoid_subclass takes one callback fewer than the other two job kinds, since it has no
         * get: after the object come destruct, stop_observation and done.
         */
        @JvmStatic external fun messaging_jobvoid_subclass(obj: Long, destruct: Long, stop_observation: Long, done: Long): Long
        @JvmStatic external fun messaging_jobvoid_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_jobvoid_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_jobvoid_weak_ptr(strong_self: Long): Long

        /**
         * The from_ calls take only a name handle, and the append_ calls take ctx plus a name
         * handle; all four return a Long. The key subclass receives the two append_ callbacks but
         * neither from_ call.
         */
        @JvmStatic external fun messaging_key_append_bytes(ctx: Long, name: Long): Long
        @JvmStatic external fun messaging_key_append_str(ctx: Long, name: Long): Long
        @JvmStatic external fun messaging_key_destruct(ctx: Long)
        @JvmStatic external fun messaging_key_from_bytes(name: Long): Long
        @JvmStatic external fun messaging_key_from_str(name: Long): Long
        @JvmStatic external fun messaging_key_retain(ctx: Long): Long
        @JvmStatic external fun messaging_key_subclass(obj: Long, destruct: Long, append_bytes: Long, append_str: Long): Long
        @JvmStatic external fun messaging_key_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_key_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_key_weak_ptr(ctx: Long): Long

        /**
         * store and store_str return nothing, while their _async forms add an observer as the last
         * parameter and return a Long. retrieve and retrieve_str return a Long in both forms, and
         * their async versions also take the observer last.
         */
        @JvmStatic external fun messaging_kvstorage_destruct(ctx: Long)
        @JvmStatic external fun messaging_kvstorage_retain(ctx: Long): Long
        @JvmStatic external fun messaging_kvstorage_retrieve(ctx: Long, key: Long): Long
        @JvmStatic external fun messaging_kvstorage_retrieve_async(ctx: Long, key: Long, observer: Long): Long
        @JvmStatic external fun messaging_kvstorage_retrieve_str(ctx: Long, key: Long): Long
        @JvmStatic external fun messaging_kvstorage_retrieve_str_async(ctx: Long, key: Long, observer: Long): Long
        @JvmStatic external fun messaging_kvstorage_store(ctx: Long, key: Long, value: Long)
        @JvmStatic external fun messaging_kvstorage_store_async(ctx: Long, key: Long, value: Long, observer: Long): Long
        @JvmStatic external fun messaging_kvstorage_store_str(ctx: Long, key: Long, value: Long)
        @JvmStatic external fun messaging_kvstorage_store_str_async(ctx: Long, key: Long, value: Long, observer: Long): Long
        /**
         * After the object, the subclass wants destruct, store, store_str, retrieve and
         * retrieve_str, then the four _async forms in that same order. This is not the order in
         * which the calls are declared.
         */
        @JvmStatic external fun messaging_kvstorage_subclass(obj: Long, destruct: Long, store: Long, store_str: Long, retrieve: Long, retrieve_str: Long, store_async: Long, store_str_async: Long, retrieve_async: Long, retrieve_str_async: Long): Long
        @JvmStatic external fun messaging_kvstorage_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_kvstorage_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_kvstorage_weak_ptr(ctx: Long): Long

        /**
         * The three list kinds share one shape: init with no arguments, push_back of a Long item,
         * at and size with Long indices, and destruct. Item and index are both Long, so passing an
         * index as the item still compiles.
         */
        @JvmStatic external fun messaging_list_pbx_extension_at(list_p: Long, i: Long): Long
        @JvmStatic external fun messaging_list_pbx_extension_destruct(list_p: Long)
        @JvmStatic external fun messaging_list_pbx_extension_init(): Long
        @JvmStatic external fun messaging_list_pbx_extension_push_back(list_p: Long, item: Long)
        @JvmStatic external fun messaging_list_pbx_extension_size(list_p: Long): Long

        @JvmStatic external fun messaging_list_string_at(list_p: Long, i: Long): Long
        @JvmStatic external fun messaging_list_string_destruct(list_p: Long)
        @JvmStatic external fun messaging_list_string_init(): Long
        @JvmStatic external fun messaging_list_string_push_back(list_p: Long, item: Long)
        @JvmStatic external fun messaging_list_string_size(list_p: Long): Long

        @JvmStatic external fun messaging_list_uid_at(list_p: Long, i: Long): Long
        @JvmStatic external fun messaging_list_uid_destruct(list_p: Long)
        @JvmStatic external fun messaging_list_uid_init(): Long
        @JvmStatic external fun messaging_list_uid_push_back(list_p: Long, item: Long)
        @JvmStatic external fun messaging_list_uid_size(list_p: Long): Long

        /**
         * memberlist indexes with a parameter named arg1 in both get and permission. get also
         * takes an observer and returns a Long handle, while permission returns an Int.
         */
        @JvmStatic external fun messaging_memberlist_destruct(ctx: Long)
        @JvmStatic external fun messaging_memberlist_get(ctx: Long, arg1: Long, observer: Long): Long
        @JvmStatic external fun messaging_memberlist_permission(ctx: Long, arg1: Long): Int
        @JvmStatic external fun messaging_memberlist_retain(ctx: Long): Long
        @JvmStatic external fun messaging_memberlist_size(ctx: Long): Long
        @JvmStatic external fun messaging_memberlist_stop_observation(ctx: Long)
        /**
         * After the object and destruct, the subclass takes stop_observation, get, permission and
         * size.
         */
        @JvmStatic external fun messaging_memberlist_subclass(obj: Long, destruct: Long, stop_observation: Long, get: Long, permission: Long, size: Long): Long
        @JvmStatic external fun messaging_memberlist_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_memberlist_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_memberlist_weak_ptr(ctx: Long): Long

        /**
         * Each message field has a get_ and set_ pair. mime_type crosses as an Int, and to, from,
         * id, guid and body cross as Long handles; empty takes no arguments.
         */
        @JvmStatic external fun messaging_message_destruct(ctx: Long)
        @JvmStatic external fun messaging_message_empty(): Long
        @JvmStatic external fun messaging_message_get_body(ctx: Long): Long
        @JvmStatic external fun messaging_message_get_from(ctx: Long): Long
        @JvmStatic external fun messaging_message_get_guid(ctx: Long): Long
        @JvmStatic external fun messaging_message_get_id(ctx: Long): Long
        @JvmStatic external fun messaging_message_get_mime_type(ctx: Long): Int
        @JvmStatic external fun messaging_message_get_to(ctx: Long): Long
        @JvmStatic external fun messaging_message_retain(ctx: Long): Long
        @JvmStatic external fun messaging_message_set_body(ctx: Long, body: Long)
        @JvmStatic external fun messaging_message_set_from(ctx: Long, from: Long)
        @JvmStatic external fun messaging_message_set_guid(ctx: Long, guid: Long)
        @JvmStatic external fun messaging_message_set_id(ctx: Long, id: Long)
        @JvmStatic external fun messaging_message_set_mime_type(ctx: Long, mime_type: Int)
        @JvmStatic external fun messaging_message_set_to(ctx: Long, to: Long)
        /**
         * Takes 14 Longs: the object, destruct, then a get_ and set_ pair for each of to, from,
         * mime_type, id, guid and body, in that order.
         */
        @JvmStatic external fun messaging_message_subclass(obj: Long, destruct: Long, get_to: Long, set_to: Long, get_from: Long, set_from: Long, get_mime_type: Long, set_mime_type: Long, get_id: Long, set_id: Long, get_guid: Long, set_guid: Long, get_body: Long, set_body: Long): Long
        @JvmStatic external fun messaging_message_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_message_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_message_weak_ptr(ctx: Long): Long

        /**
         * messageaction has the same variant shape as database: get_variant returns an Int, and
         * as_set_status or as_receive_message returns a Long. The subclass takes as_set_status
         * before as_receive_message.
         */
        @JvmStatic external fun messaging_messageaction_as_receive_message(ctx: Long): Long
        @JvmStatic external fun messaging_messageaction_as_set_status(ctx: Long): Long
        @JvmStatic external fun messaging_messageaction_destruct(ctx: Long)
        @JvmStatic external fun messaging_messageaction_get_variant(ctx: Long): Int
        @JvmStatic external fun messaging_messageaction_retain(ctx: Long): Long
        @JvmStatic external fun messaging_messageaction_subclass(obj: Long, destruct: Long, get_variant: Long, as_set_status: Long, as_receive_message: Long): Long
        @JvmStatic external fun messaging_messageaction_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_messageaction_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_messageaction_weak_ptr(ctx: Long): Long

        @JvmStatic external fun messaging_messaging_add_alias(ctx: Long, uid: Long, alias: Long)
        /**
         * add_contact and restart_key_exchange share one parameter list, operation, uid and
         * known_aliases, all Long, and both return nothing.
         */
        @JvmStatic external fun messaging_messaging_add_contact(ctx: Long, operation: Long, uid: Long, known_aliases: Long)
        @JvmStatic external fun messaging_messaging_contact_for_uid(ctx: Long, uid: Long, observer: Long): Long
        /**
         * contacts, contact_for_uid, device and pending_message take an observer handle last and
         * return a Long; contacts also takes an Int filter before the observer.
         */
        @JvmStatic external fun messaging_messaging_contacts(ctx: Long, filter: Int, observer: Long): Long
        @JvmStatic external fun messaging_messaging_destruct(ctx: Long)
        @JvmStatic external fun messaging_messaging_device(ctx: Long, observer: Long): Long
        @JvmStatic external fun messaging_messaging_encrypt_message(ctx: Long, message: Long): Long
        @JvmStatic external fun messaging_messaging_kv_storage(ctx: Long): Long
        @JvmStatic external fun messaging_messaging_on_message(ctx: Long, message: Long): Long
        /**
         * on_message_status takes a guid handle and an Int status and returns nothing.
         * setstatus_get_status returns the same Int type.
         */
        @JvmStatic external fun messaging_messaging_on_message_status(ctx: Long, guid: Long, status: Int)
        @JvmStatic external fun messaging_messaging_pending_message(ctx: Long, observer: Long): Long
        @JvmStatic external fun messaging_messaging_restart_key_exchange(ctx: Long, operation: Long, uid: Long, known_aliases: Long)
        @JvmStatic external fun messaging_messaging_retain(ctx: Long): Long
        @JvmStatic external fun messaging_messaging_set_gateway(ctx: Long, uids: Long)
        /**
         * Takes 15 Longs: retained_this, destruct, then 13 callbacks in the order written here,
         * from contacts through device. Because all are Long, any misplaced handle still compiles.
         */
        @JvmStatic external fun messaging_messaging_subclass(retained_this: Long, destruct: Long, contacts: Long, contact_for_uid: Long, add_contact: Long, restart_key_exchange: Long, set_gateway: Long, pending_message: Long, on_message_status: Long, on_message: Long, encrypt_message: Long, sync_profile: Long, add_alias: Long, kv_storage: Long, device: Long): Long
        @JvmStatic external fun messaging_messaging_sync_profile(ctx: Long)
        @JvmStatic external fun messaging_messaging_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_messaging_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_messaging_weak_ptr(strong: Long): Long

        /**
         * observer has a single operation, on_changed, which returns a Boolean; its subclass takes
         * retained_this, destruct and on_changed.
         */
        @JvmStatic external fun messaging_observer_destruct(ctx: Long)
        @JvmStatic external fun messaging_observer_on_changed(ctx: Long): Boolean
        @JvmStatic external fun messaging_observer_retain(ctx: Long): Long
        @JvmStatic external fun messaging_observer_subclass(retained_this: Long, destruct: Long, on_changed: Long): Long
        @JvmStatic external fun messaging_observer_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_observer_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_observer_weak_ptr(strong: Long): Long

        /**
         * create takes two handles, name and arg, and returns a Long. name and get_extension are
         * the readable fields, and neither has a setter.
         */
        @JvmStatic external fun messaging_pbxextension_create(name: Long, arg: Long): Long
        @JvmStatic external fun messaging_pbxextension_destruct(ctx: Long)
        @JvmStatic external fun messaging_pbxextension_get_extension(ctx: Long): Long
        @JvmStatic external fun messaging_pbxextension_name(ctx: Long): Long
        @JvmStatic external fun messaging_pbxextension_retain(ctx: Long): Long
        @JvmStatic external fun messaging_pbxextension_subclass(obj: Long, destruct: Long, name: Long, get_extension: Long): Long
        @JvmStatic external fun messaging_pbxextension_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_pbxextension_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_pbxextension_weak_ptr(new: Long): Long

        /**
         * pendingmessage has only get and stop_observation, the jobbinary shape without done.
         */
        @JvmStatic external fun messaging_pendingmessage_destruct(ctx: Long)
        @JvmStatic external fun messaging_pendingmessage_get(ctx: Long): Long
        @JvmStatic external fun messaging_pendingmessage_retain(ctx: Long): Long
        @JvmStatic external fun messaging_pendingmessage_stop_observation(ctx: Long)
        @JvmStatic external fun messaging_pendingmessage_subclass(obj: Long, destruct: Long, stop_observation: Long, get: Long): Long
        @JvmStatic external fun messaging_pendingmessage_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_pendingmessage_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_pendingmessage_weak_ptr(new: Long): Long

        /**
         * name, surname, about and picture each have a getter that returns a Long and a set_ call;
         * empty takes no arguments. The subclass takes each set_ callback right before its getter.
         */
        @JvmStatic external fun messaging_profile_about(ctx: Long): Long
        @JvmStatic external fun messaging_profile_destruct(ctx: Long)
        @JvmStatic external fun messaging_profile_empty(): Long
        @JvmStatic external fun messaging_profile_name(ctx: Long): Long
        @JvmStatic external fun messaging_profile_picture(ctx: Long): Long
        @JvmStatic external fun messaging_profile_retain(ctx: Long): Long
        @JvmStatic external fun messaging_profile_set_about(ctx: Long, about: Long)
        @JvmStatic external fun messaging_profile_set_name(ctx: Long, name: Long)
        @JvmStatic external fun messaging_profile_set_picture(ctx: Long, picture: Long)
        @JvmStatic external fun messaging_profile_set_surname(ctx: Long, surname: Long)
        @JvmStatic external fun messaging_profile_subclass(obj: Long, destruct: Long, set_name: Long, name: Long, set_surname: Long, surname: Long, set_about: Long, about: Long, set_picture: Long, picture: Long): Long
        @JvmStatic external fun messaging_profile_surname(ctx: Long): Long
        @JvmStatic external fun messaging_profile_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_profile_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_profile_weak_ptr(new: Long): Long

        /**
         * setstatus has no set_ calls: get_guid returns a Long and get_status returns an Int.
         */
        @JvmStatic external fun messaging_setstatus_destruct(ctx: Long)
        @JvmStatic external fun messaging_setstatus_get_guid(ctx: Long): Long
        @JvmStatic external fun messaging_setstatus_get_status(ctx: Long): Int
        @JvmStatic external fun messaging_setstatus_retain(ctx: Long): Long
        @JvmStatic external fun messaging_setstatus_subclass(obj: Long, destruct: Long, get_guid: Long, get_status: Long): Long
        @JvmStatic external fun messaging_setstatus_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_setstatus_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_setstatus_weak_ptr(new: Long): Long

        /**
         * Text crosses as raw ByteArray in both directions, and the signature names no charset.
         * The caller picks one and should use it for both init and reading back, for example
         * Charsets.UTF_8 together with String(bytes, Charsets.UTF_8).
         */
        @JvmStatic external fun messaging_string_c_str(ctx: Long): ByteArray
        @JvmStatic external fun messaging_string_destruct(ctx: Long)
        @JvmStatic external fun messaging_string_init(u0000: ByteArray): Long

        /**
         * uid and uuid share a shape: parse from a Long handle, is_empty returning a Boolean,
         * get_string returning a Long, and a subclass taking is_empty and then get_string.
         */
        @JvmStatic external fun messaging_uid_destruct(ctx: Long)
        @JvmStatic external fun messaging_uid_get_string(ctx: Long): Long
        @JvmStatic external fun messaging_uid_is_empty(ctx: Long): Boolean
        @JvmStatic external fun messaging_uid_parse(uid: Long): Long
        @JvmStatic external fun messaging_uid_retain(ctx: Long): Long
        @JvmStatic external fun messaging_uid_subclass(obj: Long, destruct: Long, is_empty: Long, get_string: Long): Long
        @JvmStatic external fun messaging_uid_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_uid_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_uid_weak_ptr(ctx: Long): Long

        @JvmStatic external fun messaging_uuid_destruct(ctx: Long)
        @JvmStatic external fun messaging_uuid_get_string(ctx: Long): Long
        @JvmStatic external fun messaging_uuid_is_empty(ctx: Long): Boolean
        @JvmStatic external fun messaging_uuid_parse(uuid: Long): Long
        /**
         * uuid alone adds random, which takes no arguments and returns a Long.
         */
        @JvmStatic external fun messaging_uuid_random(): Long
        @JvmStatic external fun messaging_uuid_retain(ctx: Long): Long
        @JvmStatic external fun messaging_uuid_subclass(obj: Long, destruct: Long, is_empty: Long, get_string: Long): Long
        @JvmStatic external fun messaging_uuid_weak_destruct(weak_self: Long)
        @JvmStatic external fun messaging_uuid_weak_lock(weak_self: Long): Long
        @JvmStatic external fun messaging_uuid_weak_ptr(ctx: Long): Long
    }
}
