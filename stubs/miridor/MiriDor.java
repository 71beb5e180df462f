/*
 * Stand-in for the MiriDor library, which no registry serves and of which nothing is known but
 * init(Context): it keeps the application context and does nothing more.
 */
package miridor;

import android.content.Context;

public final class MiriDor {

    private static Context applicationContext;

    private MiriDor() {
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
