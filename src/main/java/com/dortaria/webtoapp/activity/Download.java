/*
 * Finds a video's stream address through a hidden WebView page and sends it to a player, an
 * external app or a download screen. onCreate reads the url, type, title and subtitle extras,
 * registers the Android bridge and starts loading an interstitial ad. The page itself loads only
 * from the ad listener: on c(), or when the ad fails to load. When a page finishes,
 * DownloadWebViewClient injects a script chosen by type; the script reads clientSide.pl.sources
 * from the page and calls one bridge method. Each bridge target starts another activity and then
 * finishes this one.
 */
package com.dortaria.webtoapp.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.e;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.superfilmeshd.app.R;

public class Download extends e {

    public WebView webView;
    /**
     * Address that loadEmbedUrl loads; onCreate fills it from the intent extra.
     */
    public String url;
    public String title;
    /**
     * Picks the script injected in onPageFinished. Only the exact strings VLC, cast, download and
     * jw cause anything to happen.
     */
    public String type;
    /**
     * Passed to every play and download method. It must not be null, since those methods call
     * isEmpty on it; an empty string means no subtitle.
     */
    public String subtitle;

    public InterstitialAd interstitialAd;

    /**
     * Opens url as video/mp4, limited to the one package set below, with the title given a fixed
     * prefix. If that package is not installed, startActivity throws and a toast reports it. The
     * activity finishes in either case.
     */
    public void playInVlc(String url, String title, String sub) {

        Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
        vlcIntent.setDataAndType(Uri.parse(url), "video/mp4");
        vlcIntent.setPackage("org.videolan.vlc");
        vlcIntent.putExtra("title", "SFHD - " + title);
        if (!sub.isEmpty())
            vlcIntent.putExtra("subtitles_location", sub);
        Toast.makeText(getApplicationContext(), "Abrindo VLC", Toast.LENGTH_SHORT).show();
        try {
            startActivity(vlcIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "VLC não instalado", Toast.LENGTH_SHORT).show();
        }
        finish();

    }

    public void playInJwPlayer(String url, String url1, String url2, String poster, String sub) {

        String handlerUrl = "file:///android_asset/www/player.html?video1=" + Uri.encode(url) + "&video2=" + Uri.encode(url1) + "&video3=" + Uri.encode(url2) + "&poster=" + Uri.encode(poster);
        if (!sub.isEmpty())
            handlerUrl += "&sub=yes&sub_url=" + Uri.encode(sub);

        // The local player page is shown by Embed, which loads whatever arrives in its "url"
        // extra.
        Intent handler = new Intent(this, Embed.class);
        handler.putExtra("url", handlerUrl);
        Toast.makeText(getApplicationContext(), "Abrindo Player", Toast.LENGTH_SHORT).show();
        startActivity(handler);
        finish();

    }

