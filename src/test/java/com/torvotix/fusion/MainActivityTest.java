/*
 * Launches MainActivity and checks that the content frame holds just the one view that
 * activity_main inflates.
 */
package com.torvotix.fusion;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity shows activity_main. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsItsLayout() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // There must be exactly one child, and it must be of class FrameLayout itself rather than
        // a subclass, since getClass is compared.
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
