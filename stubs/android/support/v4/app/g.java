/* Stand-in for the support library's fragment, under the short name the code uses: the framework's Fragment. */
package android.support.v4.app;

import android.app.Fragment;

public class g extends Fragment {
}
