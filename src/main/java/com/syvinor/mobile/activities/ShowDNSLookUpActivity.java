/*
 * Builds a two-section list with SeparatedListAdapter: a "Domain Name" section holding the one
 * domain, then a records section titled from the extra "Type". Each RecordStore becomes a map
 * keyed by ITEM_TITLE and ITEM_CAPTION, which SimpleAdapter binds to the title and caption views
 * of list_complex. The domain is recorded in history on create, and the add menu item stores it
 * unless it is already stored.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvinor.mobile.DataHelper;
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

/**
 * Shows a DNS lookup: the domain, then one row per record with its name as title and its type and
 * data as caption. Extras "recordlist", "domainname" and "Type" (the type asked, 255 for ANY).
 */
public class ShowDNSLookUpActivity extends Activity {

	ListView listView;
	TextView titleText;
	RecordList list;
	String domain;

	public static final String ITEM_TITLE = "title";
	public static final String ITEM_CAPTION = "caption";

	/**
	 * Returns a map so SimpleAdapter can look the values up by the keys in its from array.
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
		titleText.setText("DNS LOOKUP");

		Bundle bundle = this.getIntent().getExtras();
		list = bundle.getParcelable("recordlist");
		domain = bundle.getString("domainname");

		List<Map<String, ?>> rows = new LinkedList<Map<String, ?>>();
		// An empty list still shows the records section, with only its header.
		for (int i = 0; i < list.size(); i++) {
			RecordStore rs = list.get(i);
			rows.add(createItem(rs.getDomainName(), Type.string(rs.getType()) + " " + rs.getDescription()));
		}

		// Both sections are added before setAdapter, because ListView reads getViewTypeCount when
		// the adapter is set.
		SeparatedListAdapter adapter = new SeparatedListAdapter(this);
		adapter.addSection("Domain Name", new ArrayAdapter<String>(this, R.layout.list_item, new String[]{ domain }));
		// For 255, Type.string gives "ANY", so the header reads "ANY Records" while the rows may
		// be of any type.
		adapter.addSection(Type.string(bundle.getInt("Type")) + " Records", new SimpleAdapter(this, rows, R.layout.list_complex,
				new String[] { ITEM_TITLE, ITEM_CAPTION },
				new int[] { R.id.list_complex_title, R.id.list_complex_caption }));

		listView.setAdapter(adapter);

		// This sits in onCreate, so it runs again on each recreation of the activity.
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
				// Skips the insert when the domain is already stored.
				if(dh.ifExists(this.domain) == false) {
					dh.addDomian(this.domain);
				}
				break;
			case R.id.about:
				showAbout();
				break;
		}
		// Returns true for every item, including ones not handled above.
		return true;
	}

	public void showAbout(){
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
}
