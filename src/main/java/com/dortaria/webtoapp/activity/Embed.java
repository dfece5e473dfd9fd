/*
 * Shows the page named by the intent's "url" extra in a full-screen WebView, such as the local
 * player page built by Download.playInJwPlayer. Its WebViewClient reloads every navigation inside
 * the view, and its chrome client answers each confirm() as cancelled. It has no JavaScript
 * bridge. Closing takes two back presses, because the first press only sets backPressed.
 */
package com.dortaria.webtoapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.e;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.superfilmeshd.app.R;

public class Embed extends e {

    public WebView webView;
    public String url;
    public Boolean backPressed = false;

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // backPressed is never reset here, so once it is set, the next press at any later time
        // finishes the activity.
        if (backPressed) {
            finish();
        } else {
            backPressed = true;
            Toast.makeText(this, "Clique em Voltar Novamente Para Fechar o Player", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"WrongConstant", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before setContentView adds content; otherwise the window rejects the feature
        // request.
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

        webView.setWebChromeClient(new EmbedChromeClient());
        webView.setWebViewClient(new EmbedWebViewClient());


        // The cache is emptied before loading, so the page and its resources are fetched again
        // instead of served from earlier visits.
        webView.clearCache(true);
        // The launching intent must carry extras holding a "url" string.
        url = getIntent().getExtras().getString("url");
        Log.e("Embed url", url);

        webView.loadUrl(url);
    }

    public class EmbedWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Loading here and returning true keeps links and redirects inside this WebView.
            webview.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webview, String url) {

        }


    }

    final class EmbedChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // Every confirm() from the page is treated as cancelled without a dialog; returning
            // true marks it as handled.
            result.cancel();
            return true;
        }
    }
}
