/*
 * Orders Config.Option values by the natural order of what each returns from c(). Both arguments
 * must be Config.Option, or the casts throw ClassCastException.
 */
package app.camera;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;

import java.util.Comparator;

public final class OptionComparator implements Comparator {
    public static final OptionComparator INSTANCE = new OptionComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Config.Option option = (Config.Option) obj;
        Config.Option option2 = (Config.Option) obj2;
        OptionsBundle optionsBundle = OptionsBundle.z;
        return option.c().compareTo(option2.c());
    }
}
