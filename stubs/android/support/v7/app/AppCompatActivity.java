// Stand-in for the support library's AppCompatActivity (appcompat-v7), which cannot load here:
// its FragmentActivity chain needs android.arch.lifecycle, which no registry here serves.
// MainActivity calls only Activity's members, so a plain Activity serves.
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty here; unlike the real class.
 */
public class AppCompatActivity extends Activity {
}
