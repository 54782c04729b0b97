/*
 * Shows the outcome of a DNS speed test passed in through the launching Intent: the domain name,
 * the network interface in use, and one section per name server with its SOA lookup time in
 * milliseconds. onCreate reads the "resultstore" and "domainname" extras, builds a sectioned list
 * adapter and hands it to the list view. A domain with results is recorded in history, while an
 * absent or empty result list produces a single Error section instead. The options menu can save
 * the domain through DataHelper or open the about screen.
 */
package com.syvinor.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinor.mobile.DNSSpeedTestTimeStore;
import com.syvinor.mobile.DataHelper;
import com.syvinor.mobile.R;
import com.syvinor.mobile.SeparatedListAdapter;
import com.syvinor.mobile.TimeStore;
import com.syvinor.mobile.TimeStoreList;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.utils.Util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShowDNSSpeedTestActivity extends Activity {

	ListView listView;
	TextView titleText;
	/**
	 * Result list unparceled from the "resultstore" extra; it is null when that extra is absent,
	 * which onCreate checks before iterating.
	 */
	TimeStoreList list;
	String domainName;
	
	public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";
    
    /**
     * Packs a title and caption into a map keyed by ITEM_TITLE and ITEM_CAPTION, the row shape a
     * SimpleAdapter bound to those keys expects.
     */
    public Map<String, ?> createItem(String title, String caption) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_CAPTION, caption);
        return item;
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // The launcher must supply extras: getExtras returns null when the Intent carries none,
        // and the reads below dereference the bundle directly.
        Bundle bundle = this.getIntent().getExtras();
        setContentView(R.layout.results_view);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        list = bundle.getParcelable("resultstore");
        domainName = bundle.getString("domainname");
        
        titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("DNS SPEED TEST");
		
		listView = (ListView) findViewById(R.id.listView);
		
		SeparatedListAdapter adapter = new SeparatedListAdapter(this);
		
		adapter.addSection("Domain Name", new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ domainName }));
		
		String d = "This test used the " + Util.getActiveNetwork(getApplicationContext()) + " interface.";
		
		adapter.addSection("Device Interface", new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ d }));
		
		// Both a null list and an empty one fall to the Error branch, and only a non-empty result
		// puts the domain into history.
		if((list != null) && (list.size() > 0)) {
			for(int i = 0; i < list.size(); i++) {
				DNSSpeedTestTimeStore ds = list.get(i);
				TimeStore ts = ds.getTimeStore();
				
				// Each entry becomes its own section titled by the name server, holding one row
				// built from the SOA time, e.g. 42 becomes "42 ms ".
				adapter.addSection(ds.getNameServer(), new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ ts.getSoaRecordTime() + " ms " }));
			}
		
			Util.addToHistory(getApplicationContext(), domainName);
		} else {
			String errorText = "No nameservers found for domain " + domainName + ". This may be because the name specified is not a domain, there are no nameservers associated with it, or the network path between this device and a name server is not available.";
			
			adapter.addSection("Error", new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ errorText }));
		}
		
		listView.setAdapter(adapter);
    }
    
    /**
     * Builds a one-row data set for a SimpleAdapter, e.g. an SOA time of 42 gives title "SOA" and
     * caption "42 ms ".
     */
    public List<Map<String, ?>> getTimeStoreInformation(TimeStore timeStore) {
		List<Map<String, ?>> wInfo = new LinkedList<Map<String, ?>>();
		
		wInfo.add(createItem("SOA", timeStore.getSoaRecordTime() + " ms "));
		
		return wInfo;
	}
    
	@Override
    public boolean onCreateOptionsMenu(Menu toolsMenu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.tool_results_menu, toolsMenu);

        return true;
     }

     /* Handles item selections */
     @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Returning true for every id marks the selection as handled, including ids not matched by
	    // the switch.
	    switch (item.getItemId()) {
	        case R.id.add:
	        	DataHelper dh = new DataHelper(getApplicationContext());
	        	// The existence check keeps the saved domain list free of duplicates when the add
	        	// item is tapped more than once.
	        	if(dh.ifExists(this.domainName) == false) {
	        		dh.addDomian(this.domainName);
	        	}
	        	break;
	        case R.id.about:
	        	showAbout();
	        	break;
	    }
	    return true;
	}
	
     public void showAbout(){
 		Intent intent = new Intent(this, AboutActivity.class);
 		startActivity(intent);
 	}
     public void addToHistory(){
    	 
     }
}
