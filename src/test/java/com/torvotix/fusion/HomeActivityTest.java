package com.torvotix.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.torvotix.fusion.helper.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.WebPanel;

/** The home screen's start, SIM settings dialog, SIM switches and newStringFormat. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ActivityController<HomeActivity> controller;

    @After
    public void stopTimers() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheDeviceAndResendsSavedSimsAndReadsSubscriptionsOnceAllowed() {
        ReflectionHelpers.setStaticField(HomeActivity.class, "simOneSubsId", -1);
        ReflectionHelpers.setStaticField(HomeActivity.class, "simTwoSubsId", -1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(22).buildSubscriptionInfo());
        Session session = Stands.licensedInstall();
        session.setSimData(1, "880", "3001", "10000", "50", "5");
        session.setSimData(2, "880", "3002", "20000", "60", "6");
        session.setBooleanData(Session.VALID_SIM_1_DATA, true);
        session.setBooleanData(Session.VALID_SIM_2_DATA, true);

        controller = Stands.signIn();
        HomeActivity activity = controller.get();
        assertEquals("robolectric", text(activity, R.id.mobileDeviceName));
        assertEquals("gateway", text(activity, R.id.loginIdName));
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("Remaining: 50", text(activity, R.id.simOneRemainingSms));
        assertEquals("Remaining: 60", text(activity, R.id.simTwoRemainingSms));
        Stands.waitFor(() -> session.getIntData(Session.ANDROID_GW1_SIM_ID) > 0 && session.getIntData(Session.ANDROID_GW2_SIM_ID) > 0);
        WebPanel.Sim two = Stands.panel.sim(session.getIntData(Session.ANDROID_GW2_SIM_ID));
        assertEquals("3002", two.number);
        assertEquals(20, two.interval);
        assertEquals(2, two.status);
        assertEquals(2, Stands.panel.sim(session.getIntData(Session.ANDROID_GW1_SIM_ID)).status);

        assertEquals(-1, (int) ReflectionHelpers.getStaticField(HomeActivity.class, "simOneSubsId"));
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(11, (int) ReflectionHelpers.getStaticField(HomeActivity.class, "simOneSubsId"));
        assertEquals(22, (int) ReflectionHelpers.getStaticField(HomeActivity.class, "simTwoSubsId"));
    }

    @Test
    public void startWithoutSignInOpensLogin() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void fill(Dialog dialog, String code, String number, String interval, String remaining, String limit) {
        ((EditText) dialog.findViewById(R.id.simCode)).setText(code);
        ((EditText) dialog.findViewById(R.id.simNumber)).setText(number);
        ((EditText) dialog.findViewById(R.id.simTimeInt)).setText(interval);
        ((EditText) dialog.findViewById(R.id.simRemainingSms)).setText(remaining);
        ((EditText) dialog.findViewById(R.id.smsSendingLimit)).setText(limit);
        dialog.findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void simSettingsDialogChecksItsFieldsAndRegistersEachSim() {
        Session session = Stands.licensedInstall();
        session.setSimData(1, "880", "4001", "15000", "40", "4");
        controller = Stands.signIn();
        HomeActivity activity = controller.get();

        activity.findViewById(R.id.simOneSettings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("SIM 1 settings", ((TextView) dialog.findViewById(R.id.simTitle)).getText().toString());
        assertEquals("4001", ((EditText) dialog.findViewById(R.id.simNumber)).getText().toString());
        assertEquals("15", ((EditText) dialog.findViewById(R.id.simTimeInt)).getText().toString());

        fill(dialog, "880", "", "15", "40", "4");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.give_all_info)));
        fill(dialog, "880", "4001", "4", "40", "4");
        assertEquals(activity.getString(R.string.min_5_sec),
                ((EditText) dialog.findViewById(R.id.simTimeInt)).getError().toString());
        assertFalse(session.isValidSimOneData());

        fill(dialog, "880", "4001", "30", "45", "4");
        assertTrue(ShadowToast.showedToast("SIM 1 settings saved"));
        assertFalse(dialog.isShowing());
        assertTrue(session.isValidSimOneData());
        assertEquals("30000", session.getStringData(Session.SIM_1_TIME_INT));
        assertEquals("Remaining: 45", text(activity, R.id.simOneRemainingSms));
        Stands.waitFor(() -> session.getIntData(Session.ANDROID_GW1_SIM_ID) > 0);
        WebPanel.Sim one = Stands.panel.sim(session.getIntData(Session.ANDROID_GW1_SIM_ID));
        assertEquals(30, one.interval);
        assertEquals(45, one.remaining);

        activity.findViewById(R.id.simTwoSettings).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("", ((EditText) second.findViewById(R.id.simNumber)).getText().toString());
        fill(second, "880", "4002", "5", "20", "2");
        assertTrue(session.isValidSimTwoData());
        Stands.waitFor(() -> session.getIntData(Session.ANDROID_GW2_SIM_ID) > 0);
        assertEquals("4002", Stands.panel.sim(session.getIntData(Session.ANDROID_GW2_SIM_ID)).number);
    }

    @Test
    public void switchNeedsSavedDataAndTellsThePanelAndPolls() throws InterruptedException {
        Session session = Stands.licensedInstall();
        session.setSimData(1, "880", "5001", "5000", "30", "3");
        session.setBooleanData(Session.VALID_SIM_1_DATA, true);
        controller = Stands.signIn();
        HomeActivity activity = controller.get();
        Switch simOne = activity.findViewById(R.id.simOneServiceStatusSw);
        Switch simTwo = activity.findViewById(R.id.simTwoServiceStatusSw);
        ImageView logo = activity.findViewById(R.id.simOneImgLogo);

        simTwo.setChecked(true);
        assertFalse(simTwo.isChecked());
        assertTrue(ShadowToast.showedToast("Save the settings of SIM 2 first"));

        Stands.waitFor(() -> session.getIntData(Session.ANDROID_GW1_SIM_ID) > 0);
        WebPanel.Sim sim = Stands.panel.sim(session.getIntData(Session.ANDROID_GW1_SIM_ID));
        simOne.setChecked(true);
        assertEquals(activity.getColor(R.color.color_clover_green), logo.getImageTintList().getDefaultColor());
        Stands.waitFor(() -> sim.status == 1);
        simOne.setChecked(false);
        assertEquals(activity.getColor(R.color.input_text_ash_blue), logo.getImageTintList().getDefaultColor());
        Stands.waitFor(() -> sim.status == 2);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertEquals(0, sim.polls);

        simOne.setChecked(true);
        Stands.waitFor(() -> sim.polls > 0);
    }

    @Test
    public void newStringFormatReadsUtf16BytesAsLatin1AndKeepsInputItCannotEncode() {
        assertEquals("\u0000H\u0000i\u0006'", HomeActivity.newStringFormat("Hi\u0627"));
        assertEquals("\ud800", HomeActivity.newStringFormat("\ud800"));
    }
}
