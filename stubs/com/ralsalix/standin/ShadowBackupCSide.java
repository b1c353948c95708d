// Stand-in for the native library "vphone": Robolectric shadow of every native method of com.ralsalix.backup.CSide,
// handing each call on to NativeEngine by its name. Generated from the CSide declarations.
package com.ralsalix.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = com.ralsalix.backup.CSide.class, isInAndroidSdk = false)
public class ShadowBackupCSide {
    @Implementation protected static Object getref(long ptr) { return NativeEngine.o("getref", ptr); }
    @Implementation protected static long ref(Object v) { return NativeEngine.j("ref", v); }
    @Implementation protected static void unref(long ptr) { NativeEngine.v("unref", ptr); }
    @Implementation protected static long prepare(Object ctx, String callback, String ctx_callback) { return NativeEngine.j("prepare", ctx, callback, ctx_callback); }
    @Implementation protected static byte[] memget(long ptr, long size) { return NativeEngine.b("memget", ptr, size); }
    @Implementation protected static void memcpy(long ptr, byte[] data) { NativeEngine.v("memcpy", ptr, data); }
    @Implementation protected static long backup_binary_data(long ctx) { return NativeEngine.j("backup_binary_data", ctx); }
    @Implementation protected static void backup_binary_destruct(long ctx) { NativeEngine.v("backup_binary_destruct", ctx); }
    @Implementation protected static long backup_binary_init(int size) { return NativeEngine.j("backup_binary_init", size); }
    @Implementation protected static long backup_binary_size(long ctx) { return NativeEngine.j("backup_binary_size", ctx); }
    @Implementation protected static void backup_call_destruct(long ctx) { NativeEngine.v("backup_call_destruct", ctx); }
    @Implementation protected static double backup_call_get_call_type(long ctx) { return NativeEngine.d("backup_call_get_call_type", ctx); }
    @Implementation protected static boolean backup_call_get_incoming(long ctx) { return NativeEngine.z("backup_call_get_incoming", ctx); }
    @Implementation protected static double backup_call_get_result(long ctx) { return NativeEngine.d("backup_call_get_result", ctx); }
    @Implementation protected static double backup_call_get_timestamp_ended(long ctx) { return NativeEngine.d("backup_call_get_timestamp_ended", ctx); }
    @Implementation protected static double backup_call_get_timestamp_started(long ctx) { return NativeEngine.d("backup_call_get_timestamp_started", ctx); }
    @Implementation protected static long backup_call_retain(long ctx) { return NativeEngine.j("backup_call_retain", ctx); }
    @Implementation protected static long backup_call_subclass(long ctx, long destruct, long get_result, long get_timestamp_started, long get_timestamp_ended, long get_call_type, long get_incoming) { return NativeEngine.j("backup_call_subclass", ctx, destruct, get_result, get_timestamp_started, get_timestamp_ended, get_call_type, get_incoming); }
    @Implementation protected static void backup_call_weak_destruct(long weak_self) { NativeEngine.v("backup_call_weak_destruct", weak_self); }
    @Implementation protected static long backup_call_weak_lock(long weak_self) { return NativeEngine.j("backup_call_weak_lock", weak_self); }
    @Implementation protected static long backup_call_weak_ptr(long result) { return NativeEngine.j("backup_call_weak_ptr", result); }
    @Implementation protected static void backup_contactmeta_destruct(long ctx) { NativeEngine.v("backup_contactmeta_destruct", ctx); }
    @Implementation protected static boolean backup_contactmeta_get_active(long ctx) { return NativeEngine.z("backup_contactmeta_get_active", ctx); }
    @Implementation protected static double backup_contactmeta_get_contact_status(long ctx) { return NativeEngine.d("backup_contactmeta_get_contact_status", ctx); }
    @Implementation protected static int backup_contactmeta_get_contact_type(long ctx) { return NativeEngine.i("backup_contactmeta_get_contact_type", ctx); }
    @Implementation protected static boolean backup_contactmeta_get_favorite(long ctx) { return NativeEngine.z("backup_contactmeta_get_favorite", ctx); }
    @Implementation protected static long backup_contactmeta_get_first_name(long ctx) { return NativeEngine.j("backup_contactmeta_get_first_name", ctx); }
    @Implementation protected static long backup_contactmeta_get_group_name(long ctx) { return NativeEngine.j("backup_contactmeta_get_group_name", ctx); }
    @Implementation protected static long backup_contactmeta_get_initial_alias(long ctx) { return NativeEngine.j("backup_contactmeta_get_initial_alias", ctx); }
    @Implementation protected static long backup_contactmeta_get_last_name(long ctx) { return NativeEngine.j("backup_contactmeta_get_last_name", ctx); }
    @Implementation protected static long backup_contactmeta_get_members(long ctx) { return NativeEngine.j("backup_contactmeta_get_members", ctx); }
    @Implementation protected static long backup_contactmeta_get_nickname(long ctx) { return NativeEngine.j("backup_contactmeta_get_nickname", ctx); }
    @Implementation protected static double backup_contactmeta_get_options(long ctx) { return NativeEngine.d("backup_contactmeta_get_options", ctx); }
    @Implementation protected static long backup_contactmeta_get_uid(long ctx) { return NativeEngine.j("backup_contactmeta_get_uid", ctx); }
    @Implementation protected static long backup_contactmeta_retain(long ctx) { return NativeEngine.j("backup_contactmeta_retain", ctx); }
    @Implementation protected static long backup_contactmeta_subclass(long ctx, long destruct, long get_contact_type, long get_uid, long get_first_name, long get_last_name, long get_nickname, long get_initial_alias, long get_contact_status, long get_options, long get_group_name, long get_active, long get_members, long get_favorite) { return NativeEngine.j("backup_contactmeta_subclass", ctx, destruct, get_contact_type, get_uid, get_first_name, get_last_name, get_nickname, get_initial_alias, get_contact_status, get_options, get_group_name, get_active, get_members, get_favorite); }
    @Implementation protected static void backup_contactmeta_weak_destruct(long weak_self) { NativeEngine.v("backup_contactmeta_weak_destruct", weak_self); }
    @Implementation protected static long backup_contactmeta_weak_lock(long weak_self) { return NativeEngine.j("backup_contactmeta_weak_lock", weak_self); }
    @Implementation protected static long backup_contactmeta_weak_ptr(long result) { return NativeEngine.j("backup_contactmeta_weak_ptr", result); }
    @Implementation protected static void backup_csgbackup_destruct(long ctx) { NativeEngine.v("backup_csgbackup_destruct", ctx); }
    @Implementation protected static long backup_csgbackup_next(long ctx) { return NativeEngine.j("backup_csgbackup_next", ctx); }
    @Implementation protected static long backup_csgbackup_retain(long ctx) { return NativeEngine.j("backup_csgbackup_retain", ctx); }
    @Implementation protected static long backup_csgbackup_subclass(long obj, long destruct, long next) { return NativeEngine.j("backup_csgbackup_subclass", obj, destruct, next); }
    @Implementation protected static void backup_csgbackup_weak_destruct(long weak_self) { NativeEngine.v("backup_csgbackup_weak_destruct", weak_self); }
    @Implementation protected static long backup_csgbackup_weak_lock(long weak_self) { return NativeEngine.j("backup_csgbackup_weak_lock", weak_self); }
    @Implementation protected static long backup_csgbackup_weak_ptr(long weak_lock) { return NativeEngine.j("backup_csgbackup_weak_ptr", weak_lock); }
    @Implementation protected static void backup_csgbackupattachment_destruct(long ctx) { NativeEngine.v("backup_csgbackupattachment_destruct", ctx); }
    @Implementation protected static long backup_csgbackupattachment_retain(long ctx) { return NativeEngine.j("backup_csgbackupattachment_retain", ctx); }
    @Implementation protected static long backup_csgbackupattachment_subclass(long obj, long destruct) { return NativeEngine.j("backup_csgbackupattachment_subclass", obj, destruct); }
    @Implementation protected static void backup_csgbackupattachment_weak_destruct(long weak_self) { NativeEngine.v("backup_csgbackupattachment_weak_destruct", weak_self); }
    @Implementation protected static long backup_csgbackupattachment_weak_lock(long weak_self) { return NativeEngine.j("backup_csgbackupattachment_weak_lock", weak_self); }
    @Implementation protected static long backup_csgbackupattachment_weak_ptr(long weak_lock) { return NativeEngine.j("backup_csgbackupattachment_weak_ptr", weak_lock); }
    @Implementation protected static void backup_csgbackupcontact_destruct(long ctx) { NativeEngine.v("backup_csgbackupcontact_destruct", ctx); }
    @Implementation protected static int backup_csgbackupcontact_get_type(long ctx) { return NativeEngine.i("backup_csgbackupcontact_get_type", ctx); }
    @Implementation protected static long backup_csgbackupcontact_into_next(long ctx) { return NativeEngine.j("backup_csgbackupcontact_into_next", ctx); }
    @Implementation protected static long backup_csgbackupcontact_retain(long ctx) { return NativeEngine.j("backup_csgbackupcontact_retain", ctx); }
    @Implementation protected static long backup_csgbackupcontact_subclass(long obj, long destruct, long get_type, long into_next) { return NativeEngine.j("backup_csgbackupcontact_subclass", obj, destruct, get_type, into_next); }
    @Implementation protected static void backup_csgbackupcontact_weak_destruct(long weak_self) { NativeEngine.v("backup_csgbackupcontact_weak_destruct", weak_self); }
    @Implementation protected static long backup_csgbackupcontact_weak_lock(long weak_self) { return NativeEngine.j("backup_csgbackupcontact_weak_lock", weak_self); }
    @Implementation protected static long backup_csgbackupcontact_weak_ptr(long weak_lock) { return NativeEngine.j("backup_csgbackupcontact_weak_ptr", weak_lock); }
    @Implementation protected static long backup_csgbackupcontactitem_attachment_into(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_attachment_into", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_call_get_call(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_call_get_call", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_call_into_contact(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_call_into_contact", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_commit_get_meta(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_commit_get_meta", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_commit_into_backup(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_commit_into_backup", ctx); }
    @Implementation protected static void backup_csgbackupcontactitem_destruct(long ctx) { NativeEngine.v("backup_csgbackupcontactitem_destruct", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_error_get_message(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_error_get_message", ctx); }
    @Implementation protected static int backup_csgbackupcontactitem_get_variant(long ctx) { return NativeEngine.i("backup_csgbackupcontactitem_get_variant", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_key_get_key(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_key_get_key", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_key_into_contact(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_key_into_contact", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_message_get_message(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_message_get_message", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_message_into_contact(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_message_into_contact", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_retain(long ctx) { return NativeEngine.j("backup_csgbackupcontactitem_retain", ctx); }
    @Implementation protected static long backup_csgbackupcontactitem_subclass(long obj, long destruct, long get_variant, long error_get_message, long key_get_key, long key_into_contact, long call_get_call, long call_into_contact, long message_get_message, long message_into_contact, long attachment_into, long commit_get_meta, long commit_into_backup) { return NativeEngine.j("backup_csgbackupcontactitem_subclass", obj, destruct, get_variant, error_get_message, key_get_key, key_into_contact, call_get_call, call_into_contact, message_get_message, message_into_contact, attachment_into, commit_get_meta, commit_into_backup); }
    @Implementation protected static void backup_csgbackupcontactitem_weak_destruct(long weak_self) { NativeEngine.v("backup_csgbackupcontactitem_weak_destruct", weak_self); }
    @Implementation protected static long backup_csgbackupcontactitem_weak_lock(long weak_self) { return NativeEngine.j("backup_csgbackupcontactitem_weak_lock", weak_self); }
    @Implementation protected static long backup_csgbackupcontactitem_weak_ptr(long weak_lock) { return NativeEngine.j("backup_csgbackupcontactitem_weak_ptr", weak_lock); }
    @Implementation protected static long backup_csgbackupitem_contact_into(long ctx) { return NativeEngine.j("backup_csgbackupitem_contact_into", ctx); }
    @Implementation protected static void backup_csgbackupitem_destruct(long ctx) { NativeEngine.v("backup_csgbackupitem_destruct", ctx); }
    @Implementation protected static long backup_csgbackupitem_end_into(long ctx) { return NativeEngine.j("backup_csgbackupitem_end_into", ctx); }
    @Implementation protected static long backup_csgbackupitem_error_get_message(long ctx) { return NativeEngine.j("backup_csgbackupitem_error_get_message", ctx); }
    @Implementation protected static int backup_csgbackupitem_get_variant(long ctx) { return NativeEngine.i("backup_csgbackupitem_get_variant", ctx); }
    @Implementation protected static long backup_csgbackupitem_pbx_extension_get(long ctx) { return NativeEngine.j("backup_csgbackupitem_pbx_extension_get", ctx); }
    @Implementation protected static long backup_csgbackupitem_pbx_extension_into_backup(long ctx) { return NativeEngine.j("backup_csgbackupitem_pbx_extension_into_backup", ctx); }
    @Implementation protected static long backup_csgbackupitem_retain(long ctx) { return NativeEngine.j("backup_csgbackupitem_retain", ctx); }
    @Implementation protected static long backup_csgbackupitem_subclass(long obj, long destruct, long get_variant, long error_get_message, long end_into, long contact_into, long pbx_extension_get, long pbx_extension_into_backup) { return NativeEngine.j("backup_csgbackupitem_subclass", obj, destruct, get_variant, error_get_message, end_into, contact_into, pbx_extension_get, pbx_extension_into_backup); }
    @Implementation protected static void backup_csgbackupitem_weak_destruct(long weak_self) { NativeEngine.v("backup_csgbackupitem_weak_destruct", weak_self); }
    @Implementation protected static long backup_csgbackupitem_weak_lock(long weak_self) { return NativeEngine.j("backup_csgbackupitem_weak_lock", weak_self); }
    @Implementation protected static long backup_csgbackupitem_weak_ptr(long weak_lock) { return NativeEngine.j("backup_csgbackupitem_weak_ptr", weak_lock); }
    @Implementation protected static void backup_csgbackupresult_destruct(long ctx) { NativeEngine.v("backup_csgbackupresult_destruct", ctx); }
    @Implementation protected static long backup_csgbackupresult_error_get_message(long ctx) { return NativeEngine.j("backup_csgbackupresult_error_get_message", ctx); }
    @Implementation protected static int backup_csgbackupresult_get_variant(long ctx) { return NativeEngine.i("backup_csgbackupresult_get_variant", ctx); }
    @Implementation protected static long backup_csgbackupresult_retain(long ctx) { return NativeEngine.j("backup_csgbackupresult_retain", ctx); }
    @Implementation protected static long backup_csgbackupresult_subclass(long obj, long destruct, long get_variant, long valid_into_value, long error_get_message) { return NativeEngine.j("backup_csgbackupresult_subclass", obj, destruct, get_variant, valid_into_value, error_get_message); }
    @Implementation protected static long backup_csgbackupresult_valid_into_value(long ctx) { return NativeEngine.j("backup_csgbackupresult_valid_into_value", ctx); }
    @Implementation protected static void backup_csgbackupresult_weak_destruct(long weak_self) { NativeEngine.v("backup_csgbackupresult_weak_destruct", weak_self); }
    @Implementation protected static long backup_csgbackupresult_weak_lock(long weak_self) { return NativeEngine.j("backup_csgbackupresult_weak_lock", weak_self); }
    @Implementation protected static long backup_csgbackupresult_weak_ptr(long subclass) { return NativeEngine.j("backup_csgbackupresult_weak_ptr", subclass); }
    @Implementation protected static void backup_key_destruct(long ctx) { NativeEngine.v("backup_key_destruct", ctx); }
    @Implementation protected static long backup_key_get_core_identifier(long ctx) { return NativeEngine.j("backup_key_get_core_identifier", ctx); }
    @Implementation protected static long backup_key_get_core_version(long ctx) { return NativeEngine.j("backup_key_get_core_version", ctx); }
    @Implementation protected static long backup_key_get_data(long ctx) { return NativeEngine.j("backup_key_get_data", ctx); }
    @Implementation protected static long backup_key_retain(long ctx) { return NativeEngine.j("backup_key_retain", ctx); }
    @Implementation protected static long backup_key_subclass(long obj, long destruct, long get_core_version, long get_core_identifier, long get_data) { return NativeEngine.j("backup_key_subclass", obj, destruct, get_core_version, get_core_identifier, get_data); }
    @Implementation protected static void backup_key_weak_destruct(long weak_self) { NativeEngine.v("backup_key_weak_destruct", weak_self); }
    @Implementation protected static long backup_key_weak_lock(long weak_self) { return NativeEngine.j("backup_key_weak_lock", weak_self); }
    @Implementation protected static long backup_key_weak_ptr(long subclass) { return NativeEngine.j("backup_key_weak_ptr", subclass); }
    @Implementation protected static long backup_list_member_at(long ctx, long i) { return NativeEngine.j("backup_list_member_at", ctx, i); }
    @Implementation protected static void backup_list_member_destruct(long ctx) { NativeEngine.v("backup_list_member_destruct", ctx); }
    @Implementation protected static long backup_list_member_init() { return NativeEngine.j("backup_list_member_init"); }
    @Implementation protected static void backup_list_member_push_back(long result, long member) { NativeEngine.v("backup_list_member_push_back", result, member); }
    @Implementation protected static long backup_list_member_size(long ctx) { return NativeEngine.j("backup_list_member_size", ctx); }
    @Implementation protected static void backup_member_destruct(long ctx) { NativeEngine.v("backup_member_destruct", ctx); }
    @Implementation protected static long backup_member_get_alias(long ctx) { return NativeEngine.j("backup_member_get_alias", ctx); }
    @Implementation protected static long backup_member_get_display_name(long ctx) { return NativeEngine.j("backup_member_get_display_name", ctx); }
    @Implementation protected static double backup_member_get_permission(long ctx) { return NativeEngine.d("backup_member_get_permission", ctx); }
    @Implementation protected static long backup_member_get_uid(long ctx) { return NativeEngine.j("backup_member_get_uid", ctx); }
    @Implementation protected static long backup_member_retain(long ctx) { return NativeEngine.j("backup_member_retain", ctx); }
    @Implementation protected static long backup_member_subclass(long obj, long destruct, long get_uid, long get_display_name, long get_alias, long get_permission) { return NativeEngine.j("backup_member_subclass", obj, destruct, get_uid, get_display_name, get_alias, get_permission); }
    @Implementation protected static void backup_member_weak_destruct(long weak_self) { NativeEngine.v("backup_member_weak_destruct", weak_self); }
    @Implementation protected static long backup_member_weak_lock(long weak_self) { return NativeEngine.j("backup_member_weak_lock", weak_self); }
    @Implementation protected static long backup_member_weak_ptr(long subclass) { return NativeEngine.j("backup_member_weak_ptr", subclass); }
    @Implementation protected static void backup_message_destruct(long ctx) { NativeEngine.v("backup_message_destruct", ctx); }
    @Implementation protected static double backup_message_get_action_type(long ctx) { return NativeEngine.d("backup_message_get_action_type", ctx); }
    @Implementation protected static long backup_message_get_attachment_type(long ctx) { return NativeEngine.j("backup_message_get_attachment_type", ctx); }
    @Implementation protected static double backup_message_get_attachment_type_v2(long ctx) { return NativeEngine.d("backup_message_get_attachment_type_v2", ctx); }
    @Implementation protected static long backup_message_get_basic_auth_token(long ctx) { return NativeEngine.j("backup_message_get_basic_auth_token", ctx); }
    @Implementation protected static long backup_message_get_content(long ctx) { return NativeEngine.j("backup_message_get_content", ctx); }
    @Implementation protected static long backup_message_get_core_identifier(long ctx) { return NativeEngine.j("backup_message_get_core_identifier", ctx); }
    @Implementation protected static long backup_message_get_core_version(long ctx) { return NativeEngine.j("backup_message_get_core_version", ctx); }
    @Implementation protected static double backup_message_get_duration(long ctx) { return NativeEngine.d("backup_message_get_duration", ctx); }
    @Implementation protected static long backup_message_get_filename(long ctx) { return NativeEngine.j("backup_message_get_filename", ctx); }
    @Implementation protected static double backup_message_get_filesize(long ctx) { return NativeEngine.d("backup_message_get_filesize", ctx); }
    @Implementation protected static long backup_message_get_fingerprint(long ctx) { return NativeEngine.j("backup_message_get_fingerprint", ctx); }
    @Implementation protected static long backup_message_get_guid(long ctx) { return NativeEngine.j("backup_message_get_guid", ctx); }
    @Implementation protected static boolean backup_message_get_incoming(long ctx) { return NativeEngine.z("backup_message_get_incoming", ctx); }
    @Implementation protected static boolean backup_message_get_is_key_up(long ctx) { return NativeEngine.z("backup_message_get_is_key_up", ctx); }
    @Implementation protected static int backup_message_get_item_type(long ctx) { return NativeEngine.i("backup_message_get_item_type", ctx); }
    @Implementation protected static long backup_message_get_key_material(long ctx) { return NativeEngine.j("backup_message_get_key_material", ctx); }
    @Implementation protected static long backup_message_get_member_uid(long ctx) { return NativeEngine.j("backup_message_get_member_uid", ctx); }
    @Implementation protected static double backup_message_get_message_status(long ctx) { return NativeEngine.d("backup_message_get_message_status", ctx); }
    @Implementation protected static long backup_message_get_origin_uid(long ctx) { return NativeEngine.j("backup_message_get_origin_uid", ctx); }
    @Implementation protected static long backup_message_get_remote_uri(long ctx) { return NativeEngine.j("backup_message_get_remote_uri", ctx); }
    @Implementation protected static long backup_message_get_thumbnail(long ctx) { return NativeEngine.j("backup_message_get_thumbnail", ctx); }
    @Implementation protected static double backup_message_get_timestamp_delivered(long ctx) { return NativeEngine.d("backup_message_get_timestamp_delivered", ctx); }
    @Implementation protected static double backup_message_get_timestamp_read(long ctx) { return NativeEngine.d("backup_message_get_timestamp_read", ctx); }
    @Implementation protected static double backup_message_get_timestamp_received(long ctx) { return NativeEngine.d("backup_message_get_timestamp_received", ctx); }
    @Implementation protected static double backup_message_get_timestamp_sent(long ctx) { return NativeEngine.d("backup_message_get_timestamp_sent", ctx); }
    @Implementation protected static long backup_message_retain(long ctx) { return NativeEngine.j("backup_message_retain", ctx); }
    @Implementation protected static long backup_message_subclass(long obj, long destruct, long get_item_type, long get_incoming, long get_guid, long get_message_status, long get_timestamp_delivered, long get_timestamp_read, long get_timestamp_received, long get_timestamp_sent, long get_origin_uid, long get_content, long get_core_identifier, long get_core_version, long get_fingerprint, long get_basic_auth_token, long get_attachment_type, long get_attachment_type_v2, long get_filename, long get_filesize, long get_key_material, long get_remote_uri, long get_thumbnail, long get_action_type, long get_member_uid, long get_is_key_up, long get_duration) { return NativeEngine.j("backup_message_subclass", obj, destruct, get_item_type, get_incoming, get_guid, get_message_status, get_timestamp_delivered, get_timestamp_read, get_timestamp_received, get_timestamp_sent, get_origin_uid, get_content, get_core_identifier, get_core_version, get_fingerprint, get_basic_auth_token, get_attachment_type, get_attachment_type_v2, get_filename, get_filesize, get_key_material, get_remote_uri, get_thumbnail, get_action_type, get_member_uid, get_is_key_up, get_duration); }
    @Implementation protected static void backup_message_weak_destruct(long weak_self) { NativeEngine.v("backup_message_weak_destruct", weak_self); }
    @Implementation protected static long backup_message_weak_lock(long weak_self) { return NativeEngine.j("backup_message_weak_lock", weak_self); }
    @Implementation protected static long backup_message_weak_ptr(long result) { return NativeEngine.j("backup_message_weak_ptr", result); }
    @Implementation protected static void backup_pbxextension_destruct(long ctx) { NativeEngine.v("backup_pbxextension_destruct", ctx); }
    @Implementation protected static long backup_pbxextension_get_alias(long ctx) { return NativeEngine.j("backup_pbxextension_get_alias", ctx); }
    @Implementation protected static long backup_pbxextension_get_extension(long ctx) { return NativeEngine.j("backup_pbxextension_get_extension", ctx); }
    @Implementation protected static long backup_pbxextension_get_name(long ctx) { return NativeEngine.j("backup_pbxextension_get_name", ctx); }
    @Implementation protected static long backup_pbxextension_get_uid(long ctx) { return NativeEngine.j("backup_pbxextension_get_uid", ctx); }
    @Implementation protected static long backup_pbxextension_retain(long ctx) { return NativeEngine.j("backup_pbxextension_retain", ctx); }
    @Implementation protected static long backup_pbxextension_subclass(long strong, long destruct, long get_alias, long get_uid, long get_name, long get_extension) { return NativeEngine.j("backup_pbxextension_subclass", strong, destruct, get_alias, get_uid, get_name, get_extension); }
    @Implementation protected static void backup_pbxextension_weak_destruct(long weak_self) { NativeEngine.v("backup_pbxextension_weak_destruct", weak_self); }
    @Implementation protected static long backup_pbxextension_weak_lock(long weak_self) { return NativeEngine.j("backup_pbxextension_weak_lock", weak_self); }
    @Implementation protected static long backup_pbxextension_weak_ptr(long ctx) { return NativeEngine.j("backup_pbxextension_weak_ptr", ctx); }
    @Implementation protected static void backup_scorefile_destruct(long ctx) { NativeEngine.v("backup_scorefile_destruct", ctx); }
    @Implementation protected static long backup_scorefile_finish(long ctx) { return NativeEngine.j("backup_scorefile_finish", ctx); }
    @Implementation protected static long backup_scorefile_retain(long ctx) { return NativeEngine.j("backup_scorefile_retain", ctx); }
    @Implementation protected static long backup_scorefile_subclass(long strong, long destruct, long finish) { return NativeEngine.j("backup_scorefile_subclass", strong, destruct, finish); }
    @Implementation protected static void backup_scorefile_weak_destruct(long weak_self) { NativeEngine.v("backup_scorefile_weak_destruct", weak_self); }
    @Implementation protected static long backup_scorefile_weak_lock(long weak_self) { return NativeEngine.j("backup_scorefile_weak_lock", weak_self); }
    @Implementation protected static long backup_scorefile_weak_ptr(long ctx) { return NativeEngine.j("backup_scorefile_weak_ptr", ctx); }
    @Implementation protected static void backup_scorefilefinish_destruct(long ctx) { NativeEngine.v("backup_scorefilefinish_destruct", ctx); }
    @Implementation protected static long backup_scorefilefinish_error_get_message(long ctx) { return NativeEngine.j("backup_scorefilefinish_error_get_message", ctx); }
    @Implementation protected static int backup_scorefilefinish_get_variant(long ctx) { return NativeEngine.i("backup_scorefilefinish_get_variant", ctx); }
    @Implementation protected static long backup_scorefilefinish_retain(long ctx) { return NativeEngine.j("backup_scorefilefinish_retain", ctx); }
    @Implementation protected static long backup_scorefilefinish_subclass(long strong, long destruct, long get_variant, long error_get_message) { return NativeEngine.j("backup_scorefilefinish_subclass", strong, destruct, get_variant, error_get_message); }
    @Implementation protected static void backup_scorefilefinish_weak_destruct(long weak_self) { NativeEngine.v("backup_scorefilefinish_weak_destruct", weak_self); }
    @Implementation protected static long backup_scorefilefinish_weak_lock(long weak_self) { return NativeEngine.j("backup_scorefilefinish_weak_lock", weak_self); }
    @Implementation protected static long backup_scorefilefinish_weak_ptr(long ctx) { return NativeEngine.j("backup_scorefilefinish_weak_ptr", ctx); }
    @Implementation protected static byte[] backup_string_c_str(long ctx) { return NativeEngine.b("backup_string_c_str", ctx); }
    @Implementation protected static void backup_string_destruct(long ctx) { NativeEngine.v("backup_string_destruct", ctx); }
    @Implementation protected static long backup_string_init(byte[] bytes) { return NativeEngine.j("backup_string_init", bytes); }
}
