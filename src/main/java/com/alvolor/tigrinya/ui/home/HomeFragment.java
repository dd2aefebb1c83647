/*
 * Shows the home screen's text. It inflates a layout whose root is a TextView and fills it from
 * HomeViewModel's LiveData.
 */
package com.alvolor.tigrinya.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tigrinya.dictionary.R;

/**
 * The home screen: shows the welcome text of HomeViewModel.
 */
public class HomeFragment extends Fragment
{
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires fragment_home's root view to be the TextView itself.
        TextView textView = (TextView) inflater.inflate(R.layout.fragment_home, container, false);
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // Observing with the view's lifecycle owner stops updates once this view is destroyed,
        // even while the fragment itself lives on.
        homeViewModel.getText().observe(getViewLifecycleOwner(), textView::setText);
        return textView;
    }
}
