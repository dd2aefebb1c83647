/*
 * Builds the toolbar search box: an auto-complete text field styled and set up in code, whose
 * suggestions, typing, item taps and search-key action are all handled by one SuggestionAdapter
 * made from the given model.
 */
package com.alvolor.tigrinya.rest;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.tigrinya.dictionary.R;

public class SearchAdapter extends AppCompatAutoCompleteTextView {
    public SearchAdapter(Context context, int anchor, int layout, int id, SuggestionAdapterModel model) {
        super(context);
        setDropDownAnchor(anchor);
        setBackgroundResource(R.drawable.bg_white_rounded);
        setPadding(30, 20, 5, 20);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A threshold of 1 opens the drop-down after a single typed character.
        setThreshold(1);
        setSingleLine();
        setHint("touch here to search");
        setWidth(700);
        requestFocus();
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The same adapter is both the data source and the text, click and editor listener, so it
        // fetches suggestions and also hands the chosen key to the model.
        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(context, layout, id, model);
        setAdapter(suggestionAdapter);
        addTextChangedListener(suggestionAdapter);
        setOnItemClickListener(suggestionAdapter);
        setOnEditorActionListener(suggestionAdapter);
    }
}
