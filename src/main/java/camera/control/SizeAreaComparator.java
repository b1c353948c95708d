/*
 * Orders android.util.Size objects from smallest to largest pixel area; any argument that is not a
 * Size throws ClassCastException at the cast.
 */
package camera.control;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders sizes by their area.
 */
public final class SizeAreaComparator implements Comparator {
    public static final SizeAreaComparator INSTANCE = new SizeAreaComparator();

    @Override
    public int compare(Object o1, Object o2) {
        Size first = (Size) o1;
        Size second = (Size) o2;
        // Widening to long before multiplying keeps an area such as 50000 x 50000 = 2,500,000,000
        // from overflowing int, and signum turns the difference into -1, 0 or 1.
        long firstArea = (long) first.getWidth() * (long) first.getHeight();
        long secondArea = (long) second.getWidth() * (long) second.getHeight();
        return Long.signum(firstArea - secondArea);
    }
}
