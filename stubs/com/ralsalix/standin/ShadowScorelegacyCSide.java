// Stand-in for the native library "vphone": Robolectric shadow of every native method of com.ralsalix.scorelegacy.CSide,
// handing each call on to NativeEngine by its name. Generated from the CSide declarations.
package com.ralsalix.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = com.ralsalix.scorelegacy.CSide.class, isInAndroidSdk = false)
public class ShadowScorelegacyCSide {
    @Implementation protected static long ref(Object obj) { return NativeEngine.j("ref", obj); }
    @Implementation protected static Object getref(long ptr) { return NativeEngine.o("getref", ptr); }
    @Implementation protected static long prepare(Object obj, String name, String signature) { return NativeEngine.j("prepare", obj, name, signature); }
    @Implementation protected static void unref(long ptr) { NativeEngine.v("unref", ptr); }
    @Implementation protected static byte[] memget(long ptr, long size) { return NativeEngine.b("memget", ptr, size); }
    @Implementation protected static void memcpy(long ptr, byte[] data) { NativeEngine.v("memcpy", ptr, data); }
    @Implementation protected static long score_legacy_binary_init(long size) { return NativeEngine.j("score_legacy_binary_init", size); }
    @Implementation protected static long score_legacy_binary_data(long ptr) { return NativeEngine.j("score_legacy_binary_data", ptr); }
    @Implementation protected static long score_legacy_binary_size(long ptr) { return NativeEngine.j("score_legacy_binary_size", ptr); }
    @Implementation protected static long score_legacy_binary_retain(long ptr) { return NativeEngine.j("score_legacy_binary_retain", ptr); }
    @Implementation protected static void score_legacy_binary_destruct(long ptr) { NativeEngine.v("score_legacy_binary_destruct", ptr); }
    @Implementation protected static byte[] score_legacy_string_c_str(long ptr) { return NativeEngine.b("score_legacy_string_c_str", ptr); }
    @Implementation protected static long score_legacy_string_size(long ptr) { return NativeEngine.j("score_legacy_string_size", ptr); }
    @Implementation protected static long score_legacy_string_init(byte[] data) { return NativeEngine.j("score_legacy_string_init", data); }
    @Implementation protected static long score_legacy_string_retain(long ptr) { return NativeEngine.j("score_legacy_string_retain", ptr); }
    @Implementation protected static void score_legacy_string_destruct(long ptr) { NativeEngine.v("score_legacy_string_destruct", ptr); }
    @Implementation protected static long score_legacy_scorelegacy_subclass(long this_ptr, long destruct, long update, long finish) { return NativeEngine.j("score_legacy_scorelegacy_subclass", this_ptr, destruct, update, finish); }
    @Implementation protected static long score_legacy_scorelegacy_retain(long ptr) { return NativeEngine.j("score_legacy_scorelegacy_retain", ptr); }
    @Implementation protected static long score_legacy_scorelegacy_weak_ptr(long ptr) { return NativeEngine.j("score_legacy_scorelegacy_weak_ptr", ptr); }
    @Implementation protected static long score_legacy_scorelegacy_weak_lock(long ptr) { return NativeEngine.j("score_legacy_scorelegacy_weak_lock", ptr); }
    @Implementation protected static void score_legacy_scorelegacy_weak_destruct(long ptr) { NativeEngine.v("score_legacy_scorelegacy_weak_destruct", ptr); }
    @Implementation protected static void score_legacy_scorelegacy_destruct(long ptr) { NativeEngine.v("score_legacy_scorelegacy_destruct", ptr); }
    @Implementation protected static long score_legacy_scorelegacyresult_subclass(long this_ptr, long destruct, long get, long getError, long getErrorMessage) { return NativeEngine.j("score_legacy_scorelegacyresult_subclass", this_ptr, destruct, get, getError, getErrorMessage); }
    @Implementation protected static long score_legacy_scorelegacyresult_retain(long ptr) { return NativeEngine.j("score_legacy_scorelegacyresult_retain", ptr); }
    @Implementation protected static long score_legacy_scorelegacyresult_weak_ptr(long ptr) { return NativeEngine.j("score_legacy_scorelegacyresult_weak_ptr", ptr); }
    @Implementation protected static long score_legacy_scorelegacyresult_weak_lock(long ptr) { return NativeEngine.j("score_legacy_scorelegacyresult_weak_lock", ptr); }
    @Implementation protected static void score_legacy_scorelegacyresult_weak_destruct(long ptr) { NativeEngine.v("score_legacy_scorelegacyresult_weak_destruct", ptr); }
    @Implementation protected static void score_legacy_scorelegacyresult_destruct(long ptr) { NativeEngine.v("score_legacy_scorelegacyresult_destruct", ptr); }
    @Implementation protected static long score_legacy_finishresult_subclass(long this_ptr, long destruct, long getKeymaterial, long getError, long getErrorMessage) { return NativeEngine.j("score_legacy_finishresult_subclass", this_ptr, destruct, getKeymaterial, getError, getErrorMessage); }
    @Implementation protected static long score_legacy_finishresult_retain(long ptr) { return NativeEngine.j("score_legacy_finishresult_retain", ptr); }
    @Implementation protected static long score_legacy_finishresult_weak_ptr(long ptr) { return NativeEngine.j("score_legacy_finishresult_weak_ptr", ptr); }
    @Implementation protected static long score_legacy_finishresult_weak_lock(long ptr) { return NativeEngine.j("score_legacy_finishresult_weak_lock", ptr); }
    @Implementation protected static void score_legacy_finishresult_weak_destruct(long ptr) { NativeEngine.v("score_legacy_finishresult_weak_destruct", ptr); }
    @Implementation protected static void score_legacy_finishresult_destruct(long ptr) { NativeEngine.v("score_legacy_finishresult_destruct", ptr); }
    @Implementation protected static long score_legacy_scorelegacy_encrypt() { return NativeEngine.j("score_legacy_scorelegacy_encrypt"); }
    @Implementation protected static long score_legacy_scorelegacy_encrypt_v3() { return NativeEngine.j("score_legacy_scorelegacy_encrypt_v3"); }
    @Implementation protected static long score_legacy_scorelegacy_decrypt(long keymaterial) { return NativeEngine.j("score_legacy_scorelegacy_decrypt", keymaterial); }
    @Implementation protected static long score_legacy_scorelegacy_decrypt_v3(long keymaterial) { return NativeEngine.j("score_legacy_scorelegacy_decrypt_v3", keymaterial); }
    @Implementation protected static int score_legacy_scorelegacy_detect_version(long keymaterial, long header, long ext) { return NativeEngine.i("score_legacy_scorelegacy_detect_version", keymaterial, header, ext); }
    @Implementation protected static long score_legacy_scorelegacy_update(long this_ptr, long data) { return NativeEngine.j("score_legacy_scorelegacy_update", this_ptr, data); }
    @Implementation protected static long score_legacy_scorelegacy_finish(long this_ptr) { return NativeEngine.j("score_legacy_scorelegacy_finish", this_ptr); }
    @Implementation protected static long score_legacy_scorelegacyresult_get(long this_ptr) { return NativeEngine.j("score_legacy_scorelegacyresult_get", this_ptr); }
    @Implementation protected static int score_legacy_scorelegacyresult_get_error(long this_ptr) { return NativeEngine.i("score_legacy_scorelegacyresult_get_error", this_ptr); }
    @Implementation protected static long score_legacy_scorelegacyresult_get_error_message(long this_ptr) { return NativeEngine.j("score_legacy_scorelegacyresult_get_error_message", this_ptr); }
    @Implementation protected static long score_legacy_finishresult_get_keymaterial(long this_ptr) { return NativeEngine.j("score_legacy_finishresult_get_keymaterial", this_ptr); }
    @Implementation protected static int score_legacy_finishresult_get_error(long this_ptr) { return NativeEngine.i("score_legacy_finishresult_get_error", this_ptr); }
    @Implementation protected static long score_legacy_finishresult_get_error_message(long this_ptr) { return NativeEngine.j("score_legacy_finishresult_get_error_message", this_ptr); }
}
