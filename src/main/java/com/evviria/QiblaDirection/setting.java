/*
 * Shows and edits the Qibla compass preferences. onCreate loads the stored values through
 * evviria.loadData, paints each toggle's on/off image and a check circle on the stored theme, and
 * registers this activity as the click listener for all eight controls. onClick reloads the same
 * data and branches on the clicked view's id. Each branch writes the new value through
 * evviria.qiblaDirectionEditor, commits it, then repaints the affected images, so the screen and
 * the stored values stay in step.
 */
package com.evviria.QiblaDirection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Settings screen with three on/off toggles and five theme choices. Every change is committed
 * straight to the shared preferences editor held by evviria.
 */
public class setting extends Activity implements View.OnClickListener {

	AdView mAdView;
	/**
	 * The first three images are switches clicked directly. The last five are only indicators,
	 * changed when their enclosing RelativeLayout row is clicked.
	 */
	ImageView imgViewLocation, imgViewWarning, imgViewAngle, imgViewGreen,
			imgViewBrown, imgViewOrange, imgViewSilver, imgViewBlue;
	/**
	 * Theme rows, each wrapping the indicator image of the same colour.
	 */
	RelativeLayout rlGreen, rlBrown, rlOrange, rlSilver, rlBlue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		imgViewLocation = findViewById(R.id.imgviewlocation);
		imgViewWarning = findViewById(R.id.imgviewwarning);
		imgViewAngle = findViewById(R.id.imgviewqiblaangle);
		imgViewGreen = findViewById(R.id.imgviewgreen);
		imgViewBrown = findViewById(R.id.imgviewbrown);
		imgViewOrange = findViewById(R.id.imgvieworange);
		imgViewSilver = findViewById(R.id.imgviewsilver);
		imgViewBlue = findViewById(R.id.imgviewblue);
		rlGreen = findViewById(R.id.rlgreen);
		rlBrown = findViewById(R.id.rlbrown);
		rlOrange = findViewById(R.id.rlorange);
		rlSilver = findViewById(R.id.rlsilver);
		rlBlue = findViewById(R.id.rlblue);

		rlGreen.setOnClickListener(this);
		rlBrown.setOnClickListener(this);
		rlOrange.setOnClickListener(this);
		rlSilver.setOnClickListener(this);
		rlBlue.setOnClickListener(this);
		// Runs before the switch and if blocks below because they read themeCode and the three is*
		// flags from evviria.
		evviria.loadData(setting.this);
		mAdView = findViewById(R.id.adView);
		// A default request with no targeting options.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Only the stored theme's circle is set here; the other four keep the background the
		// layout gives them. A themeCode outside 1 to 5, such as 0, leaves every circle unmarked.
		switch (evviria.themeCode) {
		case 1:
			imgViewGreen.setBackgroundResource(R.drawable.circlecheck);
			break;
		case 2:
			imgViewBrown.setBackgroundResource(R.drawable.circlecheck);
			break;
		case 3:
			imgViewOrange.setBackgroundResource(R.drawable.circlecheck);
			break;
		case 4:
			imgViewSilver.setBackgroundResource(R.drawable.circlecheck);
			break;
		case 5:
			imgViewBlue.setBackgroundResource(R.drawable.circlecheck);
			break;
		default:
			break;
		}

		// The startup images follow the boolean flags, while onClick decides each toggle by its
		// matching tag int.
		if (evviria.isLocation) {
			imgViewLocation.setBackgroundResource(R.drawable.on);
		} else {
			imgViewLocation.setBackgroundResource(R.drawable.off);
		}

		if (evviria.isWarning) {
			imgViewWarning.setBackgroundResource(R.drawable.on);
		} else {
			imgViewWarning.setBackgroundResource(R.drawable.off);
		}

		if (evviria.isAngle) {
			imgViewAngle.setBackgroundResource(R.drawable.on);
		} else {
			imgViewAngle.setBackgroundResource(R.drawable.off);
		}

