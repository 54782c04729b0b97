// A plain stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves.
// Only the members the app calls; nothing is drawn.
package com.google.android.maps;

public abstract class Overlay {
}
