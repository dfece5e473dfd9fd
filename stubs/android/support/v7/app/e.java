/* Stand-in for the support library's activity base, under the short name the code uses: a plain Activity. */
package android.support.v7.app;

import android.app.Activity;

public class e extends Activity {
}
