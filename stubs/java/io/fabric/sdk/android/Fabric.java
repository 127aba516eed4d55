package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Fabric's Fabric; not the real SDK. It starts nothing and reports nothing: it only
 * keeps the kits it was set up with, once per application (later calls return that instance).
 */
public class Fabric {

    private static final Map<Context, Fabric> INSTANCES = new WeakHashMap<>();

    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(kits)));
    }

    public static Fabric with(Context context, Kit... kits) {
        Context app = context.getApplicationContext();
        Context key = app != null ? app : context;
        synchronized (INSTANCES) {
            Fabric fabric = INSTANCES.get(key);
            if (fabric == null) {
                fabric = new Fabric(kits);
                INSTANCES.put(key, fabric);
            }
            return fabric;
        }
    }

    /**
     * The kits given to the first with call for this application.
     */
    public List<Kit> getKits() {
        return kits;
    }
}
