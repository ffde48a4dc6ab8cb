/*
 * Keeps the app's settings and saved position in static fields backed by the settings_pref
 * SharedPreferences file. loadData must run before any field is read: it reopens the preferences,
 * makes a fresh shared editor and refreshes every field. Callers write through
 * qiblaDirectionEditor, commit, then call loadData again to see the change.
 */
package com.evviria.QiblaDirection;

import android.content.Context;
import android.content.SharedPreferences;

public class evviria  {
    Context context;
    /**
     * Never assigned, so it keeps Java's default of 0, the value of Context.MODE_PRIVATE.
     */
    static int PRIVATE_MODE;
    public static final String PREF_NAME = "settings_pref";
    public static SharedPreferences qiblaDirection;
    public static SharedPreferences.Editor qiblaDirectionEditor;

    public static String cityName, countryName;
    public static boolean showLocation,showWarning,showAdvetisment,isLocation,isWarning,isAdvertismenet,isAngle,ispurchage,isRateUs,isGpschange;
    public static int themeCode,totalRateCount,locationTag,warningTag,advertismentTag,angleTag,totalPurchaseCount;
    public static double latitude,longitude;

    /**
     * Opens the same preferences and editor as loadData but leaves every value field untouched.
     */
    public evviria(Context context) {
        this.context = context;
        qiblaDirection = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        qiblaDirectionEditor = qiblaDirection.edit();
    }

    public static void loadData(Context context) {
        qiblaDirection = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Each call replaces the shared editor; edits made on the old editor and not committed are
        // not carried over to the new one.
        qiblaDirectionEditor = qiblaDirection.edit();

        cityName = qiblaDirection.getString("cityName", " ");
        countryName = qiblaDirection.getString("countryName", " ");
        // Coordinates are stored as strings and parsed here; a stored value that is not a number
        // makes parseDouble throw NumberFormatException.
        latitude = Double.parseDouble(qiblaDirection.getString("latitude", "21.7216385"));
        longitude = Double.parseDouble(qiblaDirection.getString("longitude", "71.9579"));
        isGpschange = qiblaDirection.getBoolean("isGpschange",false);
        showLocation= qiblaDirection.getBoolean("showLocation", true);
        showWarning= qiblaDirection.getBoolean("showWarning", true);
        showAdvetisment= qiblaDirection.getBoolean("showAdvetisment", true);
        isLocation= qiblaDirection.getBoolean("isLocation", true);
        isWarning= qiblaDirection.getBoolean("isWarning", true);
        isAdvertismenet= qiblaDirection.getBoolean("isAdvertismenet", true);
        isAngle= qiblaDirection.getBoolean("isAngle", true);
        ispurchage=qiblaDirection.getBoolean("ispurchage", true);
        isRateUs= qiblaDirection.getBoolean("israteus", false);

        // themeCode defaults to 1, the first case of MainActivity's theme switch.
        themeCode=qiblaDirection.getInt("themeCode", 1);

        locationTag=qiblaDirection.getInt("locationTag", 1);
        warningTag=qiblaDirection.getInt("warningTag", 1);
        advertismentTag=qiblaDirection.getInt("advertismentTag", 1);
        angleTag=qiblaDirection.getInt("angleTag", 1);

        totalPurchaseCount=qiblaDirection.getInt("totalPurchaseCount",0);
        // Launch counter for MainActivity's rate prompt; it starts at 0.
        totalRateCount=qiblaDirection.getInt("totalRateCount",0);




    }
}
