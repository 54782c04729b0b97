/*
 * Lets a list of RecordStore objects travel through an Android Parcel. writeToParcel writes a
 * count and then, for each record, its type, domain name and description. readFromParcel reads the
 * fields back in that same order.
 */
package com.syvinor.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecordList extends ArrayList<RecordStore> implements Parcelable{
	private static final long serialVersionUID = 1L;
	public int describeContents() {
		return 0;
	}
	public RecordList(Parcel in)
	{
		readFromParcel(in);
	}
	 public RecordList()
	 {
		 
	 }

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
	    public RecordList createFromParcel(Parcel in) {
		    return new RecordList(in);
	   }

	   public Object[] newArray(int arg0) {
		   return null;
	    }
	};


	/**
	 * For two records the parcel holds the int 2, then int, string, string for the first record
	 * and int, string, string for the second.
	 */
	public void writeToParcel(Parcel arg0, int arg1) {
		int size=size();
		arg0.writeInt(size);
		for(int i=0;i<size;i++)
		{
			RecordStore r=get(i);
			arg0.writeInt(r.getType());
			arg0.writeString(r.getDomainName());
			arg0.writeString(r.getDescription());
		}
	}
	private void readFromParcel(Parcel in) {
		// The list is cleared first so only the parcel's records remain, and the reads must follow
		// the exact order used by writeToParcel.
		clear();
    	int size=in.readInt();
    	for(int i=0;i<size;i++)
    	{
    		RecordStore r=new RecordStore();
    		r.setType(in.readInt());
    		r.setDomainName(in.readString());
    		r.setDescription(in.readString());
    		this.add(r);
    	}
    }
}
