// Stand-in for the native library "vphone": Robolectric shadow of every native method of com.ralsalix.vcore.CSide,
// handing each call on to NativeEngine by its name. Generated from the CSide declarations.
package com.ralsalix.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = com.ralsalix.vcore.CSide.class, isInAndroidSdk = false)
public class ShadowVcoreCSide {
    @Implementation protected static Object getref(long ptr) { return NativeEngine.o("getref", ptr); }
    @Implementation protected static long ref(Object v) { return NativeEngine.j("ref", v); }
    @Implementation protected static void unref(long ptr) { NativeEngine.v("unref", ptr); }
    @Implementation protected static long prepare(Object ctx, String callback, String ctx_callback) { return NativeEngine.j("prepare", ctx, callback, ctx_callback); }
    @Implementation protected static byte[] memget(long ptr, long size) { return NativeEngine.b("memget", ptr, size); }
    @Implementation protected static void memcpy(long ptr, byte[] data) { NativeEngine.v("memcpy", ptr, data); }
    @Implementation protected static long vcore_backgroundrenderscene_create(long ctx) { return NativeEngine.j("vcore_backgroundrenderscene_create", ctx); }
    @Implementation protected static void vcore_backgroundrenderscene_destruct(long ctx) { NativeEngine.v("vcore_backgroundrenderscene_destruct", ctx); }
    @Implementation protected static long vcore_backgroundrenderscene_retain(long ctx) { return NativeEngine.j("vcore_backgroundrenderscene_retain", ctx); }
    @Implementation protected static long vcore_backgroundrenderscene_scene(long ctx) { return NativeEngine.j("vcore_backgroundrenderscene_scene", ctx); }
    @Implementation protected static long vcore_backgroundrenderscene_subclass(long ctx, long prepare, long unprepare) { return NativeEngine.j("vcore_backgroundrenderscene_subclass", ctx, prepare, unprepare); }
    @Implementation protected static void vcore_backgroundrenderscene_weak_destruct(long ctx) { NativeEngine.v("vcore_backgroundrenderscene_weak_destruct", ctx); }
    @Implementation protected static long vcore_backgroundrenderscene_weak_lock(long ctx) { return NativeEngine.j("vcore_backgroundrenderscene_weak_lock", ctx); }
    @Implementation protected static long vcore_backgroundrenderscene_weak_ptr(long ctx) { return NativeEngine.j("vcore_backgroundrenderscene_weak_ptr", ctx); }
    @Implementation protected static long vcore_binary_data(long ctx) { return NativeEngine.j("vcore_binary_data", ctx); }
    @Implementation protected static void vcore_binary_destruct(long ctx) { NativeEngine.v("vcore_binary_destruct", ctx); }
    @Implementation protected static long vcore_binary_init(int size) { return NativeEngine.j("vcore_binary_init", size); }
    @Implementation protected static long vcore_binary_retain(long ctx) { return NativeEngine.j("vcore_binary_retain", ctx); }
    @Implementation protected static long vcore_binary_size(long ctx) { return NativeEngine.j("vcore_binary_size", ctx); }
    @Implementation protected static void vcore_boolobservable_destruct(long ctx) { NativeEngine.v("vcore_boolobservable_destruct", ctx); }
    @Implementation protected static boolean vcore_boolobservable_get(long ctx) { return NativeEngine.z("vcore_boolobservable_get", ctx); }
    @Implementation protected static long vcore_boolobservable_retain(long ctx) { return NativeEngine.j("vcore_boolobservable_retain", ctx); }
    @Implementation protected static long vcore_boolobservable_subclass(long ctx, long prepare, long unprepare) { return NativeEngine.j("vcore_boolobservable_subclass", ctx, prepare, unprepare); }
    @Implementation protected static void vcore_boolobservable_weak_destruct(long ctx) { NativeEngine.v("vcore_boolobservable_weak_destruct", ctx); }
    @Implementation protected static long vcore_boolobservable_weak_lock(long ctx) { return NativeEngine.j("vcore_boolobservable_weak_lock", ctx); }
    @Implementation protected static long vcore_boolobservable_weak_ptr(long ctx) { return NativeEngine.j("vcore_boolobservable_weak_ptr", ctx); }
    @Implementation protected static void vcore_image_destruct(long ctx) { NativeEngine.v("vcore_image_destruct", ctx); }
    @Implementation protected static long vcore_image_from_bgra(long data, int width, int height) { return NativeEngine.j("vcore_image_from_bgra", data, width, height); }
    @Implementation protected static long vcore_image_from_bytes(long bytes) { return NativeEngine.j("vcore_image_from_bytes", bytes); }
    @Implementation protected static long vcore_image_from_rgba(long data, int width, int height) { return NativeEngine.j("vcore_image_from_rgba", data, width, height); }
    @Implementation protected static long vcore_image_retain(long ctx) { return NativeEngine.j("vcore_image_retain", ctx); }
    @Implementation protected static long vcore_image_subclass(long prepare, long unprepare) { return NativeEngine.j("vcore_image_subclass", prepare, unprepare); }
    @Implementation protected static void vcore_image_weak_destruct(long ctx) { NativeEngine.v("vcore_image_weak_destruct", ctx); }
    @Implementation protected static long vcore_image_weak_lock(long ctx) { return NativeEngine.j("vcore_image_weak_lock", ctx); }
    @Implementation protected static long vcore_image_weak_ptr(long ctx) { return NativeEngine.j("vcore_image_weak_ptr", ctx); }
    @Implementation protected static void vcore_imageresult_destruct(long ctx) { NativeEngine.v("vcore_imageresult_destruct", ctx); }
    @Implementation protected static int vcore_imageresult_get_error(long ctx) { return NativeEngine.i("vcore_imageresult_get_error", ctx); }
    @Implementation protected static long vcore_imageresult_get_error_message(long ctx) { return NativeEngine.j("vcore_imageresult_get_error_message", ctx); }
    @Implementation protected static long vcore_imageresult_get_value(long ctx) { return NativeEngine.j("vcore_imageresult_get_value", ctx); }
    @Implementation protected static long vcore_imageresult_retain(long ctx) { return NativeEngine.j("vcore_imageresult_retain", ctx); }
    @Implementation protected static long vcore_imageresult_subclass(long ctx, long create_error, long create_value, long prepare, long unprepare) { return NativeEngine.j("vcore_imageresult_subclass", ctx, create_error, create_value, prepare, unprepare); }
    @Implementation protected static void vcore_imageresult_weak_destruct(long ctx) { NativeEngine.v("vcore_imageresult_weak_destruct", ctx); }
    @Implementation protected static long vcore_imageresult_weak_lock(long ctx) { return NativeEngine.j("vcore_imageresult_weak_lock", ctx); }
    @Implementation protected static long vcore_imageresult_weak_ptr(long ctx) { return NativeEngine.j("vcore_imageresult_weak_ptr", ctx); }
    @Implementation protected static long vcore_loggerconfiguration_create() { return NativeEngine.j("vcore_loggerconfiguration_create"); }
    @Implementation protected static void vcore_loggerconfiguration_destruct(long ctx) { NativeEngine.v("vcore_loggerconfiguration_destruct", ctx); }
    @Implementation protected static void vcore_loggerconfiguration_install(long ctx, int index) { NativeEngine.v("vcore_loggerconfiguration_install", ctx, index); }
    @Implementation protected static void vcore_loggerconfiguration_legacy(long ctx, long receiver) { NativeEngine.v("vcore_loggerconfiguration_legacy", ctx, receiver); }
    @Implementation protected static void vcore_loggerconfiguration_path(long ctx, long receiver) { NativeEngine.v("vcore_loggerconfiguration_path", ctx, receiver); }
    @Implementation protected static void vcore_loggerconfiguration_platform_default(long ctx) { NativeEngine.v("vcore_loggerconfiguration_platform_default", ctx); }
    @Implementation protected static long vcore_loggerconfiguration_retain(long ctx) { return NativeEngine.j("vcore_loggerconfiguration_retain", ctx); }
    @Implementation protected static long vcore_loggerconfiguration_subclass(long set_path, long get_path, long custom_path, long default_, long create, long install) { return NativeEngine.j("vcore_loggerconfiguration_subclass", set_path, get_path, custom_path, default_, create, install); }
    @Implementation protected static void vcore_loggerconfiguration_weak_destruct(long ctx) { NativeEngine.v("vcore_loggerconfiguration_weak_destruct", ctx); }
    @Implementation protected static long vcore_loggerconfiguration_weak_lock(long ctx) { return NativeEngine.j("vcore_loggerconfiguration_weak_lock", ctx); }
    @Implementation protected static long vcore_loggerconfiguration_weak_ptr(long ctx) { return NativeEngine.j("vcore_loggerconfiguration_weak_ptr", ctx); }
    @Implementation protected static long vcore_pjinit_create() { return NativeEngine.j("vcore_pjinit_create"); }
    @Implementation protected static long vcore_pjinit_decrypt(long ctx, long encrypted) { return NativeEngine.j("vcore_pjinit_decrypt", ctx, encrypted); }
    @Implementation protected static void vcore_pjinit_destruct(long ctx) { NativeEngine.v("vcore_pjinit_destruct", ctx); }
    @Implementation protected static long vcore_pjinit_retain(long ctx) { return NativeEngine.j("vcore_pjinit_retain", ctx); }
    @Implementation protected static long vcore_pjinit_subclass(long create, long decrypt) { return NativeEngine.j("vcore_pjinit_subclass", create, decrypt); }
    @Implementation protected static void vcore_pjinit_weak_destruct(long ctx) { NativeEngine.v("vcore_pjinit_weak_destruct", ctx); }
    @Implementation protected static long vcore_pjinit_weak_lock(long ctx) { return NativeEngine.j("vcore_pjinit_weak_lock", ctx); }
    @Implementation protected static long vcore_pjinit_weak_ptr(long ctx) { return NativeEngine.j("vcore_pjinit_weak_ptr", ctx); }
    @Implementation protected static long vcore_renderscene_create_background(long texture) { return NativeEngine.j("vcore_renderscene_create_background", texture); }
    @Implementation protected static long vcore_renderscene_create_test_render() { return NativeEngine.j("vcore_renderscene_create_test_render"); }
    @Implementation protected static long vcore_renderscene_create_video_render(long data, long texture) { return NativeEngine.j("vcore_renderscene_create_video_render", data, texture); }
    @Implementation protected static void vcore_renderscene_destruct(long ctx) { NativeEngine.v("vcore_renderscene_destruct", ctx); }
    @Implementation protected static long vcore_renderscene_retain(long ctx) { return NativeEngine.j("vcore_renderscene_retain", ctx); }
    @Implementation protected static long vcore_renderscene_subclass(long render, long destruct) { return NativeEngine.j("vcore_renderscene_subclass", render, destruct); }
    @Implementation protected static void vcore_renderscene_weak_destruct(long ctx) { NativeEngine.v("vcore_renderscene_weak_destruct", ctx); }
    @Implementation protected static long vcore_renderscene_weak_lock(long ctx) { return NativeEngine.j("vcore_renderscene_weak_lock", ctx); }
    @Implementation protected static long vcore_renderscene_weak_ptr(long ctx) { return NativeEngine.j("vcore_renderscene_weak_ptr", ctx); }
    @Implementation protected static boolean vcore_rendertarget_click(long index, int x, int y) { return NativeEngine.z("vcore_rendertarget_click", index, x, y); }
    @Implementation protected static long vcore_rendertarget_create_offscreen(int width) { return NativeEngine.j("vcore_rendertarget_create_offscreen", width); }
    @Implementation protected static void vcore_rendertarget_destruct(long ctx) { NativeEngine.v("vcore_rendertarget_destruct", ctx); }
    @Implementation protected static long vcore_rendertarget_from_android_surface(long surface) { return NativeEngine.j("vcore_rendertarget_from_android_surface", surface); }
    @Implementation protected static long vcore_rendertarget_from_current_opengl_context() { return NativeEngine.j("vcore_rendertarget_from_current_opengl_context"); }
    @Implementation protected static long vcore_rendertarget_from_ios_mtl_view(long view) { return NativeEngine.j("vcore_rendertarget_from_ios_mtl_view", view); }
    @Implementation protected static long vcore_rendertarget_from_rust_window_handle(long handle) { return NativeEngine.j("vcore_rendertarget_from_rust_window_handle", handle); }
    @Implementation protected static long vcore_rendertarget_from_win32(long hwnd, long hdc) { return NativeEngine.j("vcore_rendertarget_from_win32", hwnd, hdc); }
    @Implementation protected static void vcore_rendertarget_release(long target) { NativeEngine.v("vcore_rendertarget_release", target); }
    @Implementation protected static void vcore_rendertarget_render(long target, int width, int height) { NativeEngine.v("vcore_rendertarget_render", target, width, height); }
    @Implementation protected static void vcore_rendertarget_render_to_buffer(long target, int width, int height, long subclass, long data) { NativeEngine.v("vcore_rendertarget_render_to_buffer", target, width, height, subclass, data); }
    @Implementation protected static long vcore_rendertarget_retain(long ctx) { return NativeEngine.j("vcore_rendertarget_retain", ctx); }
    @Implementation protected static void vcore_rendertarget_set_background(long target, long bg) { NativeEngine.v("vcore_rendertarget_set_background", target, bg); }
    @Implementation protected static void vcore_rendertarget_set_scene(long target, long scene) { NativeEngine.v("vcore_rendertarget_set_scene", target, scene); }
    @Implementation protected static long vcore_rendertarget_subclass(long click, long create_offscreen, long from_opengl_context, long from_mtl_view, long from_rust_window_handle, long destruct, long render, long release) { return NativeEngine.j("vcore_rendertarget_subclass", click, create_offscreen, from_opengl_context, from_mtl_view, from_rust_window_handle, destruct, render, release); }
    @Implementation protected static void vcore_rendertarget_weak_destruct(long ctx) { NativeEngine.v("vcore_rendertarget_weak_destruct", ctx); }
    @Implementation protected static long vcore_rendertarget_weak_lock(long ctx) { return NativeEngine.j("vcore_rendertarget_weak_lock", ctx); }
    @Implementation protected static long vcore_rendertarget_weak_ptr(long ctx) { return NativeEngine.j("vcore_rendertarget_weak_ptr", ctx); }
    @Implementation protected static void vcore_rendertargetresult_destruct(long ctx) { NativeEngine.v("vcore_rendertargetresult_destruct", ctx); }
    @Implementation protected static int vcore_rendertargetresult_get_error(long ctx) { return NativeEngine.i("vcore_rendertargetresult_get_error", ctx); }
    @Implementation protected static long vcore_rendertargetresult_get_error_message(long ctx) { return NativeEngine.j("vcore_rendertargetresult_get_error_message", ctx); }
    @Implementation protected static long vcore_rendertargetresult_get_value(long ctx) { return NativeEngine.j("vcore_rendertargetresult_get_value", ctx); }
    @Implementation protected static long vcore_rendertargetresult_retain(long ctx) { return NativeEngine.j("vcore_rendertargetresult_retain", ctx); }
    @Implementation protected static long vcore_rendertargetresult_subclass(long ctx, long create_error, long create_value, long prepare, long unprepare) { return NativeEngine.j("vcore_rendertargetresult_subclass", ctx, create_error, create_value, prepare, unprepare); }
    @Implementation protected static void vcore_rendertargetresult_weak_destruct(long ctx) { NativeEngine.v("vcore_rendertargetresult_weak_destruct", ctx); }
    @Implementation protected static long vcore_rendertargetresult_weak_lock(long ctx) { return NativeEngine.j("vcore_rendertargetresult_weak_lock", ctx); }
    @Implementation protected static long vcore_rendertargetresult_weak_ptr(long ctx) { return NativeEngine.j("vcore_rendertargetresult_weak_ptr", ctx); }
    @Implementation protected static long vcore_securedelete_create() { return NativeEngine.j("vcore_securedelete_create"); }
    @Implementation protected static long vcore_securedelete_delete(long ctx, long file) { return NativeEngine.j("vcore_securedelete_delete", ctx, file); }
    @Implementation protected static void vcore_securedelete_destruct(long ctx) { NativeEngine.v("vcore_securedelete_destruct", ctx); }
    @Implementation protected static long vcore_securedelete_retain(long ctx) { return NativeEngine.j("vcore_securedelete_retain", ctx); }
    @Implementation protected static long vcore_securedelete_subclass(long ctx, long delete, long destruct) { return NativeEngine.j("vcore_securedelete_subclass", ctx, delete, destruct); }
    @Implementation protected static void vcore_securedelete_weak_destruct(long ctx) { NativeEngine.v("vcore_securedelete_weak_destruct", ctx); }
    @Implementation protected static long vcore_securedelete_weak_lock(long ctx) { return NativeEngine.j("vcore_securedelete_weak_lock", ctx); }
    @Implementation protected static long vcore_securedelete_weak_ptr(long ctx) { return NativeEngine.j("vcore_securedelete_weak_ptr", ctx); }
    @Implementation protected static void vcore_securedeleteresult_destruct(long ctx) { NativeEngine.v("vcore_securedeleteresult_destruct", ctx); }
    @Implementation protected static int vcore_securedeleteresult_get_error(long ctx) { return NativeEngine.i("vcore_securedeleteresult_get_error", ctx); }
    @Implementation protected static long vcore_securedeleteresult_get_error_message(long ctx) { return NativeEngine.j("vcore_securedeleteresult_get_error_message", ctx); }
    @Implementation protected static long vcore_securedeleteresult_retain(long ctx) { return NativeEngine.j("vcore_securedeleteresult_retain", ctx); }
    @Implementation protected static long vcore_securedeleteresult_subclass(long ctx, long create_error, long prepare, long unprepare) { return NativeEngine.j("vcore_securedeleteresult_subclass", ctx, create_error, prepare, unprepare); }
    @Implementation protected static void vcore_securedeleteresult_weak_destruct(long ctx) { NativeEngine.v("vcore_securedeleteresult_weak_destruct", ctx); }
    @Implementation protected static long vcore_securedeleteresult_weak_lock(long ctx) { return NativeEngine.j("vcore_securedeleteresult_weak_lock", ctx); }
    @Implementation protected static long vcore_securedeleteresult_weak_ptr(long ctx) { return NativeEngine.j("vcore_securedeleteresult_weak_ptr", ctx); }
    @Implementation protected static long vcore_sharedrect_create() { return NativeEngine.j("vcore_sharedrect_create"); }
    @Implementation protected static void vcore_sharedrect_destruct(long ptr) { NativeEngine.v("vcore_sharedrect_destruct", ptr); }
    @Implementation protected static long vcore_sharedrect_retain(long ptr) { return NativeEngine.j("vcore_sharedrect_retain", ptr); }
    @Implementation protected static void vcore_sharedrect_set(long ptr, int top, int bottom, int left, int right) { NativeEngine.v("vcore_sharedrect_set", ptr, top, bottom, left, right); }
    @Implementation protected static long vcore_sharedrect_subclass(long ctx, long destruct, long retain) { return NativeEngine.j("vcore_sharedrect_subclass", ctx, destruct, retain); }
    @Implementation protected static void vcore_sharedrect_weak_destruct(long ptr) { NativeEngine.v("vcore_sharedrect_weak_destruct", ptr); }
    @Implementation protected static long vcore_sharedrect_weak_lock(long ptr) { return NativeEngine.j("vcore_sharedrect_weak_lock", ptr); }
    @Implementation protected static long vcore_sharedrect_weak_ptr(long ptr) { return NativeEngine.j("vcore_sharedrect_weak_ptr", ptr); }
    @Implementation protected static void vcore_sipuri_destruct(long ptr) { NativeEngine.v("vcore_sipuri_destruct", ptr); }
    @Implementation protected static long vcore_sipuri_get_error(long ptr) { return NativeEngine.j("vcore_sipuri_get_error", ptr); }
    @Implementation protected static long vcore_sipuri_get_extra(long ptr) { return NativeEngine.j("vcore_sipuri_get_extra", ptr); }
    @Implementation protected static long vcore_sipuri_get_hostname(long ptr) { return NativeEngine.j("vcore_sipuri_get_hostname", ptr); }
    @Implementation protected static long vcore_sipuri_get_password(long ptr) { return NativeEngine.j("vcore_sipuri_get_password", ptr); }
    @Implementation protected static int vcore_sipuri_get_port(long ptr) { return NativeEngine.i("vcore_sipuri_get_port", ptr); }
    @Implementation protected static long vcore_sipuri_get_protocol(long ptr) { return NativeEngine.j("vcore_sipuri_get_protocol", ptr); }
    @Implementation protected static long vcore_sipuri_get_username(long ptr) { return NativeEngine.j("vcore_sipuri_get_username", ptr); }
    @Implementation protected static boolean vcore_sipuri_is_error(long ptr) { return NativeEngine.z("vcore_sipuri_is_error", ptr); }
    @Implementation protected static long vcore_sipuri_parse(long uri) { return NativeEngine.j("vcore_sipuri_parse", uri); }
    @Implementation protected static long vcore_sipuri_retain(long ptr) { return NativeEngine.j("vcore_sipuri_retain", ptr); }
    @Implementation protected static long vcore_sipuri_subclass(long parse, long destruct, long get_error, long get_hostname, long get_port, long get_extra, long get_username, long get_password, long get_protocol, long is_error) { return NativeEngine.j("vcore_sipuri_subclass", parse, destruct, get_error, get_hostname, get_port, get_extra, get_username, get_password, get_protocol, is_error); }
    @Implementation protected static void vcore_sipuri_weak_destruct(long ctx) { NativeEngine.v("vcore_sipuri_weak_destruct", ctx); }
    @Implementation protected static long vcore_sipuri_weak_lock(long ctx) { return NativeEngine.j("vcore_sipuri_weak_lock", ctx); }
    @Implementation protected static long vcore_sipuri_weak_ptr(long ctx) { return NativeEngine.j("vcore_sipuri_weak_ptr", ctx); }
    @Implementation protected static byte[] vcore_string_c_str(long ctx) { return NativeEngine.b("vcore_string_c_str", ctx); }
    @Implementation protected static void vcore_string_destruct(long ctx) { NativeEngine.v("vcore_string_destruct", ctx); }
    @Implementation protected static long vcore_string_init(byte[] ptr) { return NativeEngine.j("vcore_string_init", ptr); }
    @Implementation protected static long vcore_string_retain(long ctx) { return NativeEngine.j("vcore_string_retain", ctx); }
    @Implementation protected static long vcore_string_size(long ctx) { return NativeEngine.j("vcore_string_size", ctx); }
    @Implementation protected static long vcore_testrenderscene_create() { return NativeEngine.j("vcore_testrenderscene_create"); }
    @Implementation protected static void vcore_testrenderscene_destruct(long ctx) { NativeEngine.v("vcore_testrenderscene_destruct", ctx); }
    @Implementation protected static long vcore_testrenderscene_retain(long ctx) { return NativeEngine.j("vcore_testrenderscene_retain", ctx); }
    @Implementation protected static long vcore_testrenderscene_scene(long ctx) { return NativeEngine.j("vcore_testrenderscene_scene", ctx); }
    @Implementation protected static long vcore_testrenderscene_subclass(long ctx, long prepare, long unprepare) { return NativeEngine.j("vcore_testrenderscene_subclass", ctx, prepare, unprepare); }
    @Implementation protected static void vcore_testrenderscene_weak_destruct(long ctx) { NativeEngine.v("vcore_testrenderscene_weak_destruct", ctx); }
    @Implementation protected static long vcore_testrenderscene_weak_lock(long ctx) { return NativeEngine.j("vcore_testrenderscene_weak_lock", ctx); }
    @Implementation protected static long vcore_testrenderscene_weak_ptr(long ctx) { return NativeEngine.j("vcore_testrenderscene_weak_ptr", ctx); }
    @Implementation protected static void vcore_vcore_destruct(long ctx) { NativeEngine.v("vcore_vcore_destruct", ctx); }
    @Implementation protected static long vcore_vcore_retain(long ctx) { return NativeEngine.j("vcore_vcore_retain", ctx); }
    @Implementation protected static long vcore_vcore_subclass(long destruct, long version) { return NativeEngine.j("vcore_vcore_subclass", destruct, version); }
    @Implementation protected static long vcore_vcore_version() { return NativeEngine.j("vcore_vcore_version"); }
    @Implementation protected static void vcore_vcore_weak_destruct(long ctx) { NativeEngine.v("vcore_vcore_weak_destruct", ctx); }
    @Implementation protected static long vcore_vcore_weak_lock(long ctx) { return NativeEngine.j("vcore_vcore_weak_lock", ctx); }
    @Implementation protected static long vcore_vcore_weak_ptr(long ctx) { return NativeEngine.j("vcore_vcore_weak_ptr", ctx); }
    @Implementation protected static long vcore_videorenderscene_create(long stream_renderer, long feedback) { return NativeEngine.j("vcore_videorenderscene_create", stream_renderer, feedback); }
    @Implementation protected static long vcore_videorenderscene_create_background(long texture, long stream_renderer, long feedback, long background) { return NativeEngine.j("vcore_videorenderscene_create_background", texture, stream_renderer, feedback, background); }
    @Implementation protected static void vcore_videorenderscene_destruct(long ctx) { NativeEngine.v("vcore_videorenderscene_destruct", ctx); }
    @Implementation protected static long vcore_videorenderscene_fullscreen_video(long feedback, long video) { return NativeEngine.j("vcore_videorenderscene_fullscreen_video", feedback, video); }
    @Implementation protected static long vcore_videorenderscene_retain(long ctx) { return NativeEngine.j("vcore_videorenderscene_retain", ctx); }
    @Implementation protected static long vcore_videorenderscene_scene(long ctx) { return NativeEngine.j("vcore_videorenderscene_scene", ctx); }
    @Implementation protected static void vcore_videorenderscene_set_video_muted(long ctx, long muted) { NativeEngine.v("vcore_videorenderscene_set_video_muted", ctx, muted); }
    @Implementation protected static long vcore_videorenderscene_subclass(long ctx, long set_video_muted, long create, long set_fullscreen_video, long get_scene, long destruct) { return NativeEngine.j("vcore_videorenderscene_subclass", ctx, set_video_muted, create, set_fullscreen_video, get_scene, destruct); }
    @Implementation protected static void vcore_videorenderscene_weak_destruct(long ctx) { NativeEngine.v("vcore_videorenderscene_weak_destruct", ctx); }
    @Implementation protected static long vcore_videorenderscene_weak_lock(long ctx) { return NativeEngine.j("vcore_videorenderscene_weak_lock", ctx); }
    @Implementation protected static long vcore_videorenderscene_weak_ptr(long ctx) { return NativeEngine.j("vcore_videorenderscene_weak_ptr", ctx); }
    @Implementation protected static void vcore_voicenote_destruct(long ctx) { NativeEngine.v("vcore_voicenote_destruct", ctx); }
    @Implementation protected static int vcore_voicenote_get_duration(long ctx) { return NativeEngine.i("vcore_voicenote_get_duration", ctx); }
    @Implementation protected static long vcore_voicenote_get_keymaterial(long ctx) { return NativeEngine.j("vcore_voicenote_get_keymaterial", ctx); }
    @Implementation protected static long vcore_voicenote_retain(long ctx) { return NativeEngine.j("vcore_voicenote_retain", ctx); }
    @Implementation protected static long vcore_voicenote_subclass(long destruct, long get_payload_buffer, long get_file_path, long get_current_duration_ms) { return NativeEngine.j("vcore_voicenote_subclass", destruct, get_payload_buffer, get_file_path, get_current_duration_ms); }
    @Implementation protected static void vcore_voicenote_weak_destruct(long ctx) { NativeEngine.v("vcore_voicenote_weak_destruct", ctx); }
    @Implementation protected static long vcore_voicenote_weak_lock(long ctx) { return NativeEngine.j("vcore_voicenote_weak_lock", ctx); }
    @Implementation protected static long vcore_voicenote_weak_ptr(long ctx) { return NativeEngine.j("vcore_voicenote_weak_ptr", ctx); }
    @Implementation protected static long vcore_voicenoterecording_create() { return NativeEngine.j("vcore_voicenoterecording_create"); }
    @Implementation protected static void vcore_voicenoterecording_destruct(long ctx) { NativeEngine.v("vcore_voicenoterecording_destruct", ctx); }
    @Implementation protected static long vcore_voicenoterecording_finish(long ctx) { return NativeEngine.j("vcore_voicenoterecording_finish", ctx); }
    @Implementation protected static int vcore_voicenoterecording_get_current_duration_ms(long ctx) { return NativeEngine.i("vcore_voicenoterecording_get_current_duration_ms", ctx); }
    @Implementation protected static long vcore_voicenoterecording_get_payload_buffer(long ctx) { return NativeEngine.j("vcore_voicenoterecording_get_payload_buffer", ctx); }
    @Implementation protected static long vcore_voicenoterecording_retain(long ctx) { return NativeEngine.j("vcore_voicenoterecording_retain", ctx); }
    @Implementation protected static long vcore_voicenoterecording_subclass(long pause, long start, long finish, long get_current_duration_ms, long get_payload_buffer) { return NativeEngine.j("vcore_voicenoterecording_subclass", pause, start, finish, get_current_duration_ms, get_payload_buffer); }
    @Implementation protected static void vcore_voicenoterecording_weak_destruct(long ctx) { NativeEngine.v("vcore_voicenoterecording_weak_destruct", ctx); }
    @Implementation protected static long vcore_voicenoterecording_weak_lock(long ctx) { return NativeEngine.j("vcore_voicenoterecording_weak_lock", ctx); }
    @Implementation protected static long vcore_voicenoterecording_weak_ptr(long ctx) { return NativeEngine.j("vcore_voicenoterecording_weak_ptr", ctx); }
    @Implementation protected static void vcore_voicenoterecordingresult_destruct(long ctx) { NativeEngine.v("vcore_voicenoterecordingresult_destruct", ctx); }
    @Implementation protected static int vcore_voicenoterecordingresult_get_error(long ctx) { return NativeEngine.i("vcore_voicenoterecordingresult_get_error", ctx); }
    @Implementation protected static long vcore_voicenoterecordingresult_get_error_message(long ctx) { return NativeEngine.j("vcore_voicenoterecordingresult_get_error_message", ctx); }
    @Implementation protected static long vcore_voicenoterecordingresult_get_value(long ctx) { return NativeEngine.j("vcore_voicenoterecordingresult_get_value", ctx); }
    @Implementation protected static long vcore_voicenoterecordingresult_retain(long ctx) { return NativeEngine.j("vcore_voicenoterecordingresult_retain", ctx); }
    @Implementation protected static long vcore_voicenoterecordingresult_subclass(long ctx, long create_error, long create_value, long prepare, long unprepare) { return NativeEngine.j("vcore_voicenoterecordingresult_subclass", ctx, create_error, create_value, prepare, unprepare); }
    @Implementation protected static void vcore_voicenoterecordingresult_weak_destruct(long ctx) { NativeEngine.v("vcore_voicenoterecordingresult_weak_destruct", ctx); }
    @Implementation protected static long vcore_voicenoterecordingresult_weak_lock(long ctx) { return NativeEngine.j("vcore_voicenoterecordingresult_weak_lock", ctx); }
    @Implementation protected static long vcore_voicenoterecordingresult_weak_ptr(long ctx) { return NativeEngine.j("vcore_voicenoterecordingresult_weak_ptr", ctx); }
    @Implementation protected static void vcore_voicenoteresult_destruct(long ctx) { NativeEngine.v("vcore_voicenoteresult_destruct", ctx); }
    @Implementation protected static int vcore_voicenoteresult_get_error(long ctx) { return NativeEngine.i("vcore_voicenoteresult_get_error", ctx); }
    @Implementation protected static long vcore_voicenoteresult_get_error_message(long ctx) { return NativeEngine.j("vcore_voicenoteresult_get_error_message", ctx); }
    @Implementation protected static long vcore_voicenoteresult_get_value(long ctx) { return NativeEngine.j("vcore_voicenoteresult_get_value", ctx); }
    @Implementation protected static long vcore_voicenoteresult_retain(long ctx) { return NativeEngine.j("vcore_voicenoteresult_retain", ctx); }
    @Implementation protected static long vcore_voicenoteresult_subclass(long ctx, long create_error, long create_value, long prepare, long unprepare) { return NativeEngine.j("vcore_voicenoteresult_subclass", ctx, create_error, create_value, prepare, unprepare); }
    @Implementation protected static void vcore_voicenoteresult_weak_destruct(long ctx) { NativeEngine.v("vcore_voicenoteresult_weak_destruct", ctx); }
    @Implementation protected static long vcore_voicenoteresult_weak_lock(long ctx) { return NativeEngine.j("vcore_voicenoteresult_weak_lock", ctx); }
    @Implementation protected static long vcore_voicenoteresult_weak_ptr(long ctx) { return NativeEngine.j("vcore_voicenoteresult_weak_ptr", ctx); }
    @Implementation protected static void vcore_x509utils_destruct(long ctx) { NativeEngine.v("vcore_x509utils_destruct", ctx); }
    @Implementation protected static long vcore_x509utils_public_key_from_raw_bytes(long raw) { return NativeEngine.j("vcore_x509utils_public_key_from_raw_bytes", raw); }
    @Implementation protected static long vcore_x509utils_retain(long ctx) { return NativeEngine.j("vcore_x509utils_retain", ctx); }
    @Implementation protected static long vcore_x509utils_subclass(long destruct, long public_key_from_raw_bytes) { return NativeEngine.j("vcore_x509utils_subclass", destruct, public_key_from_raw_bytes); }
    @Implementation protected static void vcore_x509utils_weak_destruct(long ctx) { NativeEngine.v("vcore_x509utils_weak_destruct", ctx); }
    @Implementation protected static long vcore_x509utils_weak_lock(long ctx) { return NativeEngine.j("vcore_x509utils_weak_lock", ctx); }
    @Implementation protected static long vcore_x509utils_weak_ptr(long ctx) { return NativeEngine.j("vcore_x509utils_weak_ptr", ctx); }
}
