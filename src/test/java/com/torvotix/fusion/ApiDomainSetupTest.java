package com.torvotix.fusion;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the API domain dialog that the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class ApiDomainSetupTest {

    @Test
    public void launcherWithoutDomainAsksForIt() {
        Robolectric.setupActivity(LoginActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
