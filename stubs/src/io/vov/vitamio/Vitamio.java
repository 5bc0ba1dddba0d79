// Stand-in for the Vitamio player (a native player no registry serves here): there are no native
// libraries to set up, so it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
