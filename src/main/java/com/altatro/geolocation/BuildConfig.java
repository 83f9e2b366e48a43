package com.altatro.geolocation;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
