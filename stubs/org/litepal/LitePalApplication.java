// Replacement for LitePal, which no registry here serves: keeps the context that DataSupport
// opens the database with.
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    private static Context context;

    public static void initialize(Context context) {
        LitePalApplication.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
