/*
 * Tests the section pager adapter against a real activity. setUp builds a fresh activity, wraps
 * its FragmentManager in l and creates an adapter, and tab adds a page's fragment to the content
 * view so its WebView loads. Tests that change AppConfig's static fields restore them in finally,
 * because those fields stay set for later tests in the same JVM.
 */
package com.dortaria.webtoapp.pager;

import static com.dortaria.webtoapp.Launch.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.g;
import android.support.v4.app.l;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dortaria.webtoapp.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionPagerAdapterTest {

    private Activity activity;
    private ViewGroup container;
    private l manager;
    private SectionPagerAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The content view serves as the container passed to the destroy and set-primary calls.
        container = activity.findViewById(android.R.id.content);
        manager = new l(activity.getFragmentManager());
        adapter = new SectionPagerAdapter(manager, activity);
    }

    private g tab(int position) {
        return add(activity, adapter.a(position));
    }

    @Test
    public void eachTabHasItsTitleAndLoadsItsPage() {
        assertEquals(2, adapter.b());
        // "Início" is expected to come from the string resource R.string.tab_home, while "Filmes"
        // is the plain String in AppConfig.
        assertEquals("Início", adapter.b(0));
        assertEquals("Filmes", adapter.b(1));
        for (int i = 0; i < adapter.b(); i++)
            assertEquals(AppConfig.fragmentIds[i], shadowOf((WebView) tab(i).getView()).getLastLoadedUrl());
        // A title of 0 is no title
        Object[] titles = AppConfig.titles;
        AppConfig.titles = new Object[] {0};
        try {
            assertNull(adapter.b(0));
        } finally {
            AppConfig.titles = titles;
        }
    }

    @Test
    public void singlePageHasOneTab() {
        AppConfig.singlePage = true;
        try {
            assertEquals(1, adapter.b());
        } finally {
            AppConfig.singlePage = false;
        }
    }

    @Test
    public void restoreBringsBackTheSavedFragments() {
        g first = tab(0), second = tab(1);
        SectionPagerAdapter restored = new SectionPagerAdapter(manager, activity);
        // The restored adapter, saved again, must give back the very same fragment instances, as
        // assertSame checks. This works because both adapters share one manager.
        restored.a(adapter.a(), activity.getClassLoader());
        Bundle state = (Bundle) restored.a();
        assertEquals(2, state.getInt("pages"));
        assertSame(first, manager.a(state, restored.pageKey(0)));
        assertSame(second, manager.a(state, restored.pageKey(1)));
    }

    @Test
    public void destroyedPageIsRemovedAndNotSaved() {
        g first = tab(0), second = tab(1);
        // q's a(ViewGroup, int, Object) commits a remove transaction at once. So second is
        // detached before the state is saved, and only index 0 remains.
        adapter.a(container, 1, second);
        assertFalse(second.isAdded());
        Bundle state = (Bundle) adapter.a();
        assertEquals(1, state.getInt("pages"));
        assertEquals(0, state.getInt(adapter.indexKey(0)));
        assertSame(first, manager.a(state, adapter.pageKey(0)));
    }

    @Test
    public void primaryFragmentFollowsTheShownPage() {
        g first = tab(0), second = tab(1);
        adapter.b(container, 0, first);
        assertSame(first, adapter.getPrimaryFragment());
        adapter.b(container, 1, second);
        assertSame(second, adapter.getPrimaryFragment());
    }
}
