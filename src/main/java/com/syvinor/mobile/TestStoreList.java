/*
 * A list of TestStore entries that Android can pass through a Parcel. writeToParcel flattens the
 * list into a count followed by each entry's fields. The Parcel constructor, reached through
 * CREATOR, rebuilds a new list by reading the same values back in the same order, so both methods
 * must change together.
 */
package com.syvinor.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TestStoreList extends ArrayList<TestStore> implements Parcelable {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public TestStoreList createFromParcel(Parcel in) {
            return new TestStoreList(in);
        }

        @Override
        public Object[] newArray(int size) {
            return null;
        }
    };
	
	public TestStoreList(Parcel in)
	{
		this.readFromParcel(in);
	}

	public TestStoreList() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int size = this.size();

	    // Layout per entry: ID, name, description, status, message count, then that many message
	    // strings; e.g. messages {"ok","slow"} are written as 2, "ok", "slow".
	    dest.writeInt(size);
	    for (int i = 0; i < size; i++)
	    {
	    	TestStore r = this.get(i);
	    	
	    	dest.writeString(r.getTestID());
	    	dest.writeString(r.getTestName());
	    	dest.writeString(r.getTestDescription());
	    	dest.writeString(r.getTestReportStatus());
	    	
	    	String[] message = r.getTestResultMessages();
	    	if (message!=null){
	    		dest.writeInt(message.length);
		    	for(int k =0; k<message.length; k++)
		    		dest.writeString(message[k]);
	    	}
	    	else
	    		dest.writeInt(0);
	    }
	}
	
	private void readFromParcel(Parcel in) {
		
		// Clearing first makes the list hold only what this parcel contains.
		this.clear();
		
	    int size = in.readInt();
	    for (int i = 0; i < size; i++)
	    {
	    	TestStore r = new TestStore();

	    	r.setTestID(in.readString());
	    	r.setTestName(in.readString());
	    	r.setTestDescription(in.readString());
	    	r.setTestReportStatus(in.readString());
	    	
	    	int messageLen = in.readInt();
	    	// A zero count becomes null rather than an empty array, so an empty message array that
	    	// was written out comes back as null.
	    	if (messageLen>0){
		    	String[] mStrings = new String[messageLen];
		    	for(int k =0; k<messageLen; k++)
		    		mStrings[k] = in.readString();
	    	
		    	r.setTestResultMessages(mStrings);
	    	}
	    	else
	    		r.setTestResultMessages(null);
	    		
	     	this.add(r);
	    }
	}

}
