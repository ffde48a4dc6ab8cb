/*
 * Drives the setting activity and checks that its switches and theme picker read from and write to
 * the shared preference file the compass screen uses. Each switch flips a boolean and a matching
 * tag, and swaps its on or off drawable. Picking a theme stores a code from 1 to 5 and moves the
 * check mark to that theme's circle, and the compass screen then draws with the chosen theme.
 */
package com.evviria.QiblaDirection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(evviria.PREF_NAME, Context.MODE_PRIVATE);
    /**
     * circles and themes run in parallel: index i is theme code i+1, from green at 1 to blue at 5.
     */
    int[] circles = {R.id.imgviewgreen, R.id.imgviewbrown, R.id.imgvieworange, R.id.imgviewsilver, R.id.imgviewblue};
    int[] themes = {R.id.rlgreen, R.id.rlbrown, R.id.rlorange, R.id.rlsilver, R.id.rlblue};

    static setting open() {
        return Robolectric.buildActivity(setting.class).setup().get();
    }

    static int background(setting screen, int id) {
        return MainActivityTest.background(screen.findViewById(id));
    }

    /**
     * Exactly the circle at index themeCode-1 must be checked; a code of 0 or any code outside 1
     * to 5 expects none checked.
     */
    void assertMarked(setting screen, int themeCode) {
        for (int i = 0; i < circles.length; i++) {
            assertEquals(i + 1 == themeCode ? R.drawable.circlecheck : R.drawable.circleuncheck, background(screen, circles[i]));
        }
    }

    @Test
    public void opensWithStoredChoices() {
        prefs.edit().putBoolean("isLocation", false).putBoolean("isAngle", false).putInt("themeCode", 3).commit();
        setting screen = open();
        assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
        assertEquals(R.drawable.off, background(screen, R.id.imgviewlocation));
        assertEquals(R.drawable.on, background(screen, R.id.imgviewwarning));
        assertEquals(R.drawable.off, background(screen, R.id.imgviewqiblaangle));
        assertMarked(screen, 3);

        // A stored code of 7 matches no theme, so the screen checks no circle.
        prefs.edit().putInt("themeCode", 7).commit();
        assertMarked(open(), 0);
    }

    @Test
    public void togglesFlipOptionAndTag() {
        String[][] keys = {{"isLocation", "locationTag"}, {"isWarning", "warningTag"}, {"isAngle", "angleTag"}};
        int[] toggles = {R.id.imgviewlocation, R.id.imgviewwarning, R.id.imgviewqiblaangle};
        setting screen = open();
        for (int i = 0; i < toggles.length; i++) {
            View toggle = screen.findViewById(toggles[i]);
            toggle.performClick();
            assertEquals(false, prefs.getBoolean(keys[i][0], true));
            // The tag follows the flag, with 2 for off and 1 for on.
            assertEquals(2, prefs.getInt(keys[i][1], 0));
            assertEquals(R.drawable.off, background(screen, toggles[i]));
            toggle.performClick();
            assertEquals(true, prefs.getBoolean(keys[i][0], false));
            assertEquals(1, prefs.getInt(keys[i][1], 0));
            assertEquals(R.drawable.on, background(screen, toggles[i]));
        }

        // With an unexpected tag of 3 and the flag off, a click still turns the option on and sets
        // the tag to 1.
        prefs.edit().putBoolean("isLocation", false).putInt("locationTag", 3).commit();
        screen.findViewById(R.id.imgviewlocation).performClick();
        assertEquals(true, prefs.getBoolean("isLocation", false));
        assertEquals(1, prefs.getInt("locationTag", 0));
    }

    @Test
    public void themePickIsStoredMarkedAndUsed() {
        setting screen = open();
        for (int code = 1; code <= themes.length; code++) {
            screen.findViewById(themes[code - 1]).performClick();
            assertEquals(code, prefs.getInt("themeCode", 0));
            assertMarked(screen, code);
        }
        screen.findViewById(R.id.rlsilver).performClick();
        assertMarked(open(), 4);
        // The compass screen reads the stored code 4 and uses theme4bg, the same mapping as row 4
        // of the table in MainActivityTest.
        MainActivity compass = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.theme4bg, MainActivityTest.background(compass.findViewById(R.id.imgviewappbg)));
    }
}
