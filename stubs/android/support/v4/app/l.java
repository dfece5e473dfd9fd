/* Stand-in for the support library's fragment manager, under the short name the code uses: it hands the work
 * to the framework's FragmentManager. a(Bundle, String, g) puts a fragment into a bundle, a(Bundle, String)
 * gets it back. */
package android.support.v4.app;

import android.app.FragmentManager;
import android.os.Bundle;

public class l {

    final FragmentManager manager;

    public l(FragmentManager manager) {
        this.manager = manager;
    }

    public void a(Bundle bundle, String key, g fragment) {
        manager.putFragment(bundle, key, fragment);
    }

    public g a(Bundle bundle, String key) {
        return (g) manager.getFragment(bundle, key);
    }
}
