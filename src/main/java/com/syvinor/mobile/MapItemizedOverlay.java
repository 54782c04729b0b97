/*
 * Keeps the markers in the order they were added and shows a dialog for the one tapped. addOverlay
 * appends a marker and then calls populate, which makes the base overlay read size and createItem
 * again; a marker added without populate is not drawn.
 */
package com.syvinor.mobile;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The GeoIP markers. A tap on one shows its title and snippet in a dialog.
 */
public class MapItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private final ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();
	private final MapView mapView;

	public MapItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		// boundCenterBottom sets the drawable's bounds so its bottom centre sits on the map point,
		// as a pin does.
		super(boundCenterBottom(defaultMarker));
		this.mapView = mapView;
	}

	public void addOverlay(OverlayItem overlay) {
		overlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		// The tapped index uses the same positions as createItem, so it picks the same list entry.
		OverlayItem item = overlays.get(index);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mapView.getContext());
		dialog.setTitle(item.getTitle());
		dialog.setMessage(item.getSnippet());
		dialog.show();
		// Returning true marks the tap as handled.
		return true;
	}
}
