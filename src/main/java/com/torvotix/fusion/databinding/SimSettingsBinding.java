/*
 * Inflates the SIM settings dialog layout and binds its title, five input fields and two buttons
 * once, so a dialog can fill in and read back one SIM's settings through these fields.
 */
package com.torvotix.fusion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvotix.fusion.R;

/**
 * View binding for sim_settings.xml, written by hand in the shape that the Android Gradle plugin generates.
 */
public final class SimSettingsBinding {
    private final View rootView;
    public final TextView simTitle;
    public final EditText simCode;
    public final EditText simNumber;
    /**
     * Shown and typed in seconds while the session holds milliseconds: HomeActivityTest types 30
     * and finds 30000 saved, and a saved 15000 appears here as 15.
     */
    public final EditText simTimeInt;
    public final EditText simRemainingSms;
    public final EditText smsSendingLimit;
    public final Button submitBtn;
    public final Button cancelBtn;

    private SimSettingsBinding(View rootView) {
        this.rootView = rootView;
        simTitle = rootView.findViewById(R.id.simTitle);
        simCode = rootView.findViewById(R.id.simCode);
        simNumber = rootView.findViewById(R.id.simNumber);
        simTimeInt = rootView.findViewById(R.id.simTimeInt);
        simRemainingSms = rootView.findViewById(R.id.simRemainingSms);
        smsSendingLimit = rootView.findViewById(R.id.smsSendingLimit);
        submitBtn = rootView.findViewById(R.id.submitBtn);
        cancelBtn = rootView.findViewById(R.id.cancelBtn);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true the returned view is the parent, which then becomes rootView.
     */
    public static SimSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new SimSettingsBinding(inflater.inflate(R.layout.sim_settings, parent, attachToParent));
    }
}
