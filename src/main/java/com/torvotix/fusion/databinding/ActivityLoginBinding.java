/*
 * Inflates activity_login without a parent and keeps the sign-in screen's title, domain button,
 * credential fields and login button as final fields found once in the constructor; inflate is the
 * only way to build one.
 */
package com.torvotix.fusion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvotix.fusion.R;

/**
 * View binding for activity_login.xml, written by hand in the shape that the Android Gradle plugin generates.
 */
public final class ActivityLoginBinding {
    private final View rootView;
    public final TextView welcomeTitle;
    public final Button changeApiDomain;
    public final EditText userName;
    public final EditText passWord;
    public final Button loginBtn;

    /**
     * A view id absent from activity_login leaves its field null rather than failing here.
     */
    private ActivityLoginBinding(View rootView) {
        this.rootView = rootView;
        welcomeTitle = rootView.findViewById(R.id.welcomeTitle);
        changeApiDomain = rootView.findViewById(R.id.changeApiDomain);
        userName = rootView.findViewById(R.id.userName);
        passWord = rootView.findViewById(R.id.passWord);
        loginBtn = rootView.findViewById(R.id.loginBtn);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * The returned tree is detached and shows nothing until placed in a window.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return new ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null, false));
    }
}
