/*
 * Inflates the fragment_third layout as the fragment's view; it keeps no state and sets up no
 * listeners.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Third navigation destination, reached from SecondFragment's middle button.
 */
public class ThirdFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_third, container, false);
    }
}
