package com.torvotix.fusion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torvotix.fusion.helper.APIRoutePath;
import com.torvotix.fusion.helper.Session;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.LicenceServer;
import stubs.WebPanel;

/** The panel and licence stand-ins on 127.0.0.1, started once for all tests, and the app's start. */
final class Stands {
    static final WebPanel panel;
    static final LicenceServer licence;

    static {
        try {
            panel = new WebPanel(0, "Test Panel", "gateway:secret:7");
            licence = new LicenceServer(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Stands() {
    }

    /** Runs the main looper, where Volley answers, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app behind its licence check: the API domain saved as a licensed install has it. */
    static Session licensedInstall() {
        APIRoutePath.licensePath = licence.url();
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setStringData(Session.API_DOMAIN, panel.url());
        session.setBooleanData(Session.API_VALID_DOMAIN, true);
        session.setStringData(Session.SITE_TITLE, "Test Panel");
        return session;
    }

    /** Starts the launcher, signs in as the panel's device and gives the HomeActivity that opens. */
    static ActivityController<HomeActivity> signIn() {
        licensedInstall();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userName)).setText("gateway");
        ((EditText) login.findViewById(R.id.passWord)).setText("secret");
        login.findViewById(R.id.loginBtn).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
    }
}
