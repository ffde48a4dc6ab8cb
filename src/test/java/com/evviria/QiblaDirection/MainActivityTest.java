/*
 * Drives MainActivity through Robolectric with a scripted last-known GPS fix, scripted geocoder
 * addresses and the app's own preference store, then checks what the screen shows and what it
 * saves. Helpers set up one fix plus one address, open the activity, press the refresh control and
 * read label text, animation angles and background resources. Each test states one behaviour: the
 * permission request and launch count, saving and naming a fix, the GPS-off alert, refresh, the
 * compass dial, the settings screen, the rate prompt, exit confirmation, activity results, and
 * theme and visibility on resume.
 */
package com.evviria.QiblaDirection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderService.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * The same preference file the activity writes, so tests can read saved fixes and counters and
     * preset flags before opening the activity.
     */
    SharedPreferences prefs = app.getSharedPreferences(evviria.PREF_NAME, Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // The address list is static and outlives a test, so without this one test's addresses
        // would answer another test's geocoding.
        ShadowGeocoderService.addresses.clear();
    }

    void grant() {
        // Only the two location permissions are granted, which is enough for
        // GPSTracker.getLocation to read a last-known fix instead of returning null.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * A null city or country still adds an address, with those fields unset, which lets a test
     * drive the activity's fallback naming.
     */
    void fix(double latitude, double longitude, String city, String country) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Clearing first leaves exactly one address, so the geocoder's first result is always the
        // one built here.
        ShadowGeocoderService.addresses.clear();
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(city);
        address.setCountryName(country);
        ShadowGeocoderService.addresses.add(address);
    }

    static ActivityController<MainActivity> open() {
        // setup() runs the activity through create, start and resume, so anything the activity
        // does on resume has already happened when a test reads its state.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicking refresh makes the activity locate and geocode again, so the returned label reflects
     * whatever fix and address are set at that moment.
     */
    static String refresh(MainActivity activity) {
        activity.findViewById(R.id.rlRefresh).performClick();
        return text(activity, R.id.lbllocation);
    }

    /**
     * Reads a private field of the view's current animation by reflection, such as the start or
     * end angle of a rotation.
     */
    static float rotation(View view, String field) {
        return ReflectionHelpers.getField(view.getAnimation(), field);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs work posted by the button click before the test checks
        // dialog state or started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int background(View view) {
        // Gives the drawable resource id the background was inflated from, so a test can compare
        // it with an R.drawable constant.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensAsksPermissionAndCountsLaunch() {
        MainActivity activity = open().get();
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(activity.perms, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A cancelled request delivers no results.
        activity.onRequestPermissionsResult(200, new String[0], new int[0]);
        // This expects the counter to start absent: one launch gives 1 and a second open gives 2.
        assertEquals(1, prefs.getInt("totalRateCount", -1));
        open();
        assertEquals(2, prefs.getInt("totalRateCount", -1));
    }

    @Test
    public void locateSavesFixNamesPlaceAndTurnsArrow() {
        grant();
        fix(51.5074, -0.1278, "London", "United Kingdom");
        MainActivity activity = open().get();
        assertEquals("51.5074", prefs.getString("latitude", null));
        assertEquals("-0.1278", prefs.getString("longitude", null));
        assertTrue(prefs.getBoolean("isGpschange", false));
        // The city is saved with a trailing comma, while the label joins city and country with a
        // comma and a space.
        assertEquals("London,", prefs.getString("cityName", null));
        assertEquals("United Kingdom", prefs.getString("countryName", null));
        assertEquals("London, United Kingdom", text(activity, R.id.lbllocation));
        assertEquals("Qibla Angle: 118.86°", text(activity, R.id.lblangle));
        assertEquals(118.86f, rotation(activity.findViewById(R.id.imgqiblaarrow), "mToDegrees"), 0.01f);
    }

    @Test
    public void locateFallsBackAndSkipsZeroFix() {
        grant();
        fix(51.5074, -0.1278, null, null);
        MainActivity activity = open().get();
        // The geocoder hands back this same Address object on every call, so editing its fields
        // changes what each refresh below sees.
        Address address = ShadowGeocoderService.addresses.get(0);
        address.setSubLocality("Soho");
        address.setSubAdminArea("Westminster");
        address.setAdminArea("England");
        address.setAddressLine(0, "Oxford Street");
        address.setCountryCode("GB");
        // With no locality, the name falls back in order to sub-locality, sub-admin area, admin
        // area and the first address line, each step below nulling the previous one; with no
        // country name the country code is used.
        assertEquals("Soho, GB", refresh(activity));
        address.setSubLocality(null);
        assertEquals("Westminster, GB", refresh(activity));
        address.setSubAdminArea(null);
        assertEquals("England, GB", refresh(activity));
        address.setAdminArea(null);
        assertEquals("Oxford Street, GB", refresh(activity));
        ShadowGeocoderService.addresses.clear();
        // With no address at all, both parts are empty and the label keeps only its separator.
        assertEquals(", ", refresh(activity));

        fix(0.0, 10.0, "Gulf", "Nowhere");
        assertEquals(", ", refresh(activity));
        fix(10.0, 0.0, "Gulf", "Nowhere");
        assertEquals(", ", refresh(activity));
        assertEquals("51.5074", prefs.getString("latitude", null));
    }

    @Test
    public void gpsOffShowsAlert() {
        grant();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = open().get();
        AlertDialog first = dialog();
        assertEquals("Your GPS seems to be disabled. Enable GPS & tap on refresh. Do you want to Enable it?",
                shadowOf(first).getMessage().toString());
        // A back press does not dismiss the GPS alert, so the dialog cannot be cancelled.
        first.onBackPressed();
        assertTrue(first.isShowing());

        activity.findViewById(R.id.rlRefresh).performClick();
        // Refresh closes the open alert before it shows a fresh one, so at most one GPS alert
        // stays visible.
        assertFalse(first.isShowing());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.rlRefresh).performClick();
        AlertDialog last = dialog();
        click(last, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(last.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refreshTakesNewFix() {
        grant();
        fix(51.5074, -0.1278, "London", "United Kingdom");
        MainActivity activity = open().get();
        // The new fix is set after the activity opened, so the values checked below can only come
        // from the refresh click.
        fix(-6.2088, 106.8456, "Jakarta", "Indonesia");
        activity.findViewById(R.id.rlRefresh).performClick();
        assertEquals("-6.2088", prefs.getString("latitude", null));
        assertEquals("106.8456", prefs.getString("longitude", null));
        assertEquals("Jakarta, Indonesia", text(activity, R.id.lbllocation));
        assertEquals("Qibla Angle: 295.00°", text(activity, R.id.lblangle));
    }

    @Test
    public void dialFollowsOrientationSensor() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensorManager).addSensor(sensor);
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        assertTrue(shadowOf(sensorManager).hasListener(activity, sensor));

        View dial = activity.findViewById(R.id.rlqibla);
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{90f, 0f, 0f}).build());
        // The dial turns opposite to the azimuth, so a reading of 90 rotates it to -90.
        assertEquals(-90f, rotation(dial, "mToDegrees"), 0f);
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{45f, 0f, 0f}).build());
        // Each new rotation starts from the previous target: the 45 reading animates from -90 to
        // -45 instead of jumping from 0.
        assertEquals(-90f, rotation(dial, "mFromDegrees"), 0f);
        assertEquals(-45f, rotation(dial, "mToDegrees"), 0f);

        controller.pause();
        // Pausing must unregister the orientation listener, so readings stop once the activity
        // leaves the foreground.
        assertFalse(shadowOf(sensorManager).hasListener(activity, sensor));
    }

    @Test
    public void settingsControlOpensSettingScreen() {
        MainActivity activity = open().get();
        activity.findViewById(R.id.rlsetting).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(setting.class.getName(), intent.getComponent().getClassName());
        // Opening the screen from the captured intent checks that the intent the activity sent can
        // really launch it.
        setting screen = Robolectric.buildActivity(setting.class, intent).setup().get();
        assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void rateUsEverySixthLaunchUntilRated() {
        prefs.edit().putInt("totalRateCount", 5).commit();
        MainActivity activity = open().get();
        AlertDialog rate = dialog();
        assertEquals("Rate this app", shadowOf(rate).getTitle().toString());
        // A stored count of 5 turns into the sixth launch: the prompt appears and the counter goes
        // back to 0.
        assertEquals(0, prefs.getInt("totalRateCount", -1));
        click(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.khurram.qibladirection",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Accepting opens the store listing and sets israteus.
        assertTrue(prefs.getBoolean("israteus", false));

        ShadowAlertDialog.reset();
        prefs.edit().putInt("totalRateCount", 5).commit();
        open();
        assertNull(dialog());
        // Once the app is rated the counter is not increased either, so it stays at 5 and no
        // prompt is shown.
        assertEquals(5, prefs.getInt("totalRateCount", -1));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity activity = open().get();
        activity.onBackPressed();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog()).getMessage().toString());
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityResultSavesFixOrClearsFlag() {
        grant();
        MainActivity activity = open().get();
        fix(51.5074, -0.1278, "London", "United Kingdom");
        activity.onActivityResult(1, 1, null);
        assertEquals("51.5074", prefs.getString("latitude", null));
        assertEquals("London,", prefs.getString("cityName", null));
        assertEquals("London, United Kingdom", text(activity, R.id.lbllocation));
        assertTrue(prefs.getBoolean("isGpschange", false));

        activity.onActivityResult(0, 0, null);
        assertFalse(prefs.getBoolean("isGpschange", true));
    }

    @Test
    public void resumeAppliesThemeAndVisibility() {
        int[][] themes = {
                {R.drawable.appbg, R.drawable.compass, R.drawable.locationbg},
                {R.drawable.theme2bg, R.drawable.theme2compassbg, R.drawable.theme2locationbg},
                {R.drawable.theme3bg, R.drawable.theme3compassbg, R.drawable.theme3locationbg},
                {R.drawable.theme4bg, R.drawable.theme4compass, R.drawable.theme4location},
                {R.drawable.theme1bg, R.drawable.theme1compassbg, R.drawable.theme1locationbg}};
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        for (int code = 1; code <= 5; code++) {
            prefs.edit().putInt("themeCode", code).commit();
            // The theme and visibility are read again on every resume, so a pause and resume cycle
            // is enough to pick up each preference change.
            controller.pause().resume();
            assertEquals(themes[code - 1][0], background(activity.findViewById(R.id.imgviewappbg)));
            assertEquals(themes[code - 1][1], background(activity.findViewById(R.id.imgviewcompass)));
            assertEquals(themes[code - 1][2], background(activity.findViewById(R.id.rlLocation)));
        }

        int[] views = {R.id.rlLocation, R.id.rlwarning, R.id.lblnote, R.id.lblangle};
        for (boolean on : new boolean[]{false, true}) {
            prefs.edit().putBoolean("isLocation", on).putBoolean("isWarning", on).putBoolean("isAngle", on).commit();
            controller.pause().resume();
            for (int id : views) {
                // A hidden option makes its view INVISIBLE, not GONE, so it keeps its place in the
                // layout.
                assertEquals(on ? View.VISIBLE : View.INVISIBLE, activity.findViewById(id).getVisibility());
            }
        }
    }
}
