/*
 * Holds a fixed welcome text in a LiveData that the home screen can observe; the constructor sets
 * the text once and getText exposes it read-only.
 */
package com.alvolor.tigrinya.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel
{
    private final MutableLiveData<String> mText;
    private MutableLiveData<String> searchKey;

    public HomeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Welcome\nThe app has dictionaries over 60,000 words translated into 8 different languages. " +
                "You can change the language from the left menu.\n " +
                "You can also translate full sentences from Tigrinya or to Tigrinya right from this " +
                "app.");
    }

    /**
     * Returns the mutable holder typed as LiveData, so callers can observe the text but not set
     * it.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
