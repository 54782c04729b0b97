/*
 * Collects the text input for one network tool and starts that tool in the background. onCreate
 * reads the tool id from the "selected_tool" intent extra and picks the layout; DNS lookup also
 * gets nameserver and record-type pickers that fill the nameServer and recordType fields. The
 * search button, the keyboard GO/DONE action and the hardware Enter key all read searchBox and
 * pass the text to callUltraToolsTasks. callUltraToolsTasks checks the text against the chosen
 * tool's rules and then either shows an alert or runs a new UltraToolsTasks with a Payload. The
 * options menu opens the About screen or a history list that refills the search box.
 */
package com.syvinor.mobile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinor.mobile.AppConstants;
import com.syvinor.mobile.DataHelper;
import com.syvinor.mobile.R;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.tools.IP4toIP6;
import com.syvinor.mobile.tools.UltraToolsTasks;
import com.syvinor.mobile.utils.Util;

import java.util.List;

import org.xbill.DNS.Type;

public class CollectInputForToolActivity extends Activity {

	private String nameServer;
	int recordType;
	private EditText searchBox;
	/**
	 * Returns the parent activity when this one is embedded in another, otherwise the activity
	 * itself. The history, picker and alert dialogs are built on this context; addNameServer
	 * builds its dialog on the activity directly.
	 */
	public Context getDialogContext() {
		Context context = this;
		if (getParent() != null) {
			context = getParent();
		}
		return context;
	}
	private Button typeButton;
	private Button nameServerButton;
	private Button searchButton;
	private TextView titleText;
	private TextView toolDescription;
	AlertDialog alertDialog;
	ProgressDialog progressDialog;

	private int selected_tool;
	private String domainName;
	AlertDialog.Builder builder;

	AlertDialog.Builder typeDialog;
	String[] types = { "ANY", "A", "AAAA", "CNAME", "LOC", "MX", "NS", "SOA",
			"SRV", "SPF", "TXT", "RRSIG" };
	IP4toIP6 ip4to6;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Bundle extras = this.getIntent().getExtras();
		// getExtras() returns null when the intent carries no extras, so callers must always send
		// the "selected_tool" int.
		selected_tool = extras.getInt("selected_tool");

