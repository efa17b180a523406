/*
 * Inflates the API domain dialog layout and keeps its text field and two buttons as final fields
 * found once at construction.
 */
package com.torvotix.fusion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.torvotix.fusion.R;

/**
 * View binding for api_domain_setup.xml, written by hand in the shape that the Android Gradle plugin generates.
 */
public final class ApiDomainSetupBinding {
    private final View rootView;
    public final EditText apiDomain;
    public final Button submitBtn;
    public final Button cancelBtn;

    private ApiDomainSetupBinding(View rootView) {
        this.rootView = rootView;
        apiDomain = rootView.findViewById(R.id.apiDomain);
        submitBtn = rootView.findViewById(R.id.submitBtn);
        cancelBtn = rootView.findViewById(R.id.cancelBtn);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, LayoutInflater returns the parent rather than the layout's
     * root, so getRoot then gives the parent and the field lookups search the parent's whole
     * subtree.
     */
    public static ApiDomainSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ApiDomainSetupBinding(inflater.inflate(R.layout.api_domain_setup, parent, attachToParent));
    }
}
