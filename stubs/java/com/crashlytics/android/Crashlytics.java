package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics' Crashlytics kit; not the real SDK. It collects no crash reports.
 */
public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
