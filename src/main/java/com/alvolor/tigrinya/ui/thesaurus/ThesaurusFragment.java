/*
 * Builds the thesaurus screen: two WebViews and the search menu share one ThesaurusViewModel,
 * whose search key drives everything. A key set by the search view or by a link tapped in either
 * page reloads both pages for that key, collapses the search view and starts loading three ads.
 * The ad loader is built once per view, and each non-empty key asks it for a fresh set.
 */
package com.alvolor.tigrinya.ui.thesaurus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.tigrinya.dictionary.R;
import com.alvolor.tigrinya.rest.SearchAdapter;
import com.alvolor.tigrinya.ui.utils.AdAdapter;
import com.alvolor.tigrinya.ui.utils.StaticUtils;

public class ThesaurusFragment extends Fragment
{
    private ThesaurusViewModel thesaurusViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_thesaurus, container, false);

        // Scoped to this fragment, so the WebViews and the menu's SearchAdapter get the same
        // instance, and a key set in one place reaches all observers.
        thesaurusViewModel = new ViewModelProvider(this).get(ThesaurusViewModel.class);
        // Replaces the default dictionary from the constructor (key 0) with the entry under key 1
        // of Dictionary.dictionaries.
        thesaurusViewModel.setDictionary(1);

        ThesaurusWebViewAdapter.build(getViewLifecycleOwner(),
                root.findViewById(R.id.main_webView),
                "thesaurus.php",
                thesaurusViewModel);

        // The second view shows definitions for the same key that the main view shows thesaurus
        // results for.
        ThesaurusWebViewAdapter.build(getViewLifecycleOwner(),
                root.findViewById(R.id.second_webView),
                "definition.php",
                thesaurusViewModel);

        setHasOptionsMenu(true);

        /// Ads
        final int[] adIds = new int[]{R.id.top_ad, R.id.second_ad, R.id.third_ad};
        AdLoader adLoader = new AdAdapter(getActivity()).build(root, adIds);

        // The key starts as "", and LiveData delivers that first value once the view is started,
        // so the empty check keeps ads from loading before any search; each later non-empty key
        // requests adIds.length, here 3, ads.
        thesaurusViewModel.getSearchKey().observe(getViewLifecycleOwner(), s -> {
            if (s != null && s.length() >0) {
                // Start loading the ads here.
                AdRequest adRequest = new AdRequest.Builder().build();
                int adCount = adIds.length;
                adLoader.loadAds(adRequest, adCount);
            }
        });

        return root;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops menu items added by the activity or other fragments, so only this
        // screen's menu remains.
        menu.clear();
        inflater.inflate(R.menu.menu_thesaurus, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_search);
        menuItem.setActionView(new SearchAdapter(
                getContext(),
                R.id.dictionary_suggestion_list,
                R.layout.suggestion_dictionary,
                R.id.suggestion_list,
                thesaurusViewModel));

        // Runs on every key change, whether it came from the search view or from a link in a page,
        // so the search field closes after each search.
        thesaurusViewModel.getSearchKey().observe(getViewLifecycleOwner(), s -> {
            menuItem.collapseActionView();
        });

        StaticUtils.dismissKeyboard(getActivity());
    }
}
