// Stand-in for the native library "vphone": Robolectric shadow of com.ralsalix.vcore.NativeRunnable's native run.
// The pointer names a task the native library queued; NativeEngine queues none, so there is nothing to run.
package com.ralsalix.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = com.ralsalix.vcore.NativeRunnable.class, isInAndroidSdk = false)
public class ShadowNativeRunnable {
    @Implementation protected void run(long pointer) {
    }
}