    /**
     * Follows the same steps as playInVlc but targets another fixed package. It passes the
     * subtitle under the key subtitle rather than subtitles_location.
     */
    public void playInCast(String url, String title, String sub) {

        Intent castIntent = new Intent(Intent.ACTION_VIEW);
        castIntent.setDataAndType(Uri.parse(url), "video/mp4");
        castIntent.setPackage("com.instantbits.cast.webvideo");
        castIntent.putExtra("title", "SFHD - " + title);
        if (!sub.isEmpty())
            castIntent.putExtra("subtitle", sub);
        Toast.makeText(getApplicationContext(), "Abrindo Player Externo", Toast.LENGTH_SHORT).show();
        try {
            startActivity(castIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Player Externo não instalado", Toast.LENGTH_SHORT).show();
        }
        finish();

    }

    public void downloadFile(String url, String title, String sub) {
        // Title and video are encoded the same way as in playInJwPlayer. The page then opens in
        // BrowserDown, whose Android.openDown lets the page hand links to other apps.
        String downloadUrl = "file:///android_asset/www/download.html?video=" + Uri.encode(url) + "&title=" + Uri.encode(title);
        if (!sub.isEmpty())
            downloadUrl += "&sub=yes&sub_url=" + Uri.encode(sub);

        Intent downloadIntent = new Intent(this, BrowserDown.class);
        downloadIntent.putExtra("url", downloadUrl);
        startActivity(downloadIntent);
        finish();
    }

    /**
     * Runs from the ad listener's a() callback.
     */
    public void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    /**
     * Only the ad listener calls this, on c() or on a failed ad load, so the page does not start
     * loading until one of those fires.
     */
    public void loadEmbedUrl() {

        webView.loadUrl(url);

    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"WrongConstant", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        webView = findViewById(R.id.down);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The WebView stays hidden. The user sees results only through the activities the bridge
        // methods start.
        webView.setVisibility(View.GONE);
        webView.setWebChromeClient(new DownloadChromeClient());
        webView.setWebViewClient(new DownloadWebViewClient());
        // The intent must carry extras with these four keys. type is read later in onPageFinished,
        // and the bridge methods below read title and subtitle when the page calls them.
        url = getIntent().getExtras().getString("url");
        type = getIntent().getExtras().getString("type");
        title = getIntent().getExtras().getString("title");
        subtitle = getIntent().getExtras().getString("subtitle");

        // Each bridge method receives the stream address found by the injected script and adds
        // this activity's title and subtitle before dispatching.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openVLC(String durl) {
                playInVlc(durl, title, subtitle);
            }

            @JavascriptInterface
            public void openJwPlayer(String url, String url1, String url2, String poster) {
                playInJwPlayer(url, url1, url2, poster, subtitle);
            }

            @JavascriptInterface
            public void openCast(String url) {
                playInCast(url, title, subtitle);
            }

            @JavascriptInterface
            public void openDownload(String url) {
                downloadFile(url, title, subtitle);
            }
        }, "Android");

        // Initialize the Google Mobile Ads SDK.
        MobileAds.a(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().a();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_id));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void c() {
                loadEmbedUrl();
            }

            @Override
            public void a() {
                showInterstitial();
            }

            // The page loads even when the ad fails, so the stream lookup does not depend on an
            // ad; the error code is only logged.
            public void onAdFailedToLoad(int error) {
                loadEmbedUrl();
                Log.e("Ad fail: ", "erro: " + error);
            }
        });
    }

    final class DownloadChromeClient extends WebChromeClient {
    }

    public class DownloadWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            webview.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            // The VLC, cast and download scripts pass the file of the last entry in
            // clientSide.pl.sources; with three sources that is index 2. The jw script passes the
            // files of the first three entries, or the falsy entry itself where an index is
            // missing. It also passes a poster address built by prefixing a fixed host to
            // clientSide.pl.image. Any other type, including a different letter case, injects
            // nothing.
            if (type.equals("VLC"))
                webview.loadUrl("javascript:Android.openVLC(clientSide.pl.sources[clientSide.pl.sources.length - 1][\"file\"])");
            else if (type.equals("cast"))
                webview.loadUrl("javascript:Android.openCast(clientSide.pl.sources[clientSide.pl.sources.length - 1][\"file\"])");
            else if (type.equals("download"))
                webview.loadUrl("javascript:Android.openDownload(clientSide.pl.sources[clientSide.pl.sources.length - 1][\"file\"])");
            else if (type.equals("jw"))
                webview.loadUrl("javascript:Android.openJwPlayer((clientSide.pl.sources[0]) ? clientSide.pl.sources[0][\"file\"] : clientSide.pl.sources[0], (clientSide.pl.sources[1]) ? clientSide.pl.sources[1][\"file\"] : clientSide.pl.sources[1], (clientSide.pl.sources[2]) ? clientSide.pl.sources[2][\"file\"] : clientSide.pl.sources[2], 'https://feurl.com'+clientSide[\"pl\"][\"image\"]);");


        }

    }

}
