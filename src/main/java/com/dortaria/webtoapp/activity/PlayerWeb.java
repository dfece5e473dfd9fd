/*
 * Loads the URL from the intent's "url" extra in a WebView, but only through the interstitial ad
 * listener. The listener's c() calls loadUrl, a() calls showInterstitial, and a failed ad load
 * also calls loadUrl, so the page waits for one of these callbacks. Full screen comes from system
 * UI flags that are applied again whenever the window gains focus, not from window flags. Confirm
 * dialogs are answered as cancelled, and a second back press closes the screen.
 */
package com.dortaria.webtoapp.activity;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.e;
import android.util.Log;
import android.webkit.JsResult;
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

public class PlayerWeb extends e {

    public WebView webView;
    public String url;
    public InterstitialAd interstitialAd;
    public Boolean backPressed = false;

    public void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    /**
     * Depends on url having been set, which onCreate does before the ad request is made.
     */
    public void loadUrl() {
        Log.e("URL: ", url);
        webView.loadUrl(url);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // backPressed is not cleared anywhere here, so after one press the next press, whenever it
        // comes, finishes the activity.
        if (backPressed) {
            finish();
        } else {
            backPressed = true;
            Toast.makeText(this, "Clique em voltar novamente para fechar o player", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint({"WrongConstant", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_web);
        webView = findViewById(R.id.player_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // This call replaces the LOAD_DEFAULT mode set above, so pages are fetched without using
        // the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.clearCache(true);
        webView.setWebViewClient(new PlayerWebViewClient());
        webView.setWebChromeClient(new PlayerChromeClient());

        // url is read before the ad listener can call loadUrl, so loadUrl always sees the extra.
        // The intent must carry a "url" string.
        url = getIntent().getExtras().getString("url");

        // Initialize the Google Mobile Ads SDK.
        MobileAds.a(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().a();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_id));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            // Reached through the ad flow; this is one of the two paths that start the page load.
            @Override
            public void c() {
                loadUrl();
            }

            @Override
            public void a() {
                showInterstitial();
            }

            // Loading the page even when the ad fails keeps the player usable without an ad; the
            // error code is only logged.
            public void onAdFailedToLoad(int error) {
                loadUrl();
                Log.e("Ad fail: ", "erro: " + error);
            }
        });

    }

    /**
     * Being static, it holds no reference to the activity. Each confirm() from the page is
     * resolved as cancelled without a dialog, and returning true marks it as handled.
     */
    static final class PlayerChromeClient extends WebChromeClient {
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            result.cancel();
            return true;
        }
    }

    /**
     * Setting any WebViewClient keeps ordinary link navigation inside this WebView. This subclass
     * adds only an empty onPageFinished.
     */
    public static class PlayerWebViewClient extends WebViewClient {
        public void onPageFinished(WebView webview, String url) {

        }


    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flags are set again each time the window regains focus, because coming back from
            // another window can leave the system bars showing. The LAYOUT flags let content draw
            // beneath the bars. IMMERSIVE_STICKY lets a swipe show the bars briefly without
            // clearing the hide flags.
            getWindow().getDecorView().setSystemUiVisibility(
                    SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | SYSTEM_UI_FLAG_FULLSCREEN
                            | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
