package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the AppCompat library's activity base class, which no registry here serves. The
 * app calls only the framework Activity's own members through it.
 */
public class AppCompatActivity extends Activity {
}
