/*
 * Shows whether a domain passed IPv6 compatibility checks. It loads a web page into a WebView,
 * shows the domain and a note on the device interface, then branches on the "status" extra. On
 * "success" it sets the compatible icon and splits the parcelled RecordList into AAAA records for
 * the domain itself and AAAA records for all other names, each in its own section. Any other
 * status shows a single "Not Found" row. The two data-set builders read the list and domainName
 * fields, so onCreate must set both before calling them.
 */
package com.syvinor.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvinor.mobile.R;
import com.syvinor.mobile.RecordList;
import com.syvinor.mobile.RecordStore;
import com.syvinor.mobile.SeparatedListAdapter;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.utils.Util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xbill.DNS.Type;

public class ShowIPv6CompatibilityActivity extends Activity {
	
	ListView listView;
	ImageView iv;
	TextView titleText, descText, domainText;
	RecordList list;
	String domainName;
	
	public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";
    
    public Map<String, ?> createItem(String title, String caption) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_CAPTION, caption);
        return item;
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.ipv6_compatible);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        WebView webview = (WebView) findViewById(R.id.webAdview);
		// JavaScript is enabled on the embedded page before it is loaded.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("https://cdn.netcheck.example/mobileads");
        
        listView = (ListView) findViewById(R.id.listView);
        
        titleText = (TextView) findViewById(R.id.titleText);
        domainText = (TextView) findViewById(R.id.Text1);
        
        descText = (TextView) findViewById(R.id.Text2);
        iv = (ImageView) findViewById(R.id.statusImage);
        
        titleText.setText("IPv6 COMPATIBILITY");
        
		Bundle bundle = this.getIntent().getExtras();
	
		SeparatedListAdapter adapter = new SeparatedListAdapter(this);
		
		domainName = bundle.getString("domainname");
		
		domainText.setText(domainName);
		
		// This note is added whatever the outcome and names whichever interface Util reports as
		// active.
		adapter.addSection("Device Compatibility", new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ "The " + Util.getActiveNetwork(getApplicationContext()) + " interface is not configured for IPv6. Some compatibility tests may fail." }));
 		
		// The launcher must pass "status"; only the exact string "success" takes the compatible
		// branch.
		if(bundle.getString("status").equals("success")) {
			descText.setText("Compatible");
			iv.setImageResource(R.drawable.ipv6compat);
			// The record list is read only in the success branch, where both builders depend on
			// it.
			list = bundle.getParcelable("recordlist");
			
			// The SimpleAdapter binds ITEM_TITLE to the title view and ITEM_CAPTION to the caption
			// view of list_complex.
			SimpleAdapter ipv6domainAdapter = new SimpleAdapter(this, getAAAARecordDataSetForDomain(list, Type.AAAA), R.layout.list_complex,
				new String[] {ITEM_TITLE, ITEM_CAPTION},
				new int[] {R.id.list_complex_title, R.id.list_complex_caption });
		
			adapter.addSection("AAAA Records For Domain", ipv6domainAdapter);

			SimpleAdapter ipv6NSAdapter = new SimpleAdapter(this, getAAAARecordDataSetForNameServers(list, Type.AAAA), R.layout.list_complex,
				new String[] {ITEM_TITLE, ITEM_CAPTION},
				new int[] {R.id.list_complex_title, R.id.list_complex_caption });
		
			adapter.addSection("AAAA Records For Name Servers", ipv6NSAdapter);
			
			Util.addToHistory(getApplicationContext(), domainName);
		} else {
			descText.setText("Not Compatible");
			iv.setImageResource(R.drawable.failipv6);
			adapter.addSection("AAAA Records For Domain", new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ "Not Found" }));
		}
	
		listView.setAdapter(adapter);
	 
	    Util.addToHistory(getApplicationContext(), domainName);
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
     
     /**
      * Keeps records of the given type whose trimmed name equals domainName plus a trailing dot,
      * its fully qualified form; e.g. for "example.org" it keeps "example.org." and skips
      * "ns1.example.org.". With no match it returns one placeholder row, so the section is never
      * empty.
      */
     public List<Map<String, ?>> getAAAARecordDataSetForDomain(RecordList recordList, int recordType) {
 		List<Map<String, ?>> wInfo = new LinkedList<Map<String, ?>>();

 		for(int i = 0; i < list.size(); i++) {
 			RecordStore rs = list.get(i);
 			
 			if(rs.getType() == recordType) {
 				// Only surrounding whitespace is trimmed, so the comparison is otherwise exact,
 				// including letter case.
 				if(rs.getDomainName().trim().equals(domainName + ".")) {
 					wInfo.add(createItem(rs.getDomainName(), rs.getDescription()));
 				}
 			}
 		}
 		
 		if((wInfo == null) || (wInfo.size() == 0)) {
 			wInfo.add(createItem(domainName, "No record found"));
 		}
 		return wInfo;
 	}
     
     /**
      * The complement of the domain builder: records of the type whose name differs from the
      * domain's fully qualified form, e.g. "ns1.example.org.", are listed as name server records.
      * It falls back to one "No record found" row in the same way.
      */
     public List<Map<String, ?>> getAAAARecordDataSetForNameServers(RecordList recordList, int recordType) {
  		List<Map<String, ?>> wInfo = new LinkedList<Map<String, ?>>();

  		for(int i = 0; i < list.size(); i++) {
  			RecordStore rs = list.get(i);
  			
  			if(rs.getType() == recordType) {
  				if(!rs.getDomainName().trim().equals(domainName + ".")) {
  					wInfo.add(createItem(rs.getDomainName(), rs.getDescription()));
  				}
  			}
  		}
  		
  		if((wInfo == null) || (wInfo.size() == 0)) {
  			wInfo.add(createItem(domainName, "No record found"));
  		}
  		return wInfo;
  	}
     
}
