/*
 * Adapter for an Android list that shows either reports or tests, one row each with a title, a
 * summary and a status icon. The constructor used fixes the mode: the two-argument one leaves
 * clazz null and selects the report list, while the three-argument one selects the test list.
 * getCount and getView branch on the same null check, so only the list given to the chosen
 * constructor is ever read. Rows come from the list_item_with_image layout and are reused when the
 * ListView passes one back.
 */
package com.syvinor.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListVIewImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ReportStore> list;
    private ArrayList<TestStore> tlist;
	/**
	 * Acts only as a mode switch: null means the report list is shown and any non-null value means
	 * the test list; its value is not otherwise read.
	 */
	Class clazz;
	public ListVIewImageAdapter(Context c,ArrayList<ReportStore> rList) {
        mContext = c;   
        list= rList; 
        clazz=null;
    }
	public ListVIewImageAdapter(Context c,ArrayList<TestStore> tList,Class clazz) {
        mContext = c;   
        tlist= tList; 
        this.clazz=clazz;
	}
    public int getCount() {
        // The list the constructor did not set stays null, so the size must come from the list
        // that matches the mode.
        return (clazz==null)?list.size():tlist.size();
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        return 0;
    }
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View srow;
        LayoutInflater mInflater = LayoutInflater.from(mContext);      

        // A recycled row already holds the right views, so inflation only happens for new rows;
        // attachToRoot is false because the ListView adds the row to the parent itself.
        if (convertView == null)
            srow = mInflater.inflate(R.layout.list_item_with_image, parent,false);
        else
        	srow = convertView;        
        TextView tv1 = (TextView)srow.findViewById(R.id.list_item_entry_title);	    
		ImageView iv = (ImageView)srow.findViewById(R.id.list_item_entry_drawable);
		if(clazz==null)
		{    
			tv1.setText(list.get(position).getReportName());
			TextView tv2 = (TextView)srow.findViewById(R.id.list_item_entry_summary);
			tv2.setText(list.get(position).getReportDescription());
			// Six status strings each map to one icon, for example "ERROR" to the fail drawable. A
			// status that matches none sets no image, so a recycled row keeps its previous icon.
			if(list.get(position).getReportStatus().equals("BESTPRACTICE"))
				 iv.setImageResource(R.drawable.bp);
			 else if(list.get(position).getReportStatus().equals("OK"))
				 iv.setImageResource(R.drawable.pass);
			 else if(list.get(position).getReportStatus().equals("ERROR"))
				 iv.setImageResource(R.drawable.fail);
			 else if(list.get(position).getReportStatus().equals("WARNING"))
				 iv.setImageResource(R.drawable.warn);
			 else if(list.get(position).getReportStatus().equals("INFO"))
				 iv.setImageResource(R.drawable.info);
			 else if(list.get(position).getReportStatus().equals("NA"))
				 iv.setImageResource(R.drawable.unknown);
		}
		else
		{
		   // Test rows use the same six-status icon mapping as report rows, but read the test's
		   // own status.
		   tv1.setText(tlist.get(position).getTestName());
		   TextView tv2 = (TextView)srow.findViewById(R.id.list_item_entry_summary);
		   tv2.setText(tlist.get(position).getTestDescription());
		   if(tlist.get(position).getTestReportStatus().equals("BESTPRACTICE"))
				 iv.setImageResource(R.drawable.bp);
			 else if(tlist.get(position).getTestReportStatus().equals("OK"))
				 iv.setImageResource(R.drawable.pass);
			 else if(tlist.get(position).getTestReportStatus().equals("ERROR"))
				 iv.setImageResource(R.drawable.fail);
			 else if(tlist.get(position).getTestReportStatus().equals("WARNING"))
				 iv.setImageResource(R.drawable.warn);
			 else if(tlist.get(position).getTestReportStatus().equals("INFO"))
				 iv.setImageResource(R.drawable.info);
			 else if(tlist.get(position).getTestReportStatus().equals("NA"))
				 iv.setImageResource(R.drawable.unknown);
		}
		return srow;        
    }
}
