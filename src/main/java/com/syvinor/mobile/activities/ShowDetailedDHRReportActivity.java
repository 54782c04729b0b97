/*
 * Shows the detail of one health-report test for a domain: the test's name, status and description
 * from the Intent, plus two status icons, one for the whole domain report and one for this test.
 * Status strings map to drawables through two identical if-else chains, so a new status value
 * needs both chains changed. The parcelable "tlist" feeds the list. Tapping a row copies that
 * test's messages, status, name and description, together with the domain and the overall report
 * status, into a Bundle and opens ShowDetailedTestReportActivity.
 */
package com.syvinor.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinor.mobile.ListVIewImageAdapter;
import com.syvinor.mobile.R;
import com.syvinor.mobile.TestStore;
import com.syvinor.mobile.TestStoreList;

public class ShowDetailedDHRReportActivity extends Activity {
	
	TextView titleText, headerText, domainNameText, descText;
	ImageView iv;
	ImageView domainStatus;
	String domain;
	/**
	 * Overall report status, kept in a field because the click listener forwards it unchanged to
	 * the next screen.
	 */
	String domainDHRStatus;
	ListView listView;
	/**
	 * Tests shown in the list; the click handler uses row positions as direct indexes into it.
	 */
	TestStoreList list;
	
	public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dhr_detail_view);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        Bundle bundle = this.getIntent().getExtras();
        // String extras are read without null checks, and name, status and report_status are
        // dereferenced below, so the launcher must supply all three.
        domain = bundle.getString("domainname");
        String test_name = bundle.getString("name");
        String status = bundle.getString("status");
        String desc = bundle.getString("description");
        domainDHRStatus = bundle.getString("report_status");
        list = bundle.getParcelable("tlist");
       
        listView = (ListView) findViewById(R.id.listView);
        
        titleText = (TextView) findViewById(R.id.titleText);
        // The title shows the test name in upper case, e.g. "mx records" becomes "MX RECORDS".
        titleText.setText(test_name.toUpperCase());
        
        headerText = (TextView) findViewById(R.id.domainNameText);
        headerText.setText(domain);
        
        domainNameText = (TextView) findViewById(R.id.domainText);
        domainNameText.setText(status);
        
        descText = (TextView) findViewById(R.id.domainDescText);
        descText.setText(desc);
       
        domainStatus = (ImageView) findViewById(R.id.domainStatusImage);
        
        // Maps the report status to an icon with exact, case-sensitive matching; "NA" and any
        // unrecognised value such as "ok" both show the unknown image.
        if(domainDHRStatus.equals("BESTPRACTICE")) {
        	domainStatus.setImageResource(R.drawable.bp);
        } else if(domainDHRStatus.equals("OK")) {
        	domainStatus.setImageResource(R.drawable.pass);
        } else if(domainDHRStatus.equals("WARNING")) {
        	domainStatus.setImageResource(R.drawable.warn);
        } else if(domainDHRStatus.equals("INFO")) {
        	domainStatus.setImageResource(R.drawable.info);
        } else if(domainDHRStatus.equals("ERROR")) {
        	domainStatus.setImageResource(R.drawable.fail);
        } else if(domainDHRStatus.equals("NA")) {
        	domainStatus.setImageResource(R.drawable.unknown);
        } else {
        	domainStatus.setImageResource(R.drawable.unknown);
        }
        
        iv = (ImageView) findViewById(R.id.statusImage);
        
        // Same mapping for this test's own status, e.g. "WARNING" shows the warn drawable.
        if(status.equals("BESTPRACTICE")) {
        	iv.setImageResource(R.drawable.bp);
        } else if(status.equals("OK")) {
        	iv.setImageResource(R.drawable.pass);
        } else if(status.equals("WARNING")) {
        	iv.setImageResource(R.drawable.warn);
        } else if(status.equals("INFO")) {
        	iv.setImageResource(R.drawable.info);
        } else if(status.equals("ERROR")) {
        	iv.setImageResource(R.drawable.fail);
        } else if(status.equals("NA")) {
        	iv.setImageResource(R.drawable.unknown);
        } else {
        	iv.setImageResource(R.drawable.unknown);
        }
        
        // create list and add to listview along with OnItemClickListener
        ListVIewImageAdapter imageAdapter=new ListVIewImageAdapter(this, list, ShowDetailedDHRReportActivity.class);
        // The adapter and the click listener both read the same list field, so the rows shown and
        // the tests opened come from one source.
        listView.setAdapter(imageAdapter);
        
        // set list click event
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
            	// Position i is used directly as an index into list, which relies on the adapter
            	// showing one row per test in list order.
            	TestStore t = list.get(i);
            	
            	Intent detailsIntent = new Intent(getApplicationContext(), ShowDetailedTestReportActivity.class);
            	Bundle resultBundle = new Bundle();
            	resultBundle.putString("domainname", domain);
            	resultBundle.putStringArray("messages", t.getTestResultMessages());
            	resultBundle.putString("status", t.getTestReportStatus());
            	resultBundle.putString("name", t.getTestName());
            	resultBundle.putString("description", t.getTestDescription());
            	resultBundle.putString("report_status", domainDHRStatus);
            	
            	detailsIntent.putExtras(resultBundle);
            	// With FLAG_ACTIVITY_CLEAR_TOP, if the detail activity is already in the task, the
            	// activities above it are closed instead of another copy being stacked on top.
            	detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(detailsIntent);
            }
        });
    }
    
}
