// A plain stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves.
// Only the members the app calls; nothing is drawn.
package com.google.android.maps;

public class MapController {

	private int zoom;
	private GeoPoint center;

	MapController() {
	}

	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
