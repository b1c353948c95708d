/*
 * Attribute indexes for the ProgressCircula styleable. Each ProgressCircula_ constant is the
 * position, 0 to 6, of its attribute in the seven-entry ProgressCircula array, for reading values
 * from a TypedArray obtained with that array.
 */
package com.mivozo.progresscircula;

public final class R$styleable {
    public static final int ProgressCircula_pgc_indeterminate = 0x00000000;
    public static final int ProgressCircula_pgc_progress = 0x00000001;
    public static final int ProgressCircula_pgc_rimColor = 0x00000002;
    public static final int ProgressCircula_pgc_rimWidth = 0x00000003;
    public static final int ProgressCircula_pgc_showProgress = 0x00000004;
    public static final int ProgressCircula_pgc_speed = 0x00000005;
    public static final int ProgressCircula_pgc_textColor = 0x00000006;
    public static final int[] ProgressCircula = new int[]{0x7f0403d4, 0x7f0403d5, 0x7f0403d6, 0x7f0403d7, 0x7f0403d8, 0x7f0403d9, 0x7f0403da};
}
