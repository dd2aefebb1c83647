/*
 * Shows the preference screen built from the root_preferences XML, passing rootKey so a nested
 * screen can be shown.
 */
package com.alvolor.tigrinya.ui.setting;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.tigrinya.dictionary.R;

public class SettingsFragment extends PreferenceFragmentCompat
{

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
    }
}
