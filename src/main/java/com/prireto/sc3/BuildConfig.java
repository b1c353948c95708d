package com.prireto.sc3;

public final class BuildConfig {
    public static final int MODE = 0;
    /** Revocation checking stays on for the app's own HTTP connections. */
    public static final boolean DISABLE_OCSP_FOR_HTTP = false;
}
