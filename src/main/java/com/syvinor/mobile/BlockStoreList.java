/*
 * Lets a list of BlockStore results be written to and rebuilt from an Android Parcel.
 * writeToParcel first writes the entry count, then four strings per entry: IP address, removal
 * URL, source and status. The Parcel constructor, reached through CREATOR, reads the count and
 * then that same sequence to build new BlockStore objects.
 */
package com.syvinor.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BlockStoreList extends ArrayList<BlockStore> implements Parcelable{
	
	private static final long serialVersionUID = 1L;

	public BlockStoreList(Parcel in) {
		readFromParcel(in);
	}

	public BlockStoreList() {
	}

	public int describeContents() {
		return 0;
	}

    public void writeToParcel(Parcel dest, int flags) {
    	int size = this.size();
    	dest.writeInt(size);
    	for (int i = 0; i < size ; i++) {
    	   BlockStore blockStore = this.get(i);
    	   dest.writeString(blockStore.getIpAddress());
    	   dest.writeString(blockStore.getRemovalURL());
    	   dest.writeString(blockStore.getSource());
    	   dest.writeString(blockStore.getStatus());
    	 }
    }

	/**
	 * The read order must stay identical to writeToParcel. All four fields are strings, so a swap
	 * throws nothing and only stores values in the wrong setters.
	 */
	private void readFromParcel(Parcel in) {
		this.clear();
		int size = in.readInt();
		for (int i = 0; i < size;i++) {
			BlockStore blockStore = new BlockStore();
			blockStore.setIpAddress(in.readString());
			blockStore.setRemovalURL(in.readString());
			blockStore.setSource(in.readString());
			blockStore.setStatus(in.readString());
			this.add(blockStore);
		}
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public BlockStoreList createFromParcel(Parcel in) {
			return new BlockStoreList(in);
		}

		public Object[] newArray(int arg0) {
			return null;
		}
	};

	
}
