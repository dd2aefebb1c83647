/*
 * Shows the dictionary screen: four WebViews for the translation, definition, synonym and antonym
 * pages, three ad slots, and a toolbar search box. All of them share one DictionaryViewModel. The
 * saved language preference picks its starting dictionary, and each new search key reloads every
 * WebView, loads ads and collapses the search box. A dictionary change retitles the toolbar and
 * flips the direction icon. The menu code relies on the view model that onCreateView creates.
 */
package com.alvolor.tigrinya.ui.dictionary;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.tigrinya.dictionary.R;
import com.alvolor.tigrinya.rest.SearchAdapter;
import com.alvolor.tigrinya.rest.WebViewAdapter;
import com.alvolor.tigrinya.ui.utils.AdAdapter;
import com.alvolor.tigrinya.ui.utils.StaticUtils;

public class DictionaryFragment extends Fragment {

    private DictionaryViewModel dictionaryViewModel;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            final ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);
        ScrollView scroller = view.findViewById(R.id.scroller);

        // Scoped to this fragment, so the WebViews, the search box and the menu all see the same
        // instance.
        dictionaryViewModel =
                new ViewModelProvider(this).get(DictionaryViewModel.class);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference holds a dr code as a string, and "0" (English - Tigrinya) is used when
        // none is saved. A code missing from Dictionary.dictionaries leaves the model's dictionary
        // null.
        String index = sharedPref.getString("language", "0");
        dictionaryViewModel.setDictionary(index);

        // Each build observes the search key, so all four pages reload with the same key and
        // dictionary; the page name chooses which server page each view shows.
        WebViewAdapter.build(getViewLifecycleOwner(), view.findViewById(R.id.main_webView), "dictionary.php", dictionaryViewModel);
        WebViewAdapter.build(getViewLifecycleOwner(), view.findViewById(R.id.second_webView), "definition.php", dictionaryViewModel);
        WebViewAdapter.build(getViewLifecycleOwner(), view.findViewById(R.id.third_webView), "synonym.php", dictionaryViewModel);
        WebViewAdapter.build(getViewLifecycleOwner(), view.findViewById(R.id.forth_webView), "antonym.php", dictionaryViewModel);

        setHasOptionsMenu(true);
        AdAdapter adAdapter = new AdAdapter(getActivity());
        AdLoader adLoader = adAdapter.build(view, new int[]{R.id.top_ad, R.id.second_ad, R.id.third_ad});
        // Ads are requested again for each non-empty search key, three at a time, so the initial
        // empty key loads none.
        dictionaryViewModel.getSearchKey().observe(getViewLifecycleOwner(), searchKey -> {
            if(searchKey != null && searchKey.length() > 0) {
                adLoader.loadAds(new AdRequest.Builder().build(), 3);
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before this fragment's search menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        MenuItem change_icon = menu.findItem(R.id.action_settings);

        // Once the view lifecycle is active, the observer also receives the current dictionary, so
        // the title and icon are set as soon as the menu is built. Collapsing the search item
        // resets the box for the new direction.
        dictionaryViewModel.getDictionary().observe(getViewLifecycleOwner(), dic -> {
            Dictionary dictionary = dictionaryViewModel.getDictionary().getValue();
            toolbar.setTitle(dictionary.getName());
            searchItem.collapseActionView();

            if(dictionary.isBackward()) {
                change_icon.setIcon(R.mipmap.ic_action_left);
            } else {
                change_icon.setIcon(R.mipmap.ic_action_right);
            }
        });

        // Tapping the arrow switches to the reversed pair, and the observer above then updates the
        // title and icon. Returning false lets the menu's default handling continue.
        change_icon.setOnMenuItemClickListener(menuItem -> {
            dictionaryViewModel.reverseDictionary();

            return false;
        });

        // The view model is passed as the SuggestionAdapterModel, so suggestions use the current
        // dictionary's code and chosen keys land in this same model.
        SearchAdapter searchAdapter = new SearchAdapter(
                getActivity(),
                R.id.dictionary_suggestion_list,
                R.layout.suggestion_dictionary,
                R.id.suggestion_list,
                dictionaryViewModel
        );

        searchItem.setActionView(searchAdapter);
        // Every key change collapses the search box, but the keyboard is dismissed only for a
        // non-empty key.
        dictionaryViewModel.getSearchKey().observe(getViewLifecycleOwner(), searchKey -> {
            searchItem.collapseActionView();
            if(searchKey.length() > 0) {
                StaticUtils.dismissKeyboard(getActivity());
            }
        });
    }
}
