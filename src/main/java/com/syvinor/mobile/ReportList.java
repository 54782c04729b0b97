/*
 * Flattens a list of reports, each with its own tests, into an Android Parcel and rebuilds it. The
 * format is a report count, then for each report its name, description and status, a message count
 * with its messages, and a test count. Each test then adds its ID, name, description, status and
 * its own counted messages. readFromParcel must mirror writeToParcel field for field, or every
 * later read is shifted.
 */
package com.syvinor.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ReportList extends ArrayList<ReportStore> implements Parcelable{
	private static final long serialVersionUID = 1L;
	public int describeContents() {
		return 0;
	}
	public ReportList(Parcel in)
	{
		readFromParcel(in);
	}
	 public ReportList()
	 {
		 
	 }

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
	    public ReportList createFromParcel(Parcel in) {
		    return new ReportList(in);
	   }

	   public Object[] newArray(int arg0) {
		   return null;
	    }
	};


	public void writeToParcel(Parcel arg0, int arg1) {
		int size=size();
		arg0.writeInt(size);
		for(int i=0;i<size;i++)
		{
			ReportStore r=get(i);
			arg0.writeString(r.getReportName());
			arg0.writeString(r.getReportDescription());
			arg0.writeString(r.getReportStatus());
			String[] messages=r.getReportErrorMessage();
			// A null message array is written as count 0, so the reader always finds a count
			// before any messages.
			if(messages != null)
			{
				arg0.writeInt(messages.length);
				for (int j=0;j<messages.length;j++)
				{
					arg0.writeString(messages[j]);
				}

			}
			else
				arg0.writeInt(0);

			// Each report's test list must be non-null, since its size is read directly.
			arg0.writeInt(r.getTestList().size());
			for(int j=0;j<r.getTestList().size();j++)
			{
				TestStore t=r.getTestList().get(j);
				arg0.writeString(t.getTestID());
				arg0.writeString(t.getTestName());
				arg0.writeString(t.getTestDescription());
				arg0.writeString(t.getTestReportStatus());
				String[] tmessages=t.getTestResultMessages();
				if(tmessages != null)
				{
					arg0.writeInt(tmessages.length);
					for (int k=0;k<tmessages.length;k++)
					{
						arg0.writeString(tmessages[k]);
					}

				}
				else
					arg0.writeInt(0);
			}
		}
	}
	private void readFromParcel(Parcel in) {
		clear();
		int size=in.readInt();
		for(int i=0;i<size;i++)
		{
			ReportStore r=new ReportStore();
			r.setReportName(in.readString());
			r.setReportDescription(in.readString());
			r.setReportStatus(in.readString());
			int size1=in.readInt();
			// A count of 0 is read back as null. So a report written with an empty array, for
			// example, comes back with null, not an empty array.
			if(size1 >0)
			{
				String[] messages = new String[size1];
				for (int k=0;k<size1;k++)
				 messages[k]=in.readString();
				r.setReportErrorMessage(messages);
			}
			else
				r.setReportErrorMessage(null);
			int tsize = in.readInt();
			// Each report gets its own new test list, filled with exactly tsize tests before it is
			// attached.
			TestStoreList tList=new TestStoreList();
			for(int j=0;j<tsize;j++)
			{
				TestStore t = new TestStore();
				t.setTestID(in.readString());
				t.setTestName(in.readString());
				t.setTestDescription(in.readString());
				t.setTestReportStatus(in.readString());
				int size2=in.readInt();
				if(size2 >0)
				{
					String[] tMessages = new String[size2];
					for (int k=0;k<size2;k++)
						tMessages[k]=in.readString();
					t.setTestResultMessages(tMessages);
				}
				else
					t.setTestResultMessages(null);
				tList.add(t);
			}
			r.setTestList(tList);
			this.add(r);
		}
	}
}
