/*
 * Runs screens headlessly and provides the helpers the tests share. start builds a screen and
 * drains its main looper, and webView finds the screen's public webView field by reflection.
 * loaded, pageFinished and call act on that view through its Robolectric shadow. run reads every
 * input from system properties, so each command line sets up one scenario.
 */
package com.dortaria.webtoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.g;
import android.support.v4.app.l;
import android.webkit.WebView;

import com.dortaria.webtoapp.pager.SectionPagerAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs one screen, or with -Dtabs=true the section pager, in the Robolectric host and prints what it did.
 * It does the WebView's part, which the host has not: the page finishing, and the page's script calling the
 * Android interface (-Dcall, -Dargs split on |). The README gives the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("tabs")) {
            tabs();
            return;
        }
        // Extras go in as name, value pairs in this fixed order. A property left unset adds
        // neither half, so start always gets an even count.
        List<String> extras = new ArrayList<>();
        for (String extra : new String[] {"url", "type", "title", "subtitle"})
            if (System.getProperty(extra) != null) {
                extras.add(extra);
                extras.add(System.getProperty(extra));
            }
        // The -Dactivity value is a simple class name inside the activity package, and that screen
        // must have a public webView field for the helpers below.
        Class<?> screen = Class.forName("com.dortaria.webtoapp.activity." + System.getProperty("activity"));
        Activity activity = start(screen.asSubclass(Activity.class), extras.toArray(new String[0]));
        String first = loaded(activity);
        System.out.println("loaded: " + first);
        // The shadow WebView never finishes a page by itself, so the client is told by hand. After
        // that, the last loaded URL may be a script the screen injected, such as
        // javascript:Android.openVLC(...), which is printed only when it differs from the first
        // URL.
        pageFinished(activity);
        String script = loaded(activity);
        if (script != null && !script.equals(first))
            System.out.println("loaded: " + script);
        if (System.getProperty("call") != null)
            call(activity, System.getProperty("call"), System.getProperty("args", "").split("\\|"));
        for (int i = Integer.getInteger("back", 0); i > 0; i--)
            activity.onBackPressed();
        // getNextStartedActivity takes the oldest started intent not yet taken, so only the first
        // launch is printed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null)
            System.out.println("started: " + started.getAction() + " "
                    + (started.getPackage() != null ? started.getPackage() : started.getComponent())
                    + " data=" + started.getData() + " type=" + started.getType() + " extras=" + started.getExtras());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("finishing: " + activity.isFinishing());
    }

    private void tabs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        l manager = new l(activity.getFragmentManager());
        SectionPagerAdapter adapter = new SectionPagerAdapter(manager, activity);
        System.out.println("tabs: " + adapter.b());
        for (int i = 0; i < adapter.b(); i++)
            System.out.println(adapter.b(i) + ": " + shadowOf((WebView) add(activity, adapter.a(i)).getView()).getLastLoadedUrl());
        // A second adapter restored from the first's saved state stands for a rebuilt pager. Its
        // own saved state is then read back by the keys pages, pageIndex:i and page:<index>.
        SectionPagerAdapter restored = new SectionPagerAdapter(manager, activity);
        restored.a(adapter.a(), activity.getClassLoader());
        Bundle state = (Bundle) restored.a();
        for (int i = 0; i < state.getInt("pages"); i++) {
            int page = state.getInt("pageIndex:" + i);
            g fragment = manager.a(state, "page:" + page);
            System.out.println("restored page " + page + ": " + shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
        }
    }

    /** Adds a tab's fragment to the activity's content, as a pager would. */
    public static g add(Activity activity, g fragment) {
        // commitNow runs the transaction at once, so onCreateView has run and getView returns the
        // WebView when this method returns.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Starts a screen with extras given as name, value pairs and lets its main thread run. */
    public static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // setup drives the screen through create, start and resume. Idling then runs whatever
        // those steps posted to the main thread before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static WebView webView(Activity screen) throws ReflectiveOperationException {
        // getField sees only public fields, inherited ones included, so a private webView field is
        // not found.
        return (WebView) screen.getClass().getField("webView").get(screen);
    }

    public static String loaded(Activity screen) throws ReflectiveOperationException {
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    public static void pageFinished(Activity screen) throws ReflectiveOperationException {
        WebView webView = webView(screen);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loaded(screen));
    }

    /** Calls a method of the page's Android interface as the page's script would. */
    public static void call(Activity screen, String name, String... args) throws ReflectiveOperationException {
        Object page = shadowOf(webView(screen)).getJavascriptInterface("Android");
        // Every public method with this name is invoked, each with the args spread as its
        // parameters, so the argument count must match. Idling afterwards runs what the call
        // posted.
        for (Method method : page.getClass().getMethods())
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(page, (Object[]) args);
            }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
