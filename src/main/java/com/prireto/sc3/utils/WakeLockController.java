/*
 * Sets up a wake lock that turns the screen off while the proximity sensor is covered, when the
 * device allows it. The constructor reads the PROXIMITY_SCREEN_OFF_WAKE_LOCK level and checks that
 * it is supported, both by reflection. It creates the lock only when the sensor is present and
 * support is reported; otherwise acquire and release do nothing. The lock is not
 * reference-counted, so one release undoes any number of acquires.
 */
package com.prireto.sc3.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.prireto.sc3.MainApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WakeLockController {

    /**
     * Stays null unless the constructor found a proximity sensor and the level was reported as
     * supported.
     */
    public PowerManager.WakeLock wakeLock = null;
    public boolean proximityWakeLockSupported = false;

    @SuppressLint("InvalidWakeLockTag")
    public WakeLockController() {
        Context context = MainApplication.getContext();
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        PackageManager manager = context.getPackageManager();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (proximity != null) {
            // If the reflective lookup fails, the level stays 0 and is still passed to the support
            // check below.
            int wakeLockType = 0;
            try {
                Field privateField = android.os.PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
                if (privateField != null) {
                    wakeLockType = (Integer) privateField.get(null);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            boolean isProximityWakeLockSupported = false;
            if (manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)) {
                try {
                    // isWakeLockLevelSupported is called by reflection; any failure, including a
                    // missing method, leaves support false.
                    Method isSupportedMethod = powerManager.getClass().getDeclaredMethod("isWakeLockLevelSupported", new Class[]{int.class});
                    Object result = isSupportedMethod.invoke(powerManager, new Object[]{wakeLockType});
                    isProximityWakeLockSupported = (Boolean) result;
                } catch (Exception e) {
                }
            }
            proximityWakeLockSupported = isProximityWakeLockSupported;
            if (proximityWakeLockSupported) {
                wakeLock = powerManager.newWakeLock(wakeLockType, "proximity_screen_off_wake_lock");
                // Without reference counting, an acquire on a held lock changes nothing, and a
                // single release frees it.
                wakeLock.setReferenceCounted(false);
            }
        }
    }

    /**
     * Synchronized with releaseWakeLock so the isHeld check and the acquire or release are not
     * interleaved across threads. The acquire has no timeout, so the lock stays held until
     * releaseWakeLock runs.
     */
    public synchronized void acquireWakeLock() {
        if (wakeLock == null || !proximityWakeLockSupported) {
            return;
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public synchronized void releaseWakeLock() {
        if (wakeLock == null || !proximityWakeLockSupported) {
            return;
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
