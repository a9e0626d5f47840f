package com.squareup.timesquare;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
