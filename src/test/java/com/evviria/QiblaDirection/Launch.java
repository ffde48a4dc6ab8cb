package com.evviria.QiblaDirection;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * Opens the app in its host as a user would on a phone (see README):
 * mvn -q test -Dtest=Launch -Dlat=51.5074 -Dlng=-0.1278 -Dcity=London -Dcountry="United Kingdom"
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderService.class)
public class Launch {
    @Test
    public void open() {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "51.5074")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lng", "-0.1278")));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ShadowGeocoderService.addresses.clear();
        if (System.getProperty("city") != null || System.getProperty("country") != null) {
            Address address = new Address(Locale.ENGLISH);
            address.setLocality(System.getProperty("city"));
            address.setCountryName(System.getProperty("country"));
            ShadowGeocoderService.addresses.add(address);
        }

        // First start: the app asks for the location permission; the user allows it, and the app
        // comes back to the front once the permission dialog closes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        int granted = PackageManager.PERMISSION_GRANTED;
        controller.get().onRequestPermissionsResult(200, controller.get().perms, new int[]{granted, granted, granted});
        controller.pause().resume();

        MainActivity activity = controller.get();
        System.out.println(((TextView) activity.findViewById(R.id.lbllocation)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.lblangle)).getText());
    }
}
