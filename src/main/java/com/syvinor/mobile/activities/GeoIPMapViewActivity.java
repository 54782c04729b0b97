/*
 * Shows a GeoIP result on a map. onCreate reads the JSON "response" and "domainname" extras, takes
 * the "ipinfo" object, turns its coordinates into a marker with parsed details, zooms to level 6,
 * centers on it, and opens the marker as if tapped. Any failure while parsing is only printed,
 * which leaves the map without a marker and the domain out of history. The menu saves the domain
 * through DataHelper or opens About.
 */
package com.syvinor.mobile.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.syvinor.mobile.DataHelper;
import com.syvinor.mobile.MapItemizedOverlay;
import com.syvinor.mobile.R;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.utils.Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoIPMapViewActivity extends MapActivity {

	Drawable drawable;
	String domain;
	String responseString;
	JSONObject jObject;
	LinearLayout linearLayout;
	MapView mapView;
	List<Overlay> mapOverlays;
	MapItemizedOverlay itemizedOverlay;
	JSONArray jArray;

	/**
	 * MapActivity requires this method; false reports that no route is drawn.
	 */
	@Override
	protected boolean isRouteDisplayed() {

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.geo_ip_map);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Bundle extras = this.getIntent().getExtras();
		responseString = extras.getString("response");
		domain = extras.getString("domainname");

		// ADS Display
		WebView wObj = (WebView) findViewById(R.id.webAdview);
		WebSettings wSettings = wObj.getSettings();
		wSettings.setJavaScriptEnabled(true);
		wObj.loadUrl("https://cdn.ads.example/mobileads");

		// MAP
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapOverlays = mapView.getOverlays();
		drawable = this.getResources().getDrawable(R.drawable.marker);
		itemizedOverlay = new MapItemizedOverlay(drawable, mapView);
		try {

			jObject = new JSONObject(responseString);
			jObject = jObject.getJSONObject("ipinfo");
			// GeoPoint takes integer microdegrees, so these values must already be scaled, e.g.
			// 48.85 degrees arrives as 48850000.
			GeoPoint point = new GeoPoint(Util.getLatitude(jObject),
					Util.getLongitude(jObject));
			OverlayItem overlayitem = new OverlayItem(point, domain,
					Util.parseGeoIPInformation(jObject));

			itemizedOverlay.addOverlay(overlayitem);
			mapOverlays.add(itemizedOverlay);

			MapController mc = mapView.getController();
			mc.setZoom(6);
			mc.animateTo(point);

			// Calls the overlay's tap handler at the marker's own point so its details show
			// without the user tapping.
			itemizedOverlay.onTap(point, mapView);
			// History is written only after the marker was built, so a parse error records
			// nothing.
			Util.addToHistory(getApplicationContext(), domain);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.tool_results_menu, menu);
		return (true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.add:
			DataHelper dh = new DataHelper(getApplicationContext());
			// The existence check keeps the same domain from being stored twice.
			if (!dh.ifExists(domain)) {
				dh.addDomian(domain);
			}
			break;

		case R.id.about:
			showAbout();
			break;
		}
		return (true);
	}

	public void showAbout() {
		Intent intentActivity = new Intent(this, AboutActivity.class);
		startActivity(intentActivity);
	}
}
