/*
 * Reads everything from the launching intent's extras: "domainname", "status", the "report"
 * ReportList parcel and the six count strings "pass", "warn", "na", "bp", "error" and "info". The
 * overall status picks one icon. A tap on a row forwards that entry's name, status, description
 * and test list, plus the overall status, to the detail screen. Opening this screen records the
 * domain in history, and the add menu item stores the domain unless it is already stored.
 */
package com.syvinor.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinor.mobile.DataHelper;
import com.syvinor.mobile.ListVIewImageAdapter;
import com.syvinor.mobile.R;
import com.syvinor.mobile.ReportList;
import com.syvinor.mobile.ReportStore;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.utils.Util;

/**
 * Shows a domain health report: the domain, its overall status, the count of tests per status and
 * one row per report. A row opens ShowDetailedDHRReportActivity with that report's tests.
 */
public class ShowDHRActivity extends Activity {

	String domain;
	String status;
	ReportList list;
	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dhr_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// getExtras returns null when the intent carries no extras, so the caller must set them.
		Bundle bundle = this.getIntent().getExtras();
		domain = bundle.getString("domainname");
		status = bundle.getString("status");
		// The click handler below also indexes this list, so it relies on row i of the adapter
		// being entry i of list.
		list = bundle.getParcelable("report");

		((TextView) findViewById(R.id.titleText)).setText("DOMAIN HEALTH REPORT");
		((TextView) findViewById(R.id.domainNameText)).setText(domain);
		((TextView) findViewById(R.id.passCount)).setText(bundle.getString("pass"));
		((TextView) findViewById(R.id.warnCount)).setText(bundle.getString("warn"));
		((TextView) findViewById(R.id.naCount)).setText(bundle.getString("na"));
		((TextView) findViewById(R.id.bpCount)).setText(bundle.getString("bp"));
		((TextView) findViewById(R.id.errorCount)).setText(bundle.getString("error"));
		((TextView) findViewById(R.id.infoCount)).setText(bundle.getString("info"));

		ImageView domainStatus = (ImageView) findViewById(R.id.domainStatusImage);
		// Calling equals on the literal means a null status falls through to the unknown icon
		// instead of throwing; "NA" and any other unlisted string also end there.
		if ("BESTPRACTICE".equals(status)) {
			domainStatus.setImageResource(R.drawable.bp);
		} else if ("OK".equals(status)) {
			domainStatus.setImageResource(R.drawable.pass);
		} else if ("WARNING".equals(status)) {
			domainStatus.setImageResource(R.drawable.warn);
		} else if ("INFO".equals(status)) {
			domainStatus.setImageResource(R.drawable.info);
		} else if ("ERROR".equals(status)) {
			domainStatus.setImageResource(R.drawable.fail);
		} else {
			domainStatus.setImageResource(R.drawable.unknown);
		}

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ListVIewImageAdapter(this, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				// The row position is used directly as the list index.
				ReportStore r = list.get(i);
				Intent detailsIntent = new Intent(getApplicationContext(), ShowDetailedDHRReportActivity.class);
				Bundle b = new Bundle();
				b.putString("domainname", domain);
				b.putString("name", r.getReportName());
				b.putString("status", r.getReportStatus());
				b.putString("description", r.getReportDescription());
				// The whole report's status is sent as "report_status", kept apart from this
				// section's own "status".
				b.putString("report_status", status);
				b.putParcelable("tlist", r.getTestList());
				detailsIntent.putExtras(b);
				// With FLAG_ACTIVITY_CLEAR_TOP, if a detail screen is already in the task, the
				// activities above it close and that screen receives this intent instead of a new
				// one stacking on top.
				detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(detailsIntent);
			}
		});

		// This sits in onCreate, so it runs again each time the activity is recreated.
		Util.addToHistory(getApplicationContext(), domain);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.tool_results_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			DataHelper dh = new DataHelper(getApplicationContext());
			// Checking ifExists first keeps a domain that is already stored from being inserted
			// twice.
			if (!dh.ifExists(domain)) {
				dh.addDomian(domain);
			}
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
		// Returns true for every item, including ones this switch does not handle.
		return true;
	}
}
