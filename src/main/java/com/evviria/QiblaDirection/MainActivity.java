/*
 * Runs a Qibla compass screen: the orientation sensor turns the dial, and the arrow is turned to
 * the bearing from the saved position to fixed Kaaba coordinates. Position, theme and display
 * switches live in evviria's static fields, so each path calls evviria.loadData, writes through
 * its shared editor, commits, and loads again to read values back. setLocation takes a GPS fix,
 * reverse-geocodes a city and country, saves them and recomputes the angle. onResume reruns it,
 * applies the theme and starts sensor updates, which onPause stops. Interstitial and banner ads
 * surround the settings screen.
 */
package com.evviria.QiblaDirection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Compass screen: turns the dial with the device heading and points the arrow toward the Kaaba
 * from the last saved position. Settings and location come from the static fields of evviria,
 * which hold nothing current until evviria.loadData runs.
 */
public class MainActivity extends Activity implements SensorEventListener, View.OnClickListener {
    private RelativeLayout rlqibla;
    /**
     * Last angle the dial was animated to; each sensor event starts its animation here, so the
     * dial moves on from where it stopped instead of jumping back to zero.
     */
    private float currentDegree = 0f;
    private SensorManager sensorManager;
    ImageView imgQiblaaArrow, imgViewCompass, imgViewAppbg;
    RelativeLayout rlSetting, rlRefresh, rlLocation, rlWarning;
    TextView lblLocation, lblNote, lblAngel;
    LocationManager myLocationManager;
    /**
     * Copies of the saved coordinates, set only after a fix is saved; getQiblaAngle reads
     * evviria's fields instead of these.
     */
    public static double latitude, longitude;
    Context context = this;
    /**
     * Results of the provider checks in setLocation; a flag keeps its previous value, false at
     * first, when isProviderEnabled throws.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    /**
     * Holds the disabled-GPS dialog so that setLocation and onResume can cancel it before another
     * one is shown.
     */
    AlertDialog alert;
    AlertDialog.Builder dialog;
    LocationManager lm;
    /**
     * Source of the fix in setLocation and onActivityResult; each setLocation call replaces it
     * with a new instance.
     */
    GPSTracker gpsTracker;
    //Google AdMob ads handler
    InterstitialAd mInterstitialAd;
    AdView mAdView;


    //ask for permission
    String[] perms = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Request code matched by the case 200 branch of onRequestPermissionsResult.
     */
    int permsRequestCode = 200;

    @Override
    public void onBackPressed() {
        // Asks before leaving: OK finishes the activity, and Cancel just lets the dialog close.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MainActivity.this.finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

          /*Initialize Interstitial Ads*/
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        //this method for marshmallow version checking phone permission and ask user to allow the permission
        if (Build.VERSION.SDK_INT >= 23) {
            // Only fine location is checked, but all three permissions are requested when it is
            // missing. The request is asynchronous, so onCreate goes on with setup before the user
            // answers.
            if (checkCallingOrSelfPermission(perms[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(perms, permsRequestCode);
            }
        }

        //loaddata from preferences
        evviria.loadData(this);

        //initalize google ad banner in home screen
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);


        //show Rate us dialog after 5 times open; the counter restarts when the dialog is shown
        int totalRateCount = evviria.totalRateCount;
        // Stays 0 when the dialog is shown, so the counter restarts. A user who already rated
        // keeps a count of 5, so the dialog never shows again. Example: a stored 4 becomes 5 on
        // this launch; the next launch sees 5, shows the dialog and stores 0; later launches count
        // 1, 2 and so on.
        int newRateCount = 0;
        if (totalRateCount == 5) {

            if (!evviria.isRateUs) {
                new AlertDialog.Builder(context)
                        .setTitle("Rate this app")
                        .setMessage("If you are enjoying Qibla Direction App, Please take a moment to rate it.Thanks !")
                        .setPositiveButton("RATE NOW", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(intent);

                                // Set only when RATE NOW is tapped; LATER leaves israteus false,
                                // so the dialog shows again once the counter climbs back to 5.
                                evviria.qiblaDirectionEditor.putBoolean("israteus", true);
                                evviria.qiblaDirectionEditor.commit();


                            }

                        })
                        .setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


            } else {
                newRateCount = totalRateCount;
            }

        } else {
            newRateCount = totalRateCount + 1;
        }

