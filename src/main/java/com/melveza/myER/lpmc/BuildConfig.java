package com.melveza.myER.lpmc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
