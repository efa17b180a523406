/*
 * Signs in with two registered SIMs mapped to subscriptions 11 and 22, queues messages at the
 * panel, turns a SIM's switch on and plays the radio's part by firing the sent and delivery
 * PendingIntents the app handed to that subscription's SmsManager. The tests check that result
 * codes reach the panel as message statuses, that counts and the send limit are kept per SIM, and
 * that sending continues after a failure or a refused report.
 */
package com.torvotix.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torvotix.fusion.helper.Session;
import com.torvotix.fusion.helper.VolleySingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.WebPanel;

/** Pending messages sent through each SIM's subscription, results and delivery reports. */
@RunWith(RobolectricTestRunner.class)
public class SendingTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private Session session;

    @Before
    public void signInWithTwoSims() {
        // With READ_PHONE_STATE granted, the home screen takes subscription 11 for SIM 1 and 22
        // for SIM 2, as HomeActivityTest shows.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(22).buildSubscriptionInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric's default SmsManager would ask a telephony service that it lacks for the
        // default SMS subscription: give it one, as a phone has.
        ReflectionHelpers.setStaticField(SmsManager.class, "DEFAULT_INSTANCE", SmsManager.getSmsManagerForSubscriptionId(11));
        session = Stands.licensedInstall();
        // SIM 1 starts with 2 remaining and a send limit of 1, so one successful send takes its
        // count to 1 and reaches the limit, as the first test expects.
        session.setSimData(1, "880", "7001", "1000", "2", "1");
        session.setSimData(2, "880", "7002", "1000", "10", "0");
        session.setBooleanData(Session.VALID_SIM_1_DATA, true);
        session.setBooleanData(Session.VALID_SIM_2_DATA, true);
        controller = Stands.signIn();
        activity = controller.get();
        // Registration assigns the panel-side SIM ids asynchronously, and the tests queue messages
        // under these ids, so the ids must exist first.
        Stands.waitFor(() -> session.getIntData(Session.ANDROID_GW1_SIM_ID) > 0 && session.getIntData(Session.ANDROID_GW2_SIM_ID) > 0);
    }

    @After
    public void stopTimers() {
        controller.destroy();
        // Replies still on their way would reach the next test's start: drop them.
        ((RequestQueue) ReflectionHelpers.getField(VolleySingleton.getInstance(activity), "requestQueue")).cancelAll(request -> true);
    }

    /** Waits for the radio to be handed the message to this receiver, then reports the result as the radio would. */
    private TextMultipartParams sent(int subscriptionId, String to, int result) throws PendingIntent.CanceledException {
        // Each subscription has its own SmsManager, so the wait proves the message left through
        // the right SIM.
        SmsManager radio = SmsManager.getSmsManagerForSubscriptionId(subscriptionId);
        // The last params stay set from the previous message, so the wait also compares the
        // destination to know that a new hand-over has happened.
        Stands.waitFor(() -> shadowOf(radio).getLastSentMultipartTextMessageParams() != null
                && shadowOf(radio).getLastSentMultipartTextMessageParams().getDestinationAddress().equals(to));
        TextMultipartParams params = shadowOf(radio).getLastSentMultipartTextMessageParams();
        // Only the first part's sent intent is fired; the result code given here is what the app
        // reads as the radio's outcome.
        params.getSentIntents().get(0).send(activity, result, null);
        return params;
    }

    private String log() {
        return ((TextView) activity.findViewById(R.id.resultLogTv)).getText().toString();
    }

    @Test
    public void eachSimSendsItsOwnMessagesAndTheResultsReachThePanel() throws Exception {
        int simOne = session.getIntData(Session.ANDROID_GW1_SIM_ID);
        int simTwo = session.getIntData(Session.ANDROID_GW2_SIM_ID);
        // queue returns the message id, and message gives the panel's record whose status and
        // response the app updates.
        WebPanel.Message failed = Stands.panel.message(Stands.panel.queue(simOne, "01711", "first"));
        WebPanel.Message last = Stands.panel.message(Stands.panel.queue(simOne, "01712", "second"));
        WebPanel.Message other = Stands.panel.message(Stands.panel.queue(simTwo, "01721", "third"));

        Switch simOneSwitch = activity.findViewById(R.id.simOneServiceStatusSw);
        simOneSwitch.setChecked(true);
        assertEquals("first", sent(11, "01711", SmsManager.RESULT_ERROR_NO_SERVICE).getParts().get(0));
        // The radio's error code reaches the panel as status 3 with a readable reason.
        Stands.waitFor(() -> failed.status == 3);
        assertEquals("No service", failed.response);

        sent(11, "01712", Activity.RESULT_OK);
        // Success is status 4 and takes SIM 1's panel count from 2 to 1; with a limit of 1 the
        // switch then goes off and a timestamped line is logged.
        Stands.waitFor(() -> last.status == 4 && Stands.panel.sim(simOne).remaining == 1);
        assertFalse(simOneSwitch.isChecked());
        assertEquals("1", session.getStringData(Session.SIM_1_REM_SMS));
        assertTrue(log().matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d :: SIM 1 reached its send limit.*"));
        // Turning off at the limit also reports the SIM as off to the panel.
        Stands.waitFor(() -> Stands.panel.sim(simOne).status == 2);

        ((Switch) activity.findViewById(R.id.simTwoServiceStatusSw)).setChecked(true);
        sent(22, "01721", Activity.RESULT_OK);
        Stands.waitFor(() -> other.status == 4 && Stands.panel.sim(simTwo).remaining == 9);
        assertEquals("Remaining: 9", ((TextView) activity.findViewById(R.id.simTwoRemainingSms)).getText().toString());
        // SIM 2's send leaves SIM 1's saved count at 1, so the counts are kept per SIM.
        assertEquals("1", session.getStringData(Session.SIM_1_REM_SMS));
        assertTrue(log().matches("(?s).*\\d\\d:\\d\\d:\\d\\d :: New message to 01721.*"));
    }

    @Test
    public void sendingGoesOnAfterAHandOverFailsOrThePanelRefusesAReport() throws Exception {
        int simTwo = session.getIntData(Session.ANDROID_GW2_SIM_ID);
        // An empty receiver fails before any radio result, yet the message is still marked failed
        // with Generic failure.
        WebPanel.Message noReceiver = Stands.panel.message(Stands.panel.queue(simTwo, "", "fifth"));
        int withdrawn = Stands.panel.queue(simTwo, "01732", "sixth");
        ((Switch) activity.findViewById(R.id.simTwoServiceStatusSw)).setChecked(true);
        Stands.waitFor(() -> noReceiver.status == 3);
        assertEquals("Generic failure", noReceiver.response);

        // The failure for the withdrawn message is reported to a panel that no longer has it, and
        // the next message must still go out.
        sent(22, "01732", SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        // The result reaches the app only when its looper next runs, after the panel has withdrawn the message.
        Stands.panel.withdraw(withdrawn);
        WebPanel.Message next = Stands.panel.message(Stands.panel.queue(simTwo, "01733", "seventh"));
        sent(22, "01733", Activity.RESULT_OK);
        Stands.waitFor(() -> next.status == 4);
    }

    @Test
    public void deliveryReportTellsTheUser() throws Exception {
        int simTwo = session.getIntData(Session.ANDROID_GW2_SIM_ID);
        int id = Stands.panel.queue(simTwo, "01722", "fourth");
        ((Switch) activity.findViewById(R.id.simTwoServiceStatusSw)).setChecked(true);
        // The delivery intents come with the sent params; firing one plays the carrier's delivery
        // report.
        PendingIntent report = sent(22, "01722", Activity.RESULT_OK).getDeliveryIntents().get(0);
        report.send(activity, Activity.RESULT_OK, null);
        // SIM_ID carries the slot number 2, not subscription 22, and SMS_ID carries the panel's
        // message id.
        Stands.waitFor(() -> ShadowToast.showedToast("SMS delivered (SIM 2, SMS " + id + ")"));
        // Any result code other than RESULT_OK is read as not delivered.
        report.send(activity, Activity.RESULT_CANCELED, null);
        Stands.waitFor(() -> ShadowToast.showedToast("SMS not delivered (SIM 2, SMS " + id + ")"));
    }
}
