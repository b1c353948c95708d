// Stand-in for the native library "vphone": Robolectric shadow of every native method of com.ralsalix.messaging.CSide,
// handing each call on to NativeEngine by its name. Generated from the CSide declarations.
package com.ralsalix.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = com.ralsalix.messaging.CSide.class, isInAndroidSdk = false)
public class ShadowMessagingCSide {
    @Implementation protected static Object getref(long ptr) { return NativeEngine.o("getref", ptr); }
    @Implementation protected static long ref(Object v) { return NativeEngine.j("ref", v); }
    @Implementation protected static void unref(long ptr) { NativeEngine.v("unref", ptr); }
    @Implementation protected static long prepare(Object ctx, String callback, String ctx_callback) { return NativeEngine.j("prepare", ctx, callback, ctx_callback); }
    @Implementation protected static byte[] memget(long ptr, int size) { return NativeEngine.b("memget", ptr, size); }
    @Implementation protected static void memcpy(long ptr, byte[] data) { NativeEngine.v("memcpy", ptr, data); }
    @Implementation protected static void messaging_attachment_destruct(long ctx) { NativeEngine.v("messaging_attachment_destruct", ctx); }
    @Implementation protected static long messaging_attachment_empty() { return NativeEngine.j("messaging_attachment_empty"); }
    @Implementation protected static long messaging_attachment_keymaterial(long ctx) { return NativeEngine.j("messaging_attachment_keymaterial", ctx); }
    @Implementation protected static long messaging_attachment_retain(long swig_cPtr) { return NativeEngine.j("messaging_attachment_retain", swig_cPtr); }
    @Implementation protected static void messaging_attachment_set_keymaterial(long ctx, long keymaterial) { NativeEngine.v("messaging_attachment_set_keymaterial", ctx, keymaterial); }
    @Implementation protected static void messaging_attachment_set_token(long ctx, long token) { NativeEngine.v("messaging_attachment_set_token", ctx, token); }
    @Implementation protected static void messaging_attachment_set_url(long ctx, long url) { NativeEngine.v("messaging_attachment_set_url", ctx, url); }
    @Implementation protected static long messaging_attachment_subclass(long obj, long destruct, long set_url, long url, long set_token, long token, long set_keymaterial, long keymaterial) { return NativeEngine.j("messaging_attachment_subclass", obj, destruct, set_url, url, set_token, token, set_keymaterial, keymaterial); }
    @Implementation protected static long messaging_attachment_token(long ctx) { return NativeEngine.j("messaging_attachment_token", ctx); }
    @Implementation protected static long messaging_attachment_url(long ctx) { return NativeEngine.j("messaging_attachment_url", ctx); }
    @Implementation protected static void messaging_attachment_weak_destruct(long weak_self) { NativeEngine.v("messaging_attachment_weak_destruct", weak_self); }
    @Implementation protected static long messaging_attachment_weak_lock(long weak_self) { return NativeEngine.j("messaging_attachment_weak_lock", weak_self); }
    @Implementation protected static long messaging_attachment_weak_ptr(long ret_to_c) { return NativeEngine.j("messaging_attachment_weak_ptr", ret_to_c); }
    @Implementation protected static long messaging_binary_data(long cp) { return NativeEngine.j("messaging_binary_data", cp); }
    @Implementation protected static void messaging_binary_destruct(long cp) { NativeEngine.v("messaging_binary_destruct", cp); }
    @Implementation protected static long messaging_binary_init(int size) { return NativeEngine.j("messaging_binary_init", size); }
    @Implementation protected static int messaging_binary_size(long cp) { return NativeEngine.i("messaging_binary_size", cp); }
    @Implementation protected static long messaging_contact_aliases(long ctx) { return NativeEngine.j("messaging_contact_aliases", ctx); }
    @Implementation protected static long messaging_contact_behalf_of(long ctx) { return NativeEngine.j("messaging_contact_behalf_of", ctx); }
    @Implementation protected static long messaging_contact_certificate(long ctx) { return NativeEngine.j("messaging_contact_certificate", ctx); }
    @Implementation protected static void messaging_contact_destruct(long ctx) { NativeEngine.v("messaging_contact_destruct", ctx); }
    @Implementation protected static long messaging_contact_display(long ctx) { return NativeEngine.j("messaging_contact_display", ctx); }
    @Implementation protected static long messaging_contact_encrypt_message(long ctx, long message) { return NativeEngine.j("messaging_contact_encrypt_message", ctx, message); }
    @Implementation protected static boolean messaging_contact_favorite(long ctx) { return NativeEngine.z("messaging_contact_favorite", ctx); }
    @Implementation protected static int messaging_contact_group_direction(long ctx) { return NativeEngine.i("messaging_contact_group_direction", ctx); }
    @Implementation protected static long messaging_contact_key_exchange_uuid(long ctx) { return NativeEngine.j("messaging_contact_key_exchange_uuid", ctx); }
    @Implementation protected static long messaging_contact_main_alias(long ctx) { return NativeEngine.j("messaging_contact_main_alias", ctx); }
    @Implementation protected static long messaging_contact_members(long ctx, long observer) { return NativeEngine.j("messaging_contact_members", ctx, observer); }
    @Implementation protected static boolean messaging_contact_muted(long ctx) { return NativeEngine.z("messaging_contact_muted", ctx); }
    @Implementation protected static long messaging_contact_nickname(long ctx) { return NativeEngine.j("messaging_contact_nickname", ctx); }
    @Implementation protected static long messaging_contact_on_message(long ctx, long message) { return NativeEngine.j("messaging_contact_on_message", ctx, message); }
    @Implementation protected static long messaging_contact_pbx_extensions(long ctx) { return NativeEngine.j("messaging_contact_pbx_extensions", ctx); }
    @Implementation protected static long messaging_contact_profile(long ctx) { return NativeEngine.j("messaging_contact_profile", ctx); }
    @Implementation protected static long messaging_contact_retain(long ctx) { return NativeEngine.j("messaging_contact_retain", ctx); }
    @Implementation protected static int messaging_contact_security_level(long ctx) { return NativeEngine.i("messaging_contact_security_level", ctx); }
    @Implementation protected static void messaging_contact_set_aliases(long ctx, long aliases) { NativeEngine.v("messaging_contact_set_aliases", ctx, aliases); }
    @Implementation protected static void messaging_contact_set_behalf_of(long ctx, long behalf_of) { NativeEngine.v("messaging_contact_set_behalf_of", ctx, behalf_of); }
    @Implementation protected static void messaging_contact_set_certificate(long ctx, long certificate, int security_level) { NativeEngine.v("messaging_contact_set_certificate", ctx, certificate, security_level); }
    @Implementation protected static void messaging_contact_set_favorite(long ctx, boolean favorite) { NativeEngine.v("messaging_contact_set_favorite", ctx, favorite); }
    @Implementation protected static void messaging_contact_set_group_direction(long ctx, int group_direction) { NativeEngine.v("messaging_contact_set_group_direction", ctx, group_direction); }
    @Implementation protected static void messaging_contact_set_member(long ctx, long uid, int permission) { NativeEngine.v("messaging_contact_set_member", ctx, uid, permission); }
    @Implementation protected static void messaging_contact_set_muted(long ctx, boolean muted) { NativeEngine.v("messaging_contact_set_muted", ctx, muted); }
    @Implementation protected static void messaging_contact_set_nickname(long ctx, long nickname) { NativeEngine.v("messaging_contact_set_nickname", ctx, nickname); }
    @Implementation protected static void messaging_contact_set_pbx_extensions(long ctx, long extensions) { NativeEngine.v("messaging_contact_set_pbx_extensions", ctx, extensions); }
    @Implementation protected static void messaging_contact_set_profile(long ctx, long profile) { NativeEngine.v("messaging_contact_set_profile", ctx, profile); }
    @Implementation protected static void messaging_contact_stop_observation(long ctx) { NativeEngine.v("messaging_contact_stop_observation", ctx); }
    @Implementation protected static long messaging_contact_subclass(long obj, long destruct, long stop_observation, long type, long key_exchange_uuid, long set_nickname, long nickname, long set_behalf_of, long behalf_of, long set_profile, long profile, long set_favorite, long favorite, long set_muted, long muted, long set_certificate, long certificate, long security_level, long set_group_direction, long group_direction, long set_pbx_extensions, long pbx_extensions, long set_aliases, long aliases, long uid, long display, long main_alias, long set_member, long members, long on_message, long encrypt_message) { return NativeEngine.j("messaging_contact_subclass", obj, destruct, stop_observation, type, key_exchange_uuid, set_nickname, nickname, set_behalf_of, behalf_of, set_profile, profile, set_favorite, favorite, set_muted, muted, set_certificate, certificate, security_level, set_group_direction, group_direction, set_pbx_extensions, pbx_extensions, set_aliases, aliases, uid, display, main_alias, set_member, members, on_message, encrypt_message); }
    @Implementation protected static int messaging_contact_type(long ctx) { return NativeEngine.i("messaging_contact_type", ctx); }
    @Implementation protected static long messaging_contact_uid(long ctx) { return NativeEngine.j("messaging_contact_uid", ctx); }
    @Implementation protected static void messaging_contact_weak_destruct(long weak_self) { NativeEngine.v("messaging_contact_weak_destruct", weak_self); }
    @Implementation protected static long messaging_contact_weak_lock(long weak_self) { return NativeEngine.j("messaging_contact_weak_lock", weak_self); }
    @Implementation protected static long messaging_contact_weak_ptr(long strong_ptr) { return NativeEngine.j("messaging_contact_weak_ptr", strong_ptr); }
    @Implementation protected static void messaging_contactlist_destruct(long ctx) { NativeEngine.v("messaging_contactlist_destruct", ctx); }
    @Implementation protected static long messaging_contactlist_get(long ctx, long index, long observer) { return NativeEngine.j("messaging_contactlist_get", ctx, index, observer); }
    @Implementation protected static long messaging_contactlist_retain(long ctx) { return NativeEngine.j("messaging_contactlist_retain", ctx); }
    @Implementation protected static long messaging_contactlist_size(long ctx) { return NativeEngine.j("messaging_contactlist_size", ctx); }
    @Implementation protected static void messaging_contactlist_stop_observation(long ctx) { NativeEngine.v("messaging_contactlist_stop_observation", ctx); }
    @Implementation protected static long messaging_contactlist_subclass(long obj, long destruct, long stop_observation, long get, long size) { return NativeEngine.j("messaging_contactlist_subclass", obj, destruct, stop_observation, get, size); }
    @Implementation protected static void messaging_contactlist_weak_destruct(long weak_self) { NativeEngine.v("messaging_contactlist_weak_destruct", weak_self); }
    @Implementation protected static long messaging_contactlist_weak_lock(long weak_self) { return NativeEngine.j("messaging_contactlist_weak_lock", weak_self); }
    @Implementation protected static long messaging_contactlist_weak_ptr(long subclass) { return NativeEngine.j("messaging_contactlist_weak_ptr", subclass); }
    @Implementation protected static long messaging_database_as_error(long ctx) { return NativeEngine.j("messaging_database_as_error", ctx); }
    @Implementation protected static long messaging_database_as_first_access_setup(long ctx, long uid) { return NativeEngine.j("messaging_database_as_first_access_setup", ctx, uid); }
    @Implementation protected static long messaging_database_as_first_access_setup_with_key_pair(long ctx, long uid, long private_key, long public_key) { return NativeEngine.j("messaging_database_as_first_access_setup_with_key_pair", ctx, uid, private_key, public_key); }
    @Implementation protected static long messaging_database_as_initialized(long ctx) { return NativeEngine.j("messaging_database_as_initialized", ctx); }
    @Implementation protected static void messaging_database_destruct(long ctx) { NativeEngine.v("messaging_database_destruct", ctx); }
    @Implementation protected static int messaging_database_get_variant(long ctx) { return NativeEngine.i("messaging_database_get_variant", ctx); }
    @Implementation protected static long messaging_database_open(long url, long password) { return NativeEngine.j("messaging_database_open", url, password); }
    @Implementation protected static long messaging_database_retain(long ctx) { return NativeEngine.j("messaging_database_retain", ctx); }
    @Implementation protected static long messaging_database_subclass(long obj, long destruct, long get_variant, long as_error, long as_first_access_setup, long as_first_access_setup_with_key_pair, long as_initialized) { return NativeEngine.j("messaging_database_subclass", obj, destruct, get_variant, as_error, as_first_access_setup, as_first_access_setup_with_key_pair, as_initialized); }
    @Implementation protected static void messaging_database_weak_destruct(long weak_self) { NativeEngine.v("messaging_database_weak_destruct", weak_self); }
    @Implementation protected static long messaging_database_weak_lock(long weak_self) { return NativeEngine.j("messaging_database_weak_lock", weak_self); }
    @Implementation protected static long messaging_database_weak_ptr(long subclass) { return NativeEngine.j("messaging_database_weak_ptr", subclass); }
    @Implementation protected static void messaging_device_destruct(long ctx) { NativeEngine.v("messaging_device_destruct", ctx); }
    @Implementation protected static long messaging_device_get_did(long ctx) { return NativeEngine.j("messaging_device_get_did", ctx); }
    @Implementation protected static long messaging_device_get_token(long ctx) { return NativeEngine.j("messaging_device_get_token", ctx); }
    @Implementation protected static long messaging_device_get_uid(long ctx) { return NativeEngine.j("messaging_device_get_uid", ctx); }
    @Implementation protected static long messaging_device_retain(long ctx) { return NativeEngine.j("messaging_device_retain", ctx); }
    @Implementation protected static void messaging_device_set_did(long ctx, long did) { NativeEngine.v("messaging_device_set_did", ctx, did); }
    @Implementation protected static void messaging_device_set_token(long ctx, long token) { NativeEngine.v("messaging_device_set_token", ctx, token); }
    @Implementation protected static void messaging_device_stop_observation(long ctx) { NativeEngine.v("messaging_device_stop_observation", ctx); }
    @Implementation protected static long messaging_device_subclass(long obj, long destruct, long stop_observation, long get_uid, long get_did, long set_did, long get_token, long set_token) { return NativeEngine.j("messaging_device_subclass", obj, destruct, stop_observation, get_uid, get_did, set_did, get_token, set_token); }
    @Implementation protected static void messaging_device_weak_destruct(long weak_self) { NativeEngine.v("messaging_device_weak_destruct", weak_self); }
    @Implementation protected static long messaging_device_weak_lock(long weak_self) { return NativeEngine.j("messaging_device_weak_lock", weak_self); }
    @Implementation protected static long messaging_device_weak_ptr(long strong_self) { return NativeEngine.j("messaging_device_weak_ptr", strong_self); }
    @Implementation protected static void messaging_jobbinary_destruct(long ctx) { NativeEngine.v("messaging_jobbinary_destruct", ctx); }
    @Implementation protected static boolean messaging_jobbinary_done(long ctx) { return NativeEngine.z("messaging_jobbinary_done", ctx); }
    @Implementation protected static long messaging_jobbinary_get(long ctx) { return NativeEngine.j("messaging_jobbinary_get", ctx); }
    @Implementation protected static long messaging_jobbinary_retain(long ctx) { return NativeEngine.j("messaging_jobbinary_retain", ctx); }
    @Implementation protected static void messaging_jobbinary_stop_observation(long ctx) { NativeEngine.v("messaging_jobbinary_stop_observation", ctx); }
    @Implementation protected static long messaging_jobbinary_subclass(long obj, long destruct, long stop_observation, long done, long get) { return NativeEngine.j("messaging_jobbinary_subclass", obj, destruct, stop_observation, done, get); }
    @Implementation protected static void messaging_jobbinary_weak_destruct(long weak_self) { NativeEngine.v("messaging_jobbinary_weak_destruct", weak_self); }
    @Implementation protected static long messaging_jobbinary_weak_lock(long weak_self) { return NativeEngine.j("messaging_jobbinary_weak_lock", weak_self); }
    @Implementation protected static long messaging_jobbinary_weak_ptr(long strong_self) { return NativeEngine.j("messaging_jobbinary_weak_ptr", strong_self); }
    @Implementation protected static void messaging_jobstring_destruct(long ctx) { NativeEngine.v("messaging_jobstring_destruct", ctx); }
    @Implementation protected static boolean messaging_jobstring_done(long ctx) { return NativeEngine.z("messaging_jobstring_done", ctx); }
    @Implementation protected static long messaging_jobstring_get(long ctx) { return NativeEngine.j("messaging_jobstring_get", ctx); }
    @Implementation protected static long messaging_jobstring_retain(long ctx) { return NativeEngine.j("messaging_jobstring_retain", ctx); }
    @Implementation protected static void messaging_jobstring_stop_observation(long ctx) { NativeEngine.v("messaging_jobstring_stop_observation", ctx); }
    @Implementation protected static long messaging_jobstring_subclass(long obj, long destruct, long stop_observation, long done, long get) { return NativeEngine.j("messaging_jobstring_subclass", obj, destruct, stop_observation, done, get); }
    @Implementation protected static void messaging_jobstring_weak_destruct(long weak_self) { NativeEngine.v("messaging_jobstring_weak_destruct", weak_self); }
    @Implementation protected static long messaging_jobstring_weak_lock(long weak_self) { return NativeEngine.j("messaging_jobstring_weak_lock", weak_self); }
    @Implementation protected static long messaging_jobstring_weak_ptr(long strong_self) { return NativeEngine.j("messaging_jobstring_weak_ptr", strong_self); }
    @Implementation protected static void messaging_jobvoid_destruct(long ctx) { NativeEngine.v("messaging_jobvoid_destruct", ctx); }
    @Implementation protected static boolean messaging_jobvoid_done(long ctx) { return NativeEngine.z("messaging_jobvoid_done", ctx); }
    @Implementation protected static long messaging_jobvoid_retain(long ctx) { return NativeEngine.j("messaging_jobvoid_retain", ctx); }
    @Implementation protected static void messaging_jobvoid_stop_observation(long ctx) { NativeEngine.v("messaging_jobvoid_stop_observation", ctx); }
    @Implementation protected static long messaging_jobvoid_subclass(long obj, long destruct, long stop_observation, long done) { return NativeEngine.j("messaging_jobvoid_subclass", obj, destruct, stop_observation, done); }
    @Implementation protected static void messaging_jobvoid_weak_destruct(long weak_self) { NativeEngine.v("messaging_jobvoid_weak_destruct", weak_self); }
    @Implementation protected static long messaging_jobvoid_weak_lock(long weak_self) { return NativeEngine.j("messaging_jobvoid_weak_lock", weak_self); }
    @Implementation protected static long messaging_jobvoid_weak_ptr(long strong_self) { return NativeEngine.j("messaging_jobvoid_weak_ptr", strong_self); }
    @Implementation protected static long messaging_key_append_bytes(long ctx, long name) { return NativeEngine.j("messaging_key_append_bytes", ctx, name); }
    @Implementation protected static long messaging_key_append_str(long ctx, long name) { return NativeEngine.j("messaging_key_append_str", ctx, name); }
    @Implementation protected static void messaging_key_destruct(long ctx) { NativeEngine.v("messaging_key_destruct", ctx); }
    @Implementation protected static long messaging_key_from_bytes(long name) { return NativeEngine.j("messaging_key_from_bytes", name); }
    @Implementation protected static long messaging_key_from_str(long name) { return NativeEngine.j("messaging_key_from_str", name); }
    @Implementation protected static long messaging_key_retain(long ctx) { return NativeEngine.j("messaging_key_retain", ctx); }
    @Implementation protected static long messaging_key_subclass(long obj, long destruct, long append_bytes, long append_str) { return NativeEngine.j("messaging_key_subclass", obj, destruct, append_bytes, append_str); }
    @Implementation protected static void messaging_key_weak_destruct(long weak_self) { NativeEngine.v("messaging_key_weak_destruct", weak_self); }
    @Implementation protected static long messaging_key_weak_lock(long weak_self) { return NativeEngine.j("messaging_key_weak_lock", weak_self); }
    @Implementation protected static long messaging_key_weak_ptr(long ctx) { return NativeEngine.j("messaging_key_weak_ptr", ctx); }
    @Implementation protected static void messaging_kvstorage_destruct(long ctx) { NativeEngine.v("messaging_kvstorage_destruct", ctx); }
    @Implementation protected static long messaging_kvstorage_retain(long ctx) { return NativeEngine.j("messaging_kvstorage_retain", ctx); }
    @Implementation protected static long messaging_kvstorage_retrieve(long ctx, long key) { return NativeEngine.j("messaging_kvstorage_retrieve", ctx, key); }
    @Implementation protected static long messaging_kvstorage_retrieve_async(long ctx, long key, long observer) { return NativeEngine.j("messaging_kvstorage_retrieve_async", ctx, key, observer); }
    @Implementation protected static long messaging_kvstorage_retrieve_str(long ctx, long key) { return NativeEngine.j("messaging_kvstorage_retrieve_str", ctx, key); }
    @Implementation protected static long messaging_kvstorage_retrieve_str_async(long ctx, long key, long observer) { return NativeEngine.j("messaging_kvstorage_retrieve_str_async", ctx, key, observer); }
    @Implementation protected static void messaging_kvstorage_store(long ctx, long key, long value) { NativeEngine.v("messaging_kvstorage_store", ctx, key, value); }
    @Implementation protected static long messaging_kvstorage_store_async(long ctx, long key, long value, long observer) { return NativeEngine.j("messaging_kvstorage_store_async", ctx, key, value, observer); }
    @Implementation protected static void messaging_kvstorage_store_str(long ctx, long key, long value) { NativeEngine.v("messaging_kvstorage_store_str", ctx, key, value); }
    @Implementation protected static long messaging_kvstorage_store_str_async(long ctx, long key, long value, long observer) { return NativeEngine.j("messaging_kvstorage_store_str_async", ctx, key, value, observer); }
    @Implementation protected static long messaging_kvstorage_subclass(long obj, long destruct, long store, long store_str, long retrieve, long retrieve_str, long store_async, long store_str_async, long retrieve_async, long retrieve_str_async) { return NativeEngine.j("messaging_kvstorage_subclass", obj, destruct, store, store_str, retrieve, retrieve_str, store_async, store_str_async, retrieve_async, retrieve_str_async); }
    @Implementation protected static void messaging_kvstorage_weak_destruct(long weak_self) { NativeEngine.v("messaging_kvstorage_weak_destruct", weak_self); }
    @Implementation protected static long messaging_kvstorage_weak_lock(long weak_self) { return NativeEngine.j("messaging_kvstorage_weak_lock", weak_self); }
    @Implementation protected static long messaging_kvstorage_weak_ptr(long ctx) { return NativeEngine.j("messaging_kvstorage_weak_ptr", ctx); }
    @Implementation protected static long messaging_list_pbx_extension_at(long list_p, long i) { return NativeEngine.j("messaging_list_pbx_extension_at", list_p, i); }
    @Implementation protected static void messaging_list_pbx_extension_destruct(long list_p) { NativeEngine.v("messaging_list_pbx_extension_destruct", list_p); }
    @Implementation protected static long messaging_list_pbx_extension_init() { return NativeEngine.j("messaging_list_pbx_extension_init"); }
    @Implementation protected static void messaging_list_pbx_extension_push_back(long list_p, long item) { NativeEngine.v("messaging_list_pbx_extension_push_back", list_p, item); }
    @Implementation protected static long messaging_list_pbx_extension_size(long list_p) { return NativeEngine.j("messaging_list_pbx_extension_size", list_p); }
    @Implementation protected static long messaging_list_string_at(long list_p, long i) { return NativeEngine.j("messaging_list_string_at", list_p, i); }
    @Implementation protected static void messaging_list_string_destruct(long list_p) { NativeEngine.v("messaging_list_string_destruct", list_p); }
    @Implementation protected static long messaging_list_string_init() { return NativeEngine.j("messaging_list_string_init"); }
    @Implementation protected static void messaging_list_string_push_back(long list_p, long item) { NativeEngine.v("messaging_list_string_push_back", list_p, item); }
    @Implementation protected static long messaging_list_string_size(long list_p) { return NativeEngine.j("messaging_list_string_size", list_p); }
    @Implementation protected static long messaging_list_uid_at(long list_p, long i) { return NativeEngine.j("messaging_list_uid_at", list_p, i); }
    @Implementation protected static void messaging_list_uid_destruct(long list_p) { NativeEngine.v("messaging_list_uid_destruct", list_p); }
    @Implementation protected static long messaging_list_uid_init() { return NativeEngine.j("messaging_list_uid_init"); }
    @Implementation protected static void messaging_list_uid_push_back(long list_p, long item) { NativeEngine.v("messaging_list_uid_push_back", list_p, item); }
    @Implementation protected static long messaging_list_uid_size(long list_p) { return NativeEngine.j("messaging_list_uid_size", list_p); }
    @Implementation protected static void messaging_memberlist_destruct(long ctx) { NativeEngine.v("messaging_memberlist_destruct", ctx); }
    @Implementation protected static long messaging_memberlist_get(long ctx, long arg1, long observer) { return NativeEngine.j("messaging_memberlist_get", ctx, arg1, observer); }
    @Implementation protected static int messaging_memberlist_permission(long ctx, long arg1) { return NativeEngine.i("messaging_memberlist_permission", ctx, arg1); }
    @Implementation protected static long messaging_memberlist_retain(long ctx) { return NativeEngine.j("messaging_memberlist_retain", ctx); }
    @Implementation protected static long messaging_memberlist_size(long ctx) { return NativeEngine.j("messaging_memberlist_size", ctx); }
    @Implementation protected static void messaging_memberlist_stop_observation(long ctx) { NativeEngine.v("messaging_memberlist_stop_observation", ctx); }
    @Implementation protected static long messaging_memberlist_subclass(long obj, long destruct, long stop_observation, long get, long permission, long size) { return NativeEngine.j("messaging_memberlist_subclass", obj, destruct, stop_observation, get, permission, size); }
    @Implementation protected static void messaging_memberlist_weak_destruct(long weak_self) { NativeEngine.v("messaging_memberlist_weak_destruct", weak_self); }
    @Implementation protected static long messaging_memberlist_weak_lock(long weak_self) { return NativeEngine.j("messaging_memberlist_weak_lock", weak_self); }
    @Implementation protected static long messaging_memberlist_weak_ptr(long ctx) { return NativeEngine.j("messaging_memberlist_weak_ptr", ctx); }
    @Implementation protected static void messaging_message_destruct(long ctx) { NativeEngine.v("messaging_message_destruct", ctx); }
    @Implementation protected static long messaging_message_empty() { return NativeEngine.j("messaging_message_empty"); }
    @Implementation protected static long messaging_message_get_body(long ctx) { return NativeEngine.j("messaging_message_get_body", ctx); }
    @Implementation protected static long messaging_message_get_from(long ctx) { return NativeEngine.j("messaging_message_get_from", ctx); }
    @Implementation protected static long messaging_message_get_guid(long ctx) { return NativeEngine.j("messaging_message_get_guid", ctx); }
    @Implementation protected static long messaging_message_get_id(long ctx) { return NativeEngine.j("messaging_message_get_id", ctx); }
    @Implementation protected static int messaging_message_get_mime_type(long ctx) { return NativeEngine.i("messaging_message_get_mime_type", ctx); }
    @Implementation protected static long messaging_message_get_to(long ctx) { return NativeEngine.j("messaging_message_get_to", ctx); }
    @Implementation protected static long messaging_message_retain(long ctx) { return NativeEngine.j("messaging_message_retain", ctx); }
    @Implementation protected static void messaging_message_set_body(long ctx, long body) { NativeEngine.v("messaging_message_set_body", ctx, body); }
    @Implementation protected static void messaging_message_set_from(long ctx, long from) { NativeEngine.v("messaging_message_set_from", ctx, from); }
    @Implementation protected static void messaging_message_set_guid(long ctx, long guid) { NativeEngine.v("messaging_message_set_guid", ctx, guid); }
    @Implementation protected static void messaging_message_set_id(long ctx, long id) { NativeEngine.v("messaging_message_set_id", ctx, id); }
    @Implementation protected static void messaging_message_set_mime_type(long ctx, int mime_type) { NativeEngine.v("messaging_message_set_mime_type", ctx, mime_type); }
    @Implementation protected static void messaging_message_set_to(long ctx, long to) { NativeEngine.v("messaging_message_set_to", ctx, to); }
    @Implementation protected static long messaging_message_subclass(long obj, long destruct, long get_to, long set_to, long get_from, long set_from, long get_mime_type, long set_mime_type, long get_id, long set_id, long get_guid, long set_guid, long get_body, long set_body) { return NativeEngine.j("messaging_message_subclass", obj, destruct, get_to, set_to, get_from, set_from, get_mime_type, set_mime_type, get_id, set_id, get_guid, set_guid, get_body, set_body); }
    @Implementation protected static void messaging_message_weak_destruct(long weak_self) { NativeEngine.v("messaging_message_weak_destruct", weak_self); }
    @Implementation protected static long messaging_message_weak_lock(long weak_self) { return NativeEngine.j("messaging_message_weak_lock", weak_self); }
    @Implementation protected static long messaging_message_weak_ptr(long ctx) { return NativeEngine.j("messaging_message_weak_ptr", ctx); }
    @Implementation protected static long messaging_messageaction_as_receive_message(long ctx) { return NativeEngine.j("messaging_messageaction_as_receive_message", ctx); }
    @Implementation protected static long messaging_messageaction_as_set_status(long ctx) { return NativeEngine.j("messaging_messageaction_as_set_status", ctx); }
    @Implementation protected static void messaging_messageaction_destruct(long ctx) { NativeEngine.v("messaging_messageaction_destruct", ctx); }
    @Implementation protected static int messaging_messageaction_get_variant(long ctx) { return NativeEngine.i("messaging_messageaction_get_variant", ctx); }
    @Implementation protected static long messaging_messageaction_retain(long ctx) { return NativeEngine.j("messaging_messageaction_retain", ctx); }
    @Implementation protected static long messaging_messageaction_subclass(long obj, long destruct, long get_variant, long as_set_status, long as_receive_message) { return NativeEngine.j("messaging_messageaction_subclass", obj, destruct, get_variant, as_set_status, as_receive_message); }
    @Implementation protected static void messaging_messageaction_weak_destruct(long weak_self) { NativeEngine.v("messaging_messageaction_weak_destruct", weak_self); }
    @Implementation protected static long messaging_messageaction_weak_lock(long weak_self) { return NativeEngine.j("messaging_messageaction_weak_lock", weak_self); }
    @Implementation protected static long messaging_messageaction_weak_ptr(long ctx) { return NativeEngine.j("messaging_messageaction_weak_ptr", ctx); }
    @Implementation protected static void messaging_messaging_add_alias(long ctx, long uid, long alias) { NativeEngine.v("messaging_messaging_add_alias", ctx, uid, alias); }
    @Implementation protected static void messaging_messaging_add_contact(long ctx, long operation, long uid, long known_aliases) { NativeEngine.v("messaging_messaging_add_contact", ctx, operation, uid, known_aliases); }
    @Implementation protected static long messaging_messaging_contact_for_uid(long ctx, long uid, long observer) { return NativeEngine.j("messaging_messaging_contact_for_uid", ctx, uid, observer); }
    @Implementation protected static long messaging_messaging_contacts(long ctx, int filter, long observer) { return NativeEngine.j("messaging_messaging_contacts", ctx, filter, observer); }
    @Implementation protected static void messaging_messaging_destruct(long ctx) { NativeEngine.v("messaging_messaging_destruct", ctx); }
    @Implementation protected static long messaging_messaging_device(long ctx, long observer) { return NativeEngine.j("messaging_messaging_device", ctx, observer); }
    @Implementation protected static long messaging_messaging_encrypt_message(long ctx, long message) { return NativeEngine.j("messaging_messaging_encrypt_message", ctx, message); }
    @Implementation protected static long messaging_messaging_kv_storage(long ctx) { return NativeEngine.j("messaging_messaging_kv_storage", ctx); }
    @Implementation protected static long messaging_messaging_on_message(long ctx, long message) { return NativeEngine.j("messaging_messaging_on_message", ctx, message); }
    @Implementation protected static void messaging_messaging_on_message_status(long ctx, long guid, int status) { NativeEngine.v("messaging_messaging_on_message_status", ctx, guid, status); }
    @Implementation protected static long messaging_messaging_pending_message(long ctx, long observer) { return NativeEngine.j("messaging_messaging_pending_message", ctx, observer); }
    @Implementation protected static void messaging_messaging_restart_key_exchange(long ctx, long operation, long uid, long known_aliases) { NativeEngine.v("messaging_messaging_restart_key_exchange", ctx, operation, uid, known_aliases); }
    @Implementation protected static long messaging_messaging_retain(long ctx) { return NativeEngine.j("messaging_messaging_retain", ctx); }
    @Implementation protected static void messaging_messaging_set_gateway(long ctx, long uids) { NativeEngine.v("messaging_messaging_set_gateway", ctx, uids); }
    @Implementation protected static long messaging_messaging_subclass(long retained_this, long destruct, long contacts, long contact_for_uid, long add_contact, long restart_key_exchange, long set_gateway, long pending_message, long on_message_status, long on_message, long encrypt_message, long sync_profile, long add_alias, long kv_storage, long device) { return NativeEngine.j("messaging_messaging_subclass", retained_this, destruct, contacts, contact_for_uid, add_contact, restart_key_exchange, set_gateway, pending_message, on_message_status, on_message, encrypt_message, sync_profile, add_alias, kv_storage, device); }
    @Implementation protected static void messaging_messaging_sync_profile(long ctx) { NativeEngine.v("messaging_messaging_sync_profile", ctx); }
    @Implementation protected static void messaging_messaging_weak_destruct(long weak_self) { NativeEngine.v("messaging_messaging_weak_destruct", weak_self); }
    @Implementation protected static long messaging_messaging_weak_lock(long weak_self) { return NativeEngine.j("messaging_messaging_weak_lock", weak_self); }
    @Implementation protected static long messaging_messaging_weak_ptr(long strong) { return NativeEngine.j("messaging_messaging_weak_ptr", strong); }
    @Implementation protected static void messaging_observer_destruct(long ctx) { NativeEngine.v("messaging_observer_destruct", ctx); }
    @Implementation protected static boolean messaging_observer_on_changed(long ctx) { return NativeEngine.z("messaging_observer_on_changed", ctx); }
    @Implementation protected static long messaging_observer_retain(long ctx) { return NativeEngine.j("messaging_observer_retain", ctx); }
    @Implementation protected static long messaging_observer_subclass(long retained_this, long destruct, long on_changed) { return NativeEngine.j("messaging_observer_subclass", retained_this, destruct, on_changed); }
    @Implementation protected static void messaging_observer_weak_destruct(long weak_self) { NativeEngine.v("messaging_observer_weak_destruct", weak_self); }
    @Implementation protected static long messaging_observer_weak_lock(long weak_self) { return NativeEngine.j("messaging_observer_weak_lock", weak_self); }
    @Implementation protected static long messaging_observer_weak_ptr(long strong) { return NativeEngine.j("messaging_observer_weak_ptr", strong); }
    @Implementation protected static long messaging_pbxextension_create(long name, long arg) { return NativeEngine.j("messaging_pbxextension_create", name, arg); }
    @Implementation protected static void messaging_pbxextension_destruct(long ctx) { NativeEngine.v("messaging_pbxextension_destruct", ctx); }
    @Implementation protected static long messaging_pbxextension_get_extension(long ctx) { return NativeEngine.j("messaging_pbxextension_get_extension", ctx); }
    @Implementation protected static long messaging_pbxextension_name(long ctx) { return NativeEngine.j("messaging_pbxextension_name", ctx); }
    @Implementation protected static long messaging_pbxextension_retain(long ctx) { return NativeEngine.j("messaging_pbxextension_retain", ctx); }
    @Implementation protected static long messaging_pbxextension_subclass(long obj, long destruct, long name, long get_extension) { return NativeEngine.j("messaging_pbxextension_subclass", obj, destruct, name, get_extension); }
    @Implementation protected static void messaging_pbxextension_weak_destruct(long weak_self) { NativeEngine.v("messaging_pbxextension_weak_destruct", weak_self); }
    @Implementation protected static long messaging_pbxextension_weak_lock(long weak_self) { return NativeEngine.j("messaging_pbxextension_weak_lock", weak_self); }
    @Implementation protected static long messaging_pbxextension_weak_ptr(long new_) { return NativeEngine.j("messaging_pbxextension_weak_ptr", new_); }
    @Implementation protected static void messaging_pendingmessage_destruct(long ctx) { NativeEngine.v("messaging_pendingmessage_destruct", ctx); }
    @Implementation protected static long messaging_pendingmessage_get(long ctx) { return NativeEngine.j("messaging_pendingmessage_get", ctx); }
    @Implementation protected static long messaging_pendingmessage_retain(long ctx) { return NativeEngine.j("messaging_pendingmessage_retain", ctx); }
    @Implementation protected static void messaging_pendingmessage_stop_observation(long ctx) { NativeEngine.v("messaging_pendingmessage_stop_observation", ctx); }
    @Implementation protected static long messaging_pendingmessage_subclass(long obj, long destruct, long stop_observation, long get) { return NativeEngine.j("messaging_pendingmessage_subclass", obj, destruct, stop_observation, get); }
    @Implementation protected static void messaging_pendingmessage_weak_destruct(long weak_self) { NativeEngine.v("messaging_pendingmessage_weak_destruct", weak_self); }
    @Implementation protected static long messaging_pendingmessage_weak_lock(long weak_self) { return NativeEngine.j("messaging_pendingmessage_weak_lock", weak_self); }
    @Implementation protected static long messaging_pendingmessage_weak_ptr(long new_) { return NativeEngine.j("messaging_pendingmessage_weak_ptr", new_); }
    @Implementation protected static long messaging_profile_about(long ctx) { return NativeEngine.j("messaging_profile_about", ctx); }
    @Implementation protected static void messaging_profile_destruct(long ctx) { NativeEngine.v("messaging_profile_destruct", ctx); }
    @Implementation protected static long messaging_profile_empty() { return NativeEngine.j("messaging_profile_empty"); }
    @Implementation protected static long messaging_profile_name(long ctx) { return NativeEngine.j("messaging_profile_name", ctx); }
    @Implementation protected static long messaging_profile_picture(long ctx) { return NativeEngine.j("messaging_profile_picture", ctx); }
    @Implementation protected static long messaging_profile_retain(long ctx) { return NativeEngine.j("messaging_profile_retain", ctx); }
    @Implementation protected static void messaging_profile_set_about(long ctx, long about) { NativeEngine.v("messaging_profile_set_about", ctx, about); }
    @Implementation protected static void messaging_profile_set_name(long ctx, long name) { NativeEngine.v("messaging_profile_set_name", ctx, name); }
    @Implementation protected static void messaging_profile_set_picture(long ctx, long picture) { NativeEngine.v("messaging_profile_set_picture", ctx, picture); }
    @Implementation protected static void messaging_profile_set_surname(long ctx, long surname) { NativeEngine.v("messaging_profile_set_surname", ctx, surname); }
    @Implementation protected static long messaging_profile_subclass(long obj, long destruct, long set_name, long name, long set_surname, long surname, long set_about, long about, long set_picture, long picture) { return NativeEngine.j("messaging_profile_subclass", obj, destruct, set_name, name, set_surname, surname, set_about, about, set_picture, picture); }
    @Implementation protected static long messaging_profile_surname(long ctx) { return NativeEngine.j("messaging_profile_surname", ctx); }
    @Implementation protected static void messaging_profile_weak_destruct(long weak_self) { NativeEngine.v("messaging_profile_weak_destruct", weak_self); }
    @Implementation protected static long messaging_profile_weak_lock(long weak_self) { return NativeEngine.j("messaging_profile_weak_lock", weak_self); }
    @Implementation protected static long messaging_profile_weak_ptr(long new_) { return NativeEngine.j("messaging_profile_weak_ptr", new_); }
    @Implementation protected static void messaging_setstatus_destruct(long ctx) { NativeEngine.v("messaging_setstatus_destruct", ctx); }
    @Implementation protected static long messaging_setstatus_get_guid(long ctx) { return NativeEngine.j("messaging_setstatus_get_guid", ctx); }
    @Implementation protected static int messaging_setstatus_get_status(long ctx) { return NativeEngine.i("messaging_setstatus_get_status", ctx); }
    @Implementation protected static long messaging_setstatus_retain(long ctx) { return NativeEngine.j("messaging_setstatus_retain", ctx); }
    @Implementation protected static long messaging_setstatus_subclass(long obj, long destruct, long get_guid, long get_status) { return NativeEngine.j("messaging_setstatus_subclass", obj, destruct, get_guid, get_status); }
    @Implementation protected static void messaging_setstatus_weak_destruct(long weak_self) { NativeEngine.v("messaging_setstatus_weak_destruct", weak_self); }
    @Implementation protected static long messaging_setstatus_weak_lock(long weak_self) { return NativeEngine.j("messaging_setstatus_weak_lock", weak_self); }
    @Implementation protected static long messaging_setstatus_weak_ptr(long new_) { return NativeEngine.j("messaging_setstatus_weak_ptr", new_); }
    @Implementation protected static byte[] messaging_string_c_str(long ctx) { return NativeEngine.b("messaging_string_c_str", ctx); }
    @Implementation protected static void messaging_string_destruct(long ctx) { NativeEngine.v("messaging_string_destruct", ctx); }
    @Implementation protected static long messaging_string_init(byte[] u0000) { return NativeEngine.j("messaging_string_init", u0000); }
    @Implementation protected static void messaging_uid_destruct(long ctx) { NativeEngine.v("messaging_uid_destruct", ctx); }
    @Implementation protected static long messaging_uid_get_string(long ctx) { return NativeEngine.j("messaging_uid_get_string", ctx); }
    @Implementation protected static boolean messaging_uid_is_empty(long ctx) { return NativeEngine.z("messaging_uid_is_empty", ctx); }
    @Implementation protected static long messaging_uid_parse(long uid) { return NativeEngine.j("messaging_uid_parse", uid); }
    @Implementation protected static long messaging_uid_retain(long ctx) { return NativeEngine.j("messaging_uid_retain", ctx); }
    @Implementation protected static long messaging_uid_subclass(long obj, long destruct, long is_empty, long get_string) { return NativeEngine.j("messaging_uid_subclass", obj, destruct, is_empty, get_string); }
    @Implementation protected static void messaging_uid_weak_destruct(long weak_self) { NativeEngine.v("messaging_uid_weak_destruct", weak_self); }
    @Implementation protected static long messaging_uid_weak_lock(long weak_self) { return NativeEngine.j("messaging_uid_weak_lock", weak_self); }
    @Implementation protected static long messaging_uid_weak_ptr(long ctx) { return NativeEngine.j("messaging_uid_weak_ptr", ctx); }
    @Implementation protected static void messaging_uuid_destruct(long ctx) { NativeEngine.v("messaging_uuid_destruct", ctx); }
    @Implementation protected static long messaging_uuid_get_string(long ctx) { return NativeEngine.j("messaging_uuid_get_string", ctx); }
    @Implementation protected static boolean messaging_uuid_is_empty(long ctx) { return NativeEngine.z("messaging_uuid_is_empty", ctx); }
    @Implementation protected static long messaging_uuid_parse(long uuid) { return NativeEngine.j("messaging_uuid_parse", uuid); }
    @Implementation protected static long messaging_uuid_random() { return NativeEngine.j("messaging_uuid_random"); }
    @Implementation protected static long messaging_uuid_retain(long ctx) { return NativeEngine.j("messaging_uuid_retain", ctx); }
    @Implementation protected static long messaging_uuid_subclass(long obj, long destruct, long is_empty, long get_string) { return NativeEngine.j("messaging_uuid_subclass", obj, destruct, is_empty, get_string); }
    @Implementation protected static void messaging_uuid_weak_destruct(long weak_self) { NativeEngine.v("messaging_uuid_weak_destruct", weak_self); }
    @Implementation protected static long messaging_uuid_weak_lock(long weak_self) { return NativeEngine.j("messaging_uuid_weak_lock", weak_self); }
    @Implementation protected static long messaging_uuid_weak_ptr(long ctx) { return NativeEngine.j("messaging_uuid_weak_ptr", ctx); }
}
