/*
 * Shows the outcome of a block list lookup for one domain, taking the lookup results, the domain
 * and an overall status from the launching intent's extras. onCreate shows a pass or fail icon and
 * builds one list section per record. Each section has a header row and then one row per
 * configured block list source. The inner adapter keeps all rows in one list and tracks which
 * positions are headers and which are listed sources, so each row gets its own layout. The options
 * menu can save the domain or open the about screen.
 */
package com.syvinor.mobile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinor.mobile.AppConstants;
import com.syvinor.mobile.BlockStore;
import com.syvinor.mobile.BlockStoreList;
import com.syvinor.mobile.DataHelper;
import com.syvinor.mobile.R;
import com.syvinor.mobile.RecordList;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ShowRemoteBlockListActivity extends Activity {
	ImageView iv;
	ListView listView;
	 private TextView titleText;
	 private TextView statusText;
	 private TextView statusDescText;
	 
	/**
	 * Both lists come from the launching intent's extras; bList is read by a running index that
	 * advances in step with the records in rList.
	 */
	BlockStoreList bList;
	BlockListEntryAdapter adapter;
	RecordList rList;
	
	String domainName;
	String status;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.rbl_view);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Bundle bundle = getIntent().getExtras();
		bList = (BlockStoreList) bundle.getParcelable("blocklist");
		rList = (RecordList) bundle.getParcelable("recordlist");
		domainName = bundle.getString("domainname");
		status  = bundle.getString("status");

		listView = (ListView) findViewById(R.id.listView);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("RBL LOOKUP");
				 
		statusText  = (TextView) findViewById(R.id.rblText1);
		statusText.setText(status); 
		 
		iv = (ImageView) findViewById(R.id.statusImage);
		
		// Only the exact, case-sensitive text "Passed" gets the trusted icon; any other status
		// gets the not-trusted icon.
		if(status.equals("Passed"))
		{
			iv.setImageResource(R.drawable.trusted);
		}
		else
		{
			iv.setImageResource(R.drawable.nottrusted);
		}
		 
		statusDescText  = (TextView) findViewById(R.id.rblText2);
		statusDescText.setText(domainName);
		
		adapter = new BlockListEntryAdapter();
		
		// bList holds one entry per block list source for each record, in record order
		int count = 0;
		for(int i=0; i<rList.size();i++)
		{
			// When the record description holds an IPv4 address, the whole description is used as
			// the header as it stands.
			List<String> gips = Util.findIPv4Addresses(rList.get(i).getDescription());
			
			if(gips != null && gips.size() > 0){
				adapter.addSeparatorItem(rList.get(i).getDescription());
			}
			else{
				// Otherwise the header is the second space-separated word of the description plus
				// the address of that record's first block list entry, so the description needs at
				// least one space.
				String[] header = rList.get(i).getDescription().split(" ");
				String sectionHeader = header[1]+ " ("+bList.get(count).getIpAddress()+")";
				adapter.addSeparatorItem(sectionHeader);
			}
			
			// Takes exactly AppConstants.blockList.length entries per record, so bList must hold
			// rList.size() times that many. With 2 records and 3 sources, count runs 0 to 5 and
			// the adapter gets a header at 0, rows 1-3, a header at 4 and rows 5-7.
			for (int j = 0; j < AppConstants.blockList.length; j++) {
				// The status is upper-cased first, so "yes" and "Yes" also count as listed and get
				// the fail-entry layout.
				if(bList.get(count).getStatus().toUpperCase().equals("YES")){
					adapter.addYesItem(bList.get(count));
				}
				else{
					adapter.addItem(bList.get(count));
				}
				count++;
			}
		}
		
		listView.setAdapter(adapter);
		// The domain is added to history on every opening of this screen, whatever the status.
		Util.addToHistory(getApplicationContext(), domainName);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu toolsMenu) {
		new MenuInflater(this).inflate(R.menu.tool_results_menu, toolsMenu);
		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			DataHelper dh = new DataHelper(getApplicationContext());
			
			if(!dh.ifExists(domainName)) {
				dh.addDomian(domainName);
			}
			break;
		case R.id.about:
			showAbout();
			break;
		}
		// Returns true even for items not handled here, so the menu event always counts as
		// consumed.
		return true;
	}
	
	public void showAbout() {
    	Intent intent= new Intent(this, AboutActivity.class);     
        startActivity(intent);
    }
	
	/**
	 * Rows live in mData as either header Strings or BlockStore entries. Two sets of positions say
	 * which layout each row takes, so rows must only be added through the three add methods.
	 */
	private class BlockListEntryAdapter extends BaseAdapter {
	
		private static final int TYPE_YES_ITEM = 0;
		private static final int TYPE_NO_ITEM = 1;
		private static final int TYPE_SEPARATOR = 2;
		/**
		 * Reporting three view types makes ListView keep a separate recycle pool per type, so a
		 * reused convertView always has the layout for its own type.
		 */
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
		
		private ArrayList<Object> mData = new ArrayList<Object>();
		private TreeSet mSeparatorsSet = new TreeSet();
		private TreeSet mRemovalTrueSet = new TreeSet();
		
		private LayoutInflater mInflater;
		
		public BlockListEntryAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void addItem(final BlockStore item) {
			mData.add(item);
			notifyDataSetChanged();
		}
		public void addYesItem(final BlockStore item) {
			mData.add(item);
			// The position is the index just appended; it marks the row for the listed (fail)
			// layout.
			mRemovalTrueSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}
	
		public void addSeparatorItem(final String item) {
			mData.add(item);
			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}
		
		@Override
		public int getItemViewType(int position) {
			// A header check comes first, then the listed check; any position in neither set is a
			// not-listed row.
			return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : mRemovalTrueSet.contains(position) ? TYPE_YES_ITEM : TYPE_NO_ITEM;
		}
		
		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}
		
		public int getCount() {
			return mData.size();
		}
		
		public Object getItem(int position) {
			return mData.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			int type = getItemViewType(position);
			System.out.println("Position = " +position +" Type = "+type);
			
			// New rows are inflated only when there is no recycled view; a recycled one already
			// has the matching layout and is only refilled below.
			if (convertView == null) {
				switch (type) {
					case TYPE_YES_ITEM:
						convertView = mInflater.inflate(R.layout.block_list_fail_entry, null);
						break;
					case TYPE_NO_ITEM:
						convertView = mInflater.inflate(R.layout.block_list_entry, null);
						break;
					case TYPE_SEPARATOR:
						convertView = mInflater.inflate(R.layout.block_list_header, null);
						break;
				}
			}
		
			if(type == TYPE_NO_ITEM){
				BlockStore bs = (BlockStore) mData.get(position);
				if (bs != null) {
					TextView source = (TextView) convertView.findViewById(R.id.sourceText);
					TextView status = (TextView) convertView.findViewById(R.id.statusText);
					TextView url = (TextView) convertView.findViewById(R.id.urlText);
				
					if (source != null) {
						source.setText(bs.getSource());
					}
					if(status != null) {
						status.setText(bs.getStatus());
					}
					if(url != null) {
						String urlLink = "<a href=\"" + bs.getRemovalURL() + "\">link</a>";
						
						// "NA" is shown as plain text. Any other value is wrapped in an anchor and
						// rendered as HTML, and LinkMovementMethod makes it tappable.
						if(bs.getRemovalURL().equals("NA")) {
							url.setText(bs.getRemovalURL());
						}
						else{
							url.setText(Html.fromHtml(urlLink));
							url.setMovementMethod(LinkMovementMethod.getInstance());
						}
					}
				}
			}
			else if(type == TYPE_YES_ITEM){
				BlockStore bs = (BlockStore) mData.get(position);
				if (bs != null) {
					TextView source = (TextView) convertView.findViewById(R.id.sourceText);
					TextView status = (TextView) convertView.findViewById(R.id.statusText);
					TextView url = (TextView) convertView.findViewById(R.id.urlText);
				
					if (source != null) {
						source.setText(bs.getSource());
					}
					if(status != null) {
						status.setText(bs.getStatus());
					}
					if(url != null) {
						String urlLink = "<a href=\"" + bs.getRemovalURL() + "\">link</a>";
						
						if(bs.getRemovalURL().equals("NA")) {
							url.setText(bs.getRemovalURL());
						}
						else{
							url.setText(Html.fromHtml(urlLink));
							url.setMovementMethod(LinkMovementMethod.getInstance());
						}
					}
				}
			}
			else if(type == TYPE_SEPARATOR){
				String aRecord = (String) mData.get(position);
				TextView header = (TextView) convertView.findViewById(R.id.aRecordTextView);
				header.setText(aRecord);
			}
			return convertView;
		}
	}
}
