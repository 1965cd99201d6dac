// Stand-in for the Firebase app: initialising remembers the application context, which the
// database stand-in uses for its files dir.
package n1;

import android.content.Context;

import standin.StandIn;

public class e_2 {
    private static e_2 instance;
    private final Context context;

    private e_2(Context context) {
        this.context = context;
    }

    /** Initialises the app with the context. */
    public static synchronized e_2 p(Context context) {
        Context app = context.getApplicationContext();
        instance = new e_2(app != null ? app : context);
        StandIn.log("firebase: app initialised");
        return instance;
    }

    /** The context given to p(), or null before it; for the other stand-ins. */
    public static synchronized Context context() {
        return instance != null ? instance.context : null;
    }
}
