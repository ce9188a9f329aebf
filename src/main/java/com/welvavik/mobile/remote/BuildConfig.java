package com.welvavik.mobile.remote;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
