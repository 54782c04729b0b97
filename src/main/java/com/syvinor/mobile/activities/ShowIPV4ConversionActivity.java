/*
 * Shows the result of an IPv4-to-IPv6 address conversion handed in through the Intent: the address
 * entered and its IPv6 form, each in its own list section. The entered address is recorded in
 * history every time the screen is created. The menu can save the address through DataHelper or
 * open the about screen.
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

import com.syvinor.mobile.DataHelper;
import com.syvinor.mobile.R;
import com.syvinor.mobile.SeparatedListAdapter;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class ShowIPV4ConversionActivity extends Activity {

	ListView listView;
	TextView titleText;
	String responseString;
	/**
	 * Holds the IPv4 address read from the "domainname" extra; both the menu's save action and the
	 * history entry use it.
	 */
	String domain;
	
	public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";
    
    /**
     * Builds a map keyed by ITEM_TITLE and ITEM_CAPTION, the row shape a SimpleAdapter bound to
     * those keys expects.
     */
    public Map<String, ?> createItem(String title, String caption) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_CAPTION, caption);
        return item;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.results_view);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        listView = (ListView) findViewById(R.id.listView);
        titleText = (TextView) findViewById(R.id.titleText);
        
        titleText.setText("IPv4 TO IPv6 CONVERSION");
        
        Bundle bundle = this.getIntent().getExtras();
        // The response is upper-cased before display, so hex digits show as capitals, e.g.
        // "::ffff:c0a8:101" becomes "::FFFF:C0A8:101".
        responseString = bundle.getString("response").toUpperCase();
        domain = bundle.getString("domainname");
        
        SeparatedListAdapter adapter = new SeparatedListAdapter(this);
        
        adapter.addSection("Given IPv4 Address", new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ domain }));
        adapter.addSection("IPv6 Format", new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ responseString }));
        
        listView.setAdapter(adapter);
 
        // History is recorded once the list is set, with no dependence on the conversion result.
        Util.addToHistory(getApplicationContext(), domain);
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
	    switch (item.getItemId()) {
	        case R.id.add:
	        	DataHelper dh = new DataHelper(getApplicationContext());
	        	// The address is saved only when DataHelper reports it absent, so repeated taps
	        	// store it once.
	        	if(dh.ifExists(this.domain) == false) {
	        		dh.addDomian(this.domain);
	        	}
	        	break;
	        case R.id.about:
	        	showAbout();
	        	break;
	    }
	    // Returning true marks every selection as handled, including unmatched ids.
	    return true;
	}
	
     public void showAbout(){
 		Intent intent = new Intent(this, AboutActivity.class);
 		startActivity(intent);
 	}
}
