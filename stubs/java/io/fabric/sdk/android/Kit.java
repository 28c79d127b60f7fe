// Stand-in for Fabric's Kit (see the class comment).
package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: a service Fabric.with sets up.
 */
public abstract class Kit {
}
