package com.tellaro.crazycalc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
