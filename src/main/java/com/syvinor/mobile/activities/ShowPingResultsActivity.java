/*
 * Shows ping output passed in the "response" extra as a list, with one section for the host name
 * and one for the response lines. onCreate drops blank lines and the statistics header line,
 * rejoins the rest, then splits them back into rows for the adapter. The host is recorded in
 * history every time the screen is created, and the menu can save it or open the about screen.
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

public class ShowPingResultsActivity extends Activity {

	ListView listView;
	TextView titleText;
	String responseString;
	String domain;
	
	public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";
    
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
        titleText.setText("PING");
        
        Bundle bundle = this.getIntent().getExtras();
        responseString = bundle.getString("response");
        domain = bundle.getString("domainname");
        
        // remove statistics
        String[] temp;
        String finalstr = "";
        // The pattern matches LF with an optional preceding CR, so Unix and Windows line endings
        // yield the same lines.
        String delimiter = "\\r?\\n";
        temp = responseString.split(delimiter);
        for(int i = 0; i < temp.length ; i++){
        	// Prints each raw line in brackets to standard output, which Android routes to the
        	// system log.
        	System.out.println("[" + temp[i] + "]");
        	// Drops empty lines and the header line containing "ping statistics ---"; the summary
        	// lines after that header, such as packet counts, are kept.
        	if(!temp[i].equals("") && temp[i].indexOf("ping statistics ---") < 0) {
        		// Each kept line is rejoined with "\n", so finalstr ends with a trailing newline.
        		finalstr = finalstr + temp[i] + "\n";
        	}
        }
        
        // separate string by newline
        String[] finaloutput;
        String delimiter2 = "\n";
        // String.split drops trailing empty strings, so the final newline adds no blank row; if
        // every line was dropped, the result is one empty string, which shows as a single blank
        // row.
        finaloutput = finalstr.split(delimiter2);
        
        SeparatedListAdapter adapter = new SeparatedListAdapter(this);
        adapter.addSection("Ping Host Name", new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ domain }));
        adapter.addSection("Response", new ArrayAdapter<String>(this, R.layout.list_item, finaloutput));
        
        listView.setAdapter(adapter);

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
	        	// The host is saved only when DataHelper reports it absent, so repeated taps store
	        	// it once.
	        	if(dh.ifExists(this.domain) == false) {
	        		dh.addDomian(this.domain);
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
}
