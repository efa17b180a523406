package com.torvotix.fusion.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.torvotix.fusion.R;

/**
 * View binding for activity_main.xml, written by hand in the shape that the Android Gradle plugin generates.
 */
public final class ActivityMainBinding {
    private final View rootView;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
