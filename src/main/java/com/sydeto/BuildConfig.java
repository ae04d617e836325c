package com.sydeto;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
