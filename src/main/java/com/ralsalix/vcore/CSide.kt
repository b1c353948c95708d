/*
 * Declares the Kotlin entry points into the native library vphone. Every function here is an
 * external JVM static whose body lives in native code, and the companion's init block loads that
 * library before any of them can run. Native objects cross the boundary only as Long handles,
 * grouped by a vcore_<family> prefix. Most families repeat the same set of subclass or create,
 * retain, destruct, weak_ptr, weak_lock and weak_destruct. Raw bytes cross as ByteArray only
 * through memget, memcpy and the string family, and JVM objects cross through ref and getref. No
 * state is kept on the Kotlin side, so keeping handles alive and releasing them is left to the
 * callers.
 */
package com.ralsalix.vcore

class CSide {
    companion object {
        /**
         * Runs once, during class initialization, before the first call to any function below; on
         * Android and Linux the name maps to libvphone.so. If the library can't be found or
         * loaded, the UnsatisfiedLinkError ends class initialization, and later uses of CSide fail
         * with NoClassDefFoundError. Each function is then matched to a native symbol by package,
         * class and function name. Renaming one, changing its parameter types or moving the
         * package therefore breaks the link. The failure shows up as an UnsatisfiedLinkError only
         * when that function is first called.
         */
        init {
            System.loadLibrary("vphone")
        }

        /**
         * By signature, these three carry a JVM object across as a Long: ref turns an object into
         * a Long, getref turns such a Long back into an object, and unref takes it once more. What
         * the Long is, and how long it stays valid, is decided natively.
         */
        @JvmStatic external fun getref(ptr: Long): Any?
        @JvmStatic external fun ref(v: Any?): Long
        @JvmStatic external fun unref(ptr: Long)

        /**
         * callback and ctx_callback are plain strings, so a misspelled value still compiles and
         * only shows up on the native side.
         */
        @JvmStatic external fun prepare(ctx: Any?, callback: String, ctx_callback: String): Long

        /**
         * size is a Long, but a JVM array holds at most Int.MAX_VALUE (2,147,483,647) elements, so
         * only sizes within Int range can come back as one ByteArray.
         */
        @JvmStatic external fun memget(ptr: Long, size: Long): ByteArray
        /**
         * No length argument is passed, so the only byte count the native side receives is
         * data.size.
         */
        @JvmStatic external fun memcpy(ptr: Long, data: ByteArray)

        /**
         * Every family below passes its objects as Long, so the compiler can't tell a scene handle
         * from an image or string handle. Handing one family's value to another family's function
         * compiles without complaint.
         */
        @JvmStatic external fun vcore_backgroundrenderscene_create(ctx: Long): Long
        @JvmStatic external fun vcore_backgroundrenderscene_destruct(ctx: Long)
        @JvmStatic external fun vcore_backgroundrenderscene_retain(ctx: Long): Long
        @JvmStatic external fun vcore_backgroundrenderscene_scene(ctx: Long): Long
        /**
         * The callbacks arrive as Long values named after operations. Because every argument is a
         * Long, their order here must match the order the native side reads, and swapping two of
         * them still compiles.
         */
        @JvmStatic external fun vcore_backgroundrenderscene_subclass(ctx: Long, prepare: Long, unprepare: Long): Long
        /**
         * weak_ptr, weak_lock and weak_destruct recur with the same Long-in, Long-out shape in
         * most families. Only the prefix ties a weak value to its family, so lock and destruct it
         * through the same family whose weak_ptr produced it.
         */
        @JvmStatic external fun vcore_backgroundrenderscene_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_backgroundrenderscene_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_backgroundrenderscene_weak_ptr(ctx: Long): Long

        /**
         * Unlike most families, binary has no subclass or weak functions.
         */
        @JvmStatic external fun vcore_binary_data(ctx: Long): Long
        @JvmStatic external fun vcore_binary_destruct(ctx: Long)
        /**
         * The requested size is an Int while vcore_binary_size returns a Long, so a buffer made
         * here holds at most Int.MAX_VALUE bytes even though the getter's type is wider.
         */
        @JvmStatic external fun vcore_binary_init(size: Int): Long
        @JvmStatic external fun vcore_binary_retain(ctx: Long): Long
        @JvmStatic external fun vcore_binary_size(ctx: Long): Long

        @JvmStatic external fun vcore_boolobservable_destruct(ctx: Long)
        /**
         * Returns a JVM Boolean directly, one of the few results in this file that is not a
         * handle.
         */
        @JvmStatic external fun vcore_boolobservable_get(ctx: Long): Boolean
        @JvmStatic external fun vcore_boolobservable_retain(ctx: Long): Long
        @JvmStatic external fun vcore_boolobservable_subclass(ctx: Long, prepare: Long, unprepare: Long): Long
        @JvmStatic external fun vcore_boolobservable_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_boolobservable_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_boolobservable_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_image_destruct(ctx: Long)
        /**
         * from_bgra and from_rgba share one signature and differ only in the channel order in
         * their names, so calling the wrong one compiles and runs. For 8-bit four-channel pixels,
         * a 640 by 480 image means 640 * 480 * 4 = 1,228,800 bytes behind data.
         */
        @JvmStatic external fun vcore_image_from_bgra(data: Long, width: Int, height: Int): Long
        @JvmStatic external fun vcore_image_from_bytes(bytes: Long): Long
        @JvmStatic external fun vcore_image_from_rgba(data: Long, width: Int, height: Int): Long
        @JvmStatic external fun vcore_image_retain(ctx: Long): Long
        @JvmStatic external fun vcore_image_subclass(prepare: Long, unprepare: Long): Long
        @JvmStatic external fun vcore_image_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_image_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_image_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_imageresult_destruct(ctx: Long)
        /**
         * The image, render target, voice note recording and voice note result families share one
         * shape. get_error is an Int, while get_error_message and get_value are Long handles.
         * Which of error and value is meaningful for a given result is decided natively.
         */
        @JvmStatic external fun vcore_imageresult_get_error(ctx: Long): Int
        @JvmStatic external fun vcore_imageresult_get_error_message(ctx: Long): Long
        @JvmStatic external fun vcore_imageresult_get_value(ctx: Long): Long
        @JvmStatic external fun vcore_imageresult_retain(ctx: Long): Long
        /**
         * Five Longs in a row: ctx first, then the two create callbacks, then prepare and
         * unprepare, all positional.
         */
        @JvmStatic external fun vcore_imageresult_subclass(ctx: Long, create_error: Long, create_value: Long, prepare: Long, unprepare: Long): Long
        @JvmStatic external fun vcore_imageresult_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_imageresult_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_imageresult_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_loggerconfiguration_create(): Long
        @JvmStatic external fun vcore_loggerconfiguration_destruct(ctx: Long)
        /**
         * index is the only Int argument of this family; every other value it exchanges is a Long
         * handle.
         */
        @JvmStatic external fun vcore_loggerconfiguration_install(ctx: Long, index: Int)
        @JvmStatic external fun vcore_loggerconfiguration_legacy(ctx: Long, receiver: Long)
        @JvmStatic external fun vcore_loggerconfiguration_path(ctx: Long, receiver: Long)
        @JvmStatic external fun vcore_loggerconfiguration_platform_default(ctx: Long)
        @JvmStatic external fun vcore_loggerconfiguration_retain(ctx: Long): Long
        /**
         * Six callbacks and no ctx, unlike the result families' subclass functions, which take ctx
         * first.
         */
        @JvmStatic external fun vcore_loggerconfiguration_subclass(set_path: Long, get_path: Long, custom_path: Long, default: Long, create: Long, install: Long): Long
        @JvmStatic external fun vcore_loggerconfiguration_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_loggerconfiguration_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_loggerconfiguration_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_pjinit_create(): Long
        /**
         * Both the encrypted input and the output are Long handles, so no JVM byte array is passed
         * or returned here.
         */
        @JvmStatic external fun vcore_pjinit_decrypt(ctx: Long, encrypted: Long): Long
        @JvmStatic external fun vcore_pjinit_destruct(ctx: Long)
        @JvmStatic external fun vcore_pjinit_retain(ctx: Long): Long
        @JvmStatic external fun vcore_pjinit_subclass(create: Long, decrypt: Long): Long
        @JvmStatic external fun vcore_pjinit_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_pjinit_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_pjinit_weak_ptr(ctx: Long): Long

        /**
         * These create functions take no ctx, so each builds a scene from its arguments alone;
         * create_test_render takes nothing at all.
         */
        @JvmStatic external fun vcore_renderscene_create_background(texture: Long): Long
        @JvmStatic external fun vcore_renderscene_create_test_render(): Long
        @JvmStatic external fun vcore_renderscene_create_video_render(data: Long, texture: Long): Long
        @JvmStatic external fun vcore_renderscene_destruct(ctx: Long)
        @JvmStatic external fun vcore_renderscene_retain(ctx: Long): Long
        @JvmStatic external fun vcore_renderscene_subclass(render: Long, destruct: Long): Long
        @JvmStatic external fun vcore_renderscene_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_renderscene_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_renderscene_weak_ptr(ctx: Long): Long

        /**
         * x and y are Int, so a fractional touch position has to be turned into whole numbers by
         * the caller first.
         */
        @JvmStatic external fun vcore_rendertarget_click(index: Long, x: Int, y: Int): Boolean
        @JvmStatic external fun vcore_rendertarget_create_offscreen(width: Int): Long
        @JvmStatic external fun vcore_rendertarget_destruct(ctx: Long)
        /**
         * Each from_* constructor takes its platform's surface or window as Long values. Since
         * linking happens per function on first call, a from_* function whose native symbol is
         * absent on the running platform fails only if it is called.
         */
        @JvmStatic external fun vcore_rendertarget_from_android_surface(surface: Long): Long
        @JvmStatic external fun vcore_rendertarget_from_current_opengl_context(): Long
        @JvmStatic external fun vcore_rendertarget_from_ios_mtl_view(view: Long): Long
        @JvmStatic external fun vcore_rendertarget_from_rust_window_handle(handle: Long): Long
        @JvmStatic external fun vcore_rendertarget_from_win32(hwnd: Long, hdc: Long): Long
        @JvmStatic external fun vcore_rendertarget_release(target: Long)
        @JvmStatic external fun vcore_rendertarget_render(target: Long, width: Int, height: Int)
        /**
         * Beyond target and size, it takes two more Long handles, subclass and data, in that
         * order; swapping them still compiles.
         */
        @JvmStatic external fun vcore_rendertarget_render_to_buffer(target: Long, width: Int, height: Int, subclass: Long, data: Long)
        @JvmStatic external fun vcore_rendertarget_retain(ctx: Long): Long
        @JvmStatic external fun vcore_rendertarget_set_background(target: Long, bg: Long)
        @JvmStatic external fun vcore_rendertarget_set_scene(target: Long, scene: Long)
        /**
         * Eight Long callbacks, no ctx: the longest positional list in the render target family,
         * so keep the order exactly as the native side expects.
         */
        @JvmStatic external fun vcore_rendertarget_subclass(click: Long, create_offscreen: Long, from_opengl_context: Long, from_mtl_view: Long, from_rust_window_handle: Long, destruct: Long, render: Long, release: Long): Long
        @JvmStatic external fun vcore_rendertarget_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_rendertarget_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_rendertarget_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_rendertargetresult_destruct(ctx: Long)
        @JvmStatic external fun vcore_rendertargetresult_get_error(ctx: Long): Int
        @JvmStatic external fun vcore_rendertargetresult_get_error_message(ctx: Long): Long
        @JvmStatic external fun vcore_rendertargetresult_get_value(ctx: Long): Long
        @JvmStatic external fun vcore_rendertargetresult_retain(ctx: Long): Long
        @JvmStatic external fun vcore_rendertargetresult_subclass(ctx: Long, create_error: Long, create_value: Long, prepare: Long, unprepare: Long): Long
        @JvmStatic external fun vcore_rendertargetresult_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_rendertargetresult_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_rendertargetresult_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_securedelete_create(): Long
        /**
         * The file is given as a Long handle rather than a JVM String or File, and the outcome
         * comes back as a Long.
         */
        @JvmStatic external fun vcore_securedelete_delete(ctx: Long, file: Long): Long
        @JvmStatic external fun vcore_securedelete_destruct(ctx: Long)
        @JvmStatic external fun vcore_securedelete_retain(ctx: Long): Long
        @JvmStatic external fun vcore_securedelete_subclass(ctx: Long, delete: Long, destruct: Long): Long
        @JvmStatic external fun vcore_securedelete_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_securedelete_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_securedelete_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_securedeleteresult_destruct(ctx: Long)
        @JvmStatic external fun vcore_securedeleteresult_get_error(ctx: Long): Int
        @JvmStatic external fun vcore_securedeleteresult_get_error_message(ctx: Long): Long
        @JvmStatic external fun vcore_securedeleteresult_retain(ctx: Long): Long
        /**
         * This result family has a create_error callback but no create_value, matching the absence
         * of a get_value function for it.
         */
        @JvmStatic external fun vcore_securedeleteresult_subclass(ctx: Long, create_error: Long, prepare: Long, unprepare: Long): Long
        @JvmStatic external fun vcore_securedeleteresult_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_securedeleteresult_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_securedeleteresult_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_sharedrect_create(): Long
        @JvmStatic external fun vcore_sharedrect_destruct(ptr: Long)
        @JvmStatic external fun vcore_sharedrect_retain(ptr: Long): Long
        /**
         * The order is top, bottom, left, right, not the left, top, right, bottom order of
         * Android's Rect constructor. With all four typed Int, mixing them compiles. For example,
         * Rect(10, 20, 110, 220) maps to vcore_sharedrect_set(ptr, 20, 220, 10, 110).
         */
        @JvmStatic external fun vcore_sharedrect_set(ptr: Long, top: Int, bottom: Int, left: Int, right: Int)
        /**
         * Takes ctx, then destruct, then retain.
         */
        @JvmStatic external fun vcore_sharedrect_subclass(ctx: Long, destruct: Long, retain: Long): Long
        @JvmStatic external fun vcore_sharedrect_weak_destruct(ptr: Long)
        @JvmStatic external fun vcore_sharedrect_weak_lock(ptr: Long): Long
        @JvmStatic external fun vcore_sharedrect_weak_ptr(ptr: Long): Long

        @JvmStatic external fun vcore_sipuri_destruct(ptr: Long)
        /**
         * Here get_error returns a Long handle and is_error gives a Boolean, unlike the result
         * families, whose get_error is an Int.
         */
        @JvmStatic external fun vcore_sipuri_get_error(ptr: Long): Long
        @JvmStatic external fun vcore_sipuri_get_extra(ptr: Long): Long
        @JvmStatic external fun vcore_sipuri_get_hostname(ptr: Long): Long
        @JvmStatic external fun vcore_sipuri_get_password(ptr: Long): Long
        /**
         * port is the only parsed part returned as a plain Int; hostname, username, password,
         * protocol and extra all come back as Long handles.
         */
        @JvmStatic external fun vcore_sipuri_get_port(ptr: Long): Int
        @JvmStatic external fun vcore_sipuri_get_protocol(ptr: Long): Long
        @JvmStatic external fun vcore_sipuri_get_username(ptr: Long): Long
        @JvmStatic external fun vcore_sipuri_is_error(ptr: Long): Boolean
        @JvmStatic external fun vcore_sipuri_parse(uri: Long): Long
        @JvmStatic external fun vcore_sipuri_retain(ptr: Long): Long
        /**
         * Ten Long callbacks with no ctx; their order differs from the order of the getters above,
         * so follow this parameter list and not the declaration order.
         */
        @JvmStatic external fun vcore_sipuri_subclass(parse: Long, destruct: Long, get_error: Long, get_hostname: Long, get_port: Long, get_extra: Long, get_username: Long, get_password: Long, get_protocol: Long, is_error: Long): Long
        @JvmStatic external fun vcore_sipuri_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_sipuri_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_sipuri_weak_ptr(ctx: Long): Long

        /**
         * The string family exchanges bytes, not Kotlin Strings: init builds a native string from
         * a ByteArray and c_str gives one back. The encoding of those bytes isn't chosen here, so
         * a Kotlin String must be encoded by the caller.
         */
        @JvmStatic external fun vcore_string_c_str(ctx: Long): ByteArray
        @JvmStatic external fun vcore_string_destruct(ctx: Long)
        @JvmStatic external fun vcore_string_init(ptr: ByteArray): Long
        @JvmStatic external fun vcore_string_retain(ctx: Long): Long
        /**
         * The length comes back as a Long, separate from the size of the array c_str returns.
         */
        @JvmStatic external fun vcore_string_size(ctx: Long): Long

        @JvmStatic external fun vcore_testrenderscene_create(): Long
        @JvmStatic external fun vcore_testrenderscene_destruct(ctx: Long)
        @JvmStatic external fun vcore_testrenderscene_retain(ctx: Long): Long
        /**
         * scene returns a Long handle, in the same way as vcore_backgroundrenderscene_scene and
         * vcore_videorenderscene_scene.
         */
        @JvmStatic external fun vcore_testrenderscene_scene(ctx: Long): Long
        @JvmStatic external fun vcore_testrenderscene_subclass(ctx: Long, prepare: Long, unprepare: Long): Long
        @JvmStatic external fun vcore_testrenderscene_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_testrenderscene_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_testrenderscene_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_vcore_destruct(ctx: Long)
        @JvmStatic external fun vcore_vcore_retain(ctx: Long): Long
        @JvmStatic external fun vcore_vcore_subclass(destruct: Long, version: Long): Long
        /**
         * Takes no argument and returns the version as a Long handle.
         */
        @JvmStatic external fun vcore_vcore_version(): Long
        @JvmStatic external fun vcore_vcore_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_vcore_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_vcore_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_videorenderscene_create(stream_renderer: Long, feedback: Long): Long
        /**
         * Four Long handles, positional: texture, stream_renderer, feedback, background.
         */
        @JvmStatic external fun vcore_videorenderscene_create_background(texture: Long, stream_renderer: Long, feedback: Long, background: Long): Long
        @JvmStatic external fun vcore_videorenderscene_destruct(ctx: Long)
        /**
         * Takes no ctx; it builds its result from feedback and video alone.
         */
        @JvmStatic external fun vcore_videorenderscene_fullscreen_video(feedback: Long, video: Long): Long
        @JvmStatic external fun vcore_videorenderscene_retain(ctx: Long): Long
        @JvmStatic external fun vcore_videorenderscene_scene(ctx: Long): Long
        /**
         * muted is declared as Long, not Boolean, so a Kotlin Boolean has to be turned into a
         * number before this call.
         */
        @JvmStatic external fun vcore_videorenderscene_set_video_muted(ctx: Long, muted: Long)
        /**
         * Six Longs, ctx first, then five callbacks whose order must match the native side.
         */
        @JvmStatic external fun vcore_videorenderscene_subclass(ctx: Long, set_video_muted: Long, create: Long, set_fullscreen_video: Long, get_scene: Long, destruct: Long): Long
        @JvmStatic external fun vcore_videorenderscene_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_videorenderscene_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_videorenderscene_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_voicenote_destruct(ctx: Long)
        /**
         * The duration comes back as a plain Int, not as a handle.
         */
        @JvmStatic external fun vcore_voicenote_get_duration(ctx: Long): Int
        @JvmStatic external fun vcore_voicenote_get_keymaterial(ctx: Long): Long
        @JvmStatic external fun vcore_voicenote_retain(ctx: Long): Long
        /**
         * Four callbacks, no ctx.
         */
        @JvmStatic external fun vcore_voicenote_subclass(destruct: Long, get_payload_buffer: Long, get_file_path: Long, get_current_duration_ms: Long): Long
        @JvmStatic external fun vcore_voicenote_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_voicenote_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_voicenote_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_voicenoterecording_create(): Long
        @JvmStatic external fun vcore_voicenoterecording_destruct(ctx: Long)
        @JvmStatic external fun vcore_voicenoterecording_finish(ctx: Long): Long
        /**
         * An Int of milliseconds tops out at 2,147,483,647 ms, about 24.8 days.
         */
        @JvmStatic external fun vcore_voicenoterecording_get_current_duration_ms(ctx: Long): Int
        @JvmStatic external fun vcore_voicenoterecording_get_payload_buffer(ctx: Long): Long
        @JvmStatic external fun vcore_voicenoterecording_retain(ctx: Long): Long
        /**
         * Five callbacks, no ctx.
         */
        @JvmStatic external fun vcore_voicenoterecording_subclass(pause: Long, start: Long, finish: Long, get_current_duration_ms: Long, get_payload_buffer: Long): Long
        @JvmStatic external fun vcore_voicenoterecording_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_voicenoterecording_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_voicenoterecording_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_voicenoterecordingresult_destruct(ctx: Long)
        @JvmStatic external fun vcore_voicenoterecordingresult_get_error(ctx: Long): Int
        @JvmStatic external fun vcore_voicenoterecordingresult_get_error_message(ctx: Long): Long
        @JvmStatic external fun vcore_voicenoterecordingresult_get_value(ctx: Long): Long
        @JvmStatic external fun vcore_voicenoterecordingresult_retain(ctx: Long): Long
        /**
         * Same positional shape as the other result subclass functions: ctx, create_error,
         * create_value, prepare, unprepare.
         */
        @JvmStatic external fun vcore_voicenoterecordingresult_subclass(ctx: Long, create_error: Long, create_value: Long, prepare: Long, unprepare: Long): Long
        @JvmStatic external fun vcore_voicenoterecordingresult_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_voicenoterecordingresult_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_voicenoterecordingresult_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_voicenoteresult_destruct(ctx: Long)
        @JvmStatic external fun vcore_voicenoteresult_get_error(ctx: Long): Int
        @JvmStatic external fun vcore_voicenoteresult_get_error_message(ctx: Long): Long
        @JvmStatic external fun vcore_voicenoteresult_get_value(ctx: Long): Long
        @JvmStatic external fun vcore_voicenoteresult_retain(ctx: Long): Long
        @JvmStatic external fun vcore_voicenoteresult_subclass(ctx: Long, create_error: Long, create_value: Long, prepare: Long, unprepare: Long): Long
        @JvmStatic external fun vcore_voicenoteresult_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_voicenoteresult_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_voicenoteresult_weak_ptr(ctx: Long): Long

        @JvmStatic external fun vcore_x509utils_destruct(ctx: Long)
        /**
         * Both the raw input and the key are Long handles; no ByteArray crosses here.
         */
        @JvmStatic external fun vcore_x509utils_public_key_from_raw_bytes(raw: Long): Long
        @JvmStatic external fun vcore_x509utils_retain(ctx: Long): Long
        /**
         * Two callbacks, destruct then public_key_from_raw_bytes, with no ctx.
         */
        @JvmStatic external fun vcore_x509utils_subclass(destruct: Long, public_key_from_raw_bytes: Long): Long
        @JvmStatic external fun vcore_x509utils_weak_destruct(ctx: Long)
        @JvmStatic external fun vcore_x509utils_weak_lock(ctx: Long): Long
        @JvmStatic external fun vcore_x509utils_weak_ptr(ctx: Long): Long
    }
}
