/*
 * Sets up a WebView for thesaurus pages and ties it to the view model in a loop. A tapped link
 * carrying a searchkey parameter sets the view model's key. Every key change rebuilds the page URL
 * and reloads the view. Each call of build adds its own observer, so several views can follow one
 * key.
 */
package com.alvolor.tigrinya.ui.thesaurus;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

public class ThesaurusWebViewAdapter
{
    private static final String BASE_URL = "https://www.dictionary-backend.example/mobile/";
    private static final String DEFAULT_ENDPOINT = "thesaurus.php";

    @SuppressLint("SetJavaScriptEnabled")
    public static void build(LifecycleOwner lifecycleOwner,
                             WebView webView,
                             String endpoint,
                             ThesaurusViewModel thesaurusViewModel) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // true also deletes the cache files on disk, so pages are fetched fresh.
        webView.clearCache(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String searchKey = request.getUrl().getQueryParameter("searchkey");
                if (searchKey != null) {
                    thesaurusViewModel.setSearchKey(searchKey);
                }

                // Returns true for any non-empty URL, so the WebView never follows the link
                // itself; a link without searchkey therefore loads nothing, and a page changes
                // only through the observer below.
                return !request.getUrl().toString().isEmpty();
            }
        });

        if (thesaurusViewModel != null) {
            // Key "" gives the bare endpoint URL; any other key adds dr=1, the app tag and the
            // encoded key, for example "a b" becomes searchkey=a%20b.
            thesaurusViewModel.getSearchKey().observe(lifecycleOwner, s -> {
                StringBuilder url = new StringBuilder();
                url.append(BASE_URL);
                url.append(endpoint);
                if (!s.isEmpty()) {
                    url.append("?dr=");
                    url.append(1);
                    url.append("&app=");
                    url.append("v2021");
                    url.append("&searchkey=");
                    url.append(Uri.encode(s));
                }

                webView.loadUrl(url.toString());
            });
        }

        final String url = BASE_URL + DEFAULT_ENDPOINT;
        // Shown at once. When the lifecycle owner starts, the observer delivers the current key
        // and loads the given endpoint, so a view built for another endpoint moves to its own
        // page.
        webView.loadUrl(url);
    }
}
