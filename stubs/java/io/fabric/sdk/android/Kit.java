package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit; not the real SDK. A component handed to Fabric.with.
 */
public abstract class Kit {
}
