/*
 * Exercises LoginActivity's form against Stands.panel: the login button's background follows the
 * field lengths, empty fields get errors, a wrong password or a bad domain path keeps the user on
 * the screen, and good credentials save the session and open HomeActivity, after which a fresh
 * launch skips the form.
 */
package com.torvotix.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torvotix.fusion.helper.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in at the launcher against the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static void logIn(LoginActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.userName)).setText(name);
        ((EditText) activity.findViewById(R.id.passWord)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    /**
     * Robolectric records which drawable resource a Drawable was inflated from, so the test
     * compares resource ids rather than colours.
     */
    private static int buttonBackground(LoginActivity activity) {
        return shadowOf(activity.findViewById(R.id.loginBtn).getBackground()).getCreatedFromResId();
    }

    @Test
    public void loginButtonTurnsOrangeOnlyWhenBothFieldsHoldMoreThanOneCharacter() {
        // Saves a domain and licence so the launcher opens on the form rather than the domain
        // dialog.
        Stands.licensedInstall();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.passWord)).setText("pw");
        ((EditText) activity.findViewById(R.id.userName)).setText("g");
        // The user name "g" has one character, so the button stays ash blue although the password
        // "pw" has two.
        assertEquals(R.drawable.btn_rectangle_ash_blue, buttonBackground(activity));
        ((EditText) activity.findViewById(R.id.userName)).setText("ga");
        // Both fields now exceed one character, so the button turns orange.
        assertEquals(R.drawable.btn_rectangle_orange, buttonBackground(activity));
        ((EditText) activity.findViewById(R.id.passWord)).setText("p");
        // Cutting the password to one character turns the button back to ash blue.
        assertEquals(R.drawable.btn_rectangle_ash_blue, buttonBackground(activity));
    }

    @Test
    public void emptyFieldsAndWrongCredentialsStayOnTheLoginScreen() {
        Session session = Stands.licensedInstall();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        logIn(activity, "", "secret");
        assertEquals(activity.getString(R.string.device_username),
                ((EditText) activity.findViewById(R.id.userName)).getError().toString());
        logIn(activity, "gateway", "");
        assertEquals(activity.getString(R.string.device_password),
                ((EditText) activity.findViewById(R.id.passWord)).getError().toString());

        // The panel rejects this pair: its message is toasted, nothing is saved and no screen is
        // started.
        logIn(activity, "gateway", "wrong");
        Stands.waitFor(() -> ShadowToast.showedToast("Wrong login or password"));
        assertFalse(session.isUserLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A domain whose path the panel does not serve gives invalid_domain_link rather than the
        // credentials message.
        session.setStringData(Session.API_DOMAIN, Stands.panel.url() + "/gone");
        logIn(activity, "gateway", "secret");
        Stands.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.invalid_domain_link)));
        assertFalse(session.isUserLoggedIn());
    }

    @Test
    public void goodCredentialsSaveTheSessionAndOpenHomeAndTheNextStartGoesStraightThere() {
        Session session = Stands.licensedInstall();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        logIn(activity, "gateway", "secret");
        // A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
        // a local variable of the enclosing method.
        Intent[] next = new Intent[1];
        Stands.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(session.isUserLoggedIn());
        assertEquals("gateway", session.getStringData(Session.LOGIN_USER_NAME));
        // The password is not kept in the session, only the name, the gateway id the panel
        // returned and a 36-character token.
        assertNull(session.getStringData(Session.LOGIN_USER_PASS));
        assertEquals(7, session.getIntData(Session.DEVICE_GW_ID));
        assertEquals(36, session.getStringData(Session.AUTH_TOKEN).length());

        // A second launch with the saved session shows the welcome title, starts HomeActivity at
        // once and finishes itself.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("Welcome to Test Panel", ((TextView) again.findViewById(R.id.welcomeTitle)).getText().toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
