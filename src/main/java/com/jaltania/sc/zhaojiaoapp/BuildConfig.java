package com.jaltania.sc.zhaojiaoapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
