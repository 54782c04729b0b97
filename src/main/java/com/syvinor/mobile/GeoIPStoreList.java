/*
 * Lets a list of GeoIPStore records be written to and rebuilt from an Android Parcel, in the same
 * way as BlockStoreList. writeToParcel writes the entry count, then for each record seven strings:
 * IP, carrier, city, country, organization, state and zip. These are followed by latitude and
 * longitude as ints. The Parcel constructor, reached through CREATOR, reads the count and that
 * same sequence back into new GeoIPStore objects.
 */
package com.syvinor.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GeoIPStoreList extends ArrayList<GeoIPStore> implements Parcelable{

	private static final long serialVersionUID = 1L;

	public GeoIPStoreList(Parcel in) {
		readFromParcel(in);
	}

	public GeoIPStoreList() {
	}

	public int describeContents() {
		return 0;
	}

    public void writeToParcel(Parcel dest, int flags) {
    	int size = this.size();
    	dest.writeInt(size);
    	for (int i = 0; i < size ; i++) {
    	   GeoIPStore geoIPStore = this.get(i);
    	   dest.writeString(geoIPStore.getIpAddress());
    	   dest.writeString(geoIPStore.getCarrier());
    	   dest.writeString(geoIPStore.getCity());
    	   dest.writeString(geoIPStore.getCountry());
    	   dest.writeString(geoIPStore.getOrganization());
    	   dest.writeString(geoIPStore.getState());
    	   dest.writeString(geoIPStore.getZip());
    	   // Coordinates are written as ints to match the int getters and setters, so
    	   // readFromParcel must read them with readInt, after the seven strings.
    	   dest.writeInt(geoIPStore.getLatitude());
    	   dest.writeInt(geoIPStore.getLongitude());
    	 }
    }

	private void readFromParcel(Parcel in) {
		// Clearing first means the list's contents come only from the parcel. Here it is called
		// from the constructor on a list that is still empty.
		this.clear();
		int size = in.readInt();
		// The loop order mirrors writeToParcel exactly. Swapping two string reads throws nothing
		// and only puts values in the wrong fields.
		for (int i = 0; i < size;i++) {
			GeoIPStore geoIPStore = new GeoIPStore();
			geoIPStore.setIpAddress(in.readString());
			geoIPStore.setCarrier(in.readString());
			geoIPStore.setCity(in.readString());
			geoIPStore.setCountry(in.readString());
			geoIPStore.setOrganization(in.readString());
			geoIPStore.setState(in.readString());
			geoIPStore.setZip(in.readString());
			geoIPStore.setLatitude(in.readInt());
			geoIPStore.setLongitude(in.readInt());
			this.add(geoIPStore);
		}
	}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {  
		public GeoIPStoreList createFromParcel(Parcel in) {
			return new GeoIPStoreList(in);
		}

		public Object[] newArray(int arg0) {
			return null;
		}
	};

	
}
