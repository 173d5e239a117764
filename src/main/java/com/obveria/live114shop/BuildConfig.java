package com.obveria.live114shop;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
