/*
 * Holds the thesaurus screen's search key and chosen dictionary as LiveData; implementing
 * SuggestionAdapterModel lets the search adapter set the key, read the dictionary and learn which
 * suggestion endpoint to query.
 */
package com.alvolor.tigrinya.ui.thesaurus;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvolor.tigrinya.rest.SuggestionAdapterModel;
import com.alvolor.tigrinya.ui.dictionary.Dictionary;

public class ThesaurusViewModel extends ViewModel implements SuggestionAdapterModel
{
    private final MutableLiveData<String> searchKey;
    private final MutableLiveData<Dictionary> dictionary;

    public ThesaurusViewModel() {
        // Starts as "" rather than null, so observers can call isEmpty on the first delivered
        // value.
        searchKey = new MutableLiveData<>("");
        dictionary = new MutableLiveData<>(Dictionary.dictionaries.get(0));
    }

    public LiveData<String> getSearchKey() {
        return searchKey;
    }

    @Override
    public void setSearchKey(String s) {
        searchKey.setValue(s);
    }

    public void setDictionary(String id) {
        // Integer.valueOf throws NumberFormatException for a non-numeric id, for example "a".
        setDictionary(Integer.valueOf(id));
    }

    public void setDictionary(Integer id) {
        // The id is a key of Dictionary.dictionaries; an unknown id sets the dictionary to null.
        this.dictionary.setValue(Dictionary.dictionaries.get(id));
    }

    @Override
    public MutableLiveData<Dictionary> getDictionary() {
        return this.dictionary;
    }

    @Override
    public String getEndPoint() {
        // A name relative to the backend's base path, not a full URL.
        return "suggest_thesaurus.php";
    }
}
