/*
 * Builds the tab pages: newInstance stores a URL in a new WebFragment's arguments under "url", and
 * onCreateView later reads it back and loads it into a WebView that is the fragment's whole view.
 */
package com.dortaria.webtoapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.g;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FragmentFactory {

    public static g newInstance(String id) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", id);
        // The URL travels in the arguments, not a constructor parameter, because the framework
        // rebuilds fragments through the no-argument constructor and keeps their arguments.
        fragment.setArguments(args);
        return fragment;
    }

    public static class WebFragment extends g {

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(getActivity());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getArguments().getString("url"));
            return webView;
        }
    }
}
