/*
 * Builds one shared set of camera workaround objects when the class is first loaded, by testing
 * fixed fields of the running device (model, manufacturer, device name, SDK level) against each
 * workaround's own checks or lists. Each matching test adds one instance to a list, and the list
 * is wrapped once into the static Quirks field. Lookups then go through the static accessor, which
 * only reads that prebuilt set, so device detection runs a single time per process.
 */
package androidx.camera.camera2.internal.compat.quirk;

import android.os.Build;
import android.util.Pair;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceQuirks {
    public static final Quirks a;

    static {
        ArrayList<Quirk> arrayList = new ArrayList<>();
        // The manufacturer test is exact and case-sensitive, and all three conditions must hold: a
        // listed model reporting "Google" on SDK 25 does not qualify.
        if (ImageCapturePixelHDRPlusQuirk.a.contains(Build.MODEL) && "Google".equals(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT >= 26) {
            arrayList.add(new ImageCapturePixelHDRPlusQuirk());
        }
        if (ExtraCroppingQuirk.b()) {
            arrayList.add(new ExtraCroppingQuirk());
        }
        // The Nexus 4 check never adds a quirk here.
        List<String> nexus4Models = Nexus4AndroidLTargetAspectRatioQuirk.a;
        "GOOGLE".equalsIgnoreCase(Build.BRAND);
        // Any one of the five checks is enough, and only a single instance is added even when
        // several are true.
        if (ExcludedSupportedSizesQuirk.b() || ExcludedSupportedSizesQuirk.c() || ExcludedSupportedSizesQuirk.a()
                || ExcludedSupportedSizesQuirk.e() || ExcludedSupportedSizesQuirk.d()) {
            arrayList.add(new ExcludedSupportedSizesQuirk());
        }
        // The model is uppercased with Locale.US first, so the list is matched against uppercase
        // names whatever case the device reports.
        if (CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.a.contains(Build.MODEL.toUpperCase(Locale.US))) {
            arrayList.add(new CrashWhenTakingPhotoWithAutoFlashAEModeQuirk());
        }
        if ("Google".equals(Build.MANUFACTURER)
                && PreviewPixelHDRnetQuirk.a.contains(Build.DEVICE.toLowerCase(Locale.getDefault()))) {
            arrayList.add(new PreviewPixelHDRnetQuirk());
        }
        // Both fields are uppercased, so "samsung" with model "SM-A716U" matches the "SM-A716"
        // prefix and adds the quirk.
        if ("SAMSUNG".equals(Build.MANUFACTURER.toUpperCase(Locale.US))
                && Build.MODEL.toUpperCase(Locale.US).startsWith("SM-A716")) {
            arrayList.add(new StillCaptureFlashStopRepeatingQuirk());
        }
        if (ExtraSupportedSurfaceCombinationsQuirk.a() || ExtraSupportedSurfaceCombinationsQuirk.b()) {
            arrayList.add(new ExtraSupportedSurfaceCombinationsQuirk());
        }
        // The key pairs manufacturer and model, both lowercased, so only a listed combination
        // matches, not either value alone.
        if (FlashAvailabilityBufferUnderflowQuirk.a.contains(new Pair<>(Build.MANUFACTURER.toLowerCase(Locale.US),
                Build.MODEL.toLowerCase(Locale.US)))) {
            arrayList.add(new FlashAvailabilityBufferUnderflowQuirk());
        }
        if (RepeatingStreamConstraintForVideoRecordingQuirk.a()) {
            arrayList.add(new RepeatingStreamConstraintForVideoRecordingQuirk());
        }
        // SDK 23 and below get this quirk; SDK 24 does not.
        if (Build.VERSION.SDK_INT <= 23) {
            arrayList.add(new TextureViewIsClosedQuirk());
        }
        if (TorchIsClosedAfterImageCapturingQuirk.a.contains(Build.MODEL.toLowerCase(Locale.US))) {
            arrayList.add(new TorchIsClosedAfterImageCapturingQuirk());
        }
        a = new Quirks(arrayList);
    }

    /**
     * Calling this static method forces the static block above to finish first, so the shared set
     * is always built before b is asked for the class.
     */
    public static <T extends Quirk> T a(Class<T> cls) {
        return a.b(cls);
    }
}
