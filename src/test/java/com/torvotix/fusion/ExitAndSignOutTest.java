/*
 * Signs a gateway in to the home screen and checks the exit button and the sign-out menu item.
 * Exit asks for confirmation; when SIMs are registered it must first set each one off at the panel
 * (status 2) and finish the activity only after the panel accepts. Sign-out clears the saved
 * session and starts LoginActivity.
 */
package com.torvotix.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.torvotix.fusion.helper.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.WebPanel;

/** Exit from the home screen, and sign-out from its options menu. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndSignOutTest {
    /**
     * Set by each test and destroyed after every test, so the activity's teardown runs before the
     * next test starts.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void stopTimers() {
        controller.destroy();
    }

    /**
     * Saves settings for both SIMs (code, number, interval in milliseconds, remaining count, send
     * limit) and marks them valid, so the home screen registers both with the panel when it
     * starts.
     */
    private static Session withBothSims() {
        Session session = Stands.licensedInstall();
        session.setSimData(1, "880", "8001", "5000", "30", "3");
        session.setSimData(2, "880", "8002", "5000", "30", "3");
        session.setBooleanData(Session.VALID_SIM_1_DATA, true);
        session.setBooleanData(Session.VALID_SIM_2_DATA, true);
        return session;
    }

    /**
     * The latest dialog after the click is the exit confirmation; its positive button starts the
     * exit.
     */
    private void exitYes() {
        controller.get().findViewById(R.id.exitApp).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void exitWithoutRegisteredSimsCloses() {
        controller = Stands.signIn();
        exitYes();
        Stands.waitFor(controller.get()::isFinishing);
    }

    @Test
    public void exitTurnsBothSimsOffAtThePanelAndClosesOnlyOnceItConfirms() {
        Session session = withBothSims();
        controller = Stands.signIn();
        HomeActivity activity = controller.get();
        // The panel-side SIM ids become non-zero only once registration has answered, so the
        // switches are not flipped before then.
        Stands.waitFor(() -> session.getIntData(Session.ANDROID_GW1_SIM_ID) > 0 && session.getIntData(Session.ANDROID_GW2_SIM_ID) > 0);
        WebPanel.Sim one = Stands.panel.sim(session.getIntData(Session.ANDROID_GW1_SIM_ID));
        WebPanel.Sim two = Stands.panel.sim(session.getIntData(Session.ANDROID_GW2_SIM_ID));
        ((Switch) activity.findViewById(R.id.simOneServiceStatusSw)).setChecked(true);
        ((Switch) activity.findViewById(R.id.simTwoServiceStatusSw)).setChecked(true);
        Stands.waitFor(() -> one.status == 1 && two.status == 1);

        String token = session.getStringData(Session.AUTH_TOKEN);
        // An invalid token makes the panel refuse the status update: the app must toast the
        // failure and stay open.
        session.setStringData(Session.AUTH_TOKEN, "expired");
        exitYes();
        Stands.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.sim_update_failed)));
        assertFalse(activity.isFinishing());

        // With the token back, the same exit goes through and both SIMs end off.
        session.setStringData(Session.AUTH_TOKEN, token);
        exitYes();
        Stands.waitFor(activity::isFinishing);
        assertEquals(2, one.status);
        assertEquals(2, two.status);
    }

    @Test
    public void signOutClearsTheSessionAndOpensLogin() {
        Session session = withBothSims();
        controller = Stands.signIn();
        // Sign-out must clear the credentials and both SIMs' data, not only the login flag.
        shadowOf(controller.get()).clickMenuItem(R.id.logoutBtn);
        assertFalse(session.isUserLoggedIn());
        assertNull(session.getStringData(Session.AUTH_TOKEN));
        assertFalse(session.isValidSimOneData() || session.isValidSimTwoData());
        assertNull(session.getStringData(Session.SIM_1_NUMBER));
        assertNull(session.getStringData(Session.SIM_2_NUMBER));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
