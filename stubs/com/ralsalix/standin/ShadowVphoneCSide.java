// Stand-in for the native library "vphone": Robolectric shadow of every native method of com.ralsalix.vphone.CSide,
// handing each call on to NativeEngine by its name. Generated from the CSide declarations.
package com.ralsalix.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = com.ralsalix.vphone.CSide.class, isInAndroidSdk = false)
public class ShadowVphoneCSide {
    @Implementation protected static Object getref(long ptr) { return NativeEngine.o("getref", ptr); }
    @Implementation protected static long ref(Object v) { return NativeEngine.j("ref", v); }
    @Implementation protected static void unref(long ptr) { NativeEngine.v("unref", ptr); }
    @Implementation protected static long prepare(Object ctx, String callback, String ctx_callback) { return NativeEngine.j("prepare", ctx, callback, ctx_callback); }
    @Implementation protected static byte[] memget(long ptr, long size) { return NativeEngine.b("memget", ptr, size); }
    @Implementation protected static void memcpy(long ptr, byte[] data) { NativeEngine.v("memcpy", ptr, data); }
    @Implementation protected static void call_void_any_string(long cb, long cb_data, long err) { NativeEngine.v("call_void_any_string", cb, cb_data, err); }
    @Implementation protected static void call_void_any_string_Account(long cb, long cb_data, long err, long ret) { NativeEngine.v("call_void_any_string_Account", cb, cb_data, err, ret); }
    @Implementation protected static void call_void_any_string_AccountState(long cb, long cb_data, long err, int ret) { NativeEngine.v("call_void_any_string_AccountState", cb, cb_data, err, ret); }
    @Implementation protected static void call_void_any_string_Call(long cb, long cb_data, long err, long ret) { NativeEngine.v("call_void_any_string_Call", cb, cb_data, err, ret); }
    @Implementation protected static void call_void_any_string_OpaqueValue(long cb, long cb_data, long err, long ret) { NativeEngine.v("call_void_any_string_OpaqueValue", cb, cb_data, err, ret); }
    @Implementation protected static void call_void_any_string_SslSocket(long cb, long cb_data, long err, long ret) { NativeEngine.v("call_void_any_string_SslSocket", cb, cb_data, err, ret); }
    @Implementation protected static void call_void_any_string_binary(long cb, long cb_data, long err, long ret) { NativeEngine.v("call_void_any_string_binary", cb, cb_data, err, ret); }
    @Implementation protected static void call_void_any_string_list_IpAddress(long cb, long cb_data, long err, long ret) { NativeEngine.v("call_void_any_string_list_IpAddress", cb, cb_data, err, ret); }
    @Implementation protected static void call_void_any_string_string(long cb, long cb_data, long err, long ret) { NativeEngine.v("call_void_any_string_string", cb, cb_data, err, ret); }
    @Implementation protected static void vphone_account_destruct(long ctx) { NativeEngine.v("vphone_account_destruct", ctx); }
    @Implementation protected static void vphone_account_handle_ip_change(long ctx) { NativeEngine.v("vphone_account_handle_ip_change", ctx); }
    @Implementation protected static long vphone_account_make_call(long ctx, long call_configuration) { return NativeEngine.j("vphone_account_make_call", ctx, call_configuration); }
    @Implementation protected static void vphone_account_next_incoming_call(long ctx, long deferred, long next_incoming_call_async_cb) { NativeEngine.v("vphone_account_next_incoming_call", ctx, deferred, next_incoming_call_async_cb); }
    @Implementation protected static void vphone_account_next_state(long ctx, long deferred, long next_state_async_cb) { NativeEngine.v("vphone_account_next_state", ctx, deferred, next_state_async_cb); }
    @Implementation protected static void vphone_account_re_register(long ctx) { NativeEngine.v("vphone_account_re_register", ctx); }
    @Implementation protected static long vphone_account_retain(long ctx) { return NativeEngine.j("vphone_account_retain", ctx); }
    @Implementation protected static void vphone_account_signout(long ctx) { NativeEngine.v("vphone_account_signout", ctx); }
    @Implementation protected static long vphone_account_subclass(long queue, long obj, long destruct, long uid, long next_state, long next_incoming_call, long make_call, long signout, long re_register, long unregister, long handle_ip_change) { return NativeEngine.j("vphone_account_subclass", queue, obj, destruct, uid, next_state, next_incoming_call, make_call, signout, re_register, unregister, handle_ip_change); }
    @Implementation protected static long vphone_account_uid(long ctx) { return NativeEngine.j("vphone_account_uid", ctx); }
    @Implementation protected static void vphone_account_unregister(long ctx) { NativeEngine.v("vphone_account_unregister", ctx); }
    @Implementation protected static void vphone_account_weak_destruct(long weak_self) { NativeEngine.v("vphone_account_weak_destruct", weak_self); }
    @Implementation protected static long vphone_account_weak_lock(long weak_self) { return NativeEngine.j("vphone_account_weak_lock", weak_self); }
    @Implementation protected static long vphone_account_weak_ptr(long ctx) { return NativeEngine.j("vphone_account_weak_ptr", ctx); }
    @Implementation protected static long vphone_accountconfiguration_create() { return NativeEngine.j("vphone_accountconfiguration_create"); }
    @Implementation protected static void vphone_accountconfiguration_destruct(long ctx) { NativeEngine.v("vphone_accountconfiguration_destruct", ctx); }
    @Implementation protected static boolean vphone_accountconfiguration_get_contact_rewrite(long ctx) { return NativeEngine.z("vphone_accountconfiguration_get_contact_rewrite", ctx); }
    @Implementation protected static long vphone_accountconfiguration_get_keybag(long ctx) { return NativeEngine.j("vphone_accountconfiguration_get_keybag", ctx); }
    @Implementation protected static long vphone_accountconfiguration_get_notification_handler(long ctx) { return NativeEngine.j("vphone_accountconfiguration_get_notification_handler", ctx); }
    @Implementation protected static long vphone_accountconfiguration_get_outbound_proxies(long ctx) { return NativeEngine.j("vphone_accountconfiguration_get_outbound_proxies", ctx); }
    @Implementation protected static long vphone_accountconfiguration_get_push_token(long ctx) { return NativeEngine.j("vphone_accountconfiguration_get_push_token", ctx); }
    @Implementation protected static long vphone_accountconfiguration_get_server_credentials(long ctx) { return NativeEngine.j("vphone_accountconfiguration_get_server_credentials", ctx); }
    @Implementation protected static int vphone_accountconfiguration_get_sip_re_register_time(long ctx) { return NativeEngine.i("vphone_accountconfiguration_get_sip_re_register_time", ctx); }
    @Implementation protected static long vphone_accountconfiguration_get_srtp_ciphers(long ctx) { return NativeEngine.j("vphone_accountconfiguration_get_srtp_ciphers", ctx); }
    @Implementation protected static short vphone_accountconfiguration_get_srtp_port(long ctx) { return NativeEngine.s("vphone_accountconfiguration_get_srtp_port", ctx); }
    @Implementation protected static int vphone_accountconfiguration_get_trickle_ice_mode(long ctx) { return NativeEngine.i("vphone_accountconfiguration_get_trickle_ice_mode", ctx); }
    @Implementation protected static long vphone_accountconfiguration_get_turn_credentials(long ctx) { return NativeEngine.j("vphone_accountconfiguration_get_turn_credentials", ctx); }
    @Implementation protected static boolean vphone_accountconfiguration_is_srtp_ka_enabled(long ctx) { return NativeEngine.z("vphone_accountconfiguration_is_srtp_ka_enabled", ctx); }
    @Implementation protected static boolean vphone_accountconfiguration_is_suite_b_enabled(long ctx) { return NativeEngine.z("vphone_accountconfiguration_is_suite_b_enabled", ctx); }
    @Implementation protected static long vphone_accountconfiguration_retain(long ctx) { return NativeEngine.j("vphone_accountconfiguration_retain", ctx); }
    @Implementation protected static long vphone_accountconfiguration_set_contact_rewrite(long ctx, boolean contact_rewrite) { return NativeEngine.j("vphone_accountconfiguration_set_contact_rewrite", ctx, contact_rewrite); }
    @Implementation protected static long vphone_accountconfiguration_set_keybag(long ctx, long arg) { return NativeEngine.j("vphone_accountconfiguration_set_keybag", ctx, arg); }
    @Implementation protected static long vphone_accountconfiguration_set_notification_handler(long ctx, long arg) { return NativeEngine.j("vphone_accountconfiguration_set_notification_handler", ctx, arg); }
    @Implementation protected static long vphone_accountconfiguration_set_outbound_proxies(long ctx, long arg) { return NativeEngine.j("vphone_accountconfiguration_set_outbound_proxies", ctx, arg); }
    @Implementation protected static long vphone_accountconfiguration_set_push_token(long ctx, long arg) { return NativeEngine.j("vphone_accountconfiguration_set_push_token", ctx, arg); }
    @Implementation protected static long vphone_accountconfiguration_set_server_credentials(long ctx, long server_credentials) { return NativeEngine.j("vphone_accountconfiguration_set_server_credentials", ctx, server_credentials); }
    @Implementation protected static long vphone_accountconfiguration_set_sip_re_register_time(long ctx, int re_register_time) { return NativeEngine.j("vphone_accountconfiguration_set_sip_re_register_time", ctx, re_register_time); }
    @Implementation protected static long vphone_accountconfiguration_set_srtp_ciphers(long ctx, long arg) { return NativeEngine.j("vphone_accountconfiguration_set_srtp_ciphers", ctx, arg); }
    @Implementation protected static long vphone_accountconfiguration_set_srtp_ka_enabled(long ctx, boolean srtp_ka_enabled) { return NativeEngine.j("vphone_accountconfiguration_set_srtp_ka_enabled", ctx, srtp_ka_enabled); }
    @Implementation protected static long vphone_accountconfiguration_set_srtp_port(long ctx, short srtp_port) { return NativeEngine.j("vphone_accountconfiguration_set_srtp_port", ctx, srtp_port); }
    @Implementation protected static long vphone_accountconfiguration_set_suite_b_enabled(long ctx, boolean suite_bEnabled) { return NativeEngine.j("vphone_accountconfiguration_set_suite_b_enabled", ctx, suite_bEnabled); }
    @Implementation protected static long vphone_accountconfiguration_set_trickle_ice_mode(long ctx, int arg) { return NativeEngine.j("vphone_accountconfiguration_set_trickle_ice_mode", ctx, arg); }
    @Implementation protected static long vphone_accountconfiguration_set_turn_credentials(long ctx, long turn_credentials) { return NativeEngine.j("vphone_accountconfiguration_set_turn_credentials", ctx, turn_credentials); }
    @Implementation protected static long vphone_accountconfiguration_subclass(long obj, long destruct, long get_server_credentials, long get_turn_credentials, long get_outbound_proxies, long get_keybag, long is_suite_bEnabled, long get_sip_re_register_time, long get_srtp_port, long is_srtp_ka_enabled, long get_contact_rewrite, long get_notification_handler, long get_push_token, long get_trickle_ice_mode, long get_srtp_ciphers, long set_server_credentials, long set_turn_credentials, long set_outbound_proxies, long set_keybag, long set_suite_bEnabled, long set_sip_re_register_time, long set_srtp_port, long set_srtp_ka_enabled, long set_contact_rewrite, long set_notification_handler, long set_push_token, long set_trickle_ice_mode, long set_srtp_ciphers) { return NativeEngine.j("vphone_accountconfiguration_subclass", obj, destruct, get_server_credentials, get_turn_credentials, get_outbound_proxies, get_keybag, is_suite_bEnabled, get_sip_re_register_time, get_srtp_port, is_srtp_ka_enabled, get_contact_rewrite, get_notification_handler, get_push_token, get_trickle_ice_mode, get_srtp_ciphers, set_server_credentials, set_turn_credentials, set_outbound_proxies, set_keybag, set_suite_bEnabled, set_sip_re_register_time, set_srtp_port, set_srtp_ka_enabled, set_contact_rewrite, set_notification_handler, set_push_token, set_trickle_ice_mode, set_srtp_ciphers); }
    @Implementation protected static void vphone_accountconfiguration_weak_destruct(long weak_self) { NativeEngine.v("vphone_accountconfiguration_weak_destruct", weak_self); }
    @Implementation protected static long vphone_accountconfiguration_weak_lock(long weak_self) { return NativeEngine.j("vphone_accountconfiguration_weak_lock", weak_self); }
    @Implementation protected static long vphone_accountconfiguration_weak_ptr(long tmp) { return NativeEngine.j("vphone_accountconfiguration_weak_ptr", tmp); }
    @Implementation protected static long vphone_anythreadqueue_create() { return NativeEngine.j("vphone_anythreadqueue_create"); }
    @Implementation protected static void vphone_anythreadqueue_destruct(long ctx) { NativeEngine.v("vphone_anythreadqueue_destruct", ctx); }
    @Implementation protected static long vphone_anythreadqueue_retain(long ctx) { return NativeEngine.j("vphone_anythreadqueue_retain", ctx); }
    @Implementation protected static long vphone_anythreadqueue_subclass(long obj, long destruct) { return NativeEngine.j("vphone_anythreadqueue_subclass", obj, destruct); }
    @Implementation protected static void vphone_anythreadqueue_weak_destruct(long weak_self) { NativeEngine.v("vphone_anythreadqueue_weak_destruct", weak_self); }
    @Implementation protected static long vphone_anythreadqueue_weak_lock(long weak_self) { return NativeEngine.j("vphone_anythreadqueue_weak_lock", weak_self); }
    @Implementation protected static long vphone_anythreadqueue_weak_ptr(long subclass_self) { return NativeEngine.j("vphone_anythreadqueue_weak_ptr", subclass_self); }
    @Implementation protected static void vphone_async_dispatcher_destruct(long ctx) { NativeEngine.v("vphone_async_dispatcher_destruct", ctx); }
    @Implementation protected static long vphone_async_dispatcher_queue(long dispatcher) { return NativeEngine.j("vphone_async_dispatcher_queue", dispatcher); }
    @Implementation protected static long vphone_async_dispatcher_retain(long ctx) { return NativeEngine.j("vphone_async_dispatcher_retain", ctx); }
    @Implementation protected static void vphone_async_dispatcher_run(long ctx, long task) { NativeEngine.v("vphone_async_dispatcher_run", ctx, task); }
    @Implementation protected static long vphone_async_dispatcher_subclass(long obj, long destruct, long run) { return NativeEngine.j("vphone_async_dispatcher_subclass", obj, destruct, run); }
    @Implementation protected static void vphone_async_dispatcher_weak_destruct(long weak_self) { NativeEngine.v("vphone_async_dispatcher_weak_destruct", weak_self); }
    @Implementation protected static long vphone_async_dispatcher_weak_lock(long weak_self) { return NativeEngine.j("vphone_async_dispatcher_weak_lock", weak_self); }
    @Implementation protected static long vphone_async_dispatcher_weak_ptr(long subclass_self) { return NativeEngine.j("vphone_async_dispatcher_weak_ptr", subclass_self); }
    @Implementation protected static void vphone_async_queue_destruct(long ctx) { NativeEngine.v("vphone_async_queue_destruct", ctx); }
    @Implementation protected static long vphone_async_queue_retain(long ctx) { return NativeEngine.j("vphone_async_queue_retain", ctx); }
    @Implementation protected static void vphone_async_queue_weak_destruct(long weak_self) { NativeEngine.v("vphone_async_queue_weak_destruct", weak_self); }
    @Implementation protected static void vphone_async_task_destruct(long ctx) { NativeEngine.v("vphone_async_task_destruct", ctx); }
    @Implementation protected static long vphone_async_task_retain(long ctx) { return NativeEngine.j("vphone_async_task_retain", ctx); }
    @Implementation protected static void vphone_async_task_run(long ctx) { NativeEngine.v("vphone_async_task_run", ctx); }
    @Implementation protected static long vphone_async_task_subclass(long obj, long destruct, long run, long wait_micros) { return NativeEngine.j("vphone_async_task_subclass", obj, destruct, run, wait_micros); }
    @Implementation protected static long vphone_async_task_wait_micros(long ctx) { return NativeEngine.j("vphone_async_task_wait_micros", ctx); }
    @Implementation protected static void vphone_async_task_weak_destruct(long weak_self) { NativeEngine.v("vphone_async_task_weak_destruct", weak_self); }
    @Implementation protected static long vphone_async_task_weak_lock(long weak_self) { return NativeEngine.j("vphone_async_task_weak_lock", weak_self); }
    @Implementation protected static long vphone_async_task_weak_ptr(long subclass_self) { return NativeEngine.j("vphone_async_task_weak_ptr", subclass_self); }
    @Implementation protected static void vphone_audiodevice_destruct(long ctx) { NativeEngine.v("vphone_audiodevice_destruct", ctx); }
    @Implementation protected static long vphone_audiodevice_read_frame(long ctx) { return NativeEngine.j("vphone_audiodevice_read_frame", ctx); }
    @Implementation protected static long vphone_audiodevice_retain(long ctx) { return NativeEngine.j("vphone_audiodevice_retain", ctx); }
    @Implementation protected static long vphone_audiodevice_subclass(long obj, long destruct, long read_frame, long write_frame) { return NativeEngine.j("vphone_audiodevice_subclass", obj, destruct, read_frame, write_frame); }
    @Implementation protected static void vphone_audiodevice_weak_destruct(long weak_self) { NativeEngine.v("vphone_audiodevice_weak_destruct", weak_self); }
    @Implementation protected static long vphone_audiodevice_weak_lock(long weak_self) { return NativeEngine.j("vphone_audiodevice_weak_lock", weak_self); }
    @Implementation protected static long vphone_audiodevice_weak_ptr(long subclass_self) { return NativeEngine.j("vphone_audiodevice_weak_ptr", subclass_self); }
    @Implementation protected static boolean vphone_audiodevice_write_frame(long ctx, long frame) { return NativeEngine.z("vphone_audiodevice_write_frame", ctx, frame); }
    @Implementation protected static void vphone_audioframe_destruct(long ctx) { NativeEngine.v("vphone_audioframe_destruct", ctx); }
    @Implementation protected static long vphone_audioframe_get_p_c_m(long ctx) { return NativeEngine.j("vphone_audioframe_get_p_c_m", ctx); }
    @Implementation protected static long vphone_audioframe_get_sequence_number(long ctx) { return NativeEngine.j("vphone_audioframe_get_sequence_number", ctx); }
    @Implementation protected static long vphone_audioframe_retain(long ctx) { return NativeEngine.j("vphone_audioframe_retain", ctx); }
    @Implementation protected static long vphone_audioframe_subclass(long obj, long destruct, long get_pCM, long get_sequence_number) { return NativeEngine.j("vphone_audioframe_subclass", obj, destruct, get_pCM, get_sequence_number); }
    @Implementation protected static void vphone_audioframe_weak_destruct(long weak_self) { NativeEngine.v("vphone_audioframe_weak_destruct", weak_self); }
    @Implementation protected static long vphone_audioframe_weak_lock(long weak_self) { return NativeEngine.j("vphone_audioframe_weak_lock", weak_self); }
    @Implementation protected static long vphone_audioframe_weak_ptr(long temp_self) { return NativeEngine.j("vphone_audioframe_weak_ptr", temp_self); }
    @Implementation protected static long vphone_autherrorexception_create_from_exception_message(long arg) { return NativeEngine.j("vphone_autherrorexception_create_from_exception_message", arg); }
    @Implementation protected static void vphone_autherrorexception_destruct(long ctx) { NativeEngine.v("vphone_autherrorexception_destruct", ctx); }
    @Implementation protected static long vphone_autherrorexception_get_message(long ctx) { return NativeEngine.j("vphone_autherrorexception_get_message", ctx); }
    @Implementation protected static int vphone_autherrorexception_get_sip_status_code(long ctx) { return NativeEngine.i("vphone_autherrorexception_get_sip_status_code", ctx); }
    @Implementation protected static long vphone_autherrorexception_retain(long ctx) { return NativeEngine.j("vphone_autherrorexception_retain", ctx); }
    @Implementation protected static long vphone_autherrorexception_subclass(long obj, long destruct, long get_sip_status_code, long get_message) { return NativeEngine.j("vphone_autherrorexception_subclass", obj, destruct, get_sip_status_code, get_message); }
    @Implementation protected static void vphone_autherrorexception_weak_destruct(long weak_self) { NativeEngine.v("vphone_autherrorexception_weak_destruct", weak_self); }
    @Implementation protected static long vphone_autherrorexception_weak_lock(long weak_self) { return NativeEngine.j("vphone_autherrorexception_weak_lock", weak_self); }
    @Implementation protected static long vphone_autherrorexception_weak_ptr(long temp_self) { return NativeEngine.j("vphone_autherrorexception_weak_ptr", temp_self); }
    @Implementation protected static void vphone_autherrorexceptionparsingresult_destruct(long ctx) { NativeEngine.v("vphone_autherrorexceptionparsingresult_destruct", ctx); }
    @Implementation protected static long vphone_autherrorexceptionparsingresult_get_error(long ctx) { return NativeEngine.j("vphone_autherrorexceptionparsingresult_get_error", ctx); }
    @Implementation protected static long vphone_autherrorexceptionparsingresult_get_result(long ctx) { return NativeEngine.j("vphone_autherrorexceptionparsingresult_get_result", ctx); }
    @Implementation protected static boolean vphone_autherrorexceptionparsingresult_is_good(long ctx) { return NativeEngine.z("vphone_autherrorexceptionparsingresult_is_good", ctx); }
    @Implementation protected static long vphone_autherrorexceptionparsingresult_retain(long ctx) { return NativeEngine.j("vphone_autherrorexceptionparsingresult_retain", ctx); }
    @Implementation protected static long vphone_autherrorexceptionparsingresult_subclass(long obj, long destruct, long is_good, long get_error, long get_result) { return NativeEngine.j("vphone_autherrorexceptionparsingresult_subclass", obj, destruct, is_good, get_error, get_result); }
    @Implementation protected static void vphone_autherrorexceptionparsingresult_weak_destruct(long weak_self) { NativeEngine.v("vphone_autherrorexceptionparsingresult_weak_destruct", weak_self); }
    @Implementation protected static long vphone_autherrorexceptionparsingresult_weak_lock(long weak_self) { return NativeEngine.j("vphone_autherrorexceptionparsingresult_weak_lock", weak_self); }
    @Implementation protected static long vphone_autherrorexceptionparsingresult_weak_ptr(long temp_self) { return NativeEngine.j("vphone_autherrorexceptionparsingresult_weak_ptr", temp_self); }
    @Implementation protected static long vphone_binary_data(long ctx) { return NativeEngine.j("vphone_binary_data", ctx); }
    @Implementation protected static void vphone_binary_destruct(long ctx) { NativeEngine.v("vphone_binary_destruct", ctx); }
    @Implementation protected static long vphone_binary_init(int size) { return NativeEngine.j("vphone_binary_init", size); }
    @Implementation protected static long vphone_binary_size(long ctx) { return NativeEngine.j("vphone_binary_size", ctx); }
    @Implementation protected static void vphone_call_answer(long ctx) { NativeEngine.v("vphone_call_answer", ctx); }
    @Implementation protected static void vphone_call_destruct(long ctx) { NativeEngine.v("vphone_call_destruct", ctx); }
    @Implementation protected static long vphone_call_get_call_id(long ctx) { return NativeEngine.j("vphone_call_get_call_id", ctx); }
    @Implementation protected static long vphone_call_get_call_statistics(long ctx, long observer) { return NativeEngine.j("vphone_call_get_call_statistics", ctx, observer); }
    @Implementation protected static long vphone_call_get_capture_slot(long ctx) { return NativeEngine.j("vphone_call_get_capture_slot", ctx); }
    @Implementation protected static long vphone_call_get_extra_audio(long ctx) { return NativeEngine.j("vphone_call_get_extra_audio", ctx); }
    @Implementation protected static long vphone_call_get_local_incoming_alias(long ctx) { return NativeEngine.j("vphone_call_get_local_incoming_alias", ctx); }
    @Implementation protected static long vphone_call_get_remote_alias(long ctx) { return NativeEngine.j("vphone_call_get_remote_alias", ctx); }
    @Implementation protected static long vphone_call_get_remote_uid(long ctx) { return NativeEngine.j("vphone_call_get_remote_uid", ctx); }
    @Implementation protected static long vphone_call_get_render_slot(long ctx) { return NativeEngine.j("vphone_call_get_render_slot", ctx); }
    @Implementation protected static long vphone_call_get_state(long ctx, long observer) { return NativeEngine.j("vphone_call_get_state", ctx, observer); }
    @Implementation protected static void vphone_call_hangup(long ctx) { NativeEngine.v("vphone_call_hangup", ctx); }
    @Implementation protected static boolean vphone_call_is_video_call(long ctx) { return NativeEngine.z("vphone_call_is_video_call", ctx); }
    @Implementation protected static void vphone_call_next_dtmf_digit(long ctx, long cb_, long next_dtmf_digit_async_cb) { NativeEngine.v("vphone_call_next_dtmf_digit", ctx, cb_, next_dtmf_digit_async_cb); }
    @Implementation protected static long vphone_call_retain(long ctx) { return NativeEngine.j("vphone_call_retain", ctx); }
    @Implementation protected static void vphone_call_ring(long ctx) { NativeEngine.v("vphone_call_ring", ctx); }
    @Implementation protected static void vphone_call_send_dtmf_digits(long ctx, long digits) { NativeEngine.v("vphone_call_send_dtmf_digits", ctx, digits); }
    @Implementation protected static void vphone_call_set_mute_state_for_audio(long ctx, boolean mute) { NativeEngine.v("vphone_call_set_mute_state_for_audio", ctx, mute); }
    @Implementation protected static void vphone_call_set_mute_state_for_video(long ctx, boolean mute) { NativeEngine.v("vphone_call_set_mute_state_for_video", ctx, mute); }
    @Implementation protected static long vphone_call_subclass(long queue, long obj, long destruct, long is_video_call, long get_call_id, long answer, long hangup, long ring, long set_mute_state_for_audio, long set_mute_state_for_video, long get_extra_audio, long send_dtmf_digits, long next_dtmf_digit, long get_remote_uid, long get_remote_alias, long get_local_incoming_alias, long get_state, long get_call_statistics, long get_capture_slot, long get_render_slot) { return NativeEngine.j("vphone_call_subclass", queue, obj, destruct, is_video_call, get_call_id, answer, hangup, ring, set_mute_state_for_audio, set_mute_state_for_video, get_extra_audio, send_dtmf_digits, next_dtmf_digit, get_remote_uid, get_remote_alias, get_local_incoming_alias, get_state, get_call_statistics, get_capture_slot, get_render_slot); }
    @Implementation protected static void vphone_call_weak_destruct(long weak_self) { NativeEngine.v("vphone_call_weak_destruct", weak_self); }
    @Implementation protected static long vphone_call_weak_lock(long weak_self) { return NativeEngine.j("vphone_call_weak_lock", weak_self); }
    @Implementation protected static long vphone_call_weak_ptr(long ctx) { return NativeEngine.j("vphone_call_weak_ptr", ctx); }
    @Implementation protected static long vphone_callconfiguration_create() { return NativeEngine.j("vphone_callconfiguration_create"); }
    @Implementation protected static void vphone_callconfiguration_destruct(long ctx) { NativeEngine.v("vphone_callconfiguration_destruct", ctx); }
    @Implementation protected static long vphone_callconfiguration_get_capture_device_slot(long ctx) { return NativeEngine.j("vphone_callconfiguration_get_capture_device_slot", ctx); }
    @Implementation protected static long vphone_callconfiguration_get_uid(long ctx) { return NativeEngine.j("vphone_callconfiguration_get_uid", ctx); }
    @Implementation protected static boolean vphone_callconfiguration_is_video_enabled(long ctx) { return NativeEngine.z("vphone_callconfiguration_is_video_enabled", ctx); }
    @Implementation protected static long vphone_callconfiguration_retain(long ctx) { return NativeEngine.j("vphone_callconfiguration_retain", ctx); }
    @Implementation protected static long vphone_callconfiguration_set_uid(long ctx, long uid) { return NativeEngine.j("vphone_callconfiguration_set_uid", ctx, uid); }
    @Implementation protected static long vphone_callconfiguration_set_video_enabled(long ctx, boolean is_video_enabled) { return NativeEngine.j("vphone_callconfiguration_set_video_enabled", ctx, is_video_enabled); }
    @Implementation protected static long vphone_callconfiguration_subclass(long obj, long destruct, long get_uid, long is_video_enabled, long get_capture_device_slot, long set_uid, long set_video_enabled) { return NativeEngine.j("vphone_callconfiguration_subclass", obj, destruct, get_uid, is_video_enabled, get_capture_device_slot, set_uid, set_video_enabled); }
    @Implementation protected static void vphone_callconfiguration_weak_destruct(long weak_self) { NativeEngine.v("vphone_callconfiguration_weak_destruct", weak_self); }
    @Implementation protected static long vphone_callconfiguration_weak_lock(long weak_self) { return NativeEngine.j("vphone_callconfiguration_weak_lock", weak_self); }
    @Implementation protected static long vphone_callconfiguration_weak_ptr(long subclass) { return NativeEngine.j("vphone_callconfiguration_weak_ptr", subclass); }
    @Implementation protected static void vphone_callconnectioninfo_destruct(long ctx) { NativeEngine.v("vphone_callconnectioninfo_destruct", ctx); }
    @Implementation protected static long vphone_callconnectioninfo_get_rtcp_address(long ctx) { return NativeEngine.j("vphone_callconnectioninfo_get_rtcp_address", ctx); }
    @Implementation protected static int vphone_callconnectioninfo_get_rtcp_type(long ctx) { return NativeEngine.i("vphone_callconnectioninfo_get_rtcp_type", ctx); }
    @Implementation protected static long vphone_callconnectioninfo_get_rtp_address(long ctx) { return NativeEngine.j("vphone_callconnectioninfo_get_rtp_address", ctx); }
    @Implementation protected static int vphone_callconnectioninfo_get_rtp_type(long ctx) { return NativeEngine.i("vphone_callconnectioninfo_get_rtp_type", ctx); }
    @Implementation protected static long vphone_callconnectioninfo_retain(long ctx) { return NativeEngine.j("vphone_callconnectioninfo_retain", ctx); }
    @Implementation protected static long vphone_callconnectioninfo_subclass(long obj, long destruct, long get_rtp_address, long get_rtp_type, long get_rtcp_address, long get_rtcp_type) { return NativeEngine.j("vphone_callconnectioninfo_subclass", obj, destruct, get_rtp_address, get_rtp_type, get_rtcp_address, get_rtcp_type); }
    @Implementation protected static void vphone_callconnectioninfo_weak_destruct(long weak_self) { NativeEngine.v("vphone_callconnectioninfo_weak_destruct", weak_self); }
    @Implementation protected static long vphone_callconnectioninfo_weak_lock(long weak_self) { return NativeEngine.j("vphone_callconnectioninfo_weak_lock", weak_self); }
    @Implementation protected static long vphone_callconnectioninfo_weak_ptr(long subclass) { return NativeEngine.j("vphone_callconnectioninfo_weak_ptr", subclass); }
    @Implementation protected static void vphone_callstate_destruct(long ctx) { NativeEngine.v("vphone_callstate_destruct", ctx); }
    @Implementation protected static long vphone_callstate_get_call_id(long ctx) { return NativeEngine.j("vphone_callstate_get_call_id", ctx); }
    @Implementation protected static long vphone_callstate_get_certificate(long ctx) { return NativeEngine.j("vphone_callstate_get_certificate", ctx); }
    @Implementation protected static int vphone_callstate_get_disconnected_reason(long ctx) { return NativeEngine.i("vphone_callstate_get_disconnected_reason", ctx); }
    @Implementation protected static int vphone_callstate_get_duration(long ctx) { return NativeEngine.i("vphone_callstate_get_duration", ctx); }
    @Implementation protected static boolean vphone_callstate_get_mute_state_for_audio(long ctx) { return NativeEngine.z("vphone_callstate_get_mute_state_for_audio", ctx); }
    @Implementation protected static boolean vphone_callstate_get_mute_state_for_video(long ctx) { return NativeEngine.z("vphone_callstate_get_mute_state_for_video", ctx); }
    @Implementation protected static boolean vphone_callstate_get_remote_mute_state_for_audio(long ctx) { return NativeEngine.z("vphone_callstate_get_remote_mute_state_for_audio", ctx); }
    @Implementation protected static boolean vphone_callstate_get_remote_mute_state_for_video(long ctx) { return NativeEngine.z("vphone_callstate_get_remote_mute_state_for_video", ctx); }
    @Implementation protected static int vphone_callstate_get_secure_state(long ctx) { return NativeEngine.i("vphone_callstate_get_secure_state", ctx); }
    @Implementation protected static long vphone_callstate_get_session_fingerprint(long ctx) { return NativeEngine.j("vphone_callstate_get_session_fingerprint", ctx); }
    @Implementation protected static int vphone_callstate_get_state(long ctx) { return NativeEngine.i("vphone_callstate_get_state", ctx); }
    @Implementation protected static long vphone_callstate_retain(long ctx) { return NativeEngine.j("vphone_callstate_retain", ctx); }
    @Implementation protected static long vphone_callstate_subclass(long obj, long destruct, long get_state, long get_disconnected_reason, long get_secure_state, long get_certificate, long get_session_fingerprint, long get_duration, long get_mute_state_for_audio, long get_mute_state_for_video, long get_call_id, long get_remote_mute_state_for_audio, long get_remote_mute_state_for_video) { return NativeEngine.j("vphone_callstate_subclass", obj, destruct, get_state, get_disconnected_reason, get_secure_state, get_certificate, get_session_fingerprint, get_duration, get_mute_state_for_audio, get_mute_state_for_video, get_call_id, get_remote_mute_state_for_audio, get_remote_mute_state_for_video); }
    @Implementation protected static void vphone_callstate_weak_destruct(long weak_self) { NativeEngine.v("vphone_callstate_weak_destruct", weak_self); }
    @Implementation protected static long vphone_callstate_weak_lock(long weak_self) { return NativeEngine.j("vphone_callstate_weak_lock", weak_self); }
    @Implementation protected static long vphone_callstate_weak_ptr(long java_self) { return NativeEngine.j("vphone_callstate_weak_ptr", java_self); }
    @Implementation protected static void vphone_callstatistics_destruct(long ctx) { NativeEngine.v("vphone_callstatistics_destruct", ctx); }
    @Implementation protected static long vphone_callstatistics_get_reports(long ctx) { return NativeEngine.j("vphone_callstatistics_get_reports", ctx); }
    @Implementation protected static long vphone_callstatistics_retain(long ctx) { return NativeEngine.j("vphone_callstatistics_retain", ctx); }
    @Implementation protected static long vphone_callstatistics_subclass(long obj, long destruct, long get_reports) { return NativeEngine.j("vphone_callstatistics_subclass", obj, destruct, get_reports); }
    @Implementation protected static void vphone_callstatistics_weak_destruct(long weak_self) { NativeEngine.v("vphone_callstatistics_weak_destruct", weak_self); }
    @Implementation protected static long vphone_callstatistics_weak_lock(long weak_self) { return NativeEngine.j("vphone_callstatistics_weak_lock", weak_self); }
    @Implementation protected static long vphone_callstatistics_weak_ptr(long java_self) { return NativeEngine.j("vphone_callstatistics_weak_ptr", java_self); }
    @Implementation protected static void vphone_callstatisticsreport_destruct(long ctx) { NativeEngine.v("vphone_callstatisticsreport_destruct", ctx); }
    @Implementation protected static int vphone_callstatisticsreport_get_latency(long ctx) { return NativeEngine.i("vphone_callstatisticsreport_get_latency", ctx); }
    @Implementation protected static long vphone_callstatisticsreport_get_local_connection_info(long ctx) { return NativeEngine.j("vphone_callstatisticsreport_get_local_connection_info", ctx); }
    @Implementation protected static long vphone_callstatisticsreport_get_remote_connection_info(long ctx) { return NativeEngine.j("vphone_callstatisticsreport_get_remote_connection_info", ctx); }
    @Implementation protected static int vphone_callstatisticsreport_get_rx_jitter(long ctx) { return NativeEngine.i("vphone_callstatisticsreport_get_rx_jitter", ctx); }
    @Implementation protected static int vphone_callstatisticsreport_get_rx_packet_loss(long ctx) { return NativeEngine.i("vphone_callstatisticsreport_get_rx_packet_loss", ctx); }
    @Implementation protected static int vphone_callstatisticsreport_get_tx_jitter(long ctx) { return NativeEngine.i("vphone_callstatisticsreport_get_tx_jitter", ctx); }
    @Implementation protected static int vphone_callstatisticsreport_get_tx_packet_loss(long ctx) { return NativeEngine.i("vphone_callstatisticsreport_get_tx_packet_loss", ctx); }
    @Implementation protected static long vphone_callstatisticsreport_retain(long c_ptr) { return NativeEngine.j("vphone_callstatisticsreport_retain", c_ptr); }
    @Implementation protected static long vphone_callstatisticsreport_subclass(long obj, long destruct, long get_latency, long get_rx_jitter, long get_rx_packet_loss, long get_tx_jitter, long get_tx_packet_loss, long get_local_connection_info, long get_remote_connection_info) { return NativeEngine.j("vphone_callstatisticsreport_subclass", obj, destruct, get_latency, get_rx_jitter, get_rx_packet_loss, get_tx_jitter, get_tx_packet_loss, get_local_connection_info, get_remote_connection_info); }
    @Implementation protected static void vphone_callstatisticsreport_weak_destruct(long weak_self) { NativeEngine.v("vphone_callstatisticsreport_weak_destruct", weak_self); }
    @Implementation protected static long vphone_callstatisticsreport_weak_lock(long weak_self) { return NativeEngine.j("vphone_callstatisticsreport_weak_lock", weak_self); }
    @Implementation protected static long vphone_callstatisticsreport_weak_ptr(long sub) { return NativeEngine.j("vphone_callstatisticsreport_weak_ptr", sub); }
    @Implementation protected static long vphone_certificatelist_add(long ctx, long arg) { return NativeEngine.j("vphone_certificatelist_add", ctx, arg); }
    @Implementation protected static void vphone_certificatelist_add_list(long ctx, long arg) { NativeEngine.v("vphone_certificatelist_add_list", ctx, arg); }
    @Implementation protected static long vphone_certificatelist_create() { return NativeEngine.j("vphone_certificatelist_create"); }
    @Implementation protected static void vphone_certificatelist_destruct(long ctx) { NativeEngine.v("vphone_certificatelist_destruct", ctx); }
    @Implementation protected static long vphone_certificatelist_get_certificates(long ctx) { return NativeEngine.j("vphone_certificatelist_get_certificates", ctx); }
    @Implementation protected static long vphone_certificatelist_get_certificates_list(long ctx) { return NativeEngine.j("vphone_certificatelist_get_certificates_list", ctx); }
    @Implementation protected static long vphone_certificatelist_retain(long c_ptr) { return NativeEngine.j("vphone_certificatelist_retain", c_ptr); }
    @Implementation protected static long vphone_certificatelist_subclass(long obj, long destruct, long add_list, long add, long get_certificates_list, long get_certificates) { return NativeEngine.j("vphone_certificatelist_subclass", obj, destruct, add_list, add, get_certificates_list, get_certificates); }
    @Implementation protected static void vphone_certificatelist_weak_destruct(long weak_self) { NativeEngine.v("vphone_certificatelist_weak_destruct", weak_self); }
    @Implementation protected static long vphone_certificatelist_weak_lock(long weak_self) { return NativeEngine.j("vphone_certificatelist_weak_lock", weak_self); }
    @Implementation protected static long vphone_certificatelist_weak_ptr(long sub) { return NativeEngine.j("vphone_certificatelist_weak_ptr", sub); }
    @Implementation protected static void vphone_certificatelistresult_destruct(long ctx) { NativeEngine.v("vphone_certificatelistresult_destruct", ctx); }
    @Implementation protected static long vphone_certificatelistresult_get_error_message(long ctx) { return NativeEngine.j("vphone_certificatelistresult_get_error_message", ctx); }
    @Implementation protected static int vphone_certificatelistresult_get_value(long ctx) { return NativeEngine.i("vphone_certificatelistresult_get_value", ctx); }
    @Implementation protected static long vphone_certificatelistresult_retain(long c_ptr) { return NativeEngine.j("vphone_certificatelistresult_retain", c_ptr); }
    @Implementation protected static long vphone_certificatelistresult_subclass(long obj, long destruct, long get_value, long get_error_message) { return NativeEngine.j("vphone_certificatelistresult_subclass", obj, destruct, get_value, get_error_message); }
    @Implementation protected static void vphone_certificatelistresult_weak_destruct(long weak_self) { NativeEngine.v("vphone_certificatelistresult_weak_destruct", weak_self); }
    @Implementation protected static long vphone_certificatelistresult_weak_lock(long weak_self) { return NativeEngine.j("vphone_certificatelistresult_weak_lock", weak_self); }
    @Implementation protected static long vphone_certificatelistresult_weak_ptr(long sub) { return NativeEngine.j("vphone_certificatelistresult_weak_ptr", sub); }
    @Implementation protected static long vphone_certificaterevocationstrategy_allow_connection_when_validation_is_unavailable(long ctx, boolean allow_connection_when_validation_is_unavailable) { return NativeEngine.j("vphone_certificaterevocationstrategy_allow_connection_when_validation_is_unavailable", ctx, allow_connection_when_validation_is_unavailable); }
    @Implementation protected static long vphone_certificaterevocationstrategy_create() { return NativeEngine.j("vphone_certificaterevocationstrategy_create"); }
    @Implementation protected static void vphone_certificaterevocationstrategy_destruct(long ctx) { NativeEngine.v("vphone_certificaterevocationstrategy_destruct", ctx); }
    @Implementation protected static int vphone_certificaterevocationstrategy_get_validation_method(long ctx) { return NativeEngine.i("vphone_certificaterevocationstrategy_get_validation_method", ctx); }
    @Implementation protected static boolean vphone_certificaterevocationstrategy_is_connection_allowed_when_validation_is_unavailable(long ctx) { return NativeEngine.z("vphone_certificaterevocationstrategy_is_connection_allowed_when_validation_is_unavailable", ctx); }
    @Implementation protected static long vphone_certificaterevocationstrategy_retain(long ctx) { return NativeEngine.j("vphone_certificaterevocationstrategy_retain", ctx); }
    @Implementation protected static long vphone_certificaterevocationstrategy_set_validation_method(long ctx, int to_int) { return NativeEngine.j("vphone_certificaterevocationstrategy_set_validation_method", ctx, to_int); }
    @Implementation protected static long vphone_certificaterevocationstrategy_subclass(long obj, long destruct, long set_validation_method, long get_validation_method, long allow_connection_when_validation_is_unavailable, long is_connection_allowed_when_validation_is_unavailable) { return NativeEngine.j("vphone_certificaterevocationstrategy_subclass", obj, destruct, set_validation_method, get_validation_method, allow_connection_when_validation_is_unavailable, is_connection_allowed_when_validation_is_unavailable); }
    @Implementation protected static void vphone_certificaterevocationstrategy_weak_destruct(long weak_self) { NativeEngine.v("vphone_certificaterevocationstrategy_weak_destruct", weak_self); }
    @Implementation protected static long vphone_certificaterevocationstrategy_weak_lock(long weak_self) { return NativeEngine.j("vphone_certificaterevocationstrategy_weak_lock", weak_self); }
    @Implementation protected static long vphone_certificaterevocationstrategy_weak_ptr(long ctx) { return NativeEngine.j("vphone_certificaterevocationstrategy_weak_ptr", ctx); }
    @Implementation protected static void vphone_codec_destruct(long ctx) { NativeEngine.v("vphone_codec_destruct", ctx); }
    @Implementation protected static long vphone_codec_get(long id) { return NativeEngine.j("vphone_codec_get", id); }
    @Implementation protected static long vphone_codec_get_id(long ctx) { return NativeEngine.j("vphone_codec_get_id", ctx); }
    @Implementation protected static long vphone_codec_list_supported() { return NativeEngine.j("vphone_codec_list_supported"); }
    @Implementation protected static long vphone_codec_retain(long ctx) { return NativeEngine.j("vphone_codec_retain", ctx); }
    @Implementation protected static long vphone_codec_subclass(long obj, long destruct, long get_id) { return NativeEngine.j("vphone_codec_subclass", obj, destruct, get_id); }
    @Implementation protected static void vphone_codec_weak_destruct(long weak_self) { NativeEngine.v("vphone_codec_weak_destruct", weak_self); }
    @Implementation protected static long vphone_codec_weak_lock(long weak_self) { return NativeEngine.j("vphone_codec_weak_lock", weak_self); }
    @Implementation protected static long vphone_codec_weak_ptr(long ctx) { return NativeEngine.j("vphone_codec_weak_ptr", ctx); }
    @Implementation protected static void vphone_core_connect(long ctx, long host, short port, long configuration, long completable_deferred, long connect_async_cb) { NativeEngine.v("vphone_core_connect", ctx, host, port, configuration, completable_deferred, connect_async_cb); }
    @Implementation protected static long vphone_core_create_crypto_session(long ctx, long keybag, boolean enabled, long remote_alias) { return NativeEngine.j("vphone_core_create_crypto_session", ctx, keybag, enabled, remote_alias); }
    @Implementation protected static void vphone_core_create_crypto_transport(long ctx, long pj_transport, long session, long transport) { NativeEngine.v("vphone_core_create_crypto_transport", ctx, pj_transport, session, transport); }
    @Implementation protected static long vphone_core_create_dns_resolver(long ctx, long kv_storage) { return NativeEngine.j("vphone_core_create_dns_resolver", ctx, kv_storage); }
    @Implementation protected static long vphone_core_create_proxy(long ctx, long f) { return NativeEngine.j("vphone_core_create_proxy", ctx, f); }
    @Implementation protected static long vphone_core_create_tls_verifier(long ctx, long arg) { return NativeEngine.j("vphone_core_create_tls_verifier", ctx, arg); }
    @Implementation protected static void vphone_core_destruct(long ctx) { NativeEngine.v("vphone_core_destruct", ctx); }
    @Implementation protected static long vphone_core_disabled_crypto_session(long ctx) { return NativeEngine.j("vphone_core_disabled_crypto_session", ctx); }
    @Implementation protected static long vphone_core_get_core() { return NativeEngine.j("vphone_core_get_core"); }
    @Implementation protected static long vphone_core_get_logger(long ctx) { return NativeEngine.j("vphone_core_get_logger", ctx); }
    @Implementation protected static long vphone_core_get_main_queue(long ctx) { return NativeEngine.j("vphone_core_get_main_queue", ctx); }
    @Implementation protected static long vphone_core_get_sip_core(long ctx) { return NativeEngine.j("vphone_core_get_sip_core", ctx); }
    @Implementation protected static long vphone_core_get_transport_extra(long ctx, long pj_transport) { return NativeEngine.j("vphone_core_get_transport_extra", ctx, pj_transport); }
    @Implementation protected static long vphone_core_get_video_core(long ctx) { return NativeEngine.j("vphone_core_get_video_core", ctx); }
    @Implementation protected static long vphone_core_get_vphone_queue(long ctx) { return NativeEngine.j("vphone_core_get_vphone_queue", ctx); }
    @Implementation protected static int vphone_core_pj_transport(long ctx, long arg, long extra) { return NativeEngine.i("vphone_core_pj_transport", ctx, arg, extra); }
    @Implementation protected static void vphone_core_poll(long ctx, int timeout) { NativeEngine.v("vphone_core_poll", ctx, timeout); }
    @Implementation protected static void vphone_core_reset(long ctx) { NativeEngine.v("vphone_core_reset", ctx); }
    @Implementation protected static long vphone_core_retain(long ctx) { return NativeEngine.j("vphone_core_retain", ctx); }
    @Implementation protected static void vphone_core_set_core(long core) { NativeEngine.v("vphone_core_set_core", core); }
    @Implementation protected static long vphone_core_setup_vcore(long ctx, long pj_config, long vphone_configuration) { return NativeEngine.j("vphone_core_setup_vcore", ctx, pj_config, vphone_configuration); }
    @Implementation protected static void vphone_core_spawn_blocking(long ctx, long task, long completable_deferred, long spawn_blocking_async_cb) { NativeEngine.v("vphone_core_spawn_blocking", ctx, task, completable_deferred, spawn_blocking_async_cb); }
    @Implementation protected static long vphone_core_spawn_thread(long ctx) { return NativeEngine.j("vphone_core_spawn_thread", ctx); }
    @Implementation protected static long vphone_core_subclass(long queue, long obj, long destruct, long reset, long poll, long pj_transport, long get_transport_extra, long get_logger, long get_vphone_queue, long spawn_thread, long create_proxy, long spawn_blocking, long create_tls_verifier, long get_main_queue, long create_crypto_session, long disabled_crypto_session, long connect, long create_crypto_transport, long get_video_core, long get_sip_core, long create_dns_resolver, long setup_vcore) { return NativeEngine.j("vphone_core_subclass", queue, obj, destruct, reset, poll, pj_transport, get_transport_extra, get_logger, get_vphone_queue, spawn_thread, create_proxy, spawn_blocking, create_tls_verifier, get_main_queue, create_crypto_session, disabled_crypto_session, connect, create_crypto_transport, get_video_core, get_sip_core, create_dns_resolver, setup_vcore); }
    @Implementation protected static void vphone_core_weak_destruct(long weak_self) { NativeEngine.v("vphone_core_weak_destruct", weak_self); }
    @Implementation protected static long vphone_core_weak_lock(long weak_self) { return NativeEngine.j("vphone_core_weak_lock", weak_self); }
    @Implementation protected static long vphone_core_weak_ptr(long new_ptr) { return NativeEngine.j("vphone_core_weak_ptr", new_ptr); }
    @Implementation protected static void vphone_cryptosession_destruct(long ctx) { NativeEngine.v("vphone_cryptosession_destruct", ctx); }
    @Implementation protected static long vphone_cryptosession_get_security_status(long ctx, long observer) { return NativeEngine.j("vphone_cryptosession_get_security_status", ctx, observer); }
    @Implementation protected static long vphone_cryptosession_implementation(long ctx) { return NativeEngine.j("vphone_cryptosession_implementation", ctx); }
    @Implementation protected static long vphone_cryptosession_retain(long ctx) { return NativeEngine.j("vphone_cryptosession_retain", ctx); }
    @Implementation protected static long vphone_cryptosession_subclass(long obj, long destruct, long get_security_status, long implementation) { return NativeEngine.j("vphone_cryptosession_subclass", obj, destruct, get_security_status, implementation); }
    @Implementation protected static void vphone_cryptosession_weak_destruct(long weak_self) { NativeEngine.v("vphone_cryptosession_weak_destruct", weak_self); }
    @Implementation protected static long vphone_cryptosession_weak_lock(long weak_self) { return NativeEngine.j("vphone_cryptosession_weak_lock", weak_self); }
    @Implementation protected static long vphone_cryptosession_weak_ptr(long ctx) { return NativeEngine.j("vphone_cryptosession_weak_ptr", ctx); }
    @Implementation protected static long vphone_deviceinfo_create(long os_version, long client_version, long client_language, int device_type) { return NativeEngine.j("vphone_deviceinfo_create", os_version, client_version, client_language, device_type); }
    @Implementation protected static void vphone_deviceinfo_destruct(long ctx) { NativeEngine.v("vphone_deviceinfo_destruct", ctx); }
    @Implementation protected static long vphone_deviceinfo_get_client_language(long ctx) { return NativeEngine.j("vphone_deviceinfo_get_client_language", ctx); }
    @Implementation protected static long vphone_deviceinfo_get_client_version(long ctx) { return NativeEngine.j("vphone_deviceinfo_get_client_version", ctx); }
    @Implementation protected static long vphone_deviceinfo_get_device_type(long ctx) { return NativeEngine.j("vphone_deviceinfo_get_device_type", ctx); }
    @Implementation protected static long vphone_deviceinfo_get_os_version(long ctx) { return NativeEngine.j("vphone_deviceinfo_get_os_version", ctx); }
    @Implementation protected static long vphone_deviceinfo_retain(long ctx) { return NativeEngine.j("vphone_deviceinfo_retain", ctx); }
    @Implementation protected static long vphone_deviceinfo_subclass(long obj, long destruct, long get_os_version, long get_client_version, long get_client_language, long get_device_type) { return NativeEngine.j("vphone_deviceinfo_subclass", obj, destruct, get_os_version, get_client_version, get_client_language, get_device_type); }
    @Implementation protected static void vphone_deviceinfo_weak_destruct(long weak_self) { NativeEngine.v("vphone_deviceinfo_weak_destruct", weak_self); }
    @Implementation protected static long vphone_deviceinfo_weak_lock(long weak_self) { return NativeEngine.j("vphone_deviceinfo_weak_lock", weak_self); }
    @Implementation protected static long vphone_deviceinfo_weak_ptr(long ctx) { return NativeEngine.j("vphone_deviceinfo_weak_ptr", ctx); }
    @Implementation protected static long vphone_devicesettings_create() { return NativeEngine.j("vphone_devicesettings_create"); }
    @Implementation protected static void vphone_devicesettings_destruct(long ctx) { NativeEngine.v("vphone_devicesettings_destruct", ctx); }
    @Implementation protected static long vphone_devicesettings_retain(long ctx) { return NativeEngine.j("vphone_devicesettings_retain", ctx); }
    @Implementation protected static void vphone_devicesettings_set_background(long ctx, boolean p0) { NativeEngine.v("vphone_devicesettings_set_background", ctx, p0); }
    @Implementation protected static void vphone_devicesettings_set_orientation(long ctx, int arg) { NativeEngine.v("vphone_devicesettings_set_orientation", ctx, arg); }
    @Implementation protected static long vphone_devicesettings_subclass(long obj, long destruct, long set_background, long set_orientation, long wired_headset_plugged) { return NativeEngine.j("vphone_devicesettings_subclass", obj, destruct, set_background, set_orientation, wired_headset_plugged); }
    @Implementation protected static void vphone_devicesettings_weak_destruct(long weak_self) { NativeEngine.v("vphone_devicesettings_weak_destruct", weak_self); }
    @Implementation protected static long vphone_devicesettings_weak_lock(long weak_self) { return NativeEngine.j("vphone_devicesettings_weak_lock", weak_self); }
    @Implementation protected static long vphone_devicesettings_weak_ptr(long ctx) { return NativeEngine.j("vphone_devicesettings_weak_ptr", ctx); }
    @Implementation protected static void vphone_devicesettings_wired_headset_plugged(long ctx, boolean p0) { NativeEngine.v("vphone_devicesettings_wired_headset_plugged", ctx, p0); }
    @Implementation protected static long vphone_dnsresolver_create(long kv_storage) { return NativeEngine.j("vphone_dnsresolver_create", kv_storage); }
    @Implementation protected static void vphone_dnsresolver_destruct(long ctx) { NativeEngine.v("vphone_dnsresolver_destruct", ctx); }
    @Implementation protected static long vphone_dnsresolver_resolve(long ctx, long host) { return NativeEngine.j("vphone_dnsresolver_resolve", ctx, host); }
    @Implementation protected static void vphone_dnsresolver_resolve_async(long ctx, long host, long deferred, long resolve_async_async_cb) { NativeEngine.v("vphone_dnsresolver_resolve_async", ctx, host, deferred, resolve_async_async_cb); }
    @Implementation protected static long vphone_dnsresolver_retain(long ctx) { return NativeEngine.j("vphone_dnsresolver_retain", ctx); }
    @Implementation protected static long vphone_dnsresolver_subclass(long queue, long obj, long destruct, long resolve, long resolve_async) { return NativeEngine.j("vphone_dnsresolver_subclass", queue, obj, destruct, resolve, resolve_async); }
    @Implementation protected static void vphone_dnsresolver_weak_destruct(long weak_self) { NativeEngine.v("vphone_dnsresolver_weak_destruct", weak_self); }
    @Implementation protected static long vphone_dnsresolver_weak_lock(long weak_self) { return NativeEngine.j("vphone_dnsresolver_weak_lock", weak_self); }
    @Implementation protected static long vphone_dnsresolver_weak_ptr(long ctx) { return NativeEngine.j("vphone_dnsresolver_weak_ptr", ctx); }
    @Implementation protected static void vphone_enforcedfeaturesnotification_destruct(long ctx) { NativeEngine.v("vphone_enforcedfeaturesnotification_destruct", ctx); }
    @Implementation protected static boolean vphone_enforcedfeaturesnotification_is_pinlock_enforced(long ctx) { return NativeEngine.z("vphone_enforcedfeaturesnotification_is_pinlock_enforced", ctx); }
    @Implementation protected static long vphone_enforcedfeaturesnotification_retain(long ctx) { return NativeEngine.j("vphone_enforcedfeaturesnotification_retain", ctx); }
    @Implementation protected static long vphone_enforcedfeaturesnotification_subclass(long obj, long destruct, long is_pinlock_enforced) { return NativeEngine.j("vphone_enforcedfeaturesnotification_subclass", obj, destruct, is_pinlock_enforced); }
    @Implementation protected static void vphone_enforcedfeaturesnotification_weak_destruct(long weak_self) { NativeEngine.v("vphone_enforcedfeaturesnotification_weak_destruct", weak_self); }
    @Implementation protected static long vphone_enforcedfeaturesnotification_weak_lock(long weak_self) { return NativeEngine.j("vphone_enforcedfeaturesnotification_weak_lock", weak_self); }
    @Implementation protected static long vphone_enforcedfeaturesnotification_weak_ptr(long ctx) { return NativeEngine.j("vphone_enforcedfeaturesnotification_weak_ptr", ctx); }
    @Implementation protected static void vphone_ipaddress_destruct(long ctx) { NativeEngine.v("vphone_ipaddress_destruct", ctx); }
    @Implementation protected static long vphone_ipaddress_get_segments(long ctx) { return NativeEngine.j("vphone_ipaddress_get_segments", ctx); }
    @Implementation protected static long vphone_ipaddress_retain(long ctx) { return NativeEngine.j("vphone_ipaddress_retain", ctx); }
    @Implementation protected static long vphone_ipaddress_subclass(long obj, long destruct, long get_segments) { return NativeEngine.j("vphone_ipaddress_subclass", obj, destruct, get_segments); }
    @Implementation protected static void vphone_ipaddress_weak_destruct(long weak_self) { NativeEngine.v("vphone_ipaddress_weak_destruct", weak_self); }
    @Implementation protected static long vphone_ipaddress_weak_lock(long weak_self) { return NativeEngine.j("vphone_ipaddress_weak_lock", weak_self); }
    @Implementation protected static long vphone_ipaddress_weak_ptr(long ctx) { return NativeEngine.j("vphone_ipaddress_weak_ptr", ctx); }
    @Implementation protected static void vphone_keybag_destruct(long ctx) { NativeEngine.v("vphone_keybag_destruct", ctx); }
    @Implementation protected static long vphone_keybag_get_certificate(long ctx, long uid_c_str) { return NativeEngine.j("vphone_keybag_get_certificate", ctx, uid_c_str); }
    @Implementation protected static long vphone_keybag_get_private_key(long ctx) { return NativeEngine.j("vphone_keybag_get_private_key", ctx); }
    @Implementation protected static long vphone_keybag_get_public_key(long ctx) { return NativeEngine.j("vphone_keybag_get_public_key", ctx); }
    @Implementation protected static long vphone_keybag_retain(long ctx) { return NativeEngine.j("vphone_keybag_retain", ctx); }
    @Implementation protected static long vphone_keybag_subclass(long obj, long destruct, long get_public_key, long get_private_key, long get_certificate) { return NativeEngine.j("vphone_keybag_subclass", obj, destruct, get_public_key, get_private_key, get_certificate); }
    @Implementation protected static void vphone_keybag_weak_destruct(long weak_self) { NativeEngine.v("vphone_keybag_weak_destruct", weak_self); }
    @Implementation protected static long vphone_keybag_weak_lock(long weak_self) { return NativeEngine.j("vphone_keybag_weak_lock", weak_self); }
    @Implementation protected static long vphone_keybag_weak_ptr(long p) { return NativeEngine.j("vphone_keybag_weak_ptr", p); }
    @Implementation protected static void vphone_kvstorage_destruct(long ctx) { NativeEngine.v("vphone_kvstorage_destruct", ctx); }
    @Implementation protected static void vphone_kvstorage_get(long ctx, long key_c_str, long cb_data, long get_async_cb) { NativeEngine.v("vphone_kvstorage_get", ctx, key_c_str, cb_data, get_async_cb); }
    @Implementation protected static long vphone_kvstorage_retain(long ctx) { return NativeEngine.j("vphone_kvstorage_retain", ctx); }
    @Implementation protected static void vphone_kvstorage_set(long ctx, long key_c_str, long value_c_bin, long cb_data, long set_async_cb) { NativeEngine.v("vphone_kvstorage_set", ctx, key_c_str, value_c_bin, cb_data, set_async_cb); }
    @Implementation protected static long vphone_kvstorage_subclass(long queue, long obj, long destruct, long get, long set) { return NativeEngine.j("vphone_kvstorage_subclass", queue, obj, destruct, get, set); }
    @Implementation protected static void vphone_kvstorage_weak_destruct(long weak_self) { NativeEngine.v("vphone_kvstorage_weak_destruct", weak_self); }
    @Implementation protected static long vphone_kvstorage_weak_lock(long weak_self) { return NativeEngine.j("vphone_kvstorage_weak_lock", weak_self); }
    @Implementation protected static long vphone_kvstorage_weak_ptr(long p) { return NativeEngine.j("vphone_kvstorage_weak_ptr", p); }
    @Implementation protected static long vphone_list_call_statistics_report_at(long list_ptr, long i) { return NativeEngine.j("vphone_list_call_statistics_report_at", list_ptr, i); }
    @Implementation protected static void vphone_list_call_statistics_report_destruct(long list_ptr) { NativeEngine.v("vphone_list_call_statistics_report_destruct", list_ptr); }
    @Implementation protected static long vphone_list_call_statistics_report_init() { return NativeEngine.j("vphone_list_call_statistics_report_init"); }
    @Implementation protected static void vphone_list_call_statistics_report_push_back(long res, long next) { NativeEngine.v("vphone_list_call_statistics_report_push_back", res, next); }
    @Implementation protected static long vphone_list_call_statistics_report_size(long list_ptr) { return NativeEngine.j("vphone_list_call_statistics_report_size", list_ptr); }
    @Implementation protected static long vphone_list_codec_at(long ctx, long i) { return NativeEngine.j("vphone_list_codec_at", ctx, i); }
    @Implementation protected static void vphone_list_codec_destruct(long ctx) { NativeEngine.v("vphone_list_codec_destruct", ctx); }
    @Implementation protected static long vphone_list_codec_init() { return NativeEngine.j("vphone_list_codec_init"); }
    @Implementation protected static void vphone_list_codec_push_back(long out, long p1) { NativeEngine.v("vphone_list_codec_push_back", out, p1); }
    @Implementation protected static long vphone_list_codec_size(long ctx) { return NativeEngine.j("vphone_list_codec_size", ctx); }
    @Implementation protected static short vphone_list_i16_at(long ctx, long i) { return NativeEngine.s("vphone_list_i16_at", ctx, i); }
    @Implementation protected static void vphone_list_i16_destruct(long ctx) { NativeEngine.v("vphone_list_i16_destruct", ctx); }
    @Implementation protected static long vphone_list_i16_init() { return NativeEngine.j("vphone_list_i16_init"); }
    @Implementation protected static void vphone_list_i16_push_back(long out, short p1) { NativeEngine.v("vphone_list_i16_push_back", out, p1); }
    @Implementation protected static long vphone_list_i16_size(long ctx) { return NativeEngine.j("vphone_list_i16_size", ctx); }
    @Implementation protected static int vphone_list_i32_at(long ctx, long i) { return NativeEngine.i("vphone_list_i32_at", ctx, i); }
    @Implementation protected static void vphone_list_i32_destruct(long ctx) { NativeEngine.v("vphone_list_i32_destruct", ctx); }
    @Implementation protected static long vphone_list_i32_init() { return NativeEngine.j("vphone_list_i32_init"); }
    @Implementation protected static void vphone_list_i32_push_back(long out, int p1) { NativeEngine.v("vphone_list_i32_push_back", out, p1); }
    @Implementation protected static long vphone_list_i32_size(long ctx) { return NativeEngine.j("vphone_list_i32_size", ctx); }
    @Implementation protected static long vphone_list_ip_address_at(long ctx, long i) { return NativeEngine.j("vphone_list_ip_address_at", ctx, i); }
    @Implementation protected static void vphone_list_ip_address_destruct(long ctx) { NativeEngine.v("vphone_list_ip_address_destruct", ctx); }
    @Implementation protected static long vphone_list_ip_address_init() { return NativeEngine.j("vphone_list_ip_address_init"); }
    @Implementation protected static void vphone_list_ip_address_push_back(long out, long p1) { NativeEngine.v("vphone_list_ip_address_push_back", out, p1); }
    @Implementation protected static long vphone_list_ip_address_size(long ctx) { return NativeEngine.j("vphone_list_ip_address_size", ctx); }
    @Implementation protected static long vphone_list_srtp_cipher_at(long ctx, long i) { return NativeEngine.j("vphone_list_srtp_cipher_at", ctx, i); }
    @Implementation protected static void vphone_list_srtp_cipher_destruct(long ctx) { NativeEngine.v("vphone_list_srtp_cipher_destruct", ctx); }
    @Implementation protected static long vphone_list_srtp_cipher_init() { return NativeEngine.j("vphone_list_srtp_cipher_init"); }
    @Implementation protected static void vphone_list_srtp_cipher_push_back(long out, long p1) { NativeEngine.v("vphone_list_srtp_cipher_push_back", out, p1); }
    @Implementation protected static long vphone_list_srtp_cipher_size(long ctx) { return NativeEngine.j("vphone_list_srtp_cipher_size", ctx); }
    @Implementation protected static long vphone_list_string_at(long ctx, long i) { return NativeEngine.j("vphone_list_string_at", ctx, i); }
    @Implementation protected static void vphone_list_string_destruct(long ctx) { NativeEngine.v("vphone_list_string_destruct", ctx); }
    @Implementation protected static long vphone_list_string_init() { return NativeEngine.j("vphone_list_string_init"); }
    @Implementation protected static void vphone_list_string_push_back(long out, long p1) { NativeEngine.v("vphone_list_string_push_back", out, p1); }
    @Implementation protected static long vphone_list_string_size(long ctx) { return NativeEngine.j("vphone_list_string_size", ctx); }
    @Implementation protected static long vphone_list_video_device_at(long ctx, long i) { return NativeEngine.j("vphone_list_video_device_at", ctx, i); }
    @Implementation protected static void vphone_list_video_device_destruct(long ctx) { NativeEngine.v("vphone_list_video_device_destruct", ctx); }
    @Implementation protected static long vphone_list_video_device_init() { return NativeEngine.j("vphone_list_video_device_init"); }
    @Implementation protected static void vphone_list_video_device_push_back(long out, long p1) { NativeEngine.v("vphone_list_video_device_push_back", out, p1); }
    @Implementation protected static long vphone_list_video_device_size(long ctx) { return NativeEngine.j("vphone_list_video_device_size", ctx); }
    @Implementation protected static long vphone_list_wrapped_binary_at(long ctx, long i) { return NativeEngine.j("vphone_list_wrapped_binary_at", ctx, i); }
    @Implementation protected static void vphone_list_wrapped_binary_destruct(long ctx) { NativeEngine.v("vphone_list_wrapped_binary_destruct", ctx); }
    @Implementation protected static long vphone_list_wrapped_binary_init() { return NativeEngine.j("vphone_list_wrapped_binary_init"); }
    @Implementation protected static void vphone_list_wrapped_binary_push_back(long out, long p1) { NativeEngine.v("vphone_list_wrapped_binary_push_back", out, p1); }
    @Implementation protected static long vphone_list_wrapped_binary_size(long ctx) { return NativeEngine.j("vphone_list_wrapped_binary_size", ctx); }
    @Implementation protected static void vphone_logger_debug(long ctx, long file, int line, long function, long message) { NativeEngine.v("vphone_logger_debug", ctx, file, line, function, message); }
    @Implementation protected static void vphone_logger_destruct(long ctx) { NativeEngine.v("vphone_logger_destruct", ctx); }
    @Implementation protected static void vphone_logger_error(long ctx, long file, int line, long function, long message) { NativeEngine.v("vphone_logger_error", ctx, file, line, function, message); }
    @Implementation protected static void vphone_logger_info(long ctx, long file, int line, long function, long message) { NativeEngine.v("vphone_logger_info", ctx, file, line, function, message); }
    @Implementation protected static long vphone_logger_retain(long thiz_ptr) { return NativeEngine.j("vphone_logger_retain", thiz_ptr); }
    @Implementation protected static long vphone_logger_subclass(long obj, long destruct, long info, long debug, long error) { return NativeEngine.j("vphone_logger_subclass", obj, destruct, info, debug, error); }
    @Implementation protected static void vphone_logger_weak_destruct(long weak_self) { NativeEngine.v("vphone_logger_weak_destruct", weak_self); }
    @Implementation protected static long vphone_logger_weak_lock(long weak_self) { return NativeEngine.j("vphone_logger_weak_lock", weak_self); }
    @Implementation protected static long vphone_logger_weak_ptr(long self_ptr) { return NativeEngine.j("vphone_logger_weak_ptr", self_ptr); }
    @Implementation protected static void vphone_messagenotification_destruct(long ctx) { NativeEngine.v("vphone_messagenotification_destruct", ctx); }
    @Implementation protected static long vphone_messagenotification_get_guid(long ctx) { return NativeEngine.j("vphone_messagenotification_get_guid", ctx); }
    @Implementation protected static long vphone_messagenotification_get_message_id(long ctx) { return NativeEngine.j("vphone_messagenotification_get_message_id", ctx); }
    @Implementation protected static long vphone_messagenotification_retain(long ctx) { return NativeEngine.j("vphone_messagenotification_retain", ctx); }
    @Implementation protected static long vphone_messagenotification_subclass(long obj, long destruct, long get_guid, long get_message_id) { return NativeEngine.j("vphone_messagenotification_subclass", obj, destruct, get_guid, get_message_id); }
    @Implementation protected static void vphone_messagenotification_weak_destruct(long weak_self) { NativeEngine.v("vphone_messagenotification_weak_destruct", weak_self); }
    @Implementation protected static long vphone_messagenotification_weak_lock(long weak_self) { return NativeEngine.j("vphone_messagenotification_weak_lock", weak_self); }
    @Implementation protected static long vphone_messagenotification_weak_ptr(long self_ptr) { return NativeEngine.j("vphone_messagenotification_weak_ptr", self_ptr); }
    @Implementation protected static void vphone_messagestatusnotification_destruct(long ctx) { NativeEngine.v("vphone_messagestatusnotification_destruct", ctx); }
    @Implementation protected static long vphone_messagestatusnotification_get_message_notification(long ctx) { return NativeEngine.j("vphone_messagestatusnotification_get_message_notification", ctx); }
    @Implementation protected static int vphone_messagestatusnotification_get_message_status(long ctx) { return NativeEngine.i("vphone_messagestatusnotification_get_message_status", ctx); }
    @Implementation protected static long vphone_messagestatusnotification_retain(long ctx) { return NativeEngine.j("vphone_messagestatusnotification_retain", ctx); }
    @Implementation protected static long vphone_messagestatusnotification_subclass(long obj, long destruct, long get_message_notification, long get_message_status) { return NativeEngine.j("vphone_messagestatusnotification_subclass", obj, destruct, get_message_notification, get_message_status); }
    @Implementation protected static void vphone_messagestatusnotification_weak_destruct(long weak_self) { NativeEngine.v("vphone_messagestatusnotification_weak_destruct", weak_self); }
    @Implementation protected static long vphone_messagestatusnotification_weak_lock(long weak_self) { return NativeEngine.j("vphone_messagestatusnotification_weak_lock", weak_self); }
    @Implementation protected static long vphone_messagestatusnotification_weak_ptr(long result) { return NativeEngine.j("vphone_messagestatusnotification_weak_ptr", result); }
    @Implementation protected static void vphone_nativebinarybuffer_destruct(long ctx) { NativeEngine.v("vphone_nativebinarybuffer_destruct", ctx); }
    @Implementation protected static long vphone_nativebinarybuffer_get_native_pointer_value(long ctx) { return NativeEngine.j("vphone_nativebinarybuffer_get_native_pointer_value", ctx); }
    @Implementation protected static int vphone_nativebinarybuffer_get_size(long ctx) { return NativeEngine.i("vphone_nativebinarybuffer_get_size", ctx); }
    @Implementation protected static long vphone_nativebinarybuffer_retain(long ctx) { return NativeEngine.j("vphone_nativebinarybuffer_retain", ctx); }
    @Implementation protected static long vphone_nativebinarybuffer_subclass(long obj, long destruct, long get_native_pointer_value, long get_size) { return NativeEngine.j("vphone_nativebinarybuffer_subclass", obj, destruct, get_native_pointer_value, get_size); }
    @Implementation protected static void vphone_nativebinarybuffer_weak_destruct(long weak_self) { NativeEngine.v("vphone_nativebinarybuffer_weak_destruct", weak_self); }
    @Implementation protected static long vphone_nativebinarybuffer_weak_lock(long weak_self) { return NativeEngine.j("vphone_nativebinarybuffer_weak_lock", weak_self); }
    @Implementation protected static long vphone_nativebinarybuffer_weak_ptr(long result) { return NativeEngine.j("vphone_nativebinarybuffer_weak_ptr", result); }
    @Implementation protected static void vphone_notificationhandler_destruct(long ctx) { NativeEngine.v("vphone_notificationhandler_destruct", ctx); }
    @Implementation protected static void vphone_notificationhandler_handle_device_notification(long ctx, int notification, long deferred, long handle_device_notification_async_cb) { NativeEngine.v("vphone_notificationhandler_handle_device_notification", ctx, notification, deferred, handle_device_notification_async_cb); }
    @Implementation protected static void vphone_notificationhandler_handle_enforced_features(long ctx, long notification, long deferred, long handle_enforced_features_async_cb) { NativeEngine.v("vphone_notificationhandler_handle_enforced_features", ctx, notification, deferred, handle_enforced_features_async_cb); }
    @Implementation protected static void vphone_notificationhandler_handle_message(long ctx, long notification, long deferred, long handle_message_async_cb) { NativeEngine.v("vphone_notificationhandler_handle_message", ctx, notification, deferred, handle_message_async_cb); }
    @Implementation protected static void vphone_notificationhandler_handle_message_status(long ctx, long notification, long deferred, long handle_message_status_async_cb) { NativeEngine.v("vphone_notificationhandler_handle_message_status", ctx, notification, deferred, handle_message_status_async_cb); }
    @Implementation protected static long vphone_notificationhandler_retain(long ctx) { return NativeEngine.j("vphone_notificationhandler_retain", ctx); }
    @Implementation protected static long vphone_notificationhandler_subclass(long queue, long obj, long destruct, long handle_message, long handle_enforced_features, long handle_message_status, long handle_device_notification) { return NativeEngine.j("vphone_notificationhandler_subclass", queue, obj, destruct, handle_message, handle_enforced_features, handle_message_status, handle_device_notification); }
    @Implementation protected static void vphone_notificationhandler_weak_destruct(long weak_self) { NativeEngine.v("vphone_notificationhandler_weak_destruct", weak_self); }
    @Implementation protected static long vphone_notificationhandler_weak_lock(long weak_self) { return NativeEngine.j("vphone_notificationhandler_weak_lock", weak_self); }
    @Implementation protected static long vphone_notificationhandler_weak_ptr(long vtable) { return NativeEngine.j("vphone_notificationhandler_weak_ptr", vtable); }
    @Implementation protected static void vphone_observer_destruct(long ctx) { NativeEngine.v("vphone_observer_destruct", ctx); }
    @Implementation protected static void vphone_observer_on_changed(long ctx) { NativeEngine.v("vphone_observer_on_changed", ctx); }
    @Implementation protected static long vphone_observer_retain(long ctx) { return NativeEngine.j("vphone_observer_retain", ctx); }
    @Implementation protected static long vphone_observer_subclass(long obj, long destruct, long on_changed) { return NativeEngine.j("vphone_observer_subclass", obj, destruct, on_changed); }
    @Implementation protected static void vphone_observer_weak_destruct(long weak_self) { NativeEngine.v("vphone_observer_weak_destruct", weak_self); }
    @Implementation protected static long vphone_observer_weak_lock(long weak_self) { return NativeEngine.j("vphone_observer_weak_lock", weak_self); }
    @Implementation protected static long vphone_observer_weak_ptr(long locked) { return NativeEngine.j("vphone_observer_weak_ptr", locked); }
    @Implementation protected static void vphone_opaquevalue_destruct(long ctx) { NativeEngine.v("vphone_opaquevalue_destruct", ctx); }
    @Implementation protected static long vphone_opaquevalue_retain(long ctx) { return NativeEngine.j("vphone_opaquevalue_retain", ctx); }
    @Implementation protected static long vphone_opaquevalue_subclass(long obj, long destruct, long value) { return NativeEngine.j("vphone_opaquevalue_subclass", obj, destruct, value); }
    @Implementation protected static long vphone_opaquevalue_value(long ctx) { return NativeEngine.j("vphone_opaquevalue_value", ctx); }
    @Implementation protected static void vphone_opaquevalue_weak_destruct(long weak_self) { NativeEngine.v("vphone_opaquevalue_weak_destruct", weak_self); }
    @Implementation protected static long vphone_opaquevalue_weak_lock(long weak_self) { return NativeEngine.j("vphone_opaquevalue_weak_lock", weak_self); }
    @Implementation protected static long vphone_opaquevalue_weak_ptr(long locked) { return NativeEngine.j("vphone_opaquevalue_weak_ptr", locked); }
    @Implementation protected static long vphone_opaquevaluefactory_create(long ctx) { return NativeEngine.j("vphone_opaquevaluefactory_create", ctx); }
    @Implementation protected static void vphone_opaquevaluefactory_destruct(long ctx) { NativeEngine.v("vphone_opaquevaluefactory_destruct", ctx); }
    @Implementation protected static long vphone_opaquevaluefactory_retain(long ctx) { return NativeEngine.j("vphone_opaquevaluefactory_retain", ctx); }
    @Implementation protected static long vphone_opaquevaluefactory_subclass(long obj, long destruct, long create) { return NativeEngine.j("vphone_opaquevaluefactory_subclass", obj, destruct, create); }
    @Implementation protected static void vphone_opaquevaluefactory_weak_destruct(long weak_self) { NativeEngine.v("vphone_opaquevaluefactory_weak_destruct", weak_self); }
    @Implementation protected static long vphone_opaquevaluefactory_weak_lock(long weak_self) { return NativeEngine.j("vphone_opaquevaluefactory_weak_lock", weak_self); }
    @Implementation protected static long vphone_opaquevaluefactory_weak_ptr(long locked) { return NativeEngine.j("vphone_opaquevaluefactory_weak_ptr", locked); }
    @Implementation protected static void vphone_opaquevalueproxy_access_async(long ctx, long access, long deferred, long access_async_async_cb) { NativeEngine.v("vphone_opaquevalueproxy_access_async", ctx, access, deferred, access_async_async_cb); }
    @Implementation protected static long vphone_opaquevalueproxy_access_thread_safe(long ctx, long cb) { return NativeEngine.j("vphone_opaquevalueproxy_access_thread_safe", ctx, cb); }
    @Implementation protected static long vphone_opaquevalueproxy_access_thread_unsafe(long ctx, long cb) { return NativeEngine.j("vphone_opaquevalueproxy_access_thread_unsafe", ctx, cb); }
    @Implementation protected static void vphone_opaquevalueproxy_destruct(long ctx) { NativeEngine.v("vphone_opaquevalueproxy_destruct", ctx); }
    @Implementation protected static void vphone_opaquevalueproxy_post(long ctx, long cb) { NativeEngine.v("vphone_opaquevalueproxy_post", ctx, cb); }
    @Implementation protected static long vphone_opaquevalueproxy_retain(long ctx) { return NativeEngine.j("vphone_opaquevalueproxy_retain", ctx); }
    @Implementation protected static long vphone_opaquevalueproxy_subclass(long queue, long obj, long destruct, long access_thread_safe, long access_async, long access_thread_unsafe, long post) { return NativeEngine.j("vphone_opaquevalueproxy_subclass", queue, obj, destruct, access_thread_safe, access_async, access_thread_unsafe, post); }
    @Implementation protected static void vphone_opaquevalueproxy_weak_destruct(long weak_self) { NativeEngine.v("vphone_opaquevalueproxy_weak_destruct", weak_self); }
    @Implementation protected static long vphone_opaquevalueproxy_weak_lock(long weak_self) { return NativeEngine.j("vphone_opaquevalueproxy_weak_lock", weak_self); }
    @Implementation protected static long vphone_opaquevalueproxy_weak_ptr(long self_handle) { return NativeEngine.j("vphone_opaquevalueproxy_weak_ptr", self_handle); }
    @Implementation protected static long vphone_opaquevalueproxyaccess_call(long ctx, long value) { return NativeEngine.j("vphone_opaquevalueproxyaccess_call", ctx, value); }
    @Implementation protected static void vphone_opaquevalueproxyaccess_destruct(long ctx) { NativeEngine.v("vphone_opaquevalueproxyaccess_destruct", ctx); }
    @Implementation protected static long vphone_opaquevalueproxyaccess_retain(long ctx) { return NativeEngine.j("vphone_opaquevalueproxyaccess_retain", ctx); }
    @Implementation protected static long vphone_opaquevalueproxyaccess_subclass(long obj, long destruct, long call) { return NativeEngine.j("vphone_opaquevalueproxyaccess_subclass", obj, destruct, call); }
    @Implementation protected static void vphone_opaquevalueproxyaccess_weak_destruct(long weak_self) { NativeEngine.v("vphone_opaquevalueproxyaccess_weak_destruct", weak_self); }
    @Implementation protected static long vphone_opaquevalueproxyaccess_weak_lock(long weak_self) { return NativeEngine.j("vphone_opaquevalueproxyaccess_weak_lock", weak_self); }
    @Implementation protected static long vphone_opaquevalueproxyaccess_weak_ptr(long self_handle) { return NativeEngine.j("vphone_opaquevalueproxyaccess_weak_ptr", self_handle); }
    @Implementation protected static void vphone_opaquevalueproxyasyncaccess_call(long ctx, long value, long deferred, long call_async_cb) { NativeEngine.v("vphone_opaquevalueproxyasyncaccess_call", ctx, value, deferred, call_async_cb); }
    @Implementation protected static void vphone_opaquevalueproxyasyncaccess_destruct(long ctx) { NativeEngine.v("vphone_opaquevalueproxyasyncaccess_destruct", ctx); }
    @Implementation protected static long vphone_opaquevalueproxyasyncaccess_retain(long ctx) { return NativeEngine.j("vphone_opaquevalueproxyasyncaccess_retain", ctx); }
    @Implementation protected static long vphone_opaquevalueproxyasyncaccess_subclass(long queue, long obj, long destruct, long call) { return NativeEngine.j("vphone_opaquevalueproxyasyncaccess_subclass", queue, obj, destruct, call); }
    @Implementation protected static void vphone_opaquevalueproxyasyncaccess_weak_destruct(long weak_self) { NativeEngine.v("vphone_opaquevalueproxyasyncaccess_weak_destruct", weak_self); }
    @Implementation protected static long vphone_opaquevalueproxyasyncaccess_weak_lock(long weak_self) { return NativeEngine.j("vphone_opaquevalueproxyasyncaccess_weak_lock", weak_self); }
    @Implementation protected static long vphone_opaquevalueproxyasyncaccess_weak_ptr(long self_handle) { return NativeEngine.j("vphone_opaquevalueproxyasyncaccess_weak_ptr", self_handle); }
    @Implementation protected static void vphone_pjconfig_destruct(long ctx) { NativeEngine.v("vphone_pjconfig_destruct", ctx); }
    @Implementation protected static long vphone_pjconfig_get_endpoint(long ctx) { return NativeEngine.j("vphone_pjconfig_get_endpoint", ctx); }
    @Implementation protected static long vphone_pjconfig_retain(long ctx) { return NativeEngine.j("vphone_pjconfig_retain", ctx); }
    @Implementation protected static long vphone_pjconfig_subclass(long obj, long destruct, long get_endpoint) { return NativeEngine.j("vphone_pjconfig_subclass", obj, destruct, get_endpoint); }
    @Implementation protected static void vphone_pjconfig_weak_destruct(long weak_self) { NativeEngine.v("vphone_pjconfig_weak_destruct", weak_self); }
    @Implementation protected static long vphone_pjconfig_weak_lock(long weak_self) { return NativeEngine.j("vphone_pjconfig_weak_lock", weak_self); }
    @Implementation protected static long vphone_pjconfig_weak_ptr(long ctx) { return NativeEngine.j("vphone_pjconfig_weak_ptr", ctx); }
    @Implementation protected static long vphone_pkcs12_create(long pkcs12_base64, long password) { return NativeEngine.j("vphone_pkcs12_create", pkcs12_base64, password); }
    @Implementation protected static void vphone_pkcs12_destruct(long ctx) { NativeEngine.v("vphone_pkcs12_destruct", ctx); }
    @Implementation protected static long vphone_pkcs12_error_message(long ctx) { return NativeEngine.j("vphone_pkcs12_error_message", ctx); }
    @Implementation protected static long vphone_pkcs12_get_certificate(long ctx) { return NativeEngine.j("vphone_pkcs12_get_certificate", ctx); }
    @Implementation protected static long vphone_pkcs12_get_private_key(long ctx) { return NativeEngine.j("vphone_pkcs12_get_private_key", ctx); }
    @Implementation protected static boolean vphone_pkcs12_is_valid(long ctx) { return NativeEngine.z("vphone_pkcs12_is_valid", ctx); }
    @Implementation protected static long vphone_pkcs12_retain(long ctx) { return NativeEngine.j("vphone_pkcs12_retain", ctx); }
    @Implementation protected static long vphone_pkcs12_subclass(long obj, long destruct, long get_certificate, long get_private_key, long is_valid, long error_message) { return NativeEngine.j("vphone_pkcs12_subclass", obj, destruct, get_certificate, get_private_key, is_valid, error_message); }
    @Implementation protected static void vphone_pkcs12_weak_destruct(long weak_self) { NativeEngine.v("vphone_pkcs12_weak_destruct", weak_self); }
    @Implementation protected static long vphone_pkcs12_weak_lock(long weak_self) { return NativeEngine.j("vphone_pkcs12_weak_lock", weak_self); }
    @Implementation protected static long vphone_pkcs12_weak_ptr(long ctx) { return NativeEngine.j("vphone_pkcs12_weak_ptr", ctx); }
    @Implementation protected static long vphone_platform_create_async_queue(long ctx) { return NativeEngine.j("vphone_platform_create_async_queue", ctx); }
    @Implementation protected static void vphone_platform_destruct(long ctx) { NativeEngine.v("vphone_platform_destruct", ctx); }
    @Implementation protected static long vphone_platform_instance() { return NativeEngine.j("vphone_platform_instance"); }
    @Implementation protected static long vphone_platform_retain(long ctx) { return NativeEngine.j("vphone_platform_retain", ctx); }
    @Implementation protected static long vphone_platform_subclass(long obj, long destruct, long create_async_queue) { return NativeEngine.j("vphone_platform_subclass", obj, destruct, create_async_queue); }
    @Implementation protected static void vphone_platform_weak_destruct(long weak_self) { NativeEngine.v("vphone_platform_weak_destruct", weak_self); }
    @Implementation protected static long vphone_platform_weak_lock(long weak_self) { return NativeEngine.j("vphone_platform_weak_lock", weak_self); }
    @Implementation protected static long vphone_platform_weak_ptr(long ctx) { return NativeEngine.j("vphone_platform_weak_ptr", ctx); }
    @Implementation protected static long vphone_publickeypinningstorage_accept_any() { return NativeEngine.j("vphone_publickeypinningstorage_accept_any"); }
    @Implementation protected static void vphone_publickeypinningstorage_destruct(long ctx) { NativeEngine.v("vphone_publickeypinningstorage_destruct", ctx); }
    @Implementation protected static long vphone_publickeypinningstorage_get(long ctx, long hostname) { return NativeEngine.j("vphone_publickeypinningstorage_get", ctx, hostname); }
    @Implementation protected static long vphone_publickeypinningstorage_retain(long ctx) { return NativeEngine.j("vphone_publickeypinningstorage_retain", ctx); }
    @Implementation protected static long vphone_publickeypinningstorage_subclass(long obj, long destruct, long get) { return NativeEngine.j("vphone_publickeypinningstorage_subclass", obj, destruct, get); }
    @Implementation protected static void vphone_publickeypinningstorage_weak_destruct(long weak_self) { NativeEngine.v("vphone_publickeypinningstorage_weak_destruct", weak_self); }
    @Implementation protected static long vphone_publickeypinningstorage_weak_lock(long weak_self) { return NativeEngine.j("vphone_publickeypinningstorage_weak_lock", weak_self); }
    @Implementation protected static long vphone_publickeypinningstorage_weak_ptr(long ctx) { return NativeEngine.j("vphone_publickeypinningstorage_weak_ptr", ctx); }
    @Implementation protected static long vphone_pushtoken_create() { return NativeEngine.j("vphone_pushtoken_create"); }
    @Implementation protected static void vphone_pushtoken_destruct(long ctx) { NativeEngine.v("vphone_pushtoken_destruct", ctx); }
    @Implementation protected static long vphone_pushtoken_get_provider(long ctx) { return NativeEngine.j("vphone_pushtoken_get_provider", ctx); }
    @Implementation protected static long vphone_pushtoken_get_value(long ctx) { return NativeEngine.j("vphone_pushtoken_get_value", ctx); }
    @Implementation protected static boolean vphone_pushtoken_is_dev(long ctx) { return NativeEngine.z("vphone_pushtoken_is_dev", ctx); }
    @Implementation protected static long vphone_pushtoken_retain(long ctx) { return NativeEngine.j("vphone_pushtoken_retain", ctx); }
    @Implementation protected static long vphone_pushtoken_set_dev(long ctx, boolean dev) { return NativeEngine.j("vphone_pushtoken_set_dev", ctx, dev); }
    @Implementation protected static long vphone_pushtoken_set_provider(long ctx, long arg) { return NativeEngine.j("vphone_pushtoken_set_provider", ctx, arg); }
    @Implementation protected static long vphone_pushtoken_set_value(long ctx, long arg) { return NativeEngine.j("vphone_pushtoken_set_value", ctx, arg); }
    @Implementation protected static long vphone_pushtoken_subclass(long obj, long destruct, long get_provider, long get_value, long is_dev, long set_provider, long set_value, long set_dev) { return NativeEngine.j("vphone_pushtoken_subclass", obj, destruct, get_provider, get_value, is_dev, set_provider, set_value, set_dev); }
    @Implementation protected static void vphone_pushtoken_weak_destruct(long weak_self) { NativeEngine.v("vphone_pushtoken_weak_destruct", weak_self); }
    @Implementation protected static long vphone_pushtoken_weak_lock(long weak_self) { return NativeEngine.j("vphone_pushtoken_weak_lock", weak_self); }
    @Implementation protected static long vphone_pushtoken_weak_ptr(long ctx) { return NativeEngine.j("vphone_pushtoken_weak_ptr", ctx); }
    @Implementation protected static void vphone_securitystatus_destruct(long ctx) { NativeEngine.v("vphone_securitystatus_destruct", ctx); }
    @Implementation protected static int vphone_securitystatus_get(long ctx) { return NativeEngine.i("vphone_securitystatus_get", ctx); }
    @Implementation protected static long vphone_securitystatus_get_certificate(long ctx) { return NativeEngine.j("vphone_securitystatus_get_certificate", ctx); }
    @Implementation protected static long vphone_securitystatus_get_fingerprint(long ctx) { return NativeEngine.j("vphone_securitystatus_get_fingerprint", ctx); }
    @Implementation protected static long vphone_securitystatus_retain(long ctx) { return NativeEngine.j("vphone_securitystatus_retain", ctx); }
    @Implementation protected static long vphone_securitystatus_subclass(long obj, long destruct, long get, long get_certificate, long get_fingerprint) { return NativeEngine.j("vphone_securitystatus_subclass", obj, destruct, get, get_certificate, get_fingerprint); }
    @Implementation protected static void vphone_securitystatus_weak_destruct(long weak_self) { NativeEngine.v("vphone_securitystatus_weak_destruct", weak_self); }
    @Implementation protected static long vphone_securitystatus_weak_lock(long weak_self) { return NativeEngine.j("vphone_securitystatus_weak_lock", weak_self); }
    @Implementation protected static long vphone_securitystatus_weak_ptr(long ctx) { return NativeEngine.j("vphone_securitystatus_weak_ptr", ctx); }
    @Implementation protected static long vphone_servercredentials_create() { return NativeEngine.j("vphone_servercredentials_create"); }
    @Implementation protected static void vphone_servercredentials_destruct(long ctx) { NativeEngine.v("vphone_servercredentials_destruct", ctx); }
    @Implementation protected static long vphone_servercredentials_get_pass(long ctx) { return NativeEngine.j("vphone_servercredentials_get_pass", ctx); }
    @Implementation protected static long vphone_servercredentials_get_server(long ctx) { return NativeEngine.j("vphone_servercredentials_get_server", ctx); }
    @Implementation protected static long vphone_servercredentials_get_user(long ctx) { return NativeEngine.j("vphone_servercredentials_get_user", ctx); }
    @Implementation protected static long vphone_servercredentials_retain(long ctx) { return NativeEngine.j("vphone_servercredentials_retain", ctx); }
    @Implementation protected static long vphone_servercredentials_set_pass(long ctx, long param_pass) { return NativeEngine.j("vphone_servercredentials_set_pass", ctx, param_pass); }
    @Implementation protected static long vphone_servercredentials_set_server(long ctx, long param_server) { return NativeEngine.j("vphone_servercredentials_set_server", ctx, param_server); }
    @Implementation protected static long vphone_servercredentials_set_user(long ctx, long param_user) { return NativeEngine.j("vphone_servercredentials_set_user", ctx, param_user); }
    @Implementation protected static long vphone_servercredentials_subclass(long obj, long destruct, long get_server, long get_user, long get_pass, long set_server, long set_user, long set_pass) { return NativeEngine.j("vphone_servercredentials_subclass", obj, destruct, get_server, get_user, get_pass, set_server, set_user, set_pass); }
    @Implementation protected static void vphone_servercredentials_weak_destruct(long weak_self) { NativeEngine.v("vphone_servercredentials_weak_destruct", weak_self); }
    @Implementation protected static long vphone_servercredentials_weak_lock(long weak_self) { return NativeEngine.j("vphone_servercredentials_weak_lock", weak_self); }
    @Implementation protected static long vphone_servercredentials_weak_ptr(long ret2) { return NativeEngine.j("vphone_servercredentials_weak_ptr", ret2); }
    @Implementation protected static void vphone_sipcore_destruct(long ctx) { NativeEngine.v("vphone_sipcore_destruct", ctx); }
    @Implementation protected static long vphone_sipcore_parse_sip_message(long ctx, long param_msg) { return NativeEngine.j("vphone_sipcore_parse_sip_message", ctx, param_msg); }
    @Implementation protected static long vphone_sipcore_retain(long ctx) { return NativeEngine.j("vphone_sipcore_retain", ctx); }
    @Implementation protected static long vphone_sipcore_subclass(long obj, long destruct, long parse_sip_message) { return NativeEngine.j("vphone_sipcore_subclass", obj, destruct, parse_sip_message); }
    @Implementation protected static void vphone_sipcore_weak_destruct(long weak_self) { NativeEngine.v("vphone_sipcore_weak_destruct", weak_self); }
    @Implementation protected static long vphone_sipcore_weak_lock(long weak_self) { return NativeEngine.j("vphone_sipcore_weak_lock", weak_self); }
    @Implementation protected static long vphone_sipcore_weak_ptr(long ret2) { return NativeEngine.j("vphone_sipcore_weak_ptr", ret2); }
    @Implementation protected static void vphone_sipmessage_destruct(long ctx) { NativeEngine.v("vphone_sipmessage_destruct", ctx); }
    @Implementation protected static long vphone_sipmessage_get_error(long ctx) { return NativeEngine.j("vphone_sipmessage_get_error", ctx); }
    @Implementation protected static long vphone_sipmessage_get_header_value(long ctx, int param_header) { return NativeEngine.j("vphone_sipmessage_get_header_value", ctx, param_header); }
    @Implementation protected static long vphone_sipmessage_get_other_header_value(long ctx, long param_header) { return NativeEngine.j("vphone_sipmessage_get_other_header_value", ctx, param_header); }
    @Implementation protected static int vphone_sipmessage_get_type(long ctx) { return NativeEngine.i("vphone_sipmessage_get_type", ctx); }
    @Implementation protected static long vphone_sipmessage_retain(long ctx) { return NativeEngine.j("vphone_sipmessage_retain", ctx); }
    @Implementation protected static long vphone_sipmessage_subclass(long obj, long destruct, long get_type, long get_error, long get_header_value, long get_other_header_value) { return NativeEngine.j("vphone_sipmessage_subclass", obj, destruct, get_type, get_error, get_header_value, get_other_header_value); }
    @Implementation protected static void vphone_sipmessage_weak_destruct(long weak_self) { NativeEngine.v("vphone_sipmessage_weak_destruct", weak_self); }
    @Implementation protected static long vphone_sipmessage_weak_lock(long weak_self) { return NativeEngine.j("vphone_sipmessage_weak_lock", weak_self); }
    @Implementation protected static long vphone_sipmessage_weak_ptr(long ret2) { return NativeEngine.j("vphone_sipmessage_weak_ptr", ret2); }
    @Implementation protected static void vphone_srtpcipher_destruct(long ctx) { NativeEngine.v("vphone_srtpcipher_destruct", ctx); }
    @Implementation protected static long vphone_srtpcipher_get(long cipher) { return NativeEngine.j("vphone_srtpcipher_get", cipher); }
    @Implementation protected static long vphone_srtpcipher_get_cipher_name(long ctx) { return NativeEngine.j("vphone_srtpcipher_get_cipher_name", ctx); }
    @Implementation protected static long vphone_srtpcipher_list_supported() { return NativeEngine.j("vphone_srtpcipher_list_supported"); }
    @Implementation protected static long vphone_srtpcipher_retain(long ctx) { return NativeEngine.j("vphone_srtpcipher_retain", ctx); }
    @Implementation protected static long vphone_srtpcipher_subclass(long obj, long destruct, long get_cipher_name) { return NativeEngine.j("vphone_srtpcipher_subclass", obj, destruct, get_cipher_name); }
    @Implementation protected static void vphone_srtpcipher_weak_destruct(long weak_self) { NativeEngine.v("vphone_srtpcipher_weak_destruct", weak_self); }
    @Implementation protected static long vphone_srtpcipher_weak_lock(long weak_self) { return NativeEngine.j("vphone_srtpcipher_weak_lock", weak_self); }
    @Implementation protected static long vphone_srtpcipher_weak_ptr(long ctx) { return NativeEngine.j("vphone_srtpcipher_weak_ptr", ctx); }
    @Implementation protected static void vphone_sslsocket_close(long ctx) { NativeEngine.v("vphone_sslsocket_close", ctx); }
    @Implementation protected static void vphone_sslsocket_destruct(long ctx) { NativeEngine.v("vphone_sslsocket_destruct", ctx); }
    @Implementation protected static void vphone_sslsocket_read(long ctx, long completer, long read_async_cb) { NativeEngine.v("vphone_sslsocket_read", ctx, completer, read_async_cb); }
    @Implementation protected static long vphone_sslsocket_retain(long ctx) { return NativeEngine.j("vphone_sslsocket_retain", ctx); }
    @Implementation protected static void vphone_sslsocket_shutdown(long ctx, long completer, long shutdown_async_cb) { NativeEngine.v("vphone_sslsocket_shutdown", ctx, completer, shutdown_async_cb); }
    @Implementation protected static long vphone_sslsocket_subclass(long queue, long obj, long destruct, long shutdown, long close, long read, long write) { return NativeEngine.j("vphone_sslsocket_subclass", queue, obj, destruct, shutdown, close, read, write); }
    @Implementation protected static void vphone_sslsocket_weak_destruct(long weak_self) { NativeEngine.v("vphone_sslsocket_weak_destruct", weak_self); }
    @Implementation protected static long vphone_sslsocket_weak_lock(long weak_self) { return NativeEngine.j("vphone_sslsocket_weak_lock", weak_self); }
    @Implementation protected static long vphone_sslsocket_weak_ptr(long ctx) { return NativeEngine.j("vphone_sslsocket_weak_ptr", ctx); }
    @Implementation protected static void vphone_sslsocket_write(long ctx, long bs, long completer, long write_async_cb) { NativeEngine.v("vphone_sslsocket_write", ctx, bs, completer, write_async_cb); }
    @Implementation protected static byte[] vphone_string_c_str(long ctx) { return NativeEngine.b("vphone_string_c_str", ctx); }
    @Implementation protected static void vphone_string_destruct(long ctx) { NativeEngine.v("vphone_string_destruct", ctx); }
    @Implementation protected static long vphone_string_init(byte[] u0000) { return NativeEngine.j("vphone_string_init", u0000); }
    @Implementation protected static long vphone_tlscipherconfiguration_create() { return NativeEngine.j("vphone_tlscipherconfiguration_create"); }
    @Implementation protected static void vphone_tlscipherconfiguration_destruct(long ctx) { NativeEngine.v("vphone_tlscipherconfiguration_destruct", ctx); }
    @Implementation protected static boolean vphone_tlscipherconfiguration_is_enabled(long ctx, int cipher) { return NativeEngine.z("vphone_tlscipherconfiguration_is_enabled", ctx, cipher); }
    @Implementation protected static boolean vphone_tlscipherconfiguration_is_enforced(int cipher) { return NativeEngine.z("vphone_tlscipherconfiguration_is_enforced", cipher); }
    @Implementation protected static long vphone_tlscipherconfiguration_retain(long ctx) { return NativeEngine.j("vphone_tlscipherconfiguration_retain", ctx); }
    @Implementation protected static long vphone_tlscipherconfiguration_set_enabled(long ctx, int cipher, boolean enable) { return NativeEngine.j("vphone_tlscipherconfiguration_set_enabled", ctx, cipher, enable); }
    @Implementation protected static long vphone_tlscipherconfiguration_subclass(long obj, long destruct, long is_enabled, long set_enabled) { return NativeEngine.j("vphone_tlscipherconfiguration_subclass", obj, destruct, is_enabled, set_enabled); }
    @Implementation protected static void vphone_tlscipherconfiguration_weak_destruct(long weak_self) { NativeEngine.v("vphone_tlscipherconfiguration_weak_destruct", weak_self); }
    @Implementation protected static long vphone_tlscipherconfiguration_weak_lock(long weak_self) { return NativeEngine.j("vphone_tlscipherconfiguration_weak_lock", weak_self); }
    @Implementation protected static long vphone_tlscipherconfiguration_weak_ptr(long replace) { return NativeEngine.j("vphone_tlscipherconfiguration_weak_ptr", replace); }
    @Implementation protected static long vphone_tlsconfiguration_create() { return NativeEngine.j("vphone_tlsconfiguration_create"); }
    @Implementation protected static void vphone_tlsconfiguration_destruct(long ctx) { NativeEngine.v("vphone_tlsconfiguration_destruct", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_ca(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_ca", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_cert(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_cert", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_certificate_revocation_strategy(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_certificate_revocation_strategy", ctx); }
    @Implementation protected static int vphone_tlsconfiguration_get_custom_crl_duration_seconds(long ctx) { return NativeEngine.i("vphone_tlsconfiguration_get_custom_crl_duration_seconds", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_kv_storage(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_kv_storage", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_ocsp_responder_url(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_ocsp_responder_url", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_primary_crl_url(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_primary_crl_url", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_public_key_pinning_storage(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_public_key_pinning_storage", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_pvt_key(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_pvt_key", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_secondary_crl_url(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_secondary_crl_url", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_tls_cipher_configuration(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_tls_cipher_configuration", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_get_trusted_roots(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_get_trusted_roots", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_retain(long ctx) { return NativeEngine.j("vphone_tlsconfiguration_retain", ctx); }
    @Implementation protected static long vphone_tlsconfiguration_set_ca(long ctx, long ca) { return NativeEngine.j("vphone_tlsconfiguration_set_ca", ctx, ca); }
    @Implementation protected static long vphone_tlsconfiguration_set_cert(long ctx, long cert) { return NativeEngine.j("vphone_tlsconfiguration_set_cert", ctx, cert); }
    @Implementation protected static long vphone_tlsconfiguration_set_certificate_revocation_strategy(long ctx, long arg) { return NativeEngine.j("vphone_tlsconfiguration_set_certificate_revocation_strategy", ctx, arg); }
    @Implementation protected static long vphone_tlsconfiguration_set_custom_crl_duration_seconds(long ctx, int seconds) { return NativeEngine.j("vphone_tlsconfiguration_set_custom_crl_duration_seconds", ctx, seconds); }
    @Implementation protected static long vphone_tlsconfiguration_set_kv_storage(long ctx, long arg) { return NativeEngine.j("vphone_tlsconfiguration_set_kv_storage", ctx, arg); }
    @Implementation protected static long vphone_tlsconfiguration_set_ocsp_responder_url(long ctx, long arg) { return NativeEngine.j("vphone_tlsconfiguration_set_ocsp_responder_url", ctx, arg); }
    @Implementation protected static long vphone_tlsconfiguration_set_primary_crl_url(long ctx, long arg) { return NativeEngine.j("vphone_tlsconfiguration_set_primary_crl_url", ctx, arg); }
    @Implementation protected static long vphone_tlsconfiguration_set_public_key_pinning_storage(long ctx, long storage) { return NativeEngine.j("vphone_tlsconfiguration_set_public_key_pinning_storage", ctx, storage); }
    @Implementation protected static long vphone_tlsconfiguration_set_pvt_key(long ctx, long pvt_key) { return NativeEngine.j("vphone_tlsconfiguration_set_pvt_key", ctx, pvt_key); }
    @Implementation protected static long vphone_tlsconfiguration_set_secondary_crl_url(long ctx, long arg) { return NativeEngine.j("vphone_tlsconfiguration_set_secondary_crl_url", ctx, arg); }
    @Implementation protected static long vphone_tlsconfiguration_set_tls_cipher_configuration(long ctx, long arg) { return NativeEngine.j("vphone_tlsconfiguration_set_tls_cipher_configuration", ctx, arg); }
    @Implementation protected static long vphone_tlsconfiguration_set_trusted_roots(long ctx, long arg) { return NativeEngine.j("vphone_tlsconfiguration_set_trusted_roots", ctx, arg); }
    @Implementation protected static long vphone_tlsconfiguration_subclass(long obj, long destruct, long get_ca, long get_cert, long get_pvt_key, long get_tls_cipher_configuration, long get_primary_crl_url, long get_secondary_crl_url, long get_ocsp_responder_url, long get_certificate_revocation_strategy, long get_trusted_roots, long get_kv_storage, long get_custom_crl_duration_seconds, long get_public_key_pinning_storage, long set_cert, long set_ca, long set_pvt_key, long set_tls_cipher_configuration, long set_primary_crl_url, long set_secondary_crl_url, long set_ocsp_responder_url, long set_certificate_revocation_strategy, long set_trusted_roots, long set_kv_storage, long set_custom_crl_duration_seconds, long set_public_key_pinning_storage) { return NativeEngine.j("vphone_tlsconfiguration_subclass", obj, destruct, get_ca, get_cert, get_pvt_key, get_tls_cipher_configuration, get_primary_crl_url, get_secondary_crl_url, get_ocsp_responder_url, get_certificate_revocation_strategy, get_trusted_roots, get_kv_storage, get_custom_crl_duration_seconds, get_public_key_pinning_storage, set_cert, set_ca, set_pvt_key, set_tls_cipher_configuration, set_primary_crl_url, set_secondary_crl_url, set_ocsp_responder_url, set_certificate_revocation_strategy, set_trusted_roots, set_kv_storage, set_custom_crl_duration_seconds, set_public_key_pinning_storage); }
    @Implementation protected static void vphone_tlsconfiguration_weak_destruct(long weak_self) { NativeEngine.v("vphone_tlsconfiguration_weak_destruct", weak_self); }
    @Implementation protected static long vphone_tlsconfiguration_weak_lock(long weak_self) { return NativeEngine.j("vphone_tlsconfiguration_weak_lock", weak_self); }
    @Implementation protected static long vphone_tlsconfiguration_weak_ptr(long p) { return NativeEngine.j("vphone_tlsconfiguration_weak_ptr", p); }
    @Implementation protected static void vphone_tlsvalidationresult_destruct(long ctx) { NativeEngine.v("vphone_tlsvalidationresult_destruct", ctx); }
    @Implementation protected static long vphone_tlsvalidationresult_get_error_message(long ctx) { return NativeEngine.j("vphone_tlsvalidationresult_get_error_message", ctx); }
    @Implementation protected static int vphone_tlsvalidationresult_get_value(long ctx) { return NativeEngine.i("vphone_tlsvalidationresult_get_value", ctx); }
    @Implementation protected static long vphone_tlsvalidationresult_retain(long ctx) { return NativeEngine.j("vphone_tlsvalidationresult_retain", ctx); }
    @Implementation protected static long vphone_tlsvalidationresult_subclass(long obj, long destruct, long get_value, long get_error_message) { return NativeEngine.j("vphone_tlsvalidationresult_subclass", obj, destruct, get_value, get_error_message); }
    @Implementation protected static void vphone_tlsvalidationresult_weak_destruct(long weak_self) { NativeEngine.v("vphone_tlsvalidationresult_weak_destruct", weak_self); }
    @Implementation protected static long vphone_tlsvalidationresult_weak_lock(long weak_self) { return NativeEngine.j("vphone_tlsvalidationresult_weak_lock", weak_self); }
    @Implementation protected static long vphone_tlsvalidationresult_weak_ptr(long s) { return NativeEngine.j("vphone_tlsvalidationresult_weak_ptr", s); }
    @Implementation protected static long vphone_tlsverifier_create(long arg) { return NativeEngine.j("vphone_tlsverifier_create", arg); }
    @Implementation protected static void vphone_tlsverifier_destruct(long ctx) { NativeEngine.v("vphone_tlsverifier_destruct", ctx); }
    @Implementation protected static long vphone_tlsverifier_retain(long ctx) { return NativeEngine.j("vphone_tlsverifier_retain", ctx); }
    @Implementation protected static long vphone_tlsverifier_subclass(long obj, long destruct, long verify_tls) { return NativeEngine.j("vphone_tlsverifier_subclass", obj, destruct, verify_tls); }
    @Implementation protected static long vphone_tlsverifier_verify_tls(long ctx, long cert_chain, long hostname) { return NativeEngine.j("vphone_tlsverifier_verify_tls", ctx, cert_chain, hostname); }
    @Implementation protected static void vphone_tlsverifier_weak_destruct(long weak_self) { NativeEngine.v("vphone_tlsverifier_weak_destruct", weak_self); }
    @Implementation protected static long vphone_tlsverifier_weak_lock(long weak_self) { return NativeEngine.j("vphone_tlsverifier_weak_lock", weak_self); }
    @Implementation protected static long vphone_tlsverifier_weak_ptr(long s) { return NativeEngine.j("vphone_tlsverifier_weak_ptr", s); }
    @Implementation protected static void vphone_transport_destruct(long ctx) { NativeEngine.v("vphone_transport_destruct", ctx); }
    @Implementation protected static long vphone_transport_get_transport_status(long ctx, long observer) { return NativeEngine.j("vphone_transport_get_transport_status", ctx, observer); }
    @Implementation protected static long vphone_transport_retain(long ctx) { return NativeEngine.j("vphone_transport_retain", ctx); }
    @Implementation protected static long vphone_transport_subclass(long obj, long destruct, long get_transport_status) { return NativeEngine.j("vphone_transport_subclass", obj, destruct, get_transport_status); }
    @Implementation protected static void vphone_transport_weak_destruct(long weak_self) { NativeEngine.v("vphone_transport_weak_destruct", weak_self); }
    @Implementation protected static long vphone_transport_weak_lock(long weak_self) { return NativeEngine.j("vphone_transport_weak_lock", weak_self); }
    @Implementation protected static long vphone_transport_weak_ptr(long s) { return NativeEngine.j("vphone_transport_weak_ptr", s); }
    @Implementation protected static boolean vphone_transportsettings_crypto_enabled(long ctx) { return NativeEngine.z("vphone_transportsettings_crypto_enabled", ctx); }
    @Implementation protected static void vphone_transportsettings_destruct(long ctx) { NativeEngine.v("vphone_transportsettings_destruct", ctx); }
    @Implementation protected static long vphone_transportsettings_dns_resolver_kv_storage(long ctx) { return NativeEngine.j("vphone_transportsettings_dns_resolver_kv_storage", ctx); }
    @Implementation protected static int vphone_transportsettings_reconnecting_timeout_high(long ctx) { return NativeEngine.i("vphone_transportsettings_reconnecting_timeout_high", ctx); }
    @Implementation protected static int vphone_transportsettings_reconnecting_timeout_low(long ctx) { return NativeEngine.i("vphone_transportsettings_reconnecting_timeout_low", ctx); }
    @Implementation protected static long vphone_transportsettings_retain(long ctx) { return NativeEngine.j("vphone_transportsettings_retain", ctx); }
    @Implementation protected static long vphone_transportsettings_stun(long ctx) { return NativeEngine.j("vphone_transportsettings_stun", ctx); }
    @Implementation protected static long vphone_transportsettings_subclass(long obj, long destruct, long stun, long turn, long reconnecting_timeout_low, long reconnecting_timeout_high, long crypto_enabled, long dns_resolver_kv_storage) { return NativeEngine.j("vphone_transportsettings_subclass", obj, destruct, stun, turn, reconnecting_timeout_low, reconnecting_timeout_high, crypto_enabled, dns_resolver_kv_storage); }
    @Implementation protected static long vphone_transportsettings_turn(long ctx) { return NativeEngine.j("vphone_transportsettings_turn", ctx); }
    @Implementation protected static void vphone_transportsettings_weak_destruct(long weak_self) { NativeEngine.v("vphone_transportsettings_weak_destruct", weak_self); }
    @Implementation protected static long vphone_transportsettings_weak_lock(long weak_self) { return NativeEngine.j("vphone_transportsettings_weak_lock", weak_self); }
    @Implementation protected static long vphone_transportsettings_weak_ptr(long s) { return NativeEngine.j("vphone_transportsettings_weak_ptr", s); }
    @Implementation protected static void vphone_transportstatus_destruct(long ctx) { NativeEngine.v("vphone_transportstatus_destruct", ctx); }
    @Implementation protected static int vphone_transportstatus_get(long ctx) { return NativeEngine.i("vphone_transportstatus_get", ctx); }
    @Implementation protected static long vphone_transportstatus_retain(long ctx) { return NativeEngine.j("vphone_transportstatus_retain", ctx); }
    @Implementation protected static long vphone_transportstatus_subclass(long obj, long destruct, long get) { return NativeEngine.j("vphone_transportstatus_subclass", obj, destruct, get); }
    @Implementation protected static void vphone_transportstatus_weak_destruct(long weak_self) { NativeEngine.v("vphone_transportstatus_weak_destruct", weak_self); }
    @Implementation protected static long vphone_transportstatus_weak_lock(long weak_self) { return NativeEngine.j("vphone_transportstatus_weak_lock", weak_self); }
    @Implementation protected static long vphone_transportstatus_weak_ptr(long subclass) { return NativeEngine.j("vphone_transportstatus_weak_ptr", subclass); }
    @Implementation protected static void vphone_videocore_destruct(long ctx) { NativeEngine.v("vphone_videocore_destruct", ctx); }
    @Implementation protected static long vphone_videocore_muted_device(long ctx) { return NativeEngine.j("vphone_videocore_muted_device", ctx); }
    @Implementation protected static void vphone_videocore_register_drivers(long ctx) { NativeEngine.v("vphone_videocore_register_drivers", ctx); }
    @Implementation protected static long vphone_videocore_retain(long ctx) { return NativeEngine.j("vphone_videocore_retain", ctx); }
    @Implementation protected static long vphone_videocore_subclass(long obj, long destruct, long register_drivers, long video_device_slot, long video_device_list, long muted_device) { return NativeEngine.j("vphone_videocore_subclass", obj, destruct, register_drivers, video_device_slot, video_device_list, muted_device); }
    @Implementation protected static long vphone_videocore_video_device_list(long ctx) { return NativeEngine.j("vphone_videocore_video_device_list", ctx); }
    @Implementation protected static long vphone_videocore_video_device_slot(long ctx) { return NativeEngine.j("vphone_videocore_video_device_slot", ctx); }
    @Implementation protected static void vphone_videocore_weak_destruct(long weak_self) { NativeEngine.v("vphone_videocore_weak_destruct", weak_self); }
    @Implementation protected static long vphone_videocore_weak_lock(long weak_self) { return NativeEngine.j("vphone_videocore_weak_lock", weak_self); }
    @Implementation protected static long vphone_videocore_weak_ptr(long ctx) { return NativeEngine.j("vphone_videocore_weak_ptr", ctx); }
    @Implementation protected static void vphone_videodevice_destruct(long ctx) { NativeEngine.v("vphone_videodevice_destruct", ctx); }
    @Implementation protected static long vphone_videodevice_devices() { return NativeEngine.j("vphone_videodevice_devices"); }
    @Implementation protected static long vphone_videodevice_implementation(long ctx) { return NativeEngine.j("vphone_videodevice_implementation", ctx); }
    @Implementation protected static long vphone_videodevice_muted_device() { return NativeEngine.j("vphone_videodevice_muted_device"); }
    @Implementation protected static long vphone_videodevice_name(long ctx) { return NativeEngine.j("vphone_videodevice_name", ctx); }
    @Implementation protected static long vphone_videodevice_retain(long ctx) { return NativeEngine.j("vphone_videodevice_retain", ctx); }
    @Implementation protected static long vphone_videodevice_subclass(long obj, long destruct, long name, long implementation) { return NativeEngine.j("vphone_videodevice_subclass", obj, destruct, name, implementation); }
    @Implementation protected static void vphone_videodevice_weak_destruct(long weak_self) { NativeEngine.v("vphone_videodevice_weak_destruct", weak_self); }
    @Implementation protected static long vphone_videodevice_weak_lock(long weak_self) { return NativeEngine.j("vphone_videodevice_weak_lock", weak_self); }
    @Implementation protected static long vphone_videodevice_weak_ptr(long ctx) { return NativeEngine.j("vphone_videodevice_weak_ptr", ctx); }
    @Implementation protected static void vphone_videodeviceinfo_destruct(long ctx) { NativeEngine.v("vphone_videodeviceinfo_destruct", ctx); }
    @Implementation protected static long vphone_videodeviceinfo_height(long ctx) { return NativeEngine.j("vphone_videodeviceinfo_height", ctx); }
    @Implementation protected static int vphone_videodeviceinfo_orientation(long ctx) { return NativeEngine.i("vphone_videodeviceinfo_orientation", ctx); }
    @Implementation protected static int vphone_videodeviceinfo_pixel_format(long ctx) { return NativeEngine.i("vphone_videodeviceinfo_pixel_format", ctx); }
    @Implementation protected static long vphone_videodeviceinfo_retain(long ctx) { return NativeEngine.j("vphone_videodeviceinfo_retain", ctx); }
    @Implementation protected static long vphone_videodeviceinfo_subclass(long obj, long destruct, long width, long height, long pixel_format, long orientation) { return NativeEngine.j("vphone_videodeviceinfo_subclass", obj, destruct, width, height, pixel_format, orientation); }
    @Implementation protected static void vphone_videodeviceinfo_weak_destruct(long weak_self) { NativeEngine.v("vphone_videodeviceinfo_weak_destruct", weak_self); }
    @Implementation protected static long vphone_videodeviceinfo_weak_lock(long weak_self) { return NativeEngine.j("vphone_videodeviceinfo_weak_lock", weak_self); }
    @Implementation protected static long vphone_videodeviceinfo_weak_ptr(long ctx) { return NativeEngine.j("vphone_videodeviceinfo_weak_ptr", ctx); }
    @Implementation protected static long vphone_videodeviceinfo_width(long ctx) { return NativeEngine.j("vphone_videodeviceinfo_width", ctx); }
    @Implementation protected static void vphone_videodeviceslot_destruct(long ctx) { NativeEngine.v("vphone_videodeviceslot_destruct", ctx); }
    @Implementation protected static long vphone_videodeviceslot_get_device(long ctx) { return NativeEngine.j("vphone_videodeviceslot_get_device", ctx); }
    @Implementation protected static long vphone_videodeviceslot_implementation(long ctx) { return NativeEngine.j("vphone_videodeviceslot_implementation", ctx); }
    @Implementation protected static long vphone_videodeviceslot_info(long ctx, long observer) { return NativeEngine.j("vphone_videodeviceslot_info", ctx, observer); }
    @Implementation protected static void vphone_videodeviceslot_open(long ctx, long device, int resolution) { NativeEngine.v("vphone_videodeviceslot_open", ctx, device, resolution); }
    @Implementation protected static void vphone_videodeviceslot_open_with_format(long ctx, long device, long width, long height, int pixel_format) { NativeEngine.v("vphone_videodeviceslot_open_with_format", ctx, device, width, height, pixel_format); }
    @Implementation protected static long vphone_videodeviceslot_retain(long ctx) { return NativeEngine.j("vphone_videodeviceslot_retain", ctx); }
    @Implementation protected static void vphone_videodeviceslot_set_orientation(long ctx, int orientation) { NativeEngine.v("vphone_videodeviceslot_set_orientation", ctx, orientation); }
    @Implementation protected static long vphone_videodeviceslot_subclass(long obj, long destruct, long open, long open_with_format, long info, long set_orientation, long get_device, long implementation) { return NativeEngine.j("vphone_videodeviceslot_subclass", obj, destruct, open, open_with_format, info, set_orientation, get_device, implementation); }
    @Implementation protected static void vphone_videodeviceslot_weak_destruct(long weak_self) { NativeEngine.v("vphone_videodeviceslot_weak_destruct", weak_self); }
    @Implementation protected static long vphone_videodeviceslot_weak_lock(long weak_self) { return NativeEngine.j("vphone_videodeviceslot_weak_lock", weak_self); }
    @Implementation protected static long vphone_videodeviceslot_weak_ptr(long ctx) { return NativeEngine.j("vphone_videodeviceslot_weak_ptr", ctx); }
    @Implementation protected static void vphone_vphone_destroy(long ctx, long future, long destroy_async_cb) { NativeEngine.v("vphone_vphone_destroy", ctx, future, destroy_async_cb); }
    @Implementation protected static void vphone_vphone_destruct(long ctx) { NativeEngine.v("vphone_vphone_destruct", ctx); }
    @Implementation protected static long vphone_vphone_get_instance() { return NativeEngine.j("vphone_vphone_get_instance"); }
    @Implementation protected static long vphone_vphone_retain(long ctx) { return NativeEngine.j("vphone_vphone_retain", ctx); }
    @Implementation protected static void vphone_vphone_set_native_audio_enabled(long ctx, boolean enabled) { NativeEngine.v("vphone_vphone_set_native_audio_enabled", ctx, enabled); }
    @Implementation protected static long vphone_vphone_setup(long configuration) { return NativeEngine.j("vphone_vphone_setup", configuration); }
    @Implementation protected static void vphone_vphone_setup_async(long configuration, long deferred, long setup_async_async_cb) { NativeEngine.v("vphone_vphone_setup_async", configuration, deferred, setup_async_async_cb); }
    @Implementation protected static void vphone_vphone_signin(long ctx, long configuration, long future, long signin_async_cb) { NativeEngine.v("vphone_vphone_signin", ctx, configuration, future, signin_async_cb); }
    @Implementation protected static long vphone_vphone_subclass(long queue, long obj, long destruct, long set_native_audio_enabled, long destroy, long signin) { return NativeEngine.j("vphone_vphone_subclass", queue, obj, destruct, set_native_audio_enabled, destroy, signin); }
    @Implementation protected static long vphone_vphone_version() { return NativeEngine.j("vphone_vphone_version"); }
    @Implementation protected static void vphone_vphone_weak_destruct(long weak_self) { NativeEngine.v("vphone_vphone_weak_destruct", weak_self); }
    @Implementation protected static long vphone_vphone_weak_lock(long weak_self) { return NativeEngine.j("vphone_vphone_weak_lock", weak_self); }
    @Implementation protected static long vphone_vphone_weak_ptr(long subclass) { return NativeEngine.j("vphone_vphone_weak_ptr", subclass); }
    @Implementation protected static long vphone_vphoneconfiguration_create() { return NativeEngine.j("vphone_vphoneconfiguration_create"); }
    @Implementation protected static void vphone_vphoneconfiguration_destruct(long ctx) { NativeEngine.v("vphone_vphoneconfiguration_destruct", ctx); }
    @Implementation protected static long vphone_vphoneconfiguration_get_codecs(long ctx) { return NativeEngine.j("vphone_vphoneconfiguration_get_codecs", ctx); }
    @Implementation protected static boolean vphone_vphoneconfiguration_get_compact_sip_mode(long ctx) { return NativeEngine.z("vphone_vphoneconfiguration_get_compact_sip_mode", ctx); }
    @Implementation protected static long vphone_vphoneconfiguration_get_device_info(long ctx) { return NativeEngine.j("vphone_vphoneconfiguration_get_device_info", ctx); }
    @Implementation protected static long vphone_vphoneconfiguration_get_dns_resolver_kv_storage(long ctx) { return NativeEngine.j("vphone_vphoneconfiguration_get_dns_resolver_kv_storage", ctx); }
    @Implementation protected static int vphone_vphoneconfiguration_get_dtmf_method(long ctx) { return NativeEngine.i("vphone_vphoneconfiguration_get_dtmf_method", ctx); }
    @Implementation protected static int vphone_vphoneconfiguration_get_inactive_call_timeout(long ctx) { return NativeEngine.i("vphone_vphoneconfiguration_get_inactive_call_timeout", ctx); }
    @Implementation protected static long vphone_vphoneconfiguration_get_stun_servers(long ctx) { return NativeEngine.j("vphone_vphoneconfiguration_get_stun_servers", ctx); }
    @Implementation protected static long vphone_vphoneconfiguration_get_tls_configuration(long ctx) { return NativeEngine.j("vphone_vphoneconfiguration_get_tls_configuration", ctx); }
    @Implementation protected static boolean vphone_vphoneconfiguration_get_wired_headset_enforce(long ctx) { return NativeEngine.z("vphone_vphoneconfiguration_get_wired_headset_enforce", ctx); }
    @Implementation protected static boolean vphone_vphoneconfiguration_is_fips_mode_enforced(long ctx) { return NativeEngine.z("vphone_vphoneconfiguration_is_fips_mode_enforced", ctx); }
    @Implementation protected static boolean vphone_vphoneconfiguration_is_internal_build(long ctx) { return NativeEngine.z("vphone_vphoneconfiguration_is_internal_build", ctx); }
    @Implementation protected static boolean vphone_vphoneconfiguration_is_low_bandwidth_mode(long ctx) { return NativeEngine.z("vphone_vphoneconfiguration_is_low_bandwidth_mode", ctx); }
    @Implementation protected static boolean vphone_vphoneconfiguration_is_native_audio_enabled(long ctx) { return NativeEngine.z("vphone_vphoneconfiguration_is_native_audio_enabled", ctx); }
    @Implementation protected static boolean vphone_vphoneconfiguration_is_secure_gateway(long ctx) { return NativeEngine.z("vphone_vphoneconfiguration_is_secure_gateway", ctx); }
    @Implementation protected static long vphone_vphoneconfiguration_retain(long ctx) { return NativeEngine.j("vphone_vphoneconfiguration_retain", ctx); }
    @Implementation protected static long vphone_vphoneconfiguration_set_codecs(long ctx, long prioritized_codecs) { return NativeEngine.j("vphone_vphoneconfiguration_set_codecs", ctx, prioritized_codecs); }
    @Implementation protected static long vphone_vphoneconfiguration_set_compact_sip_mode(long ctx, boolean enabled) { return NativeEngine.j("vphone_vphoneconfiguration_set_compact_sip_mode", ctx, enabled); }
    @Implementation protected static long vphone_vphoneconfiguration_set_device_info(long ctx, long arg) { return NativeEngine.j("vphone_vphoneconfiguration_set_device_info", ctx, arg); }
    @Implementation protected static long vphone_vphoneconfiguration_set_device_settings(long ctx, long arg) { return NativeEngine.j("vphone_vphoneconfiguration_set_device_settings", ctx, arg); }
    @Implementation protected static long vphone_vphoneconfiguration_set_dns_resolver_kv_storage(long ctx, long kv_storage) { return NativeEngine.j("vphone_vphoneconfiguration_set_dns_resolver_kv_storage", ctx, kv_storage); }
    @Implementation protected static long vphone_vphoneconfiguration_set_dtmf_method(long ctx, int arg) { return NativeEngine.j("vphone_vphoneconfiguration_set_dtmf_method", ctx, arg); }
    @Implementation protected static long vphone_vphoneconfiguration_set_fips_mode_enforced(long ctx, boolean enabled) { return NativeEngine.j("vphone_vphoneconfiguration_set_fips_mode_enforced", ctx, enabled); }
    @Implementation protected static long vphone_vphoneconfiguration_set_inactive_call_timeout(long ctx, int timeout) { return NativeEngine.j("vphone_vphoneconfiguration_set_inactive_call_timeout", ctx, timeout); }
    @Implementation protected static long vphone_vphoneconfiguration_set_internal_build(long ctx, boolean enabled) { return NativeEngine.j("vphone_vphoneconfiguration_set_internal_build", ctx, enabled); }
    @Implementation protected static long vphone_vphoneconfiguration_set_low_bandwidth_mode(long ctx, boolean enabled) { return NativeEngine.j("vphone_vphoneconfiguration_set_low_bandwidth_mode", ctx, enabled); }
    @Implementation protected static long vphone_vphoneconfiguration_set_native_audio_enabled(long ctx, boolean enabled) { return NativeEngine.j("vphone_vphoneconfiguration_set_native_audio_enabled", ctx, enabled); }
    @Implementation protected static long vphone_vphoneconfiguration_set_secure_gateway(long ctx, boolean enabled) { return NativeEngine.j("vphone_vphoneconfiguration_set_secure_gateway", ctx, enabled); }
    @Implementation protected static long vphone_vphoneconfiguration_set_stun_servers(long ctx, long stun_servers) { return NativeEngine.j("vphone_vphoneconfiguration_set_stun_servers", ctx, stun_servers); }
    @Implementation protected static long vphone_vphoneconfiguration_set_tls_configuration(long ctx, long tls_configuration) { return NativeEngine.j("vphone_vphoneconfiguration_set_tls_configuration", ctx, tls_configuration); }
    @Implementation protected static long vphone_vphoneconfiguration_set_wired_headset_enforce(long ctx, boolean enabled) { return NativeEngine.j("vphone_vphoneconfiguration_set_wired_headset_enforce", ctx, enabled); }
    @Implementation protected static long vphone_vphoneconfiguration_subclass(long obj, long destruct, long get_stun_servers, long get_tls_configuration, long get_inactive_call_timeout, long get_device_info, long is_secure_gateway, long is_native_audio_enabled, long is_fips_mode_enforced, long is_internal_build, long get_compact_sip_mode, long get_dtmf_method, long get_codecs, long get_wired_headset_enforce, long is_low_bandwidth_mode, long get_dns_resolver_kv_storage, long set_stun_servers, long set_tls_configuration, long set_inactive_call_timeout, long set_secure_gateway, long set_native_audio_enabled, long set_fips_mode_enforced, long set_device_info, long set_internal_build, long set_compact_sip_mode, long set_dtmf_method, long set_codecs, long set_device_settings, long set_wired_headset_enforce, long set_low_bandwidth_mode, long set_dns_resolver_kv_storage) { return NativeEngine.j("vphone_vphoneconfiguration_subclass", obj, destruct, get_stun_servers, get_tls_configuration, get_inactive_call_timeout, get_device_info, is_secure_gateway, is_native_audio_enabled, is_fips_mode_enforced, is_internal_build, get_compact_sip_mode, get_dtmf_method, get_codecs, get_wired_headset_enforce, is_low_bandwidth_mode, get_dns_resolver_kv_storage, set_stun_servers, set_tls_configuration, set_inactive_call_timeout, set_secure_gateway, set_native_audio_enabled, set_fips_mode_enforced, set_device_info, set_internal_build, set_compact_sip_mode, set_dtmf_method, set_codecs, set_device_settings, set_wired_headset_enforce, set_low_bandwidth_mode, set_dns_resolver_kv_storage); }
    @Implementation protected static void vphone_vphoneconfiguration_weak_destruct(long weak_self) { NativeEngine.v("vphone_vphoneconfiguration_weak_destruct", weak_self); }
    @Implementation protected static long vphone_vphoneconfiguration_weak_lock(long weak_self) { return NativeEngine.j("vphone_vphoneconfiguration_weak_lock", weak_self); }
    @Implementation protected static long vphone_vphoneconfiguration_weak_ptr(long strong) { return NativeEngine.j("vphone_vphoneconfiguration_weak_ptr", strong); }
    @Implementation protected static void vphone_wrappedbinary_destruct(long ctx) { NativeEngine.v("vphone_wrappedbinary_destruct", ctx); }
    @Implementation protected static long vphone_wrappedbinary_retain(long ctx) { return NativeEngine.j("vphone_wrappedbinary_retain", ctx); }
    @Implementation protected static long vphone_wrappedbinary_subclass(long obj, long destruct, long unwrap) { return NativeEngine.j("vphone_wrappedbinary_subclass", obj, destruct, unwrap); }
    @Implementation protected static long vphone_wrappedbinary_unwrap(long ctx) { return NativeEngine.j("vphone_wrappedbinary_unwrap", ctx); }
    @Implementation protected static void vphone_wrappedbinary_weak_destruct(long weak_self) { NativeEngine.v("vphone_wrappedbinary_weak_destruct", weak_self); }
    @Implementation protected static long vphone_wrappedbinary_weak_lock(long weak_self) { return NativeEngine.j("vphone_wrappedbinary_weak_lock", weak_self); }
    @Implementation protected static long vphone_wrappedbinary_weak_ptr(long ctx) { return NativeEngine.j("vphone_wrappedbinary_weak_ptr", ctx); }
    @Implementation protected static long vphone_wrappedbinary_wrap(long raw) { return NativeEngine.j("vphone_wrappedbinary_wrap", raw); }
    @Implementation protected static long vphone_x509certificate_create_from_pem_string(long arg) { return NativeEngine.j("vphone_x509certificate_create_from_pem_string", arg); }
    @Implementation protected static void vphone_x509certificate_destruct(long ctx) { NativeEngine.v("vphone_x509certificate_destruct", ctx); }
    @Implementation protected static long vphone_x509certificate_get_subject_public_key_info(long ctx) { return NativeEngine.j("vphone_x509certificate_get_subject_public_key_info", ctx); }
    @Implementation protected static long vphone_x509certificate_retain(long ctx) { return NativeEngine.j("vphone_x509certificate_retain", ctx); }
    @Implementation protected static long vphone_x509certificate_subclass(long obj, long destruct, long get_subject_public_key_info) { return NativeEngine.j("vphone_x509certificate_subclass", obj, destruct, get_subject_public_key_info); }
    @Implementation protected static void vphone_x509certificate_weak_destruct(long weak_self) { NativeEngine.v("vphone_x509certificate_weak_destruct", weak_self); }
    @Implementation protected static long vphone_x509certificate_weak_lock(long weak_self) { return NativeEngine.j("vphone_x509certificate_weak_lock", weak_self); }
    @Implementation protected static long vphone_x509certificate_weak_ptr(long result) { return NativeEngine.j("vphone_x509certificate_weak_ptr", result); }
    @Implementation protected static void vphone_x509certificateparsingresult_destruct(long ctx) { NativeEngine.v("vphone_x509certificateparsingresult_destruct", ctx); }
    @Implementation protected static long vphone_x509certificateparsingresult_get_error(long ctx) { return NativeEngine.j("vphone_x509certificateparsingresult_get_error", ctx); }
    @Implementation protected static long vphone_x509certificateparsingresult_get_result(long ctx) { return NativeEngine.j("vphone_x509certificateparsingresult_get_result", ctx); }
    @Implementation protected static boolean vphone_x509certificateparsingresult_is_good(long ctx) { return NativeEngine.z("vphone_x509certificateparsingresult_is_good", ctx); }
    @Implementation protected static long vphone_x509certificateparsingresult_retain(long ctx) { return NativeEngine.j("vphone_x509certificateparsingresult_retain", ctx); }
    @Implementation protected static long vphone_x509certificateparsingresult_subclass(long obj, long destruct, long is_good, long get_error, long get_result) { return NativeEngine.j("vphone_x509certificateparsingresult_subclass", obj, destruct, is_good, get_error, get_result); }
    @Implementation protected static void vphone_x509certificateparsingresult_weak_destruct(long weak_self) { NativeEngine.v("vphone_x509certificateparsingresult_weak_destruct", weak_self); }
    @Implementation protected static long vphone_x509certificateparsingresult_weak_lock(long weak_self) { return NativeEngine.j("vphone_x509certificateparsingresult_weak_lock", weak_self); }
    @Implementation protected static long vphone_x509certificateparsingresult_weak_ptr(long result) { return NativeEngine.j("vphone_x509certificateparsingresult_weak_ptr", result); }
}