		if (selected_tool == AppConstants.DNS_LOOKUP) {
			setContentView(R.layout.dnslookup_view);
			WebView wObj = (WebView) findViewById(R.id.webAdview);
			WebSettings wSettings = wObj.getSettings();
			wSettings.setJavaScriptEnabled(true);
			wObj.loadUrl("https://cdn.ads.example/mobileads");

			// ANY matches the button's initial "ANY" label and index 0 of types, so the picker and
			// the state agree before any choice is made.
			recordType = Type.ANY;// Default
			nameServer = AppConstants.DEFAULT;// Default NS

			titleText = (TextView) findViewById(R.id.titleText);
			titleText.setText(Util.getToolName(selected_tool));

			nameServerButton = (Button) findViewById(R.id.nameServerButton);
			nameServerButton.setText(AppConstants.DEFAULT);
			nameServerButton.setOnClickListener(new OnClickListener() {
				// One DataHelper is created per listener, but the server list is read again on
				// every click, so newly added servers show up the next time the picker opens.
				DataHelper dh = new DataHelper(getApplicationContext());
				String[] nameServers = null;

				@Override
				public void onClick(View arg0) {

					try {
						nameServers = dh.selectAllNameServers();
						typeDialog = new AlertDialog.Builder(getDialogContext());
						typeDialog.setTitle("Pick Nameserver");
						typeDialog.setItems(nameServers,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int pos) {
										// Position 0 opens addNameServer instead of selecting a
										// server; any other position stores that string as
										// nameServer and shows it on the button.
										if (pos == 0) {
											addNameServer();
										} else {
											nameServer = nameServers[pos];
											nameServerButton
													.setText(nameServers[pos]);
										}
									}
								});

						typeDialog.show();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
			typeButton = (Button) findViewById(R.id.type_button);
			typeButton.setText("ANY");
			typeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					typeDialog = new AlertDialog.Builder(getDialogContext());
					typeDialog.setTitle("Pick Record Type");

					typeDialog.setItems(types,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int pos) {
									// Each case index must match the position of the same name in
									// the types array, e.g. pos 5 is "MX" there and Type.MX here;
									// reordering the array without this switch sends the wrong
									// record type.
									switch (pos) {
									case 0:
										recordType = Type.ANY;
										typeButton.setText("ANY");
										break;
									case 1:
										recordType = Type.A;
										typeButton.setText("A");
										break;
									case 2:
										recordType = Type.AAAA;
										typeButton.setText("AAAA");
										break;
									case 3:
										recordType = Type.CNAME;
										typeButton.setText("CNAME");
										break;
									case 4:
										recordType = Type.LOC;
										typeButton.setText("LOC");
										break;
									case 5:
										recordType = Type.MX;
										typeButton.setText("MX");
										break;
									case 6:
										recordType = Type.NS;
										typeButton.setText("NS");
										break;
									case 7:
										recordType = Type.SOA;
										typeButton.setText("SOA");
										break;
									case 8:
										recordType = Type.SRV;
										typeButton.setText("SRV");
										break;
									case 9:
										recordType = Type.SPF;
										typeButton.setText("SPF");
										break;
									case 10:
										recordType = Type.TXT;
										typeButton.setText("TXT");
										break;
									case 11:
										recordType = Type.RRSIG;
										typeButton.setText("RRSIG");
										break;
									}

								}
							});

					typeDialog.show();
				}

			});
		} else if (selected_tool == AppConstants.ABOUT)
			return;

		else {
			// GEOIP and IPV4_V6 get the IP layout and all other tools get the general one; every
			// layout used here must contain the webAdview, titleText, rowDescView, search_button
			// and searchText views that the code below looks up.
			if (selected_tool == AppConstants.GEOIP
					|| selected_tool == AppConstants.IPV4_V6) {
				setContentView(R.layout.ip_tool_view);
			} else {
				setContentView(R.layout.tool_view);
			}

			WebView wObj = (WebView) findViewById(R.id.webAdview);
			WebSettings wSettings = wObj.getSettings();
			wSettings.setJavaScriptEnabled(true);
			wObj.loadUrl("https://cdn.ads.example/mobileads");

			titleText = (TextView) findViewById(R.id.titleText);
			titleText.setText(Util.getToolName(selected_tool));
		}

		toolDescription = (TextView) findViewById(R.id.rowDescView);
		toolDescription.setText(Util.getToolDescription(selected_tool));

		searchButton = (Button) findViewById(R.id.search_button);
		// searchBox is assigned only after this listener is attached, but the listener cannot run
		// before onCreate finishes, so the field is set by the time it is read.
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// To collapse keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

				// Every space is removed, not just the outer ones, e.g. " exa mple.com " becomes
				// "example.com"; trim() then strips other whitespace left at the ends.
				domainName = searchBox.getText().toString()
						.replaceAll(" ", "").trim();

				// Empty input does nothing, so no alert appears for an empty search box.
				if (!domainName.equals("")) {
					callUltraToolsTasks(selected_tool, domainName);

				}

			}
		});

		// Domain name
		searchBox = (EditText) findViewById(R.id.searchText);
		// Only these two tools get a hint that also mentions IP addresses; every other tool keeps
		// the hint from its layout.
		if (selected_tool == AppConstants.RBL_LOOKUP) {
			searchBox.setHint("Enter a domain name or IP");
		} else if (selected_tool == AppConstants.PING) {
			searchBox.setHint("Enter a domain name or IP");
		}

		// To show keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchBox, 0);

		// To read enter press
		searchBox
				.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// GO and DONE reuse the search button's whole path through performClick;
						// other editor actions return false so the system handles them as usual.
						boolean handled = false;
						if ((actionId == EditorInfo.IME_ACTION_GO)
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							searchButton.performClick();
							handled = true;
						}
						return handled;
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Brings the keyboard back when another activity started from here returns.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchBox, 0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		
		// The Enter key removes spaces but does not trim, and it calls callUltraToolsTasks without
		// the empty-text check that the search button does.
		case KeyEvent.KEYCODE_ENTER:
			System.out.println("ENTER key pressed, Time to fire search");
			// To collapse keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

			domainName = searchBox.getText().toString().replaceAll(" ", "");
			callUltraToolsTasks(selected_tool, domainName);
			handled = true;
			break;
		default:
			// Every other key goes to the default Activity handling, so Back and the other keys
			// keep working.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.tools_home_menu, menu);
		return (true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returns true for every item, including ids that match no case, so the menu event always
		// counts as handled.
		switch (item.getItemId()) {

		case R.id.about:
			showAbout();
			break;

		case R.id.history:
			showHistory();
			break;
		}
		return (true);
	}

	public void showAbout() {
		Intent intentActivity = new Intent(this, AboutActivity.class);
		startActivity(intentActivity);
	}

	public void showHistory() {

		builder = new AlertDialog.Builder(getDialogContext());
		builder.setTitle("History");

		// When the history is null, no items are set and the dialog shows only its title. Choosing
		// an entry only fills the search box; it does not start a search.
		final String[] items = Util.getHistory(getDialogContext());
		if (items != null) {
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int pos) {
					searchBox.setText(items[pos]);
				}
			});
		}
		builder.show();

	}

	/**
	 * Holds the inflated add_edit view and reads the text from its R.id.value field; getValueField
	 * looks the field up again if it is still null.
	 */
	class DialogWrapper {
		EditText valueField = null;
		View base = null;

		DialogWrapper(View base) {
			this.base = base;
			valueField = (EditText) base.findViewById(R.id.value);
		}

		String getValue() {
			return (getValueField().getText().toString());
		}

		private EditText getValueField() {
			if (valueField == null) {
				valueField = (EditText) base.findViewById(R.id.value);
			}
			return (valueField);
		}
	}

	/**
	 * An entry is accepted when it is a valid domain, or when findIPv4Addresses finds at least one
	 * IPv4 address in it; otherwise an alert is shown and the dialog's OK does nothing more.
	 */
	private void addNameServer() {
		final View addView = LayoutInflater.from(this).inflate(
				R.layout.add_edit, null);
		final DialogWrapper wrapper = new DialogWrapper(addView);

		new AlertDialog.Builder(this)
				.setTitle("Add Nameserver")
				.setView(addView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						if (!Util.isValidDomain(getApplicationContext(),
								wrapper.getValue())) {
							List<String> ips = Util.findIPv4Addresses(wrapper
									.getValue());
							if (ips == null || ips.size() <= 0) {
								showAlert("UltraTools",
										"Not a valid domain name or IP address",
										R.drawable.dnslookup);
								return;
							}
						}

						// processAdd returns "exists" when Util.addToNameServer reports failure;
						// in that case the current nameServer and its button label stay as they
						// were.
						String temp = processAdd(wrapper);
						if (!temp.equals("exists")) {
							nameServer = temp;
							nameServerButton.setText(nameServer);
						}

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// ignore, just dismiss
							}
						}).show();
	}

	/**
	 * Each case checks the input in its own way and then runs a fresh UltraToolsTasks with the
	 * tool id and an Object[] of {activity, input, tool id}; DNS_LOOKUP adds nameServer and
	 * recordType after those three. A tool id with no case does nothing.
	 */
	public void callUltraToolsTasks(int selectedTool, String domainName) {

		switch (selectedTool) {

		case AppConstants.DOMAIN_HEALTH_RECORD:
			if (!Util.isValidDomain(getApplicationContext(), domainName)) {
				showAlert("UltraTools", "Not a valid domain name",
						R.drawable.dhr);
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.DOMAIN_HEALTH_RECORD, new Object[] { this, domainName,
								selectedTool }));

			}
			break;

		case AppConstants.DNS_SPEED_TEST:
			if (!Util.isValidDomain(getApplicationContext(), domainName)) {
				showAlert("UltraTools", "Not a valid domain name",
						R.drawable.dnsspeed);
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.DNS_SPEED_TEST, new Object[] { this,
								domainName, selectedTool }));

			}
			break;

		case AppConstants.DNS_LOOKUP:
			if (!Util.isValidDomain(getApplicationContext(), domainName)) {
				showAlert("UltraTools", "Not a valid domain name",
						R.drawable.dnslookup);
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.DNS_LOOKUP, new Object[] { this,
								domainName, selectedTool, nameServer,
								recordType }));

			}
			break;

		case AppConstants.WHOIS_LOOKUP:

			if (!Util.isValidDomain(getApplicationContext(), domainName)) {
				showAlert("UltraTools", "Not a valid domain name",
						R.drawable.whoislookup);
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.WHOIS_LOOKUP, new Object[] { this,
								domainName, selectedTool }));

			}
			break;

		case AppConstants.IPV4_V6:

			// IPV4_V6 accepts only text that contains an IPv4 address, but the whole input string
			// is passed on, not the address that was found.
			List<String> ips = Util.findIPv4Addresses(domainName);

			if (ips == null || ips.size() <= 0) {
				alertDialog = new AlertDialog.Builder(getDialogContext())
						.create();
				alertDialog.setTitle(domainName);
				alertDialog.setMessage("Not a valid IP address");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.setIcon(R.drawable.convert);
				alertDialog.show();

			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.IPV4_V6, new Object[] { this,
								domainName, selectedTool }));
			}
			break;

		case AppConstants.IPV6_COMPATIBILITY:
			if (!Util.isValidDomain(getApplicationContext(), domainName)) {
				showAlert("UltraTools", "Not a valid domain name",
						R.drawable.ipv6compat);
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.IPV6_COMPATIBILITY, new Object[] { this,
								domainName, selectedTool }));
			}
			break;

		case AppConstants.SSL_EXAM:
			if (!Util.isValidDomain(getApplicationContext(), domainName)) {
				showAlert("UltraTools", "Not a valid domain name",
						R.drawable.ssl);
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.SSL_EXAM, new Object[] { this, domainName,
								selectedTool }));
			}
			break;

		// Trace route, ping and RBL accept a valid domain as is; otherwise the input must contain
		// at least one IPv4 address, and the original text is still what gets passed.
		case AppConstants.TRACE_ROUTE:

			if (!Util.isValidDomain(getApplicationContext(), domainName)) {
				List<String> ips1 = Util.findIPv4Addresses(domainName);
				if (ips1 == null || ips1.size() <= 0) {
					showAlert("UltraTools",
							"Not a valid domain name or IP address",
							R.drawable.trace);
				} else {
					UltraToolsTasks ultraTask = new UltraToolsTasks(this);
					ultraTask.execute(new UltraToolsTasks.Payload(
							AppConstants.TRACE_ROUTE, new Object[] { this,
									domainName, selectedTool }));
				}
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.TRACE_ROUTE, new Object[] { this,
								domainName, selectedTool }));
			}
			break;

		case AppConstants.PING:
			if (!Util.isValidDomain(getApplicationContext(), domainName)) {
				List<String> ips1 = Util.findIPv4Addresses(domainName);
				if (ips1 == null || ips1.size() <= 0) {
					showAlert("UltraTools",
							"Not a valid domain name or IP address",
							R.drawable.ping);
				} else {
					UltraToolsTasks ultraTask = new UltraToolsTasks(this);
					ultraTask.execute(new UltraToolsTasks.Payload(
							AppConstants.PING, new Object[] { this, domainName,
									selectedTool }));
				}
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(AppConstants.PING,
						new Object[] { this, domainName, selectedTool }));
			}
			break;

		case AppConstants.GEOIP:
			// Unlike IPV4_V6, GEOIP passes only the first address found, e.g. text holding two
			// addresses looks up only the first one.
			List<String> gips = Util.findIPv4Addresses(domainName);
			if (gips == null || gips.size() <= 0) {
				alertDialog = new AlertDialog.Builder(getDialogContext())
						.create();
				alertDialog.setTitle(domainName);
				alertDialog.setMessage("Not a valid IP address");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.setIcon(R.drawable.geoip);
				alertDialog.show();
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.GEOIP, new Object[] { this,
								gips.get(0), selectedTool }));
			}
			break;

		case AppConstants.RBL_LOOKUP:
			if (!Util.isValidDomain(getApplicationContext(), domainName)) {
				List<String> ips1 = Util.findIPv4Addresses(domainName);
				if (ips1 == null || ips1.size() <= 0) {
					showAlert("UltraTools",
							"Not a valid domain name or IP address",
							R.drawable.rbl);
				} else {
					UltraToolsTasks ultraTask = new UltraToolsTasks(this);
					ultraTask.execute(new UltraToolsTasks.Payload(
							AppConstants.RBL_LOOKUP, new Object[] { this,
									domainName, selectedTool }));
				}
			} else {
				UltraToolsTasks ultraTask = new UltraToolsTasks(this);
				ultraTask.execute(new UltraToolsTasks.Payload(
						AppConstants.RBL_LOOKUP, new Object[] { this,
								domainName, selectedTool }));
			}
			break;
		}

	}

	/**
	 * The returned text doubles as the new nameserver value; "exists" is the marker for a failed
	 * add.
	 */
	private String processAdd(DialogWrapper wrapper) {
		if (Util.addToNameServer(getDialogContext(), wrapper.getValue())) {
			return (wrapper.getValue());
		} else {
			return ("exists");
		}
	}

	/**
	 * Replaces the alertDialog field each time; the OK listener is empty because pressing the
	 * button already closes the dialog.
	 */
	private void showAlert(String title, String message, int icon) {
		alertDialog = new AlertDialog.Builder(getDialogContext()).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.setIcon(icon);
		alertDialog.show();
	}

}
