/*
 * Holds the search key and the current Dictionary as LiveData shared by the dictionary screen's
 * views. It starts with an empty key and code 0, switches by code or to the reversed pair, and
 * supplies suggest.php as the suggestion endpoint.
 */
package com.alvolor.tigrinya.ui.dictionary;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvolor.tigrinya.rest.SuggestionAdapterModel;

public class DictionaryViewModel extends ViewModel implements SuggestionAdapterModel {

    private final MutableLiveData<String> searchKey = new MutableLiveData<>("");
    private final MutableLiveData<Dictionary> dictionary;

    public DictionaryViewModel() {
        dictionary = new MutableLiveData<>(Dictionary.dictionaries.get(0));
    }

    public LiveData<String> getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String key) {
        // setValue must be called on the main thread, and observers run even when the new key
        // equals the old one.
        searchKey.setValue(key);
    }

    public void setDictionary(String index) {
        // Integer.valueOf throws NumberFormatException for a string that is not a number, such as
        // a malformed saved preference.
        setDictionary(Integer.valueOf(index));
    }

    public void setDictionary(Integer index) {
       // A code that is not in the table sets the value to null.
       dictionary.setValue(Dictionary.dictionaries.get(index));
    }

    public void reverseDictionary() {
        // For code 0 this looks up 1, and reversing again returns to 0.
        dictionary.setValue(Dictionary.dictionaries.get(
                dictionary.getValue().getReversedDr()
        ));
    }

    public MutableLiveData<Dictionary> getDictionary() {
        return dictionary;
    }

    public String getEndPoint() {
        return "suggest.php";
    }
}
