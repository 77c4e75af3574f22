package com.zalbezo.mss3;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
