package androidx.core.app;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the core library's ActivityCompat, which no registry here serves: the two
 * permission calls the app makes, handed on to the framework's own.
 */
public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Null or empty names pass unchecked; the library throws.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
