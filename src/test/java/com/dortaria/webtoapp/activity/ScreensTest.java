/*
 * Checks each activity screen end to end. start opens a screen with extras, the shadow WebView's
 * last loaded URL shows what it loaded, and pageFinished and call act in place of the page. The
 * next started intent, the latest toast and the finishing flag show the outcome. The Download
 * cases share download and assertPlaysIn, and the viewer screens share assertBackTwiceCloses.
 */
package com.dortaria.webtoapp.activity;

import static com.dortaria.webtoapp.Launch.call;
import static com.dortaria.webtoapp.Launch.loaded;
import static com.dortaria.webtoapp.Launch.pageFinished;
import static com.dortaria.webtoapp.Launch.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final String EMBED = "https://example.org/embed";
    private static final String FILE = "https://example.org/v.mp4";
    private static final String SUB = "https://example.org/v.vtt";

    /**
     * Passes the embed page, the player type, the title and the subtitle, and checks that the
     * embed page loads first. It then finishes the page so the screen can inject its script call.
     */
    private Download download(String type, String subtitle) throws Exception {
        Download screen = start(Download.class, "url", EMBED, "type", type, "title", "Filme", "subtitle", subtitle);
        assertEquals(EMBED, loaded(screen));
        pageFinished(screen);
        return screen;
    }

    private static Intent started(Activity screen) {
        // Each call takes the oldest started intent not yet taken, so every check sees the intent
        // its own step launched.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The page a screen opens in the app's assets is there. */
    private static void assertAsset(Activity screen, String url) throws Exception {
        String prefix = "file:///android_asset/";
        assertTrue(url.startsWith(prefix));
        // Opening the asset throws if the file is missing. The query is cut at the first '?', so
        // url must contain one: for example, www/download.html?video=... opens www/download.html.
        screen.getAssets().open(url.substring(prefix.length(), url.indexOf('?'))).close();
    }

    /** The loaded page's Android.openDown(link) opens the link. */
    private static void assertOpensTheLink(Activity screen) throws Exception {
        assertEquals(EMBED, loaded(screen));
        call(screen, "openDown", FILE);
        Intent link = started(screen);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(FILE, link.getDataString());
    }

    private static void assertBackTwiceCloses(Activity screen, String toast) {
        screen.onBackPressed();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Download of this type hands the page's file to the player app, with the subtitle under its extra. */
    private void assertPlaysIn(String type, String method, String player, String subtitleExtra, String toast) throws Exception {
        // On this first run nothing checks whether an activity handles the intent, so the launch
        // succeeds as if the player app were installed.
        Download screen = download(type, SUB);
        // Once the page has finished, the screen is expected to have loaded a javascript: URL that
        // calls the named Android method.
        assertTrue(loaded(screen).startsWith("javascript:Android." + method + "("));
        call(screen, method, FILE);
        Intent play = started(screen);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(FILE, play.getDataString());
        assertEquals("video/mp4", play.getType());
        assertEquals(player, play.getPackage());
        // The title extra is expected to end with " - Filme", built from the title passed to
        // download.
        assertTrue(play.getStringExtra("title").endsWith(" - Filme"));
        assertEquals(SUB, play.getStringExtra(subtitleExtra));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Without the player app installed the screen tells so and closes
        Download missing = download(type, SUB);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for any intent
        // that no installed activity resolves, which is what happens when the player package is
        // absent.
        shadowOf(missing.getApplication()).checkActivities(true);
        call(missing, method, FILE);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" não instalado"));
        assertTrue(missing.isFinishing());
    }

    @Test
    public void downloadOpensVlcWithTheSubtitle() throws Exception {
        assertPlaysIn("VLC", "openVLC", "org.videolan.vlc", "subtitles_location", "Abrindo VLC");
    }

    @Test
    public void downloadOpensCastWithTheSubtitle() throws Exception {
        assertPlaysIn("cast", "openCast", "com.instantbits.cast.webvideo", "subtitle", "Abrindo Player Externo");
    }

    @Test
    public void downloadWithoutSubtitleOpensTheDownloadPage() throws Exception {
        Download screen = download("download", "");
        assertTrue(loaded(screen).startsWith("javascript:Android.openDownload("));
        call(screen, "openDownload", FILE);
        Intent page = started(screen);
        assertEquals(BrowserDown.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // Uri.encode escapes ':' and '/', so the file URL becomes
        // https%3A%2F%2Fexample.org%2Fv.mp4, while Filme needs no escaping. With the empty
        // subtitle, no sub parameters are expected.
        assertEquals("file:///android_asset/www/download.html?video=" + Uri.encode(FILE) + "&title=Filme", url);
        assertAsset(screen, url);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadOpensThePlayerWithThreeSources() throws Exception {
        Download screen = download("jw", SUB);
        assertTrue(loaded(screen).startsWith("javascript:Android.openJwPlayer("));
        // Three video sources and a poster are passed in that order, and they are expected as
        // video1 to video3 and poster.
        call(screen, "openJwPlayer", "https://example.org/1.mp4", "https://example.org/2.mp4", "https://example.org/3.mp4", "https://example.org/p.jpg");
        Intent player = started(screen);
        assertEquals(Embed.class.getName(), player.getComponent().getClassName());
        String url = player.getStringExtra("url");
        // sub=yes and sub_url are expected here because download passed the non-empty subtitle
        // SUB.
        assertEquals("file:///android_asset/www/player.html?video1=https%3A%2F%2Fexample.org%2F1.mp4&video2=https%3A%2F%2Fexample.org%2F2.mp4"
                + "&video3=https%3A%2F%2Fexample.org%2F3.mp4&poster=https%3A%2F%2Fexample.org%2Fp.jpg&sub=yes&sub_url=" + Uri.encode(SUB), url);
        assertAsset(screen, url);
        assertEquals("Abrindo Player", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerWebLoadsGoesImmersiveAndClosesOnSecondBack() throws Exception {
        PlayerWeb screen = start(PlayerWeb.class, "url", EMBED);
        assertEquals(EMBED, loaded(screen));
        screen.onWindowFocusChanged(true);
        // Masking with the three flags ignores any other visibility bits the screen sets.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(flags, screen.getWindow().getDecorView().getSystemUiVisibility() & flags);
        assertBackTwiceCloses(screen, "Clique em voltar novamente para fechar o player");
    }

    @Test
    public void embedLoadsAndClosesOnSecondBack() throws Exception {
        Embed screen = start(Embed.class, "url", EMBED);
        assertEquals(EMBED, loaded(screen));
        // The toast wording and letter case differ from screen to screen, so each one is matched
        // exactly.
        assertBackTwiceCloses(screen, "Clique em Voltar Novamente Para Fechar o Player");
    }

    @Test
    public void browserDownOpensTheLinkAndClosesOnSecondBack() throws Exception {
        BrowserDown screen = start(BrowserDown.class, "url", EMBED);
        assertOpensTheLink(screen);
        assertBackTwiceCloses(screen, "Clique em Voltar Novamente Para Fechar o Download");
    }

    @Test
    public void updateOpensTheLinkAndWarnsOnBack() throws Exception {
        Update screen = start(Update.class, "url", EMBED);
        assertOpensTheLink(screen);
        // The second back exits the process, so it is not pressed here
        screen.onBackPressed();
        assertEquals("Clique em Voltar Novamente para Voltar!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
