/*
 * Drives the API domain dialog through Robolectric: a launch with no saved domain must show it,
 * reject malformed input with field errors, save nothing when the licence check refuses, and stay
 * open on cancel; with a domain already saved, cancel closes it.
 */
package com.torvotix.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.torvotix.fusion.helper.APIRoutePath;
import com.torvotix.fusion.helper.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The API domain dialog that the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class ApiDomainSetupTest {

    /**
     * Clears the error first so a message left by the previous submit is not read as this one's;
     * returns the field's error text, or null when the input passed the field checks.
     */
    private static String submit(Dialog dialog, String domain) {
        EditText field = dialog.findViewById(R.id.apiDomain);
        field.setError(null);
        field.setText(domain);
        dialog.findViewById(R.id.submitBtn).performClick();
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void launcherWithoutDomainAsksForItAndTheLicenceRefusalSavesNothing() {
        // Points the licence check at the licence endpoint before the activity starts, so the
        // valid submit below reaches it.
        APIRoutePath.licensePath = Stands.licence.url();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        assertEquals(activity.getString(R.string.valid_domain), submit(dialog, ""));
        assertEquals(activity.getString(R.string.domain_not_valid), submit(dialog, "not a url"));
        // A host without a scheme fails with its own message, distinct from text that is no URL at
        // all.
        assertEquals(activity.getString(R.string.api_domain), submit(dialog, "panel.example.com"));

        assertEquals(null, submit(dialog, Stands.panel.url()));
        Stands.waitFor(() -> ShadowToast.showedToast("No licence is held for " + Stands.panel.url()));
        Session session = new Session(activity);
        assertFalse(session.isValidApiDomain());
        assertEquals(null, session.getStringData(Session.API_DOMAIN));

        // With no domain saved, cancel only warns and keeps the dialog up.
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.give_api_domain)));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void cancelClosesTheDialogWhenADomainIsSaved() {
        Stands.licensedInstall();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.changeApiDomain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Stands.panel.url(), ((EditText) dialog.findViewById(R.id.apiDomain)).getText().toString());
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
    }
}
