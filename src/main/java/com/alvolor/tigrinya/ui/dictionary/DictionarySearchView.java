/*
 * A SearchView that sends each query change to the suggestion API and collects the returned
 * strings in its own ArrayAdapter. On submit it hands the query to the DictionaryViewModel and
 * collapses its menu item. The adapter is only filled here and is handed out through
 * getArrayAdapter.
 */
package com.alvolor.tigrinya.ui.dictionary;

import android.content.Context;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.tigrinya.dictionary.R;

import org.json.JSONException;

public class DictionarySearchView extends SearchView implements SearchView.OnQueryTextListener{
    RequestQueue requestQueue;
    ArrayAdapter<String> arrayAdapter;
    DictionaryViewModel dictionaryViewModel;
    MenuItem menuItem;

    public DictionarySearchView(Context context, MenuItem searchItem, DictionaryViewModel model) {
        super(context);
        menuItem = searchItem;
        // Unlike in SuggestionAdapter, the queue is created at once, one per view.
        requestQueue = Volley.newRequestQueue(context);
        arrayAdapter = new ArrayAdapter<>(context, R.layout.suggestion_dictionary);
        dictionaryViewModel = model;
        setBackgroundResource(R.drawable.bg_white_rounded);
        // Requires the model to already hold a dictionary, whose name, such as "English -
        // Tigrinya", becomes the hint.
        setQueryHint(dictionaryViewModel.getDictionary().getValue().getName());
        setOnQueryTextListener(this);
    }

    public ArrayAdapter<String> getArrayAdapter() {
        return arrayAdapter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The key is passed on as typed; WebViewAdapter encodes it into its URL.
        dictionaryViewModel.setSearchKey(query);
        // Iconifying, clearing focus and collapsing the menu item close the box once the key is
        // set.
        setIconified(true);
        clearFocus();
        menuItem.collapseActionView();

        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The dr in this URL is always 0, whatever dictionary the model holds. For the query "ab"
        // the term part becomes %22ab%22.
        String url = "https://www.dictionary-site.example/server/api/suggest.php" +
                "?input19={%22dr%22:0,%22term%22:%22" + Uri.encode(query) + "%22}";
        requestQueue.add(new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    // Each reply replaces the list, and unreadable elements are logged and
                    // skipped. The empty error listener drops failures, so the old list stays.
                    arrayAdapter.clear();
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            arrayAdapter.add(response.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {}));
        // Returning false lets the SearchView run its own default handling of the change.
        return false;
    }
}
