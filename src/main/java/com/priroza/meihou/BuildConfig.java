package com.priroza.meihou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
