/* Stand-in for the support library's state pager adapter base, under the short name the code uses, with the
 * members the adapters override or call: a(int) item, b() count, b(int) title, a() save state,
 * a(Parcelable, ClassLoader) restore state, a(ViewGroup, int, Object) destroy item, b(ViewGroup, int, Object)
 * set primary item. It keeps no state of its own. */
package android.support.v4.app;

import android.os.Parcelable;
import android.view.ViewGroup;

public abstract class q {

    private final l fragmentManager;

    public q(l fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract g a(int position);

    public abstract int b();

    public CharSequence b(int position) {
        return null;
    }

    public Parcelable a() {
        return null;
    }

    public void a(Parcelable state, ClassLoader loader) {
    }

    public void a(ViewGroup container, int position, Object object) {
        fragmentManager.manager.beginTransaction().remove((g) object).commitNow();
    }

    public void b(ViewGroup container, int position, Object object) {
    }
}
