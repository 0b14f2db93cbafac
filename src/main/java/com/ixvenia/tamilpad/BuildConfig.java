package com.ixvenia.tamilpad;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
