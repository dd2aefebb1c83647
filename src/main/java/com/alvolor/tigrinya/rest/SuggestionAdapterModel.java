/*
 * Lets the suggestion adapter read the current dictionary and endpoint and report a chosen search
 * key.
 */
package com.alvolor.tigrinya.rest;

import androidx.lifecycle.LiveData;

import com.alvolor.tigrinya.ui.dictionary.Dictionary;

public interface SuggestionAdapterModel {
    void setSearchKey(String key);
    LiveData<Dictionary> getDictionary();
    String getEndPoint();
}
