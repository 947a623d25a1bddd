/*
 * Stand-in for the Fabric crash-reporting service, which is not served. It only lets
 * Fabric.with(context, kits) run: nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