        // Written on every launch; this relies on evviria.loadData above having created
        // qiblaDirectionEditor.
        evviria.qiblaDirectionEditor.putInt("totalRateCount", newRateCount);
        evviria.qiblaDirectionEditor.commit();

        // init binds the views before it calls setLocation, which writes to lblLocation and the
        // arrow as soon as a fix is found.
        init();
    }

    private void init() {
        rlqibla = findViewById(R.id.rlqibla);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        imgQiblaaArrow = findViewById(R.id.imgqiblaarrow);
        imgViewAppbg = findViewById(R.id.imgviewappbg);
        imgViewCompass = findViewById(R.id.imgviewcompass);
        lblLocation = findViewById(R.id.lbllocation);
        lblNote = findViewById(R.id.lblnote);
        lblAngel = findViewById(R.id.lblangle);
        rlSetting = findViewById(R.id.rlsetting);
        rlRefresh = findViewById(R.id.rlRefresh);
        rlLocation = findViewById(R.id.rlLocation);
        rlWarning = findViewById(R.id.rlwarning);

        // onClick's switch handles only the refresh and settings ids, so a tap on rlWarning does
        // nothing beyond the ad reload at the top of onClick.
        rlSetting.setOnClickListener(this);
        rlRefresh.setOnClickListener(this);
        rlWarning.setOnClickListener(this);
        setLocation();


    }


    private void setLocation() {

        // Cancels a disabled-GPS dialog left by an earlier call, so repeated refreshes do not
        // stack dialogs.
        if (alert != null) {
            if (alert.isShowing()) {
                alert.cancel();
            }
        }


        gpsTracker = new GPSTracker(this);
        if (myLocationManager != null) {
            myLocationManager = null;
        }

        myLocationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);


        try {
            gps_enabled = myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        try {
            network_enabled = myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }


        dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Request locating");
        dialog.setMessage("Do you want to open gps to locate your place ?");


        // Opens location settings with request code 1, the only code that onActivityResult treats
        // as a return from them.
        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(myIntent, 1);


                dialog.dismiss();

            }
        });

        dialog.setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Drops the location manager reference; the next setLocation fetches a new one.
                myLocationManager = null;
                dialog.dismiss();
            }
        });

        if (gps_enabled) {

            // A fix is used only when latitude and longitude are both non-zero. A fix exactly on
            // the equator or the prime meridian is therefore skipped, and nothing is saved or
            // redrawn.
            if (gpsTracker.getLocation() != null && gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {

                evviria.loadData(this);
                // Coordinates are stored as strings because loadData parses them with
                // Double.parseDouble; the reload below reads them back into evviria's static
                // fields.
                evviria.qiblaDirectionEditor.putString("latitude", String.valueOf(gpsTracker.getLatitude()));
                evviria.qiblaDirectionEditor.putString("longitude", String.valueOf(gpsTracker.getLongitude()));

                evviria.qiblaDirectionEditor.commit();

                evviria.loadData(this);
                latitude = evviria.latitude;
                longitude = evviria.longitude;

                // isGpschange set to true tells onResume not to call setLocation a second time.
                evviria.qiblaDirectionEditor.putBoolean("isGpschange", true);
                evviria.qiblaDirectionEditor.commit();

                // Locale.ENGLISH keeps place names in English whatever the device language; an
                // IOException leaves addresses null, so both names end up empty.
                Geocoder gcd = new Geocoder(this, Locale.ENGLISH);
                List<Address> addresses = null;

                try {
                    addresses = gcd.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {

                    e.printStackTrace();
                }

                String city = "", countryName = "";

                if (addresses != null && addresses.size() > 0) {


                    // The city falls back through locality, sublocality, sub-admin area, admin
                    // area and the first address line. The first non-empty value wins, and if all
                    // are empty the city is an empty string.
                    city = addresses.get(0).getLocality();
                    countryName = addresses.get(0).getCountryName();


                    if (city == null || city.isEmpty() || city.equals("")) {
                        city = addresses.get(0).getSubLocality();
                    }

                    if (city == null || city.isEmpty() || city.equals("")) {
                        city = addresses.get(0).getSubAdminArea();
                    }


                    if (city == null || city.isEmpty() || city.equals("")) {
                        city = addresses.get(0).getAdminArea();
                    }

                    if (city == null || city.isEmpty() || city.equals("")) {
                        city = addresses.get(0).getAddressLine(0);
                    }

                    if (city == null || city.isEmpty() || city.equals("")) {

                        city = "";
                    }

                    //check for valid country name

                    if (countryName == null || countryName.isEmpty() || countryName.equals("")) {
                        // The country name falls back to the country code, then to an empty
                        // string.
                        countryName = addresses.get(0).getCountryCode();
                    }

                    if (countryName == null || countryName.isEmpty() || countryName.equals("")) {
                        countryName = "";
                    }


                } else {


                    city = "";
                    countryName = "";
                }

                // The city is stored with a trailing comma, while the label joins city and country
                // with ", "; with no geocoder result the label reads just ", ".
                evviria.qiblaDirectionEditor.putString("cityName", city + ",");
                evviria.qiblaDirectionEditor.putString("countryName", countryName);
                evviria.qiblaDirectionEditor.putBoolean("isGpschange", true);

                evviria.qiblaDirectionEditor.commit();
                evviria.loadData(this);

                lblLocation.setText(city + ", " + countryName);
                // The arrow is redrawn here only after a fresh fix; without one it keeps its pose
                // until onResume calls getQiblaAngle.
                getQiblaAngle();
            }


        } else {
            // GPS provider off: shows the dialog that offers to open the location settings.
            buildAlertMessageNoGps();
        }


    }


    /**
     * Callback type that receives a list of geocoder results.
     */
    public abstract class OnGeocoderFinishedListener {
        public abstract void onFinished(List<android.location.Address> results);
    }


    /**
     * Joins every address line of the first result with newlines, shows it in a dialog and returns
     * it. If the geocoder throws, or returns an empty list so that get(0) throws, the exception is
     * logged and an empty string is shown and returned.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.w("My address", strReturnedAddress.toString());
            } else {
                Log.w("My address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My address", "Canont get Address!");
        }


        //DIALOG
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set dialog message
        alertDialogBuilder
                .setMessage(strAdd)
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
        return strAdd;
    }


    /**
     * Only requestCode 1, the return from the location settings screen, saves the fix. These steps
     * mirror the GPS branch of setLocation, but the angle is not recomputed here; onResume, which
     * follows, does that.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Unlike setLocation, this path does not check whether the GPS provider is enabled; it
        // relies on the fix alone.
        if (requestCode == 1) {
            if (gpsTracker.getLocation() != null && gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {
                evviria.loadData(this);
                evviria.qiblaDirectionEditor.putString("latitude", String.valueOf(gpsTracker.getLatitude()));
                evviria.qiblaDirectionEditor.putString("longitude", String.valueOf(gpsTracker.getLongitude()));
                evviria.qiblaDirectionEditor.commit();

                evviria.loadData(this);
                latitude = evviria.latitude;
                longitude = evviria.longitude;

                evviria.qiblaDirectionEditor.putBoolean("isGpschange", true);
                evviria.qiblaDirectionEditor.commit();

                Geocoder gcd = new Geocoder(this, Locale.ENGLISH);
                List<Address> addresses = null;

                try {
                    addresses = gcd.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {

                    e.printStackTrace();
                }

                String city = "", countryName = "";

                if (addresses != null && addresses.size() > 0) {


                    city = addresses.get(0).getLocality();
                    countryName = addresses.get(0).getCountryName();


                    if (city == null || city.isEmpty() || city.equals("")) {
                        city = addresses.get(0).getSubLocality();
                    }

                    if (city == null || city.isEmpty() || city.equals("")) {
                        city = addresses.get(0).getSubAdminArea();
                    }


                    if (city == null || city.isEmpty() || city.equals("")) {
                        city = addresses.get(0).getAdminArea();
                    }

                    if (city == null || city.isEmpty() || city.equals("")) {
                        city = addresses.get(0).getAddressLine(0);
                    }

                    if (city == null || city.isEmpty() || city.equals("")) {

                        city = "";
                    }

                    //check for valid country name

                    if (countryName == null || countryName.isEmpty() || countryName.equals("")) {
                        countryName = addresses.get(0).getCountryCode();
                    }

                    if (countryName == null || countryName.isEmpty() || countryName.equals("")) {
                        countryName = "";
                    }


                } else {


                    city = "";
                    countryName = "";
                }

                evviria.qiblaDirectionEditor.putString("cityName", city + ",");
                evviria.qiblaDirectionEditor.putString("countryName", countryName);
                evviria.qiblaDirectionEditor.putBoolean("isGpschange", true);

                evviria.qiblaDirectionEditor.commit();
                evviria.loadData(this);

                lblLocation.setText(city + ", " + countryName);

            }
        } else {
            // Any other request code clears isGpschange, so the check in onResume runs setLocation
            // again unless its first call saved a fix.
            evviria.qiblaDirectionEditor.putBoolean("isGpschange", false);
            evviria.qiblaDirectionEditor.commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (alert != null) {
            if (alert.isShowing()) {
                alert.cancel();
            }
        }
        setLocation();


        // The reload picks up theme and visibility switches changed on the settings screen, and
        // any fix saved by the setLocation call above.
        evviria.loadData(this);

        // A themeCode outside 1 to 5 matches no case and leaves the current backgrounds as they
        // are.
        switch (evviria.themeCode) {
            case 1:
                imgViewAppbg.setBackgroundResource(R.drawable.appbg);
                imgViewCompass.setBackgroundResource(R.drawable.compass);
                rlLocation.setBackgroundResource(R.drawable.locationbg);
                break;
            case 2:
                imgViewAppbg.setBackgroundResource(R.drawable.theme2bg);
                imgViewCompass.setBackgroundResource(R.drawable.theme2compassbg);
                rlLocation.setBackgroundResource(R.drawable.theme2locationbg);
                break;

            case 3:
                imgViewAppbg.setBackgroundResource(R.drawable.theme3bg);
                imgViewCompass.setBackgroundResource(R.drawable.theme3compassbg);
                rlLocation.setBackgroundResource(R.drawable.theme3locationbg);
                break;
            case 4:
                imgViewAppbg.setBackgroundResource(R.drawable.theme4bg);
                imgViewCompass.setBackgroundResource(R.drawable.theme4compass);
                rlLocation.setBackgroundResource(R.drawable.theme4location);
                break;
            case 5:
                imgViewAppbg.setBackgroundResource(R.drawable.theme1bg);
                imgViewCompass.setBackgroundResource(R.drawable.theme1compassbg);
                rlLocation.setBackgroundResource(R.drawable.theme1locationbg);
                break;

        }

        // setLocation sets isGpschange to true only when it saves a fix, so this second call runs
        // only after a first call that found none.
        if (!evviria.isGpschange) {
            setLocation();
        }

        // INVISIBLE rather than GONE keeps each hidden view's space in the layout.
        if (evviria.isLocation) {
            rlLocation.setVisibility(View.VISIBLE);
        } else {
            rlLocation.setVisibility(View.INVISIBLE);
        }

        if (evviria.isWarning) {
            rlWarning.setVisibility(View.VISIBLE);
            lblNote.setVisibility(View.VISIBLE);
        } else {
            rlWarning.setVisibility(View.INVISIBLE);
            lblNote.setVisibility(View.INVISIBLE);
        }

        if (evviria.isAngle) {
            lblAngel.setVisibility(View.VISIBLE);
        } else {
            lblAngel.setVisibility(View.INVISIBLE);
        }

        // Recomputes the angle from the saved coordinates, so the arrow points somewhere even when
        // no new fix arrived.
        getQiblaAngle();
        // Registering here pairs with the unregister in onPause, so sensor events arrive only
        // while the screen is in the foreground; SENSOR_DELAY_GAME gives frequent updates.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {


    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // values[0] is the azimuth in degrees. Rounding it to whole degrees and negating it turns
        // the dial against the heading. Example: a heading of 90.4 gives a target of -90, and the
        // dial animates from the previous currentDegree to -90 over 120 ms.
        float degree = Math.round(sensorEvent.values[0]);
        float degreeN = -degree;
        RotateAnimation ra = new RotateAnimation(
                currentDegree,
                degreeN,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        ra.setDuration(120);
        // fillAfter keeps the dial at the end angle after the animation stops, instead of letting
        // it snap back.
        ra.setFillAfter(true);

        rlqibla.startAnimation(ra);
        currentDegree = degreeN;


    }

    @Override
    public void onClick(View view) {
        // Every click first starts loading a new interstitial if none is ready, so one may be
        // available for a later settings tap.
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        switch (view.getId()) {

            case R.id.rlRefresh:
                setLocation();
                break;
            case R.id.rlsetting:
                // With an ad ready, settings open only after the ad is closed. The listener is
                // attached after show() on each tap, and it also starts loading the next ad.
                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent i = new Intent(MainActivity.this, setting.class);
                            startActivity(i);
                            //load new interstitial add
                            if (!mInterstitialAd.isLoaded()) {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }

                        }
                    });

                } else {
                    // Without a ready ad, settings open at once.
                    startActivity(new Intent(this, setting.class));
                    if (!mInterstitialAd.isLoaded()) {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
                break;


        }

    }


    /**
     * Great-circle bearing helpers that return degrees clockwise from north.
     */
    static class GreatCircleBearing {
        /**
         * initial bearing
         */
        public static double initial(double lat1, double lon1, double lat2, double lon2) {
            double bearing = _bearing(lat1, lon1, lat2, lon2);
            // atan2 yields -180 to 180; adding 360 and taking the remainder maps this to 0 to 360,
            // so -90 becomes 270.
            return (bearing + 360.0) % 360.0; // normalize
        }

        /**
         * final bearing
         */
        public static double finalBearing(double lat1, double lon1, double lat2, double lon2) {
            // The final bearing at point 2 is the bearing from point 2 back to point 1, turned by
            // 180 degrees. Example: a reverse bearing of 90 gives 270, and -90 gives 90.
            double bearing = _bearing(lat2, lon2, lat1, lon1);
            return (bearing + 180.0) % 360.0; // normalize
        }

        private static double _bearing(double lat1, double lon1, double lat2, double lon2) {

            // Converts degrees to radians for the forward-azimuth formula atan2(sin Δlon·cos lat2,
            // cos lat1·sin lat2 − sin lat1·cos lat2·cos Δlon), whose result is turned back into
            // degrees.
            lat1 = lat1 * (Math.PI / 180.0);
            lon1 = lon1 * (Math.PI / 180.0);
            lat2 = lat2 * (Math.PI / 180.0);
            lon2 = lon2 * (Math.PI / 180.0);
            return Math.atan2(
                    Math.sin(lon2 - lon1) * Math.cos(lat2),
                    Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1))
                    * 180.0 / Math.PI;
        }
    }

    private void getQiblaAngle() {

        double qiblaAngel, crntLat, crntLng;
        double KAABA_LAT = 21.3891;
        double KAABA_LNG = 39.8579;

        // Reads the saved position; before any fix is saved, these are loadData's default
        // coordinates.
        evviria.loadData(this);
        crntLat = evviria.latitude;
        crntLng = evviria.longitude;


        Location destination = new Location("makkah");
        destination.setLatitude(KAABA_LAT);
        destination.setLongitude(KAABA_LNG);

        Location source = new Location("Currentlatlong");
        source.setLatitude(crntLat);
        source.setLongitude(crntLng);

        // bearingTo gives degrees east of true north, from -180 to 180. The arrow turns by this
        // raw value over one second, while the label maps it to 0 to 360. Example: -45 turns the
        // arrow 45° counterclockwise and shows 315.00°; a bearing of exactly 0 is not above zero,
        // so it shows 360.00°.
        float degrees = source.bearingTo(destination);
        rotate(degrees, 1000);
        if (degrees > 0) {
            qiblaAngel = degrees;

        } else {
            qiblaAngel = 360f + degrees;
        }


        // %.02f prints two decimals using the decimal separator of the default locale.
        lblAngel.setText("Qibla Angle: " + String.format("%.02f", qiblaAngel) + "°");
    }


    private void rotate(float degree, long time) {

        // Each call starts from 0 rather than the previous angle, so the arrow always sweeps from
        // its unrotated pose; fillAfter holds the end angle.
        RotateAnimation rotate = new RotateAnimation(0, degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(time);
        rotate.setFillAfter(true);

        imgQiblaaArrow.startAnimation(rotate);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever ConnectivityManager reports an active network.
        return cm.getActiveNetworkInfo() != null;
    }


    private void buildAlertMessageNoGps() {
        // The dialog cannot be cancelled, so the user must pick an answer. Yes opens location
        // settings with startActivity rather than for a result, so a new fix is read when onResume
        // reruns setLocation on return.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled. Enable GPS & tap on refresh. Do you want to Enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });


        // Stored in alert so that later setLocation and onResume calls can cancel it.
        alert = builder.create();
        alert.show();

    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        switch (permsRequestCode) {
            case 200:
                // Each flag counts as granted only if grantResults reaches its index, because the
                // array can be shorter than the request, for example empty when the request is
                // cancelled.
                boolean fineLcation = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean networkState = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean coarseLcation = grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED;


                break;

        }

    }


}
