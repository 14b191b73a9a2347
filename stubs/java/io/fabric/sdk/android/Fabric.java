// Stand-in for Fabric (io.fabric.sdk.android): keeps the kits it was given and starts each once.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /** Like the real one, only the first call sets Fabric up; later calls return that instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(Arrays.asList(kits));
            for (Kit kit : kits) kit.onStart(context.getApplicationContext());
        }
        return singleton;
    }
}
