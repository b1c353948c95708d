package com.prireto.sc3;

public final class BuildConfig {
    public static final int MODE = 0;
}
