/*
 * Shows the page named by the intent's "url" extra full screen and registers a bridge whose
 * Android.openDown passes links to other apps through openExternal. Its back handling differs from
 * the other screens: the first press arms a flag that resets after two seconds, and a second press
 * within that time finishes the activity and ends the process. Both clients are empty subclasses,
 * so default WebView behavior applies.
 */
package com.dortaria.webtoapp.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.e;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.superfilmeshd.app.R;

public class Update extends e {

    public WebView webView;
    public String url;
    public Boolean backPressed = false;

    /**
     * Opens url with any app that handles ACTION_VIEW. If none exists, the thrown
     * ActivityNotFoundException becomes a short toast.
     */
    public void openExternal(String url) {

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Nenhum app abre este link", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (backPressed) {
            finish();
            // System.exit(0) ends the whole app process, not only this screen.
            System.exit(0);
        } else {
            backPressed = true;
            Toast.makeText(this, "Clique em Voltar Novamente para Voltar!", Toast.LENGTH_SHORT).show();
            // The reset runs on the main looper after 2000 ms. For example, pressing at 0 s arms
            // the flag, a press at 1.5 s exits, and a press at 2.5 s only arms the flag again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> backPressed = false, 2000);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"WrongConstant", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embed);
        webView = findViewById(R.id.player_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new UpdateChromeClient());
        webView.setWebViewClient(new UpdateWebViewClient());
        // Page scripts call window.Android.openDown(link) to hand a link to openExternal.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openDown(String link) {
                openExternal(link);
            }
        }, "Android");


        webView.clearCache(true);
        // The launching intent must carry extras holding a "url" string.
        url = getIntent().getExtras().getString("url");
        Log.e("Embed url", url);

        webView.loadUrl(url);
    }

    public class UpdateWebViewClient extends WebViewClient {
    }

    final class UpdateChromeClient extends WebChromeClient {
    }
}
