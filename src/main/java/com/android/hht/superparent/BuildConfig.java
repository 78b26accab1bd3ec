package com.android.hht.superparent;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
