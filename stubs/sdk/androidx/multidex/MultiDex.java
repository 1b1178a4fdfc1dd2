// Stand-in for androidx MultiDex: all classes are on one class path here, so there is nothing to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
