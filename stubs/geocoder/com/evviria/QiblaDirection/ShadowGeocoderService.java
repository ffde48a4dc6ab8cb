// Stand-in for the platform's geocoding service, for the tests and the launcher only: every
// Geocoder the app makes answers with the addresses set here (none until set).
package com.evviria.QiblaDirection;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(Geocoder.class)
public class ShadowGeocoderService {
    static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }
}
