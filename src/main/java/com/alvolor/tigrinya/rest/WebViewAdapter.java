/*
 * Points WebViews at pages of the dictionary site and keeps them in step with a
 * DictionaryViewModel. The simple build loads the front page. The full build enables JavaScript,
 * copies dr and searchkey query parameters from links the user follows into the model, and reloads
 * the given page each time the model's search key changes. Several WebViews sharing one model
 * therefore all reload when any link or search sets a new key.
 */
package com.alvolor.tigrinya.rest;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

import com.alvolor.tigrinya.ui.dictionary.DictionaryViewModel;

public class WebViewAdapter {
    private static final String BASE_URL = "https://www.dictionary-site.example/mobile/";
    private static final String DEFAULT_ENDPOINT = "front.php";

    public static void build(WebView webView) {
        webView.loadUrl(BASE_URL + DEFAULT_ENDPOINT);
    }

    public static void build(LifecycleOwner owner, WebView webView, final String page, final DictionaryViewModel dictionaryViewModel) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both parameters are optional and each one present updates the model. dr is
                // applied before searchkey so that the reload started by the key already uses the
                // new dictionary.
                String dr = request.getUrl().getQueryParameter("dr");
                String searchKey = request.getUrl().getQueryParameter("searchkey");

                if(dr != null) {
                    dictionaryViewModel.setDictionary(dr);
                }
                if(searchKey != null) {
                    dictionaryViewModel.setSearchKey(searchKey);
                }
                // Returns true for any non-empty URL, so the WebView does not follow the link
                // itself, and pages change only through the search-key observer below.
                return !request.getUrl().toString().isEmpty();
            }
        });

        if(dictionaryViewModel != null) {
            dictionaryViewModel.getSearchKey().observe(owner, searchKey -> {
                // Uses the dictionary current at the moment the key changes. With page
                // dictionary.php, dr 0 and key "cat", the URL is BASE_URL followed by
                // dictionary.php?dr=0&app=v2021&searchkey=cat, while an empty key gives only the
                // dr part.
                String url = BASE_URL + page +
                        "?dr=" + dictionaryViewModel.getDictionary().getValue().getDr();

                if (!searchKey.isEmpty()) {
                    url += "&app=v2021&searchkey=" + Uri.encode(searchKey);
                }
                webView.loadUrl(url);
            });
        } else {
            // Without a model there is nothing to observe, so only the front page is loaded.
            build(webView);
        }
    }
}
