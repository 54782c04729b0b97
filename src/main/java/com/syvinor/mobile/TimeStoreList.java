/*
 * A list of DNSSpeedTestTimeStore entries that Android can pass through a Parcel, each pairing a
 * name server string with a TimeStore. writeToParcel writes a count and then, per entry, the name
 * server and eight longs. The Parcel constructor, reached through CREATOR, reads them back in that
 * order into fresh objects.
 */
package com.syvinor.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TimeStoreList extends ArrayList<DNSSpeedTestTimeStore> implements Parcelable {

	private static final long serialVersionUID = 1L;

	/**
     * {@link Parcelable.Creator}
     */
    
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public TimeStoreList createFromParcel(Parcel in) {
            return new TimeStoreList(in);
        }

        @Override
        public Object[] newArray(int size) {
            return null;
        }
    };
		
		public TimeStoreList(Parcel in)
		{
			this.readFromParcel(in);
		}
	
	
	/**
	 * Constructor of the TimeStoreList
	 * 
	 **/
	public TimeStoreList() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int size = this.size();

	    // Layout per entry: name server, then A, AAAA, CNAME, MX, SOA, SRV, TXT, SPF; e.g. two
	    // entries give 2, followed by two groups of one string and eight longs.
	    dest.writeInt(size);
	    for (int i = 0; i < size; i++)
	    {
	    	DNSSpeedTestTimeStore dts = this.get(i);
	    	dest.writeString(dts.getNameServer());
	    	
	    	TimeStore ts = dts.getTimeStore();
	    	dest.writeLong(ts.getaRecordTime());
	    	dest.writeLong(ts.getAaaaRecordTime());
	    	dest.writeLong(ts.getCnameRecordTime());
	    	dest.writeLong(ts.getMxRecordTime());
	    	dest.writeLong(ts.getSoaRecordTime());
	    	dest.writeLong(ts.getSrvRecordTime());
	    	dest.writeLong(ts.getTxtRecordTime());
	    	dest.writeLong(ts.getSpfRecordTime());
	    }
	}
	
	private void readFromParcel(Parcel in) {
		
		// Clearing first means the list holds only this parcel's entries.
		this.clear();
		
	    int size = in.readInt();
	    for (int i = 0; i < size; i++)
	    {
	    	// Each entry gets its own new objects, so rebuilt entries share no state with each
	    	// other.
	    	DNSSpeedTestTimeStore dts = new DNSSpeedTestTimeStore();
	    	dts.setNameServer(in.readString());
	    	     	
	    	// Read in the same order as writeToParcel writes
	    	TimeStore ts = new TimeStore();
	    	ts.setaRecordTime(in.readLong());
	    	ts.setAaaaRecordTime(in.readLong());
	    	ts.setCnameRecordTime(in.readLong());
	    	ts.setMxRecordTime(in.readLong());
	    	ts.setSoaRecordTime(in.readLong());
	    	ts.setSrvRecordTime(in.readLong());
	    	ts.setTxtRecordTime(in.readLong());
	    	ts.setSpfRecordTime(in.readLong());
	    	
	    	dts.setTimeStore(ts);
	    	this.add(dts);
	    }
	}
}
