/*
 * Runs the sentence translation screen. Two spinners pick the languages and an edit field holds
 * the text. The button and the menu action both go through onClick. onClick dismisses the keyboard
 * and stops when the text has fewer than two characters. Otherwise it loads three ads, turns the
 * spinners' selected ids into language codes and hands the request to a TranslateAdapter, which
 * fills des when the reply arrives. The adapter is made on the first click and kept in a field, so
 * later clicks reuse it and its queue.
 */
package com.alvolor.tigrinya.ui.translate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.tigrinya.dictionary.R;
import com.alvolor.tigrinya.ui.utils.AdAdapter;
import com.alvolor.tigrinya.ui.utils.StaticUtils;

public class TranslateFragment extends Fragment implements View.OnClickListener
{
    private AdLoader adLoader;
    private Spinner toSpinner, fromSpinner;
    private EditText src;
    private TextView des, desHint;
    private View translateButton;
    private TranslateAdapter translateAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_translate, container, false);

        // toSpinner is bound to the view with this id and lists des_language; its selected id
        // chooses the target code.
        toSpinner = rootView.findViewById(R.id.translate_from_tigrinya_spinner);
        ArrayAdapter<CharSequence> toAdapter = ArrayAdapter.createFromResource(
                getContext(),
                R.array.des_language,
                R.layout.spinner_dropdown_item);

        toSpinner.setAdapter(toAdapter);

        // fromSpinner lists src_language; its selected id chooses the source code.
        fromSpinner = rootView.findViewById(R.id.translate_to_tigrinya_spinner);
        ArrayAdapter<CharSequence> fromAdapter = ArrayAdapter.createFromResource(
                getContext(),
                R.array.src_language,
                R.layout.spinner_dropdown_item);
        fromSpinner.setAdapter(fromAdapter);

        src = rootView.findViewById(R.id.translate_src_text);
        des = rootView.findViewById(R.id.translate_des_text);
        desHint = rootView.findViewById(R.id.translate_hint);

        translateButton = rootView.findViewById(R.id.translate_button);

        /// Ads
        final int[] adIds = new int[]{R.id.top_ad, R.id.second_ad, R.id.third_ad};
        // The loader is built here once per view; onClick only asks it for ads.
        adLoader = new AdAdapter(getActivity()).build(rootView, adIds);

        translateButton.setOnClickListener(this);
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * The button listener.
     */
    @Override
    public void onClick(View view) {
        StaticUtils.dismissKeyboard(getActivity());

        // A single character or an empty field returns here, so no ads load and nothing is sent.
        if (src.getText().length() > 1) {
            // Start loading the ads here.
            AdRequest adRequest = new AdRequest.Builder().build();
            // 3 matches the three ad slots in adIds.
            int adCount = 3;
            adLoader.loadAds(adRequest, adCount);
        } else {
            return;
        }

        String txt = src.getText().toString();
        String from = TranslateAdapter.
                fromId2lang(fromSpinner.getSelectedItemId());
        String to = TranslateAdapter.
                toId2lang(toSpinner.getSelectedItemId());

        // The adapter and its request queue are made on the first click and reused after it.
        if (translateAdapter == null) {
            translateAdapter = new TranslateAdapter(getContext());
        }
        translateAdapter.translate(from, to, txt, des);

        // Shown as soon as the request is queued, before any reply has arrived.
        desHint.setText("double tab to select.");
        desHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops menu items added by the activity or other fragments.
        menu.clear();
        inflater.inflate(R.menu.menu_translate, menu);
        MenuItem translateMenu = menu.findItem(R.id.action_translate);
        // The action view may be null, but onClick never reads its argument. Returning false lets
        // the menu's normal click handling go on.
        translateMenu.setOnMenuItemClickListener(menuItem -> {
            onClick(menuItem.getActionView());
            return false;
        });
    }
}
