/*
 * Fetches search suggestions from a web API and shows them in the attached auto-complete
 * drop-down. Each text change sends a GET request built from the model's current dictionary code
 * and the typed text, and the JSON array reply replaces the adapter's items. Picking an item or
 * pressing the search key passes the text to the model as its search key and empties the list.
 * Request errors are ignored, so the previous suggestions stay in place.
 */
package com.alvolor.tigrinya.rest;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestionAdapter extends ArrayAdapter<String> implements TextWatcher, Response.Listener<JSONArray>,
        Response.ErrorListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private final Context context;
    private final SuggestionAdapterModel viewModel;
    private final String endPoint;
    private RequestQueue requestQueue;

    public SuggestionAdapter(Context context, int resource, int id, SuggestionAdapterModel model) {
        super(context, resource, id);
        this.context = context;
        this.viewModel = model;
        // The endpoint name is read from the model once, at construction; DictionaryViewModel
        // supplies suggest.php.
        this.endPoint = "https://www.dictionary-site.example/server/api/" + model.getEndPoint();
    }

    // Suggestions come from the server, so local filtering is disabled.
    @Override
    public Filter getFilter() {
        // Performing no filtering and publishing nothing leaves the items set by onResponse
        // untouched.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                return null;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onResponse(JSONArray response) {
        // Clearing first makes each reply replace the list rather than add to it, and an empty
        // array leaves the drop-down empty. An element that can't be read as a string is logged
        // and skipped, while the rest are still added.
        clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                add(response.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every edit, including deletions that leave the field empty, so each edit queues
        // its own request.
        loadSuggestion(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void loadSuggestion(String query) {
        // One request queue, made on the first keystroke, serves every later one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // Requires the model to hold a dictionary; the code is read afresh on each keystroke, so a
        // reversed dictionary takes effect on the next request.
        int dr = viewModel.getDictionary().getValue().getDr();
        // Query is encoded so that spaces, ampersands and Tigrinya letters reach the server whole;
        // %22 is a URL-encoded double quote.
        String url = endPoint + "?input19={%22dr%22:" + dr +
                ",%22term%22:%22" + Uri.encode(query) + "%22}";

        // This adapter is both the success and the error listener, so a reply lands in onResponse
        // or onErrorResponse. With dr 0 and typed text "a b", the URL ends in
        // input19={%22dr%22:0,%22term%22:%22a%20b%22}.
        requestQueue.add(new JsonArrayRequest(Request.Method.GET, url, null, this, this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped item's text becomes the search key, and clearing then empties the drop-down.
        Object item = adapterView.getItemAtPosition(i);
        viewModel.setSearchKey(item.toString());
        clear();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action sets the key. Returning false lets the default editor handling
        // run as well.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            viewModel.setSearchKey(textView.getText().toString());
            clear();
        }
        return false;
    }
}
