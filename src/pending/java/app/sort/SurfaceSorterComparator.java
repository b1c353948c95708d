/*
 * Comparator that orders output configs in ascending order of the value sorter.a gives for each
 * config's d(). For example, values 0 and 2 yield -2, which places the first config earlier.
 */
package app.sort;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.workaround.SurfaceSorter;

import java.util.Comparator;
import java.util.Objects;

public final class SurfaceSorterComparator implements Comparator {
    public final SurfaceSorter sorter;

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        SurfaceSorter surfaceSorter = this.sorter;
        SessionConfig.OutputConfig outputConfig = (SessionConfig.OutputConfig) obj;
        SessionConfig.OutputConfig outputConfig2 = (SessionConfig.OutputConfig) obj2;
        // A null sorter throws NullPointerException on the first comparison.
        Objects.requireNonNull(surfaceSorter);
        return surfaceSorter.a(outputConfig.d()) - surfaceSorter.a(outputConfig2.d());
    }

    public SurfaceSorterComparator(SurfaceSorter surfaceSorter) {
        this.sorter = surfaceSorter;
    }
}
