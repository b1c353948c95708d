/*
 * Declares the native vphone library's JNI surface as static functions on CSide, one group per
 * native type. Most groups share one shape: a create, a static lookup or a subclass call yields a
 * Long handle, operations take that handle as ctx, retain and destruct act on it, and weak_ptr,
 * weak_lock and weak_destruct manage a second, weak handle. Each subclass function takes obj plus
 * one Long per method of its type, and ref and getref turn Kotlin objects into Longs and back.
 * Each method whose last parameter ends in async_cb returns Unit. None of these can run before the
 * companion's init has loaded the library.
 */
package com.ralsalix.vphone

/**
 * Native entry points of the vphone bindings. Every native object crosses as a Long handle;
 * callbacks are the static methods named in prepare.
 */
class CSide {
    companion object {
        /**
         * The init block runs during CSide's static initialization, which the JVM completes before
         * the first of these static functions executes, so the library is loaded once per class
         * loader. If loading fails, that first call throws UnsatisfiedLinkError. Every later use
         * of CSide then throws NoClassDefFoundError, because a failed class initializer is not
         * retried.
         */
        init {
            // loadLibrary takes the bare name; the runtime adds the platform's prefix and suffix,
            // giving libvphone.so on Linux and Android, and searches the library path for that
            // file.
            System.loadLibrary("vphone")
        }

        /**
         * Works in the opposite direction to ref: it turns a Long back into an Any?. The caller
         * must cast the result to the type it handed to ref, and a wrong cast fails with
         * ClassCastException at that cast rather than inside this call.
         */
        @JvmStatic external fun getref(ptr: Long): Any?
        @JvmStatic external fun ref(v: Any?): Long
        /**
         * Takes the Long that ref returned, the same number getref accepts, and returns nothing,
         * so no outcome comes back to Kotlin from it.
         */
        @JvmStatic external fun unref(ptr: Long)
        /**
         * Both callback names travel as plain Strings, so the compiler never checks them against a
         * real method. Renaming a method named this way, or changing its parameters, still
         * compiles and shows up only when the native side goes to use it. ctx is an Any?, the same
         * type ref accepts, and the result is a Long handle.
         */
        @JvmStatic external fun prepare(ctx: Any?, callback: String, ctx_callback: String): Long
        /**
         * The bytes come back in a Kotlin ByteArray, whose length is an Int. Although size is a
         * Long, no single call can therefore return more than 2147483647 bytes, and a larger
         * region has to be read in pieces.
         */
        @JvmStatic external fun memget(ptr: Long, size: Long): ByteArray
        /**
         * No length argument is passed, so data.size is the only count the native side receives:
         * writing 16 bytes means handing over an array of exactly 16 elements, and a shorter array
         * is how to write fewer.
         */
        @JvmStatic external fun memcpy(ptr: Long, data: ByteArray)

        /**
         * The nine call_void_any_string functions all begin with cb, cb_data and err. The suffix
         * names what the final ret argument carries, and this base form has no ret at all.
         */
        @JvmStatic external fun call_void_any_string(cb: Long, cb_data: Long, err: Long)
        @JvmStatic external fun call_void_any_string_Account(cb: Long, cb_data: Long, err: Long, ret: Long)
        /**
         * This is the one helper whose ret is an Int rather than a Long handle, so an account
         * state crosses as a plain number.
         */
        @JvmStatic external fun call_void_any_string_AccountState(cb: Long, cb_data: Long, err: Long, ret: Int)
        @JvmStatic external fun call_void_any_string_Call(cb: Long, cb_data: Long, err: Long, ret: Long)
        @JvmStatic external fun call_void_any_string_OpaqueValue(cb: Long, cb_data: Long, err: Long, ret: Long)
        @JvmStatic external fun call_void_any_string_SslSocket(cb: Long, cb_data: Long, err: Long, ret: Long)
        @JvmStatic external fun call_void_any_string_binary(cb: Long, cb_data: Long, err: Long, ret: Long)
        /**
         * Here ret is a list handle, of the kind the vphone_list_ip_address functions below read
         * through size and at.
         */
        @JvmStatic external fun call_void_any_string_list_IpAddress(cb: Long, cb_data: Long, err: Long, ret: Long)
        @JvmStatic external fun call_void_any_string_string(cb: Long, cb_data: Long, err: Long, ret: Long)

        @JvmStatic external fun vphone_account_destruct(ctx: Long)
        @JvmStatic external fun vphone_account_handle_ip_change(ctx: Long)
        /**
         * Returns the new call's Long straight away from a call_configuration handle.
         * next_incoming_call and next_state, by contrast, return Unit and take a callback handle
         * instead.
         */
        @JvmStatic external fun vphone_account_make_call(ctx: Long, call_configuration: Long): Long
        /**
         * deferred and next_incoming_call_async_cb are both plain Longs, so swapping them still
         * compiles. Every async_cb method in this class puts one Long directly before its callback
         * handle; it is named deferred, completer, future, cb_data or cb_. Keeping that order is
         * up to each call site.
         */
        @JvmStatic external fun vphone_account_next_incoming_call(ctx: Long, deferred: Long, next_incoming_call_async_cb: Long)
        @JvmStatic external fun vphone_account_next_state(ctx: Long, deferred: Long, next_state_async_cb: Long)
        @JvmStatic external fun vphone_account_re_register(ctx: Long)
        @JvmStatic external fun vphone_account_retain(ctx: Long): Long
        @JvmStatic external fun vphone_account_signout(ctx: Long)
        /**
         * The queue comes first, as it does for every type here that has an async_cb method; then
         * come obj and destruct, then one Long per method. There are eight method slots, in the
         * order uid, next_state, next_incoming_call, make_call, signout, re_register, unregister,
         * handle_ip_change. That is not the name order of the functions above. Since every slot is
         * a Long, a handle placed one slot off still compiles.
         */
        @JvmStatic external fun vphone_account_subclass(queue: Long, obj: Long, destruct: Long, uid: Long, next_state: Long, next_incoming_call: Long, make_call: Long, signout: Long, re_register: Long, unregister: Long, handle_ip_change: Long): Long
        @JvmStatic external fun vphone_account_uid(ctx: Long): Long
        @JvmStatic external fun vphone_account_unregister(ctx: Long)
        /**
         * The weak functions are declared in name order but used the other way round. weak_ptr
         * derives a weak handle from a strong one, weak_lock derives a strong Long from that weak
         * handle, and weak_destruct takes the weak handle itself. The same trio recurs for most
         * types below.
         */
        @JvmStatic external fun vphone_account_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_account_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_account_weak_ptr(ctx: Long): Long

        /**
         * create takes no arguments, so each field of a configuration is set afterward through the
         * set_ functions. Each of those returns a Long whatever its input type, while each getter
         * returns its value's own type: Boolean, Int, Short or a Long handle.
         */
        @JvmStatic external fun vphone_accountconfiguration_create(): Long
        @JvmStatic external fun vphone_accountconfiguration_destruct(ctx: Long)
        @JvmStatic external fun vphone_accountconfiguration_get_contact_rewrite(ctx: Long): Boolean
        @JvmStatic external fun vphone_accountconfiguration_get_keybag(ctx: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_get_notification_handler(ctx: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_get_outbound_proxies(ctx: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_get_push_token(ctx: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_get_server_credentials(ctx: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_get_sip_re_register_time(ctx: Long): Int
        @JvmStatic external fun vphone_accountconfiguration_get_srtp_ciphers(ctx: Long): Long
        /**
         * A Short covers -32768 to 32767, so a port above 32767 comes back negative. port.toInt()
         * and 0xFFFF moves it into the 0 to 65535 range, turning -15536 into 50000.
         */
        @JvmStatic external fun vphone_accountconfiguration_get_srtp_port(ctx: Long): Short
        @JvmStatic external fun vphone_accountconfiguration_get_trickle_ice_mode(ctx: Long): Int
        @JvmStatic external fun vphone_accountconfiguration_get_turn_credentials(ctx: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_is_srtp_ka_enabled(ctx: Long): Boolean
        @JvmStatic external fun vphone_accountconfiguration_is_suite_b_enabled(ctx: Long): Boolean
        @JvmStatic external fun vphone_accountconfiguration_retain(ctx: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_set_contact_rewrite(ctx: Long, contact_rewrite: Boolean): Long
        @JvmStatic external fun vphone_accountconfiguration_set_keybag(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_set_notification_handler(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_set_outbound_proxies(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_set_push_token(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_set_server_credentials(ctx: Long, server_credentials: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_set_sip_re_register_time(ctx: Long, re_register_time: Int): Long
        @JvmStatic external fun vphone_accountconfiguration_set_srtp_ciphers(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_set_srtp_ka_enabled(ctx: Long, srtp_ka_enabled: Boolean): Long
        /**
         * To set a port above 32767, pass its toShort() form: 50000.toShort() is -15536, which
         * carries the same 16 bits across JNI, while 5060 passes unchanged.
         */
        @JvmStatic external fun vphone_accountconfiguration_set_srtp_port(ctx: Long, srtp_port: Short): Long
        @JvmStatic external fun vphone_accountconfiguration_set_suite_b_enabled(ctx: Long, suite_bEnabled: Boolean): Long
        @JvmStatic external fun vphone_accountconfiguration_set_trickle_ice_mode(ctx: Long, arg: Int): Long
        @JvmStatic external fun vphone_accountconfiguration_set_turn_credentials(ctx: Long, turn_credentials: Long): Long
        /**
         * No queue comes first, since no method of this type takes an async_cb. After obj and
         * destruct come 13 getter slots, then 13 setter slots in the same field order, starting
         * with server credentials and ending with SRTP ciphers: 28 Longs in all. A value placed in
         * the wrong slot still compiles.
         */
        @JvmStatic external fun vphone_accountconfiguration_subclass(obj: Long, destruct: Long, get_server_credentials: Long, get_turn_credentials: Long, get_outbound_proxies: Long, get_keybag: Long, is_suite_bEnabled: Long, get_sip_re_register_time: Long, get_srtp_port: Long, is_srtp_ka_enabled: Long, get_contact_rewrite: Long, get_notification_handler: Long, get_push_token: Long, get_trickle_ice_mode: Long, get_srtp_ciphers: Long, set_server_credentials: Long, set_turn_credentials: Long, set_outbound_proxies: Long, set_keybag: Long, set_suite_bEnabled: Long, set_sip_re_register_time: Long, set_srtp_port: Long, set_srtp_ka_enabled: Long, set_contact_rewrite: Long, set_notification_handler: Long, set_push_token: Long, set_trickle_ice_mode: Long, set_srtp_ciphers: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_accountconfiguration_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_accountconfiguration_weak_ptr(tmp: Long): Long

        /**
         * create takes nothing, and vphone_anythreadqueue_subclass below takes only obj and
         * destruct, so this type has no method besides its lifetime calls for a subclass to
         * supply.
         */
        @JvmStatic external fun vphone_anythreadqueue_create(): Long
        @JvmStatic external fun vphone_anythreadqueue_destruct(ctx: Long)
        @JvmStatic external fun vphone_anythreadqueue_retain(ctx: Long): Long
        @JvmStatic external fun vphone_anythreadqueue_subclass(obj: Long, destruct: Long): Long
        @JvmStatic external fun vphone_anythreadqueue_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_anythreadqueue_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_anythreadqueue_weak_ptr(subclass_self: Long): Long

        @JvmStatic external fun vphone_async_dispatcher_destruct(ctx: Long)
        /**
         * Takes the dispatcher handle and returns a Long queue handle. The vphone_async_queue
         * functions below accept such handles only through destruct, retain and weak_destruct.
         */
        @JvmStatic external fun vphone_async_dispatcher_queue(dispatcher: Long): Long
        @JvmStatic external fun vphone_async_dispatcher_retain(ctx: Long): Long
        /**
         * task is a Long handle, such as vphone_async_task_subclass returns from a run and a
         * wait_micros method.
         */
        @JvmStatic external fun vphone_async_dispatcher_run(ctx: Long, task: Long)
        /**
         * Only run can be supplied, after obj and destruct; the queue accessor above has no slot
         * here.
         */
        @JvmStatic external fun vphone_async_dispatcher_subclass(obj: Long, destruct: Long, run: Long): Long
        @JvmStatic external fun vphone_async_dispatcher_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_async_dispatcher_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_async_dispatcher_weak_ptr(subclass_self: Long): Long
        @JvmStatic external fun vphone_async_queue_destruct(ctx: Long)
        @JvmStatic external fun vphone_async_queue_retain(ctx: Long): Long
        @JvmStatic external fun vphone_async_queue_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_async_task_destruct(ctx: Long)
        @JvmStatic external fun vphone_async_task_retain(ctx: Long): Long
        @JvmStatic external fun vphone_async_task_run(ctx: Long)
        /**
         * The two method slots, run and wait_micros, follow obj and destruct. wait_micros comes
         * back from vphone_async_task_wait_micros as a 64-bit Long.
         */
        @JvmStatic external fun vphone_async_task_subclass(obj: Long, destruct: Long, run: Long, wait_micros: Long): Long
        @JvmStatic external fun vphone_async_task_wait_micros(ctx: Long): Long
        @JvmStatic external fun vphone_async_task_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_async_task_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_async_task_weak_ptr(subclass_self: Long): Long

        @JvmStatic external fun vphone_audiodevice_destruct(ctx: Long)
        /**
         * read_frame returns a Long frame handle, the same kind write_frame takes. write_frame
         * reports back with a Boolean, while read_frame reports only through that handle.
         */
        @JvmStatic external fun vphone_audiodevice_read_frame(ctx: Long): Long
        @JvmStatic external fun vphone_audiodevice_retain(ctx: Long): Long
        @JvmStatic external fun vphone_audiodevice_subclass(obj: Long, destruct: Long, read_frame: Long, write_frame: Long): Long
        @JvmStatic external fun vphone_audiodevice_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_audiodevice_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_audiodevice_weak_ptr(subclass_self: Long): Long
        @JvmStatic external fun vphone_audiodevice_write_frame(ctx: Long, frame: Long): Boolean

        @JvmStatic external fun vphone_audioframe_destruct(ctx: Long)
        @JvmStatic external fun vphone_audioframe_get_p_c_m(ctx: Long): Long
        /**
         * The sequence number comes back as a 64-bit Long. get_p_c_m also returns a Long, and both
         * getters take only ctx.
         */
        @JvmStatic external fun vphone_audioframe_get_sequence_number(ctx: Long): Long
        @JvmStatic external fun vphone_audioframe_retain(ctx: Long): Long
        @JvmStatic external fun vphone_audioframe_subclass(obj: Long, destruct: Long, get_pCM: Long, get_sequence_number: Long): Long
        @JvmStatic external fun vphone_audioframe_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_audioframe_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_audioframe_weak_ptr(temp_self: Long): Long

        /**
         * Builds the exception from a single message handle. The SIP status code that
         * get_sip_status_code returns as an Int is not among the arguments.
         */
        @JvmStatic external fun vphone_autherrorexception_create_from_exception_message(arg: Long): Long
        @JvmStatic external fun vphone_autherrorexception_destruct(ctx: Long)
        @JvmStatic external fun vphone_autherrorexception_get_message(ctx: Long): Long
        @JvmStatic external fun vphone_autherrorexception_get_sip_status_code(ctx: Long): Int
        @JvmStatic external fun vphone_autherrorexception_retain(ctx: Long): Long
        @JvmStatic external fun vphone_autherrorexception_subclass(obj: Long, destruct: Long, get_sip_status_code: Long, get_message: Long): Long
        @JvmStatic external fun vphone_autherrorexception_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_autherrorexception_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_autherrorexception_weak_ptr(temp_self: Long): Long

        @JvmStatic external fun vphone_autherrorexceptionparsingresult_destruct(ctx: Long)
        @JvmStatic external fun vphone_autherrorexceptionparsingresult_get_error(ctx: Long): Long
        @JvmStatic external fun vphone_autherrorexceptionparsingresult_get_result(ctx: Long): Long
        /**
         * is_good, get_error and get_result are this result type's whole surface.
         * vphone_x509certificateparsingresult declares the same three with the same types.
         */
        @JvmStatic external fun vphone_autherrorexceptionparsingresult_is_good(ctx: Long): Boolean
        @JvmStatic external fun vphone_autherrorexceptionparsingresult_retain(ctx: Long): Long
        @JvmStatic external fun vphone_autherrorexceptionparsingresult_subclass(obj: Long, destruct: Long, is_good: Long, get_error: Long, get_result: Long): Long
        @JvmStatic external fun vphone_autherrorexceptionparsingresult_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_autherrorexceptionparsingresult_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_autherrorexceptionparsingresult_weak_ptr(temp_self: Long): Long

        /**
         * data and size describe the buffer as two Longs, the same shapes memget takes as ptr and
         * size.
         */
        @JvmStatic external fun vphone_binary_data(ctx: Long): Long
        @JvmStatic external fun vphone_binary_destruct(ctx: Long)
        /**
         * init takes the size as an Int while size returns a Long, so a binary made from here
         * holds at most 2147483647 bytes even though its size reads back in 64 bits. This group
         * declares no retain or weak functions, and destruct is its one lifetime call.
         */
        @JvmStatic external fun vphone_binary_init(size: Int): Long
        @JvmStatic external fun vphone_binary_size(ctx: Long): Long

        @JvmStatic external fun vphone_call_answer(ctx: Long)
        @JvmStatic external fun vphone_call_destruct(ctx: Long)
        @JvmStatic external fun vphone_call_get_call_id(ctx: Long): Long
        /**
         * Like get_state, get_call_statistics takes an observer handle besides ctx.
         * vphone_observer_subclass builds such an observer from a single on_changed method.
         */
        @JvmStatic external fun vphone_call_get_call_statistics(ctx: Long, observer: Long): Long
        @JvmStatic external fun vphone_call_get_capture_slot(ctx: Long): Long
        @JvmStatic external fun vphone_call_get_extra_audio(ctx: Long): Long
        @JvmStatic external fun vphone_call_get_local_incoming_alias(ctx: Long): Long
        @JvmStatic external fun vphone_call_get_remote_alias(ctx: Long): Long
        @JvmStatic external fun vphone_call_get_remote_uid(ctx: Long): Long
        @JvmStatic external fun vphone_call_get_render_slot(ctx: Long): Long
        @JvmStatic external fun vphone_call_get_state(ctx: Long, observer: Long): Long
        @JvmStatic external fun vphone_call_hangup(ctx: Long)
        @JvmStatic external fun vphone_call_is_video_call(ctx: Long): Boolean
        /**
         * Here the Long before the callback is named cb_ rather than deferred, but it sits in the
         * same position as in every other async_cb method.
         */
        @JvmStatic external fun vphone_call_next_dtmf_digit(ctx: Long, cb_: Long, next_dtmf_digit_async_cb: Long)
        @JvmStatic external fun vphone_call_retain(ctx: Long): Long
        @JvmStatic external fun vphone_call_ring(ctx: Long)
        /**
         * digits is a Long handle rather than a Kotlin String; String parameters appear only in
         * prepare, and every other argument named for text crosses as a Long.
         */
        @JvmStatic external fun vphone_call_send_dtmf_digits(ctx: Long, digits: Long)
        /**
         * Audio and video muting are separate calls, each taking a Boolean. The call group has no
         * mute getter; the mute flags are read through vphone_callstate_get_mute_state_for_audio
         * and _for_video.
         */
        @JvmStatic external fun vphone_call_set_mute_state_for_audio(ctx: Long, mute: Boolean)
        @JvmStatic external fun vphone_call_set_mute_state_for_video(ctx: Long, mute: Boolean)
        /**
         * After queue, obj and destruct come 17 method slots, starting with is_video_call and
         * get_call_id and ending with get_capture_slot and get_render_slot. That is 20 Longs in
         * all, and their order differs from the name order of the functions above.
         */
        @JvmStatic external fun vphone_call_subclass(queue: Long, obj: Long, destruct: Long, is_video_call: Long, get_call_id: Long, answer: Long, hangup: Long, ring: Long, set_mute_state_for_audio: Long, set_mute_state_for_video: Long, get_extra_audio: Long, send_dtmf_digits: Long, next_dtmf_digit: Long, get_remote_uid: Long, get_remote_alias: Long, get_local_incoming_alias: Long, get_state: Long, get_call_statistics: Long, get_capture_slot: Long, get_render_slot: Long): Long
        @JvmStatic external fun vphone_call_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_call_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_call_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_callconfiguration_create(): Long
        @JvmStatic external fun vphone_callconfiguration_destruct(ctx: Long)
        /**
         * get_capture_device_slot has a getter slot in vphone_callconfiguration_subclass but no
         * set_ function in this group. uid and video_enabled, by contrast, both have setters that
         * return a Long.
         */
        @JvmStatic external fun vphone_callconfiguration_get_capture_device_slot(ctx: Long): Long
        @JvmStatic external fun vphone_callconfiguration_get_uid(ctx: Long): Long
        @JvmStatic external fun vphone_callconfiguration_is_video_enabled(ctx: Long): Boolean
        @JvmStatic external fun vphone_callconfiguration_retain(ctx: Long): Long
        @JvmStatic external fun vphone_callconfiguration_set_uid(ctx: Long, uid: Long): Long
        @JvmStatic external fun vphone_callconfiguration_set_video_enabled(ctx: Long, is_video_enabled: Boolean): Long
        @JvmStatic external fun vphone_callconfiguration_subclass(obj: Long, destruct: Long, get_uid: Long, is_video_enabled: Long, get_capture_device_slot: Long, set_uid: Long, set_video_enabled: Long): Long
        @JvmStatic external fun vphone_callconfiguration_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_callconfiguration_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_callconfiguration_weak_ptr(subclass: Long): Long

        @JvmStatic external fun vphone_callconnectioninfo_destruct(ctx: Long)
        @JvmStatic external fun vphone_callconnectioninfo_get_rtcp_address(ctx: Long): Long
        /**
         * Addresses come back as Long handles and their types as Ints, once for RTP and once for
         * RTCP. The four subclass slots follow the order: rtp address, rtp type, rtcp address,
         * rtcp type.
         */
        @JvmStatic external fun vphone_callconnectioninfo_get_rtcp_type(ctx: Long): Int
        @JvmStatic external fun vphone_callconnectioninfo_get_rtp_address(ctx: Long): Long
        @JvmStatic external fun vphone_callconnectioninfo_get_rtp_type(ctx: Long): Int
        @JvmStatic external fun vphone_callconnectioninfo_retain(ctx: Long): Long
        @JvmStatic external fun vphone_callconnectioninfo_subclass(obj: Long, destruct: Long, get_rtp_address: Long, get_rtp_type: Long, get_rtcp_address: Long, get_rtcp_type: Long): Long
        @JvmStatic external fun vphone_callconnectioninfo_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_callconnectioninfo_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_callconnectioninfo_weak_ptr(subclass: Long): Long

        @JvmStatic external fun vphone_callstate_destruct(ctx: Long)
        @JvmStatic external fun vphone_callstate_get_call_id(ctx: Long): Long
        @JvmStatic external fun vphone_callstate_get_certificate(ctx: Long): Long
        @JvmStatic external fun vphone_callstate_get_disconnected_reason(ctx: Long): Int
        @JvmStatic external fun vphone_callstate_get_duration(ctx: Long): Int
        @JvmStatic external fun vphone_callstate_get_mute_state_for_audio(ctx: Long): Boolean
        @JvmStatic external fun vphone_callstate_get_mute_state_for_video(ctx: Long): Boolean
        @JvmStatic external fun vphone_callstate_get_remote_mute_state_for_audio(ctx: Long): Boolean
        @JvmStatic external fun vphone_callstate_get_remote_mute_state_for_video(ctx: Long): Boolean
        @JvmStatic external fun vphone_callstate_get_secure_state(ctx: Long): Int
        @JvmStatic external fun vphone_callstate_get_session_fingerprint(ctx: Long): Long
        @JvmStatic external fun vphone_callstate_get_state(ctx: Long): Int
        @JvmStatic external fun vphone_callstate_retain(ctx: Long): Long
        /**
         * Only getters exist for this type: all 11 method slots after obj and destruct are get_
         * functions. Five of them return Ints or Booleans for state, reason, security and
         * duration; the others are Booleans for mute flags or Long handles.
         */
        @JvmStatic external fun vphone_callstate_subclass(obj: Long, destruct: Long, get_state: Long, get_disconnected_reason: Long, get_secure_state: Long, get_certificate: Long, get_session_fingerprint: Long, get_duration: Long, get_mute_state_for_audio: Long, get_mute_state_for_video: Long, get_call_id: Long, get_remote_mute_state_for_audio: Long, get_remote_mute_state_for_video: Long): Long
        @JvmStatic external fun vphone_callstate_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_callstate_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_callstate_weak_ptr(java_self: Long): Long

        @JvmStatic external fun vphone_callstatistics_destruct(ctx: Long)
        /**
         * get_reports returns a single Long. Lists of reports are read through the
         * vphone_list_call_statistics_report functions by size and at.
         */
        @JvmStatic external fun vphone_callstatistics_get_reports(ctx: Long): Long
        @JvmStatic external fun vphone_callstatistics_retain(ctx: Long): Long
        @JvmStatic external fun vphone_callstatistics_subclass(obj: Long, destruct: Long, get_reports: Long): Long
        @JvmStatic external fun vphone_callstatistics_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_callstatistics_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_callstatistics_weak_ptr(java_self: Long): Long

        @JvmStatic external fun vphone_callstatisticsreport_destruct(ctx: Long)
        @JvmStatic external fun vphone_callstatisticsreport_get_latency(ctx: Long): Int
        /**
         * The two connection-info getters return Long handles. The five measurements (latency, and
         * rx and tx jitter and packet loss) each come back as an Int.
         */
        @JvmStatic external fun vphone_callstatisticsreport_get_local_connection_info(ctx: Long): Long
        @JvmStatic external fun vphone_callstatisticsreport_get_remote_connection_info(ctx: Long): Long
        @JvmStatic external fun vphone_callstatisticsreport_get_rx_jitter(ctx: Long): Int
        @JvmStatic external fun vphone_callstatisticsreport_get_rx_packet_loss(ctx: Long): Int
        @JvmStatic external fun vphone_callstatisticsreport_get_tx_jitter(ctx: Long): Int
        @JvmStatic external fun vphone_callstatisticsreport_get_tx_packet_loss(ctx: Long): Int
        @JvmStatic external fun vphone_callstatisticsreport_retain(c_ptr: Long): Long
        /**
         * The slots run latency, rx_jitter, rx_packet_loss, tx_jitter, tx_packet_loss, then local
         * and remote connection info. Rx comes before tx, unlike the name order above.
         */
        @JvmStatic external fun vphone_callstatisticsreport_subclass(obj: Long, destruct: Long, get_latency: Long, get_rx_jitter: Long, get_rx_packet_loss: Long, get_tx_jitter: Long, get_tx_packet_loss: Long, get_local_connection_info: Long, get_remote_connection_info: Long): Long
        @JvmStatic external fun vphone_callstatisticsreport_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_callstatisticsreport_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_callstatisticsreport_weak_ptr(sub: Long): Long

        /**
         * add returns a Long while add_list returns Unit, so the two adding calls differ in what
         * they hand back. get_certificates and get_certificates_list both return a Long.
         */
        @JvmStatic external fun vphone_certificatelist_add(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_certificatelist_add_list(ctx: Long, arg: Long)
        @JvmStatic external fun vphone_certificatelist_create(): Long
        @JvmStatic external fun vphone_certificatelist_destruct(ctx: Long)
        @JvmStatic external fun vphone_certificatelist_get_certificates(ctx: Long): Long
        @JvmStatic external fun vphone_certificatelist_get_certificates_list(ctx: Long): Long
        @JvmStatic external fun vphone_certificatelist_retain(c_ptr: Long): Long
        @JvmStatic external fun vphone_certificatelist_subclass(obj: Long, destruct: Long, add_list: Long, add: Long, get_certificates_list: Long, get_certificates: Long): Long
        @JvmStatic external fun vphone_certificatelist_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_certificatelist_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_certificatelist_weak_ptr(sub: Long): Long

        @JvmStatic external fun vphone_certificatelistresult_destruct(ctx: Long)
        @JvmStatic external fun vphone_certificatelistresult_get_error_message(ctx: Long): Long
        /**
         * get_value returns an Int and get_error_message a Long handle. vphone_tlsvalidationresult
         * has the same two getters with the same types.
         */
        @JvmStatic external fun vphone_certificatelistresult_get_value(ctx: Long): Int
        @JvmStatic external fun vphone_certificatelistresult_retain(c_ptr: Long): Long
        @JvmStatic external fun vphone_certificatelistresult_subclass(obj: Long, destruct: Long, get_value: Long, get_error_message: Long): Long
        @JvmStatic external fun vphone_certificatelistresult_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_certificatelistresult_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_certificatelistresult_weak_ptr(sub: Long): Long

        /**
         * Although it reads like a query, this function takes a Boolean and returns a Long, as the
         * set_ functions do. Its getter counterpart is
         * is_connection_allowed_when_validation_is_unavailable.
         */
        @JvmStatic external fun vphone_certificaterevocationstrategy_allow_connection_when_validation_is_unavailable(ctx: Long, allow_connection_when_validation_is_unavailable: Boolean): Long
        @JvmStatic external fun vphone_certificaterevocationstrategy_create(): Long
        @JvmStatic external fun vphone_certificaterevocationstrategy_destruct(ctx: Long)
        @JvmStatic external fun vphone_certificaterevocationstrategy_get_validation_method(ctx: Long): Int
        @JvmStatic external fun vphone_certificaterevocationstrategy_is_connection_allowed_when_validation_is_unavailable(ctx: Long): Boolean
        @JvmStatic external fun vphone_certificaterevocationstrategy_retain(ctx: Long): Long
        @JvmStatic external fun vphone_certificaterevocationstrategy_set_validation_method(ctx: Long, to_int: Int): Long
        @JvmStatic external fun vphone_certificaterevocationstrategy_subclass(obj: Long, destruct: Long, set_validation_method: Long, get_validation_method: Long, allow_connection_when_validation_is_unavailable: Long, is_connection_allowed_when_validation_is_unavailable: Long): Long
        @JvmStatic external fun vphone_certificaterevocationstrategy_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_certificaterevocationstrategy_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_certificaterevocationstrategy_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_codec_destruct(ctx: Long)
        /**
         * get and list_supported take no ctx. get takes a Long id, and list_supported returns a
         * Long list handle of the kind the vphone_list_codec functions read.
         */
        @JvmStatic external fun vphone_codec_get(id: Long): Long
        @JvmStatic external fun vphone_codec_get_id(ctx: Long): Long
        @JvmStatic external fun vphone_codec_list_supported(): Long
        @JvmStatic external fun vphone_codec_retain(ctx: Long): Long
        @JvmStatic external fun vphone_codec_subclass(obj: Long, destruct: Long, get_id: Long): Long
        @JvmStatic external fun vphone_codec_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_codec_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_codec_weak_ptr(ctx: Long): Long

        /**
         * port is a Short, 16 signed bits. A port above 32767 goes in as its toShort() form, so
         * 5061 passes unchanged while 50000 becomes -15536; both reach native code as the same 16
         * bits. completable_deferred sits just before connect_async_cb.
         */
        @JvmStatic external fun vphone_core_connect(ctx: Long, host: Long, port: Short, configuration: Long, completable_deferred: Long, connect_async_cb: Long)
        @JvmStatic external fun vphone_core_create_crypto_session(ctx: Long, keybag: Long, enabled: Boolean, remote_alias: Long): Long
        /**
         * Named like a factory but returns Unit. pj_transport, session and transport are all Long
         * inputs.
         */
        @JvmStatic external fun vphone_core_create_crypto_transport(ctx: Long, pj_transport: Long, session: Long, transport: Long)
        @JvmStatic external fun vphone_core_create_dns_resolver(ctx: Long, kv_storage: Long): Long
        @JvmStatic external fun vphone_core_create_proxy(ctx: Long, f: Long): Long
        @JvmStatic external fun vphone_core_create_tls_verifier(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_core_destruct(ctx: Long)
        @JvmStatic external fun vphone_core_disabled_crypto_session(ctx: Long): Long
        /**
         * get_core takes nothing, and set_core takes only a core handle. Neither has a slot in
         * vphone_core_subclass, so what they read and write is not tied to any ctx.
         */
        @JvmStatic external fun vphone_core_get_core(): Long
        @JvmStatic external fun vphone_core_get_logger(ctx: Long): Long
        @JvmStatic external fun vphone_core_get_main_queue(ctx: Long): Long
        @JvmStatic external fun vphone_core_get_sip_core(ctx: Long): Long
        @JvmStatic external fun vphone_core_get_transport_extra(ctx: Long, pj_transport: Long): Long
        @JvmStatic external fun vphone_core_get_video_core(ctx: Long): Long
        @JvmStatic external fun vphone_core_get_vphone_queue(ctx: Long): Long
        /**
         * Returns an Int rather than a Long handle. Its arg and extra are Longs, and
         * get_transport_extra takes a pj_transport handle the same way.
         */
        @JvmStatic external fun vphone_core_pj_transport(ctx: Long, arg: Long, extra: Long): Int
        @JvmStatic external fun vphone_core_poll(ctx: Long, timeout: Int)
        @JvmStatic external fun vphone_core_reset(ctx: Long)
        @JvmStatic external fun vphone_core_retain(ctx: Long): Long
        @JvmStatic external fun vphone_core_set_core(core: Long)
        @JvmStatic external fun vphone_core_setup_vcore(ctx: Long, pj_config: Long, vphone_configuration: Long): Long
        /**
         * task is a Long handle. completable_deferred sits in the same position before the
         * callback as it does in connect.
         */
        @JvmStatic external fun vphone_core_spawn_blocking(ctx: Long, task: Long, completable_deferred: Long, spawn_blocking_async_cb: Long)
        @JvmStatic external fun vphone_core_spawn_thread(ctx: Long): Long
        /**
         * After queue, obj and destruct come 19 method slots, from reset and poll through
         * create_dns_resolver and setup_vcore: 22 Longs in all. get_core and set_core have no slot
         * among them.
         */
        @JvmStatic external fun vphone_core_subclass(queue: Long, obj: Long, destruct: Long, reset: Long, poll: Long, pj_transport: Long, get_transport_extra: Long, get_logger: Long, get_vphone_queue: Long, spawn_thread: Long, create_proxy: Long, spawn_blocking: Long, create_tls_verifier: Long, get_main_queue: Long, create_crypto_session: Long, disabled_crypto_session: Long, connect: Long, create_crypto_transport: Long, get_video_core: Long, get_sip_core: Long, create_dns_resolver: Long, setup_vcore: Long): Long
        @JvmStatic external fun vphone_core_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_core_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_core_weak_ptr(new_ptr: Long): Long

        @JvmStatic external fun vphone_cryptosession_destruct(ctx: Long)
        /**
         * Takes an observer handle alongside ctx and returns a Long status handle.
         * vphone_securitystatus_get, get_certificate and get_fingerprint take such a handle as
         * ctx.
         */
        @JvmStatic external fun vphone_cryptosession_get_security_status(ctx: Long, observer: Long): Long
        @JvmStatic external fun vphone_cryptosession_implementation(ctx: Long): Long
        @JvmStatic external fun vphone_cryptosession_retain(ctx: Long): Long
        @JvmStatic external fun vphone_cryptosession_subclass(obj: Long, destruct: Long, get_security_status: Long, implementation: Long): Long
        @JvmStatic external fun vphone_cryptosession_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_cryptosession_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_cryptosession_weak_ptr(ctx: Long): Long

        /**
         * All four values are given here, three as Long handles and device_type as an Int. Only
         * getters follow in this group, so nothing declared here changes a device info after
         * creation.
         */
        @JvmStatic external fun vphone_deviceinfo_create(os_version: Long, client_version: Long, client_language: Long, device_type: Int): Long
        @JvmStatic external fun vphone_deviceinfo_destruct(ctx: Long)
        @JvmStatic external fun vphone_deviceinfo_get_client_language(ctx: Long): Long
        @JvmStatic external fun vphone_deviceinfo_get_client_version(ctx: Long): Long
        @JvmStatic external fun vphone_deviceinfo_get_device_type(ctx: Long): Long
        @JvmStatic external fun vphone_deviceinfo_get_os_version(ctx: Long): Long
        @JvmStatic external fun vphone_deviceinfo_retain(ctx: Long): Long
        @JvmStatic external fun vphone_deviceinfo_subclass(obj: Long, destruct: Long, get_os_version: Long, get_client_version: Long, get_client_language: Long, get_device_type: Long): Long
        @JvmStatic external fun vphone_deviceinfo_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_deviceinfo_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_deviceinfo_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_devicesettings_create(): Long
        @JvmStatic external fun vphone_devicesettings_destruct(ctx: Long)
        @JvmStatic external fun vphone_devicesettings_retain(ctx: Long): Long
        /**
         * These setters return Unit, unlike the configuration setters elsewhere in this class,
         * which return a Long. The flag arrives as p0.
         */
        @JvmStatic external fun vphone_devicesettings_set_background(ctx: Long, p0: Boolean)
        @JvmStatic external fun vphone_devicesettings_set_orientation(ctx: Long, arg: Int)
        @JvmStatic external fun vphone_devicesettings_subclass(obj: Long, destruct: Long, set_background: Long, set_orientation: Long, wired_headset_plugged: Long): Long
        @JvmStatic external fun vphone_devicesettings_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_devicesettings_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_devicesettings_weak_ptr(ctx: Long): Long
        @JvmStatic external fun vphone_devicesettings_wired_headset_plugged(ctx: Long, p0: Boolean)

        /**
         * A resolver comes from a kv_storage handle here, or from vphone_core_create_dns_resolver,
         * which adds a core ctx. resolve returns its Long at once, while resolve_async takes a
         * callback handle instead.
         */
        @JvmStatic external fun vphone_dnsresolver_create(kv_storage: Long): Long
        @JvmStatic external fun vphone_dnsresolver_destruct(ctx: Long)
        @JvmStatic external fun vphone_dnsresolver_resolve(ctx: Long, host: Long): Long
        @JvmStatic external fun vphone_dnsresolver_resolve_async(ctx: Long, host: Long, deferred: Long, resolve_async_async_cb: Long)
        @JvmStatic external fun vphone_dnsresolver_retain(ctx: Long): Long
        @JvmStatic external fun vphone_dnsresolver_subclass(queue: Long, obj: Long, destruct: Long, resolve: Long, resolve_async: Long): Long
        @JvmStatic external fun vphone_dnsresolver_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_dnsresolver_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_dnsresolver_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_enforcedfeaturesnotification_destruct(ctx: Long)
        @JvmStatic external fun vphone_enforcedfeaturesnotification_is_pinlock_enforced(ctx: Long): Boolean
        @JvmStatic external fun vphone_enforcedfeaturesnotification_retain(ctx: Long): Long
        @JvmStatic external fun vphone_enforcedfeaturesnotification_subclass(obj: Long, destruct: Long, is_pinlock_enforced: Long): Long
        @JvmStatic external fun vphone_enforcedfeaturesnotification_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_enforcedfeaturesnotification_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_enforcedfeaturesnotification_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_ipaddress_destruct(ctx: Long)
        @JvmStatic external fun vphone_ipaddress_get_segments(ctx: Long): Long
        @JvmStatic external fun vphone_ipaddress_retain(ctx: Long): Long
        @JvmStatic external fun vphone_ipaddress_subclass(obj: Long, destruct: Long, get_segments: Long): Long
        @JvmStatic external fun vphone_ipaddress_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_ipaddress_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_ipaddress_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_keybag_destruct(ctx: Long)
        /**
         * get_certificate takes a second handle, uid_c_str, while the two key getters take only
         * ctx. All three return Long handles.
         */
        @JvmStatic external fun vphone_keybag_get_certificate(ctx: Long, uid_c_str: Long): Long
        @JvmStatic external fun vphone_keybag_get_private_key(ctx: Long): Long
        @JvmStatic external fun vphone_keybag_get_public_key(ctx: Long): Long
        @JvmStatic external fun vphone_keybag_retain(ctx: Long): Long
        @JvmStatic external fun vphone_keybag_subclass(obj: Long, destruct: Long, get_public_key: Long, get_private_key: Long, get_certificate: Long): Long
        @JvmStatic external fun vphone_keybag_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_keybag_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_keybag_weak_ptr(p: Long): Long

        @JvmStatic external fun vphone_kvstorage_destruct(ctx: Long)
        /**
         * key_c_str is a Long handle, and the result goes to get_async_cb. set adds a value_c_bin
         * handle before the same cb_data and callback pair.
         */
        @JvmStatic external fun vphone_kvstorage_get(ctx: Long, key_c_str: Long, cb_data: Long, get_async_cb: Long)
        @JvmStatic external fun vphone_kvstorage_retain(ctx: Long): Long
        @JvmStatic external fun vphone_kvstorage_set(ctx: Long, key_c_str: Long, value_c_bin: Long, cb_data: Long, set_async_cb: Long)
        @JvmStatic external fun vphone_kvstorage_subclass(queue: Long, obj: Long, destruct: Long, get: Long, set: Long): Long
        @JvmStatic external fun vphone_kvstorage_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_kvstorage_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_kvstorage_weak_ptr(p: Long): Long

        /**
         * Each list family has the same five calls: init takes nothing and returns the list
         * handle, push_back takes a list and one element, and size, at and destruct take the list.
         * size returns a Long and at takes a Long index, so for (i in 0 until size) needs no
         * conversion. A list of three reports is read with at(list, 0L), at(list, 1L) and at(list,
         * 2L).
         */
        @JvmStatic external fun vphone_list_call_statistics_report_at(list_ptr: Long, i: Long): Long
        @JvmStatic external fun vphone_list_call_statistics_report_destruct(list_ptr: Long)
        @JvmStatic external fun vphone_list_call_statistics_report_init(): Long
        @JvmStatic external fun vphone_list_call_statistics_report_push_back(res: Long, next: Long)
        @JvmStatic external fun vphone_list_call_statistics_report_size(list_ptr: Long): Long

        @JvmStatic external fun vphone_list_codec_at(ctx: Long, i: Long): Long
        @JvmStatic external fun vphone_list_codec_destruct(ctx: Long)
        @JvmStatic external fun vphone_list_codec_init(): Long
        @JvmStatic external fun vphone_list_codec_push_back(out: Long, p1: Long)
        @JvmStatic external fun vphone_list_codec_size(ctx: Long): Long

        /**
         * Elements here are Shorts passed by value, not handles. A value above 32767 goes in as
         * its toShort() form, so 40000 becomes -25536.
         */
        @JvmStatic external fun vphone_list_i16_at(ctx: Long, i: Long): Short
        @JvmStatic external fun vphone_list_i16_destruct(ctx: Long)
        @JvmStatic external fun vphone_list_i16_init(): Long
        @JvmStatic external fun vphone_list_i16_push_back(out: Long, p1: Short)
        @JvmStatic external fun vphone_list_i16_size(ctx: Long): Long

        /**
         * Elements are Ints passed by value; as in the i16 family, the list itself is still a Long
         * handle.
         */
        @JvmStatic external fun vphone_list_i32_at(ctx: Long, i: Long): Int
        @JvmStatic external fun vphone_list_i32_destruct(ctx: Long)
        @JvmStatic external fun vphone_list_i32_init(): Long
        @JvmStatic external fun vphone_list_i32_push_back(out: Long, p1: Int)
        @JvmStatic external fun vphone_list_i32_size(ctx: Long): Long

        @JvmStatic external fun vphone_list_ip_address_at(ctx: Long, i: Long): Long
        @JvmStatic external fun vphone_list_ip_address_destruct(ctx: Long)
        @JvmStatic external fun vphone_list_ip_address_init(): Long
        @JvmStatic external fun vphone_list_ip_address_push_back(out: Long, p1: Long)
        @JvmStatic external fun vphone_list_ip_address_size(ctx: Long): Long

        @JvmStatic external fun vphone_list_srtp_cipher_at(ctx: Long, i: Long): Long
        @JvmStatic external fun vphone_list_srtp_cipher_destruct(ctx: Long)
        @JvmStatic external fun vphone_list_srtp_cipher_init(): Long
        @JvmStatic external fun vphone_list_srtp_cipher_push_back(out: Long, p1: Long)
        @JvmStatic external fun vphone_list_srtp_cipher_size(ctx: Long): Long

        @JvmStatic external fun vphone_list_string_at(ctx: Long, i: Long): Long
        @JvmStatic external fun vphone_list_string_destruct(ctx: Long)
        @JvmStatic external fun vphone_list_string_init(): Long
        @JvmStatic external fun vphone_list_string_push_back(out: Long, p1: Long)
        @JvmStatic external fun vphone_list_string_size(ctx: Long): Long

        @JvmStatic external fun vphone_list_video_device_at(ctx: Long, i: Long): Long
        @JvmStatic external fun vphone_list_video_device_destruct(ctx: Long)
        @JvmStatic external fun vphone_list_video_device_init(): Long
        @JvmStatic external fun vphone_list_video_device_push_back(out: Long, p1: Long)
        @JvmStatic external fun vphone_list_video_device_size(ctx: Long): Long

        @JvmStatic external fun vphone_list_wrapped_binary_at(ctx: Long, i: Long): Long
        @JvmStatic external fun vphone_list_wrapped_binary_destruct(ctx: Long)
        @JvmStatic external fun vphone_list_wrapped_binary_init(): Long
        @JvmStatic external fun vphone_list_wrapped_binary_push_back(out: Long, p1: Long)
        @JvmStatic external fun vphone_list_wrapped_binary_size(ctx: Long): Long

        /**
         * file, function and message are Long handles and line is an Int. debug, info and error
         * share this exact signature, and the subclass takes their slots in the order info, debug,
         * error.
         */
        @JvmStatic external fun vphone_logger_debug(ctx: Long, file: Long, line: Int, function: Long, message: Long)
        @JvmStatic external fun vphone_logger_destruct(ctx: Long)
        @JvmStatic external fun vphone_logger_error(ctx: Long, file: Long, line: Int, function: Long, message: Long)
        @JvmStatic external fun vphone_logger_info(ctx: Long, file: Long, line: Int, function: Long, message: Long)
        @JvmStatic external fun vphone_logger_retain(thiz_ptr: Long): Long
        @JvmStatic external fun vphone_logger_subclass(obj: Long, destruct: Long, info: Long, debug: Long, error: Long): Long
        @JvmStatic external fun vphone_logger_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_logger_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_logger_weak_ptr(self_ptr: Long): Long

        @JvmStatic external fun vphone_messagenotification_destruct(ctx: Long)
        @JvmStatic external fun vphone_messagenotification_get_guid(ctx: Long): Long
        @JvmStatic external fun vphone_messagenotification_get_message_id(ctx: Long): Long
        @JvmStatic external fun vphone_messagenotification_retain(ctx: Long): Long
        @JvmStatic external fun vphone_messagenotification_subclass(obj: Long, destruct: Long, get_guid: Long, get_message_id: Long): Long
        @JvmStatic external fun vphone_messagenotification_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_messagenotification_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_messagenotification_weak_ptr(self_ptr: Long): Long

        @JvmStatic external fun vphone_messagestatusnotification_destruct(ctx: Long)
        @JvmStatic external fun vphone_messagestatusnotification_get_message_notification(ctx: Long): Long
        /**
         * The status crosses as an Int, while get_message_notification returns the notification as
         * a Long handle.
         */
        @JvmStatic external fun vphone_messagestatusnotification_get_message_status(ctx: Long): Int
        @JvmStatic external fun vphone_messagestatusnotification_retain(ctx: Long): Long
        @JvmStatic external fun vphone_messagestatusnotification_subclass(obj: Long, destruct: Long, get_message_notification: Long, get_message_status: Long): Long
        @JvmStatic external fun vphone_messagestatusnotification_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_messagestatusnotification_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_messagestatusnotification_weak_ptr(result: Long): Long

        @JvmStatic external fun vphone_nativebinarybuffer_destruct(ctx: Long)
        /**
         * get_native_pointer_value returns a Long and get_size an Int, the shapes of memget's ptr
         * and size. The Int widens to the Long that memget takes without loss.
         */
        @JvmStatic external fun vphone_nativebinarybuffer_get_native_pointer_value(ctx: Long): Long
        @JvmStatic external fun vphone_nativebinarybuffer_get_size(ctx: Long): Int
        @JvmStatic external fun vphone_nativebinarybuffer_retain(ctx: Long): Long
        @JvmStatic external fun vphone_nativebinarybuffer_subclass(obj: Long, destruct: Long, get_native_pointer_value: Long, get_size: Long): Long
        @JvmStatic external fun vphone_nativebinarybuffer_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_nativebinarybuffer_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_nativebinarybuffer_weak_ptr(result: Long): Long

        @JvmStatic external fun vphone_notificationhandler_destruct(ctx: Long)
        /**
         * handle_device_notification is the one handler whose notification is an Int; the other
         * three take a Long notification handle. All four return Unit and each has its own
         * async_cb.
         */
        @JvmStatic external fun vphone_notificationhandler_handle_device_notification(ctx: Long, notification: Int, deferred: Long, handle_device_notification_async_cb: Long)
        @JvmStatic external fun vphone_notificationhandler_handle_enforced_features(ctx: Long, notification: Long, deferred: Long, handle_enforced_features_async_cb: Long)
        @JvmStatic external fun vphone_notificationhandler_handle_message(ctx: Long, notification: Long, deferred: Long, handle_message_async_cb: Long)
        @JvmStatic external fun vphone_notificationhandler_handle_message_status(ctx: Long, notification: Long, deferred: Long, handle_message_status_async_cb: Long)
        @JvmStatic external fun vphone_notificationhandler_retain(ctx: Long): Long
        @JvmStatic external fun vphone_notificationhandler_subclass(queue: Long, obj: Long, destruct: Long, handle_message: Long, handle_enforced_features: Long, handle_message_status: Long, handle_device_notification: Long): Long
        @JvmStatic external fun vphone_notificationhandler_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_notificationhandler_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_notificationhandler_weak_ptr(vtable: Long): Long

        @JvmStatic external fun vphone_observer_destruct(ctx: Long)
        /**
         * on_changed takes only ctx and returns Unit. Five functions here accept an observer
         * handle: vphone_call_get_state, vphone_call_get_call_statistics,
         * vphone_cryptosession_get_security_status, vphone_transport_get_transport_status and
         * vphone_videodeviceslot_info.
         */
        @JvmStatic external fun vphone_observer_on_changed(ctx: Long)
        @JvmStatic external fun vphone_observer_retain(ctx: Long): Long
        @JvmStatic external fun vphone_observer_subclass(obj: Long, destruct: Long, on_changed: Long): Long
        @JvmStatic external fun vphone_observer_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_observer_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_observer_weak_ptr(locked: Long): Long

        @JvmStatic external fun vphone_opaquevalue_destruct(ctx: Long)
        @JvmStatic external fun vphone_opaquevalue_retain(ctx: Long): Long
        @JvmStatic external fun vphone_opaquevalue_subclass(obj: Long, destruct: Long, value: Long): Long
        @JvmStatic external fun vphone_opaquevalue_value(ctx: Long): Long
        @JvmStatic external fun vphone_opaquevalue_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_opaquevalue_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_opaquevalue_weak_ptr(locked: Long): Long

        /**
         * Unlike every other create function in this class, this one takes a ctx: it is called on
         * a factory handle, and create is the single slot vphone_opaquevaluefactory_subclass
         * offers.
         */
        @JvmStatic external fun vphone_opaquevaluefactory_create(ctx: Long): Long
        @JvmStatic external fun vphone_opaquevaluefactory_destruct(ctx: Long)
        @JvmStatic external fun vphone_opaquevaluefactory_retain(ctx: Long): Long
        @JvmStatic external fun vphone_opaquevaluefactory_subclass(obj: Long, destruct: Long, create: Long): Long
        @JvmStatic external fun vphone_opaquevaluefactory_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_opaquevaluefactory_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_opaquevaluefactory_weak_ptr(locked: Long): Long

        /**
         * The value is reached in three ways. access_thread_safe and access_thread_unsafe take a
         * cb handle and return a Long at once; access_async takes an access handle and a callback
         * handle; and post takes a cb and returns Unit.
         */
        @JvmStatic external fun vphone_opaquevalueproxy_access_async(ctx: Long, access: Long, deferred: Long, access_async_async_cb: Long)
        @JvmStatic external fun vphone_opaquevalueproxy_access_thread_safe(ctx: Long, cb: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxy_access_thread_unsafe(ctx: Long, cb: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxy_destruct(ctx: Long)
        @JvmStatic external fun vphone_opaquevalueproxy_post(ctx: Long, cb: Long)
        @JvmStatic external fun vphone_opaquevalueproxy_retain(ctx: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxy_subclass(queue: Long, obj: Long, destruct: Long, access_thread_safe: Long, access_async: Long, access_thread_unsafe: Long, post: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxy_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_opaquevalueproxy_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxy_weak_ptr(self_handle: Long): Long

        /**
         * call takes a value handle and returns a Long at once.
         * vphone_opaquevalueproxyasyncaccess_call below takes the same ctx and value plus a
         * deferred and callback pair, and only that async type has a queue in its subclass.
         */
        @JvmStatic external fun vphone_opaquevalueproxyaccess_call(ctx: Long, value: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxyaccess_destruct(ctx: Long)
        @JvmStatic external fun vphone_opaquevalueproxyaccess_retain(ctx: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxyaccess_subclass(obj: Long, destruct: Long, call: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxyaccess_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_opaquevalueproxyaccess_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxyaccess_weak_ptr(self_handle: Long): Long

        @JvmStatic external fun vphone_opaquevalueproxyasyncaccess_call(ctx: Long, value: Long, deferred: Long, call_async_cb: Long)
        @JvmStatic external fun vphone_opaquevalueproxyasyncaccess_destruct(ctx: Long)
        @JvmStatic external fun vphone_opaquevalueproxyasyncaccess_retain(ctx: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxyasyncaccess_subclass(queue: Long, obj: Long, destruct: Long, call: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxyasyncaccess_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_opaquevalueproxyasyncaccess_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_opaquevalueproxyasyncaccess_weak_ptr(self_handle: Long): Long

        @JvmStatic external fun vphone_pjconfig_destruct(ctx: Long)
        @JvmStatic external fun vphone_pjconfig_get_endpoint(ctx: Long): Long
        @JvmStatic external fun vphone_pjconfig_retain(ctx: Long): Long
        @JvmStatic external fun vphone_pjconfig_subclass(obj: Long, destruct: Long, get_endpoint: Long): Long
        @JvmStatic external fun vphone_pjconfig_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_pjconfig_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_pjconfig_weak_ptr(ctx: Long): Long

        /**
         * Both inputs, pkcs12_base64 and password, are Long handles. is_valid returns a Boolean,
         * and error_message, get_certificate and get_private_key each return a Long.
         */
        @JvmStatic external fun vphone_pkcs12_create(pkcs12_base64: Long, password: Long): Long
        @JvmStatic external fun vphone_pkcs12_destruct(ctx: Long)
        @JvmStatic external fun vphone_pkcs12_error_message(ctx: Long): Long
        @JvmStatic external fun vphone_pkcs12_get_certificate(ctx: Long): Long
        @JvmStatic external fun vphone_pkcs12_get_private_key(ctx: Long): Long
        @JvmStatic external fun vphone_pkcs12_is_valid(ctx: Long): Boolean
        @JvmStatic external fun vphone_pkcs12_retain(ctx: Long): Long
        @JvmStatic external fun vphone_pkcs12_subclass(obj: Long, destruct: Long, get_certificate: Long, get_private_key: Long, is_valid: Long, error_message: Long): Long
        @JvmStatic external fun vphone_pkcs12_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_pkcs12_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_pkcs12_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_platform_create_async_queue(ctx: Long): Long
        @JvmStatic external fun vphone_platform_destruct(ctx: Long)
        /**
         * instance takes no arguments and returns a Long. create_async_queue is the one method
         * whose slot vphone_platform_subclass offers.
         */
        @JvmStatic external fun vphone_platform_instance(): Long
        @JvmStatic external fun vphone_platform_retain(ctx: Long): Long
        @JvmStatic external fun vphone_platform_subclass(obj: Long, destruct: Long, create_async_queue: Long): Long
        @JvmStatic external fun vphone_platform_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_platform_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_platform_weak_ptr(ctx: Long): Long

        /**
         * accept_any takes nothing and returns a storage handle. get then takes a hostname handle
         * and returns a Long.
         */
        @JvmStatic external fun vphone_publickeypinningstorage_accept_any(): Long
        @JvmStatic external fun vphone_publickeypinningstorage_destruct(ctx: Long)
        @JvmStatic external fun vphone_publickeypinningstorage_get(ctx: Long, hostname: Long): Long
        @JvmStatic external fun vphone_publickeypinningstorage_retain(ctx: Long): Long
        @JvmStatic external fun vphone_publickeypinningstorage_subclass(obj: Long, destruct: Long, get: Long): Long
        @JvmStatic external fun vphone_publickeypinningstorage_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_publickeypinningstorage_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_publickeypinningstorage_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_pushtoken_create(): Long
        @JvmStatic external fun vphone_pushtoken_destruct(ctx: Long)
        @JvmStatic external fun vphone_pushtoken_get_provider(ctx: Long): Long
        @JvmStatic external fun vphone_pushtoken_get_value(ctx: Long): Long
        @JvmStatic external fun vphone_pushtoken_is_dev(ctx: Long): Boolean
        @JvmStatic external fun vphone_pushtoken_retain(ctx: Long): Long
        @JvmStatic external fun vphone_pushtoken_set_dev(ctx: Long, dev: Boolean): Long
        @JvmStatic external fun vphone_pushtoken_set_provider(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_pushtoken_set_value(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_pushtoken_subclass(obj: Long, destruct: Long, get_provider: Long, get_value: Long, is_dev: Long, set_provider: Long, set_value: Long, set_dev: Long): Long
        @JvmStatic external fun vphone_pushtoken_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_pushtoken_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_pushtoken_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_securitystatus_destruct(ctx: Long)
        @JvmStatic external fun vphone_securitystatus_get(ctx: Long): Int
        @JvmStatic external fun vphone_securitystatus_get_certificate(ctx: Long): Long
        @JvmStatic external fun vphone_securitystatus_get_fingerprint(ctx: Long): Long
        @JvmStatic external fun vphone_securitystatus_retain(ctx: Long): Long
        @JvmStatic external fun vphone_securitystatus_subclass(obj: Long, destruct: Long, get: Long, get_certificate: Long, get_fingerprint: Long): Long
        @JvmStatic external fun vphone_securitystatus_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_securitystatus_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_securitystatus_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_servercredentials_create(): Long
        @JvmStatic external fun vphone_servercredentials_destruct(ctx: Long)
        @JvmStatic external fun vphone_servercredentials_get_pass(ctx: Long): Long
        @JvmStatic external fun vphone_servercredentials_get_server(ctx: Long): Long
        @JvmStatic external fun vphone_servercredentials_get_user(ctx: Long): Long
        @JvmStatic external fun vphone_servercredentials_retain(ctx: Long): Long
        @JvmStatic external fun vphone_servercredentials_set_pass(ctx: Long, param_pass: Long): Long
        @JvmStatic external fun vphone_servercredentials_set_server(ctx: Long, param_server: Long): Long
        @JvmStatic external fun vphone_servercredentials_set_user(ctx: Long, param_user: Long): Long
        @JvmStatic external fun vphone_servercredentials_subclass(obj: Long, destruct: Long, get_server: Long, get_user: Long, get_pass: Long, set_server: Long, set_user: Long, set_pass: Long): Long
        @JvmStatic external fun vphone_servercredentials_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_servercredentials_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_servercredentials_weak_ptr(ret2: Long): Long

        @JvmStatic external fun vphone_sipcore_destruct(ctx: Long)
        /**
         * parse_sip_message takes a message handle and returns a Long, and the vphone_sipmessage
         * getters take such a handle as ctx.
         */
        @JvmStatic external fun vphone_sipcore_parse_sip_message(ctx: Long, param_msg: Long): Long
        @JvmStatic external fun vphone_sipcore_retain(ctx: Long): Long
        @JvmStatic external fun vphone_sipcore_subclass(obj: Long, destruct: Long, parse_sip_message: Long): Long
        @JvmStatic external fun vphone_sipcore_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_sipcore_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_sipcore_weak_ptr(ret2: Long): Long

        @JvmStatic external fun vphone_sipmessage_destruct(ctx: Long)
        @JvmStatic external fun vphone_sipmessage_get_error(ctx: Long): Long
        /**
         * The header argument is an Int here but a Long handle in get_other_header_value; both
         * return a Long.
         */
        @JvmStatic external fun vphone_sipmessage_get_header_value(ctx: Long, param_header: Int): Long
        @JvmStatic external fun vphone_sipmessage_get_other_header_value(ctx: Long, param_header: Long): Long
        @JvmStatic external fun vphone_sipmessage_get_type(ctx: Long): Int
        @JvmStatic external fun vphone_sipmessage_retain(ctx: Long): Long
        @JvmStatic external fun vphone_sipmessage_subclass(obj: Long, destruct: Long, get_type: Long, get_error: Long, get_header_value: Long, get_other_header_value: Long): Long
        @JvmStatic external fun vphone_sipmessage_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_sipmessage_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_sipmessage_weak_ptr(ret2: Long): Long

        @JvmStatic external fun vphone_srtpcipher_destruct(ctx: Long)
        /**
         * As in the codec group, get and list_supported take no ctx. The list handle has the
         * element type the vphone_list_srtp_cipher functions read.
         */
        @JvmStatic external fun vphone_srtpcipher_get(cipher: Long): Long
        @JvmStatic external fun vphone_srtpcipher_get_cipher_name(ctx: Long): Long
        @JvmStatic external fun vphone_srtpcipher_list_supported(): Long
        @JvmStatic external fun vphone_srtpcipher_retain(ctx: Long): Long
        @JvmStatic external fun vphone_srtpcipher_subclass(obj: Long, destruct: Long, get_cipher_name: Long): Long
        @JvmStatic external fun vphone_srtpcipher_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_srtpcipher_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_srtpcipher_weak_ptr(ctx: Long): Long

        /**
         * close returns Unit and takes no callback, while shutdown, read and write each take a
         * completer and a callback handle.
         */
        @JvmStatic external fun vphone_sslsocket_close(ctx: Long)
        @JvmStatic external fun vphone_sslsocket_destruct(ctx: Long)
        @JvmStatic external fun vphone_sslsocket_read(ctx: Long, completer: Long, read_async_cb: Long)
        @JvmStatic external fun vphone_sslsocket_retain(ctx: Long): Long
        @JvmStatic external fun vphone_sslsocket_shutdown(ctx: Long, completer: Long, shutdown_async_cb: Long)
        @JvmStatic external fun vphone_sslsocket_subclass(queue: Long, obj: Long, destruct: Long, shutdown: Long, close: Long, read: Long, write: Long): Long
        @JvmStatic external fun vphone_sslsocket_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_sslsocket_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_sslsocket_weak_ptr(ctx: Long): Long
        /**
         * bs is a Long handle placed before the completer and callback pair.
         */
        @JvmStatic external fun vphone_sslsocket_write(ctx: Long, bs: Long, completer: Long, write_async_cb: Long)

        /**
         * Text leaves as a ByteArray, so the caller decodes it, for example with String(bytes),
         * which Kotlin decodes as UTF-8.
         */
        @JvmStatic external fun vphone_string_c_str(ctx: Long): ByteArray
        @JvmStatic external fun vphone_string_destruct(ctx: Long)
        /**
         * Text enters as a ByteArray, for which Kotlin's toByteArray() produces UTF-8 by default.
         */
        @JvmStatic external fun vphone_string_init(u0000: ByteArray): Long

        @JvmStatic external fun vphone_tlscipherconfiguration_create(): Long
        @JvmStatic external fun vphone_tlscipherconfiguration_destruct(ctx: Long)
        @JvmStatic external fun vphone_tlscipherconfiguration_is_enabled(ctx: Long, cipher: Int): Boolean
        /**
         * Unlike is_enabled, is_enforced takes no ctx, so its answer is not tied to any
         * configuration handle. set_enabled takes a cipher Int and a Boolean and returns a Long,
         * as the other setters here do.
         */
        @JvmStatic external fun vphone_tlscipherconfiguration_is_enforced(cipher: Int): Boolean
        @JvmStatic external fun vphone_tlscipherconfiguration_retain(ctx: Long): Long
        @JvmStatic external fun vphone_tlscipherconfiguration_set_enabled(ctx: Long, cipher: Int, enable: Boolean): Long
        @JvmStatic external fun vphone_tlscipherconfiguration_subclass(obj: Long, destruct: Long, is_enabled: Long, set_enabled: Long): Long
        @JvmStatic external fun vphone_tlscipherconfiguration_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_tlscipherconfiguration_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_tlscipherconfiguration_weak_ptr(replace: Long): Long

        @JvmStatic external fun vphone_tlsconfiguration_create(): Long
        @JvmStatic external fun vphone_tlsconfiguration_destruct(ctx: Long)
        @JvmStatic external fun vphone_tlsconfiguration_get_ca(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_cert(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_certificate_revocation_strategy(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_custom_crl_duration_seconds(ctx: Long): Int
        @JvmStatic external fun vphone_tlsconfiguration_get_kv_storage(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_ocsp_responder_url(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_primary_crl_url(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_public_key_pinning_storage(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_pvt_key(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_secondary_crl_url(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_tls_cipher_configuration(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_get_trusted_roots(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_retain(ctx: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_ca(ctx: Long, ca: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_cert(ctx: Long, cert: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_certificate_revocation_strategy(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_custom_crl_duration_seconds(ctx: Long, seconds: Int): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_kv_storage(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_ocsp_responder_url(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_primary_crl_url(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_public_key_pinning_storage(ctx: Long, storage: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_pvt_key(ctx: Long, pvt_key: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_secondary_crl_url(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_tls_cipher_configuration(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_set_trusted_roots(ctx: Long, arg: Long): Long
        /**
         * After obj and destruct come 12 getter slots and then 12 setter slots. The setters begin
         * set_cert, set_ca, the reverse of the getters' get_ca, get_cert, and the remaining ten
         * follow the same order in both lists. The two lists cannot be filled from one shared
         * ordering.
         */
        @JvmStatic external fun vphone_tlsconfiguration_subclass(obj: Long, destruct: Long, get_ca: Long, get_cert: Long, get_pvt_key: Long, get_tls_cipher_configuration: Long, get_primary_crl_url: Long, get_secondary_crl_url: Long, get_ocsp_responder_url: Long, get_certificate_revocation_strategy: Long, get_trusted_roots: Long, get_kv_storage: Long, get_custom_crl_duration_seconds: Long, get_public_key_pinning_storage: Long, set_cert: Long, set_ca: Long, set_pvt_key: Long, set_tls_cipher_configuration: Long, set_primary_crl_url: Long, set_secondary_crl_url: Long, set_ocsp_responder_url: Long, set_certificate_revocation_strategy: Long, set_trusted_roots: Long, set_kv_storage: Long, set_custom_crl_duration_seconds: Long, set_public_key_pinning_storage: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_tlsconfiguration_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_tlsconfiguration_weak_ptr(p: Long): Long

        @JvmStatic external fun vphone_tlsvalidationresult_destruct(ctx: Long)
        @JvmStatic external fun vphone_tlsvalidationresult_get_error_message(ctx: Long): Long
        @JvmStatic external fun vphone_tlsvalidationresult_get_value(ctx: Long): Int
        @JvmStatic external fun vphone_tlsvalidationresult_retain(ctx: Long): Long
        @JvmStatic external fun vphone_tlsvalidationresult_subclass(obj: Long, destruct: Long, get_value: Long, get_error_message: Long): Long
        @JvmStatic external fun vphone_tlsvalidationresult_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_tlsvalidationresult_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_tlsvalidationresult_weak_ptr(s: Long): Long

        @JvmStatic external fun vphone_tlsverifier_create(arg: Long): Long
        @JvmStatic external fun vphone_tlsverifier_destruct(ctx: Long)
        @JvmStatic external fun vphone_tlsverifier_retain(ctx: Long): Long
        @JvmStatic external fun vphone_tlsverifier_subclass(obj: Long, destruct: Long, verify_tls: Long): Long
        /**
         * cert_chain and hostname both arrive as Long handles, and the result is a Long.
         */
        @JvmStatic external fun vphone_tlsverifier_verify_tls(ctx: Long, cert_chain: Long, hostname: Long): Long
        @JvmStatic external fun vphone_tlsverifier_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_tlsverifier_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_tlsverifier_weak_ptr(s: Long): Long

        @JvmStatic external fun vphone_transport_destruct(ctx: Long)
        /**
         * Takes an observer alongside ctx, like the call and crypto-session status getters, and
         * returns a Long.
         */
        @JvmStatic external fun vphone_transport_get_transport_status(ctx: Long, observer: Long): Long
        @JvmStatic external fun vphone_transport_retain(ctx: Long): Long
        @JvmStatic external fun vphone_transport_subclass(obj: Long, destruct: Long, get_transport_status: Long): Long
        @JvmStatic external fun vphone_transport_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_transport_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_transport_weak_ptr(s: Long): Long

        @JvmStatic external fun vphone_transportsettings_crypto_enabled(ctx: Long): Boolean
        @JvmStatic external fun vphone_transportsettings_destruct(ctx: Long)
        @JvmStatic external fun vphone_transportsettings_dns_resolver_kv_storage(ctx: Long): Long
        /**
         * The two reconnecting timeouts come back as separate Ints, low and high, while stun and
         * turn are Long handles. The subclass slots run stun, turn, low, high, crypto_enabled,
         * dns_resolver_kv_storage.
         */
        @JvmStatic external fun vphone_transportsettings_reconnecting_timeout_high(ctx: Long): Int
        @JvmStatic external fun vphone_transportsettings_reconnecting_timeout_low(ctx: Long): Int
        @JvmStatic external fun vphone_transportsettings_retain(ctx: Long): Long
        @JvmStatic external fun vphone_transportsettings_stun(ctx: Long): Long
        @JvmStatic external fun vphone_transportsettings_subclass(obj: Long, destruct: Long, stun: Long, turn: Long, reconnecting_timeout_low: Long, reconnecting_timeout_high: Long, crypto_enabled: Long, dns_resolver_kv_storage: Long): Long
        @JvmStatic external fun vphone_transportsettings_turn(ctx: Long): Long
        @JvmStatic external fun vphone_transportsettings_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_transportsettings_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_transportsettings_weak_ptr(s: Long): Long

        @JvmStatic external fun vphone_transportstatus_destruct(ctx: Long)
        @JvmStatic external fun vphone_transportstatus_get(ctx: Long): Int
        @JvmStatic external fun vphone_transportstatus_retain(ctx: Long): Long
        @JvmStatic external fun vphone_transportstatus_subclass(obj: Long, destruct: Long, get: Long): Long
        @JvmStatic external fun vphone_transportstatus_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_transportstatus_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_transportstatus_weak_ptr(subclass: Long): Long

        @JvmStatic external fun vphone_videocore_destruct(ctx: Long)
        @JvmStatic external fun vphone_videocore_muted_device(ctx: Long): Long
        @JvmStatic external fun vphone_videocore_register_drivers(ctx: Long)
        @JvmStatic external fun vphone_videocore_retain(ctx: Long): Long
        @JvmStatic external fun vphone_videocore_subclass(obj: Long, destruct: Long, register_drivers: Long, video_device_slot: Long, video_device_list: Long, muted_device: Long): Long
        @JvmStatic external fun vphone_videocore_video_device_list(ctx: Long): Long
        @JvmStatic external fun vphone_videocore_video_device_slot(ctx: Long): Long
        @JvmStatic external fun vphone_videocore_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_videocore_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_videocore_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_videodevice_destruct(ctx: Long)
        /**
         * devices and muted_device take no ctx here, while vphone_videocore_muted_device and
         * vphone_videocore_video_device_list take a video core handle. All four return a Long.
         */
        @JvmStatic external fun vphone_videodevice_devices(): Long
        @JvmStatic external fun vphone_videodevice_implementation(ctx: Long): Long
        @JvmStatic external fun vphone_videodevice_muted_device(): Long
        @JvmStatic external fun vphone_videodevice_name(ctx: Long): Long
        @JvmStatic external fun vphone_videodevice_retain(ctx: Long): Long
        @JvmStatic external fun vphone_videodevice_subclass(obj: Long, destruct: Long, name: Long, implementation: Long): Long
        @JvmStatic external fun vphone_videodevice_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_videodevice_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_videodevice_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vphone_videodeviceinfo_destruct(ctx: Long)
        /**
         * width and height are Longs and pixel_format and orientation Ints. These are the same
         * types vphone_videodeviceslot_open_with_format and set_orientation take for them.
         */
        @JvmStatic external fun vphone_videodeviceinfo_height(ctx: Long): Long
        @JvmStatic external fun vphone_videodeviceinfo_orientation(ctx: Long): Int
        @JvmStatic external fun vphone_videodeviceinfo_pixel_format(ctx: Long): Int
        @JvmStatic external fun vphone_videodeviceinfo_retain(ctx: Long): Long
        @JvmStatic external fun vphone_videodeviceinfo_subclass(obj: Long, destruct: Long, width: Long, height: Long, pixel_format: Long, orientation: Long): Long
        @JvmStatic external fun vphone_videodeviceinfo_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_videodeviceinfo_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_videodeviceinfo_weak_ptr(ctx: Long): Long
        @JvmStatic external fun vphone_videodeviceinfo_width(ctx: Long): Long

        @JvmStatic external fun vphone_videodeviceslot_destruct(ctx: Long)
        @JvmStatic external fun vphone_videodeviceslot_get_device(ctx: Long): Long
        @JvmStatic external fun vphone_videodeviceslot_implementation(ctx: Long): Long
        @JvmStatic external fun vphone_videodeviceslot_info(ctx: Long, observer: Long): Long
        /**
         * open selects by a single Int resolution, while open_with_format takes explicit width,
         * height and pixel format; both return Unit.
         */
        @JvmStatic external fun vphone_videodeviceslot_open(ctx: Long, device: Long, resolution: Int)
        @JvmStatic external fun vphone_videodeviceslot_open_with_format(ctx: Long, device: Long, width: Long, height: Long, pixel_format: Int)
        @JvmStatic external fun vphone_videodeviceslot_retain(ctx: Long): Long
        @JvmStatic external fun vphone_videodeviceslot_set_orientation(ctx: Long, orientation: Int)
        @JvmStatic external fun vphone_videodeviceslot_subclass(obj: Long, destruct: Long, open: Long, open_with_format: Long, info: Long, set_orientation: Long, get_device: Long, implementation: Long): Long
        @JvmStatic external fun vphone_videodeviceslot_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_videodeviceslot_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_videodeviceslot_weak_ptr(ctx: Long): Long

        /**
         * destroy and signin name the Long before their callback future, where other groups use
         * deferred or completer; its position is the same.
         */
        @JvmStatic external fun vphone_vphone_destroy(ctx: Long, future: Long, destroy_async_cb: Long)
        @JvmStatic external fun vphone_vphone_destruct(ctx: Long)
        @JvmStatic external fun vphone_vphone_get_instance(): Long
        @JvmStatic external fun vphone_vphone_retain(ctx: Long): Long
        @JvmStatic external fun vphone_vphone_set_native_audio_enabled(ctx: Long, enabled: Boolean)
        /**
         * setup returns a Long at once, while setup_async takes the same configuration plus a
         * deferred and callback pair. Neither takes a ctx, and get_instance and version take no
         * arguments at all.
         */
        @JvmStatic external fun vphone_vphone_setup(configuration: Long): Long
        @JvmStatic external fun vphone_vphone_setup_async(configuration: Long, deferred: Long, setup_async_async_cb: Long)
        @JvmStatic external fun vphone_vphone_signin(ctx: Long, configuration: Long, future: Long, signin_async_cb: Long)
        /**
         * Only three methods have slots here: set_native_audio_enabled, destroy and signin. setup,
         * setup_async, get_instance and version take no ctx and are not among them.
         */
        @JvmStatic external fun vphone_vphone_subclass(queue: Long, obj: Long, destruct: Long, set_native_audio_enabled: Long, destroy: Long, signin: Long): Long
        @JvmStatic external fun vphone_vphone_version(): Long
        @JvmStatic external fun vphone_vphone_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_vphone_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_vphone_weak_ptr(subclass: Long): Long

        @JvmStatic external fun vphone_vphoneconfiguration_create(): Long
        @JvmStatic external fun vphone_vphoneconfiguration_destruct(ctx: Long)
        @JvmStatic external fun vphone_vphoneconfiguration_get_codecs(ctx: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_get_compact_sip_mode(ctx: Long): Boolean
        @JvmStatic external fun vphone_vphoneconfiguration_get_device_info(ctx: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_get_dns_resolver_kv_storage(ctx: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_get_dtmf_method(ctx: Long): Int
        @JvmStatic external fun vphone_vphoneconfiguration_get_inactive_call_timeout(ctx: Long): Int
        @JvmStatic external fun vphone_vphoneconfiguration_get_stun_servers(ctx: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_get_tls_configuration(ctx: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_get_wired_headset_enforce(ctx: Long): Boolean
        @JvmStatic external fun vphone_vphoneconfiguration_is_fips_mode_enforced(ctx: Long): Boolean
        @JvmStatic external fun vphone_vphoneconfiguration_is_internal_build(ctx: Long): Boolean
        @JvmStatic external fun vphone_vphoneconfiguration_is_low_bandwidth_mode(ctx: Long): Boolean
        @JvmStatic external fun vphone_vphoneconfiguration_is_native_audio_enabled(ctx: Long): Boolean
        @JvmStatic external fun vphone_vphoneconfiguration_is_secure_gateway(ctx: Long): Boolean
        @JvmStatic external fun vphone_vphoneconfiguration_retain(ctx: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_codecs(ctx: Long, prioritized_codecs: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_compact_sip_mode(ctx: Long, enabled: Boolean): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_device_info(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_device_settings(ctx: Long, arg: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_dns_resolver_kv_storage(ctx: Long, kv_storage: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_dtmf_method(ctx: Long, arg: Int): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_fips_mode_enforced(ctx: Long, enabled: Boolean): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_inactive_call_timeout(ctx: Long, timeout: Int): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_internal_build(ctx: Long, enabled: Boolean): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_low_bandwidth_mode(ctx: Long, enabled: Boolean): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_native_audio_enabled(ctx: Long, enabled: Boolean): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_secure_gateway(ctx: Long, enabled: Boolean): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_stun_servers(ctx: Long, stun_servers: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_tls_configuration(ctx: Long, tls_configuration: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_set_wired_headset_enforce(ctx: Long, enabled: Boolean): Long
        /**
         * After obj and destruct come 14 getter slots and then 15 setter slots, 31 Longs in all.
         * set_device_settings has no getter. set_device_info sits after set_fips_mode_enforced,
         * whereas get_device_info comes before is_secure_gateway, so the two lists do not line up
         * slot for slot.
         */
        @JvmStatic external fun vphone_vphoneconfiguration_subclass(obj: Long, destruct: Long, get_stun_servers: Long, get_tls_configuration: Long, get_inactive_call_timeout: Long, get_device_info: Long, is_secure_gateway: Long, is_native_audio_enabled: Long, is_fips_mode_enforced: Long, is_internal_build: Long, get_compact_sip_mode: Long, get_dtmf_method: Long, get_codecs: Long, get_wired_headset_enforce: Long, is_low_bandwidth_mode: Long, get_dns_resolver_kv_storage: Long, set_stun_servers: Long, set_tls_configuration: Long, set_inactive_call_timeout: Long, set_secure_gateway: Long, set_native_audio_enabled: Long, set_fips_mode_enforced: Long, set_device_info: Long, set_internal_build: Long, set_compact_sip_mode: Long, set_dtmf_method: Long, set_codecs: Long, set_device_settings: Long, set_wired_headset_enforce: Long, set_low_bandwidth_mode: Long, set_dns_resolver_kv_storage: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_vphoneconfiguration_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_vphoneconfiguration_weak_ptr(strong: Long): Long

        @JvmStatic external fun vphone_wrappedbinary_destruct(ctx: Long)
        @JvmStatic external fun vphone_wrappedbinary_retain(ctx: Long): Long
        @JvmStatic external fun vphone_wrappedbinary_subclass(obj: Long, destruct: Long, unwrap: Long): Long
        @JvmStatic external fun vphone_wrappedbinary_unwrap(ctx: Long): Long
        @JvmStatic external fun vphone_wrappedbinary_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_wrappedbinary_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_wrappedbinary_weak_ptr(ctx: Long): Long
        /**
         * wrap takes a raw handle with no ctx and returns a Long. unwrap takes the wrapped handle
         * as ctx and returns a Long, and the subclass supplies only unwrap.
         */
        @JvmStatic external fun vphone_wrappedbinary_wrap(raw: Long): Long

        /**
         * The PEM text arrives as a Long handle and the result is a Long.
         * get_subject_public_key_info is the one method a subclass supplies.
         */
        @JvmStatic external fun vphone_x509certificate_create_from_pem_string(arg: Long): Long
        @JvmStatic external fun vphone_x509certificate_destruct(ctx: Long)
        @JvmStatic external fun vphone_x509certificate_get_subject_public_key_info(ctx: Long): Long
        @JvmStatic external fun vphone_x509certificate_retain(ctx: Long): Long
        @JvmStatic external fun vphone_x509certificate_subclass(obj: Long, destruct: Long, get_subject_public_key_info: Long): Long
        @JvmStatic external fun vphone_x509certificate_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_x509certificate_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_x509certificate_weak_ptr(result: Long): Long

        @JvmStatic external fun vphone_x509certificateparsingresult_destruct(ctx: Long)
        @JvmStatic external fun vphone_x509certificateparsingresult_get_error(ctx: Long): Long
        @JvmStatic external fun vphone_x509certificateparsingresult_get_result(ctx: Long): Long
        @JvmStatic external fun vphone_x509certificateparsingresult_is_good(ctx: Long): Boolean
        @JvmStatic external fun vphone_x509certificateparsingresult_retain(ctx: Long): Long
        @JvmStatic external fun vphone_x509certificateparsingresult_subclass(obj: Long, destruct: Long, is_good: Long, get_error: Long, get_result: Long): Long
        @JvmStatic external fun vphone_x509certificateparsingresult_weak_destruct(weak_self: Long)
        @JvmStatic external fun vphone_x509certificateparsingresult_weak_lock(weak_self: Long): Long
        @JvmStatic external fun vphone_x509certificateparsingresult_weak_ptr(result: Long): Long
    }
}