		// Registered after the images are painted, so a click always flips from the state that is
		// shown.
		imgViewLocation.setOnClickListener(this);
		imgViewWarning.setOnClickListener(this);
		imgViewAngle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Called before the tags are read, as onCreate does before reading the flags, so each
		// click works from data loaded at click time.
		evviria.loadData(setting.this);
		switch (v.getId()) {
		case R.id.imgviewlocation:
			// A tag of 1 means on, and a click stores false with tag 2. Any other tag, such as 2
			// or an unset 0, takes the else branch and stores true with tag 1. Each branch writes
			// the boolean and the tag together.
			if (evviria.locationTag == 1) {
				evviria.qiblaDirectionEditor.putBoolean("isLocation", false);
				evviria.qiblaDirectionEditor.putInt("locationTag", 2);
				// commit writes synchronously, so the value is stored before the image is
				// repainted.
				evviria.qiblaDirectionEditor.commit();
				imgViewLocation.setBackgroundResource(R.drawable.off);
			} else {
				evviria.qiblaDirectionEditor.putBoolean("isLocation", true);
				evviria.qiblaDirectionEditor.putInt("locationTag", 1);
				evviria.qiblaDirectionEditor.commit();
				imgViewLocation.setBackgroundResource(R.drawable.on);
			}
			break;
		case R.id.imgviewwarning:
			// Same tag rule as the location switch: 1 turns it off with tag 2, and anything else
			// turns it on with tag 1.
			if (evviria.warningTag == 1) {
				evviria.qiblaDirectionEditor.putBoolean("isWarning", false);
				evviria.qiblaDirectionEditor.putInt("warningTag", 2);
				evviria.qiblaDirectionEditor.commit();
				imgViewWarning.setBackgroundResource(R.drawable.off);
			} else {
				evviria.qiblaDirectionEditor.putBoolean("isWarning", true);
				evviria.qiblaDirectionEditor.putInt("warningTag", 1);
				evviria.qiblaDirectionEditor.commit();
				imgViewWarning.setBackgroundResource(R.drawable.on);
			}
			break;
		// Each theme branch sets all five circles explicitly so exactly one ends up checked. It
		// stores the same numbering onCreate reads: 1 green, 2 brown, 3 orange, 4 silver, 5 blue.
		// For example, tapping the orange row stores themeCode 3.
		case R.id.rlgreen:
			imgViewGreen.setBackgroundResource(R.drawable.circlecheck);
			imgViewBrown.setBackgroundResource(R.drawable.circleuncheck);
			imgViewOrange.setBackgroundResource(R.drawable.circleuncheck);
			imgViewSilver.setBackgroundResource(R.drawable.circleuncheck);
			imgViewBlue.setBackgroundResource(R.drawable.circleuncheck);
			evviria.qiblaDirectionEditor.putInt("themeCode", 1);
			evviria.qiblaDirectionEditor.commit();
			break;
		case R.id.rlbrown:
			imgViewGreen.setBackgroundResource(R.drawable.circleuncheck);
			imgViewBrown.setBackgroundResource(R.drawable.circlecheck);
			imgViewOrange.setBackgroundResource(R.drawable.circleuncheck);
			imgViewSilver.setBackgroundResource(R.drawable.circleuncheck);
			imgViewBlue.setBackgroundResource(R.drawable.circleuncheck);
			evviria.qiblaDirectionEditor.putInt("themeCode", 2);
			evviria.qiblaDirectionEditor.commit();
			break;
		case R.id.rlorange:
			imgViewGreen.setBackgroundResource(R.drawable.circleuncheck);
			imgViewBrown.setBackgroundResource(R.drawable.circleuncheck);
			imgViewOrange.setBackgroundResource(R.drawable.circlecheck);
			imgViewSilver.setBackgroundResource(R.drawable.circleuncheck);
			imgViewBlue.setBackgroundResource(R.drawable.circleuncheck);
			evviria.qiblaDirectionEditor.putInt("themeCode", 3);
			evviria.qiblaDirectionEditor.commit();
			break;
		case R.id.rlsilver:
			imgViewGreen.setBackgroundResource(R.drawable.circleuncheck);
			imgViewBrown.setBackgroundResource(R.drawable.circleuncheck);
			imgViewOrange.setBackgroundResource(R.drawable.circleuncheck);
			imgViewSilver.setBackgroundResource(R.drawable.circlecheck);
			imgViewBlue.setBackgroundResource(R.drawable.circleuncheck);
			evviria.qiblaDirectionEditor.putInt("themeCode", 4);
			evviria.qiblaDirectionEditor.commit();
			break;
		case R.id.rlblue:
			imgViewGreen.setBackgroundResource(R.drawable.circleuncheck);
			imgViewBrown.setBackgroundResource(R.drawable.circleuncheck);
			imgViewOrange.setBackgroundResource(R.drawable.circleuncheck);
			imgViewSilver.setBackgroundResource(R.drawable.circleuncheck);
			imgViewBlue.setBackgroundResource(R.drawable.circlecheck);
			evviria.qiblaDirectionEditor.putInt("themeCode", 5);
			evviria.qiblaDirectionEditor.commit();
			break;
		// The angle switch follows the same rule, flipping isAngle and angleTag together.
		case R.id.imgviewqiblaangle:
			if (evviria.angleTag == 1) {
				evviria.qiblaDirectionEditor.putBoolean("isAngle", false);
				evviria.qiblaDirectionEditor.putInt("angleTag", 2);
				evviria.qiblaDirectionEditor.commit();
				imgViewAngle.setBackgroundResource(R.drawable.off);
			} else {
				evviria.qiblaDirectionEditor.putBoolean("isAngle", true);
				evviria.qiblaDirectionEditor.putInt("angleTag", 1);
				evviria.qiblaDirectionEditor.commit();
				imgViewAngle.setBackgroundResource(R.drawable.on);
			}
			break;
		}

	}

}
