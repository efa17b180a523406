/*
 * Inflates activity_home once, with no parent, and looks up every child view the home screen uses,
 * keeping each as a final typed field so an activity reads them directly instead of searching the
 * tree again. The private constructor leaves inflate as the only way to get an instance, and
 * getRoot returns the inflated tree for the caller to place.
 */
package com.torvotix.fusion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.torvotix.fusion.R;

/**
 * View binding for activity_home.xml, written by hand in the shape that the Android Gradle plugin generates.
 */
public final class ActivityHomeBinding {
    private final View rootView;
    public final TextView mobileDeviceName;
    public final TextView loginIdName;
    public final Button simOneSettings;
    public final Button simTwoSettings;
    public final Switch simOneServiceStatusSw;
    public final Switch simTwoServiceStatusSw;
    public final ImageView simOneImgLogo;
    public final ImageView simTwoImgLogo;
    public final TextView simOneRemainingSms;
    public final TextView simTwoRemainingSms;
    public final ScrollView resultLogScroll;
    public final TextView resultLogTv;
    public final Button exitApp;

    /**
     * Each lookup searches only this inflated tree; findViewById gives null for an id the layout
     * lacks, so a missing view shows up later as a NullPointerException at first use rather than
     * here.
     */
    private ActivityHomeBinding(View rootView) {
        this.rootView = rootView;
        mobileDeviceName = rootView.findViewById(R.id.mobileDeviceName);
        loginIdName = rootView.findViewById(R.id.loginIdName);
        simOneSettings = rootView.findViewById(R.id.simOneSettings);
        simTwoSettings = rootView.findViewById(R.id.simTwoSettings);
        simOneServiceStatusSw = rootView.findViewById(R.id.simOneServiceStatusSw);
        simTwoServiceStatusSw = rootView.findViewById(R.id.simTwoServiceStatusSw);
        simOneImgLogo = rootView.findViewById(R.id.simOneImgLogo);
        simTwoImgLogo = rootView.findViewById(R.id.simTwoImgLogo);
        simOneRemainingSms = rootView.findViewById(R.id.simOneRemainingSms);
        simTwoRemainingSms = rootView.findViewById(R.id.simTwoRemainingSms);
        resultLogScroll = rootView.findViewById(R.id.resultLogScroll);
        resultLogTv = rootView.findViewById(R.id.resultLogTv);
        exitApp = rootView.findViewById(R.id.exitApp);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * With a null parent, LayoutInflater has no parent to build layout parameters for the root
     * from the XML, and nothing is shown until the caller puts getRoot() into a window.
     */
    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        return new ActivityHomeBinding(inflater.inflate(R.layout.activity_home, null, false));
    }
}
