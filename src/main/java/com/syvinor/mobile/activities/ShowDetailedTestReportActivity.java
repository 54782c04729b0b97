/*
 * Shows a single test's result: its name, status and description, the domain, two status icons and
 * the test's message lines as a plain list. The same status-to-drawable mapping as on the report
 * screen is applied to report_status and to this test's status. Messages come from the "messages"
 * string array, and a missing array yields a single "No Messages Found" row.
 */
package com.syvinor.mobile.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinor.mobile.R;
import com.syvinor.mobile.TestStoreList;

public class ShowDetailedTestReportActivity extends Activity {
	
	TextView titleText, headerText, domainNameText, descText;
	ImageView iv;
	ImageView domainStatus;
	String domain;
	ListView listView;
	TestStoreList list;
	
	public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Reuses the report detail layout, so the same view ids are filled as on the summary
        // screen.
        setContentView(R.layout.dhr_detail_view);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        Bundle bundle = this.getIntent().getExtras();
        domain = bundle.getString("domainname");
        String test_name = bundle.getString("name");
        String status = bundle.getString("status");
        String desc = bundle.getString("description");
        // This is null when the launcher put no messages; the adapter step below handles that
        // case.
        String[] messages = bundle.getStringArray("messages");
        list = bundle.getParcelable("tlist");
        
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(test_name.toUpperCase());
        
        headerText = (TextView) findViewById(R.id.domainNameText);
        headerText.setText(domain);
        
        domainNameText = (TextView) findViewById(R.id.domainText);
        domainNameText.setText(status);
        
        descText = (TextView) findViewById(R.id.domainDescText);
        descText.setText(desc);
       
        domainStatus = (ImageView) findViewById(R.id.domainStatusImage);
        
        // Read without a null check, so the launcher must pass report_status, as
        // ShowDetailedDHRReportActivity does.
        String domainDHRStatus = bundle.getString("report_status");
        
        // Matching is exact and case-sensitive; "NA" and any unrecognised value both map to the
        // unknown icon.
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
        
        // Same mapping for the test's own status, e.g. "ERROR" shows the fail drawable.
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
        
        // create adapter to load messages
        ArrayAdapter<String> adapter = null;
        
        // An empty but non-null array passes this check and gives an empty list rather than the
        // placeholder row.
        if(messages != null) {
        	adapter = new ArrayAdapter<String>(this, R.layout.list_item, messages );
        } else {
        	adapter = new ArrayAdapter<String>(this, R.layout.list_item, new String[] {"No Messages Found"});
        }
        
        // add adapter to listview
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }
}
