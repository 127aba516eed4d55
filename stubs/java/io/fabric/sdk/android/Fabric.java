package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's Fabric; not the real SDK. It starts nothing and reports nothing: it only
 * keeps the kits it was set up with.
 */
public class Fabric {

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
