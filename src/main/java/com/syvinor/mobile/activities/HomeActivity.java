/*
 * Builds the launcher list from TOOLS and routes each tap by the tool's constant. The connection
 * speed test and About open their own screens. Every other tool opens CollectInputForToolActivity
 * with its constant in the extra "selected_tool".
 */
package com.syvinor.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvinor.mobile.AppConstants;
import com.syvinor.mobile.R;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.utils.Util;

/**
 * Launcher: lists the tools by name in AppConstants order. DEVICE_INFO, TRACE_ROUTE and
 * PORT_SCANNER are left out, as nothing serves them.
 */
public class HomeActivity extends Activity {

	/**
	 * This order is the display order. A constant added here gets a row and goes to
	 * CollectInputForToolActivity unless a branch below catches it.
	 */
	static final int[] TOOLS = { AppConstants.DOMAIN_HEALTH_RECORD, AppConstants.DNS_SPEED_TEST,
			AppConstants.DNS_LOOKUP, AppConstants.WHOIS_LOOKUP, AppConstants.IPV4_V6,
			AppConstants.IPV6_COMPATIBILITY, AppConstants.SSL_EXAM, AppConstants.CONNECTION_SPEED,
			AppConstants.PING, AppConstants.GEOIP, AppConstants.RBL_LOOKUP, AppConstants.ABOUT };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		String[] names = new String[TOOLS.length];
		for (int i = 0; i < TOOLS.length; i++) {
			// Each names[i] matches TOOLS[i], so a row position maps back to its constant.
			names[i] = Util.getToolName(TOOLS[i]);
		}
		ListView listView = (ListView) findViewById(R.id.mainListView);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
				// pos indexes names, which was built in TOOLS order, so it maps straight back to
				// the tool constant.
				int tool = TOOLS[pos];
				Intent intent;
				if (tool == AppConstants.CONNECTION_SPEED) {
					intent = new Intent(HomeActivity.this, ConnectionSpeedTestActivity.class);
				} else if (tool == AppConstants.ABOUT) {
					intent = new Intent(HomeActivity.this, AboutActivity.class);
				} else {
					intent = new Intent(HomeActivity.this, CollectInputForToolActivity.class);
					intent.putExtra("selected_tool", tool);
				}
				startActivity(intent);
			}
		});
	}
}
