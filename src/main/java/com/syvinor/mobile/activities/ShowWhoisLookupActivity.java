/*
 * Shows the WHOIS result for one domain as a sectioned list. onCreate reads the raw JSON response
 * and the domain name from the launching intent's extras, and parses the WhoisRecord object into
 * the jObject field. It then asks a series of getters for each section's content. Each getter
 * returns a one-element String array for an ArrayAdapter, or null when the data is absent, and
 * null sections are left out. Several getters fall back from the record's top level to its
 * registryData object or its audit block. The options menu either stores the domain through
 * DataHelper or opens the about screen.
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowWhoisLookupActivity extends Activity
{
	/**Static field for the item title*/
	public static final String ITEM_TITLE = "title";

	/**Static field for the item caption*/
	public static final String ITEM_CAPTION = "caption";

	/**
	 * Raw JSON text from the intent's "response" extra; onCreate parses it once.
	 */
	String responseString;

	/**
	 * Keys looked up in the WhoisRecord object or its registryData child; each getter below pairs
	 * one of them with a fixed section title in onCreate.
	 */
	public static final String NAME_SERVERS = "nameServers";

	public static final String REGISTRY_DATA = "registryData";

	public static final String REGISTRAR_NAME = "registrarName";

	public static final String DATE_CREATED = "createdDate";

	public static final String EXPIRY_DATE = "expiresDate";

	public static final String TECH_CONTACT = "technicalContact";

	public static final String BILLING_CONTACT = "billingContact";

	public static final String UPDATED_DATE = "updatedDate";

	public static final String ADMIN_CONTACT = "administrativeContact";

	public static final String STATUS = "status";

	TextView titleText;

	ListView listView;

	/** The "WhoisRecord" object of the response */
	JSONObject jObject;

	JSONArray jArray;


	/**
	 * Domain name from the "domainname" extra; it is shown as the first section and is what the
	 * add menu item stores.
	 */
	String domain;



	/**returns a map containing the indicated data*/
	public Map<String,?> createItem(String title, String caption)
	{
		// Each call builds a new two-entry map. For example, createItem("Status", "ok") maps
		// ITEM_TITLE to "Status" and ITEM_CAPTION to "ok".
		Map<String,String> item = new HashMap<String,String>();
		item.put(ITEM_TITLE, title);
		item.put(ITEM_CAPTION, caption);
		return item;
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.results_view);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		listView = (ListView)findViewById(R.id.listView);
		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText("WHOIS LOOKUP");
		// Extras are read without a null check, so the launching intent must carry a bundle
		// holding the "response" and "domainname" strings.
		Bundle extras =  getIntent().getExtras();
		responseString = extras.getString("response");
		domain = extras.getString("domainname");

		// separated list adapter
		SeparatedListAdapter adapter = new SeparatedListAdapter(this);

		// The domain section is added before any parsing, so it appears even when the response
		// cannot be parsed.
		String[] array;
		array = new String[1];
		array[0] = domain;
		adapter.addSection("Domain Name", new ArrayAdapter<String>(this,  R.layout.list_item, array));
		try {


			// Throws JSONException if the text is not a JSON object or has no WhoisRecord object;
			// the catch below then shows the exception message as a Data Error section. The record
			// is stored in the field because getDataError and the contact fallbacks read the field
			// rather than their argument.
			jObject = new JSONObject(responseString).getJSONObject("WhoisRecord");

			// A record that carries dataError gets one error section instead of the detail
			// sections.
			if(!jObject.has("dataError")){

				// Sections are added in this fixed order, and a getter that returns null leaves
				// its section out, so the list holds only what the record provides.
				array = getAdminContact(jObject);
				if(array!=null){
					adapter.addSection("Admin Contact", new ArrayAdapter<String>(this,  R.layout.list_item, array));
				}
				array = getTechnicalContact(jObject);
				if(array!=null){
					adapter.addSection("Technical Contact", new ArrayAdapter<String>(this,  R.layout.list_item, array));
				}
				array = getBillingContact(jObject);
				if(array!=null){
					adapter.addSection("Billing Contact", new ArrayAdapter<String>(this,  R.layout.list_item, array));
				}
				array = getNameServers(jObject);
				if(array!=null){
					adapter.addSection("Name Servers", new ArrayAdapter<String>(this,  R.layout.list_item, array));
				}
				array = getRegistrar(jObject);
				if(array!=null){
					adapter.addSection("Registrar Name", new ArrayAdapter<String>(this,  R.layout.list_item, array));
				}
				array = getExpiryDate(jObject);
				if(array!=null){
					adapter.addSection("Expiry Date", new ArrayAdapter<String>(this,  R.layout.list_item, array));
				}
				array = getDateUpdated(jObject);
				if(array!=null){
					adapter.addSection("Updated Date", new ArrayAdapter<String>(this,  R.layout.list_item, array));
				}
				array = getDateCreated(jObject);
				if(array!=null){
					adapter.addSection("Create Date", new ArrayAdapter<String>(this,  R.layout.list_item, array));
				}
				array = getRegistryStatus(jObject);
				if(array!=null){
					adapter.addSection("Status", new ArrayAdapter<String>(this,  R.layout.list_item, array));
				}
			}
			else {

				String error = getDataError(jObject);
				String[] error_array = new String[1];
				error_array[0] = error;
				adapter.addSection("Data Error", new ArrayAdapter<String>(this,  R.layout.list_item, error_array));
			}

		}
		catch (JSONException e) {

			e.printStackTrace();
			String[] error_array = new String[1];
			error_array[0] = e.getMessage();
			adapter.addSection("Data Error", new ArrayAdapter<String>(this,  R.layout.list_item, error_array));
		}






		// The adapter is attached only after all sections are added, on the success path and on
		// both error paths.
		listView.setAdapter(adapter);

	}


	/**
	 * Returns the top-level administrativeContact rawText. If that object or key is missing, the
	 * JSONException branch falls back to the structured contact under registryData, built by
	 * getRegistryAdminContact from the jObject field. Any other exception yields null, which hides
	 * the section.
	 */
	public String [] getAdminContact (JSONObject json){

		String[] array = null;
		JSONObject contact = null;



		try {
			contact = json.getJSONObject(ShowWhoisLookupActivity.ADMIN_CONTACT);
			array = new String[1];
			array[0] = contact.getString("rawText");

		} catch (JSONException e) {

			e.printStackTrace();
			array = getRegistryAdminContact(jObject);


		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;
		}
		return array;
	}


	/**
	 * Same two-step lookup as getAdminContact, for technicalContact: top-level rawText first, then
	 * the structured registryData contact.
	 */
	public String [] getTechnicalContact (JSONObject json){

		String[] array = null;
		JSONObject contact = null;

		try {
			contact = json.getJSONObject(ShowWhoisLookupActivity.TECH_CONTACT);
			array = new String[1];
			array[0] = contact.getString("rawText");

		} catch (JSONException e) {

			e.printStackTrace();
			array = getRegistryTechnicalContact(jObject);


		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;

		}
		return array;
	}


	/**
	 * Same two-step lookup as getAdminContact, for billingContact.
	 */
	public String [] getBillingContact (JSONObject json){

		String [] array = null;
		JSONObject contact = null;

		try {
			contact = json.getJSONObject(ShowWhoisLookupActivity.BILLING_CONTACT);
			array = new String[1];
			array[0] = contact.getString("rawText");

		} catch (JSONException e) {

			e.printStackTrace();
			array = getRegistryBillingContact(jObject);


		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;

		}
		return array;
	}


	/**
	 * Builds one eight-line string from registryData.administrativeContact. Every key is first
	 * copied into a map as a string, and a result is produced only when a name key exists;
	 * otherwise the method returns null. Any of street1 through telephone that is absent becomes
	 * the word null on its line, because concatenating a null value gives that text. For example,
	 * name=A and city=B alone give A, null, B, then five more null lines.
	 */
	public String [] getRegistryAdminContact (JSONObject json){

		String [] array = null;
		// This local shadows the jObject field for the rest of the method.
		JSONObject jObject = null;

		try {
			jObject = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
			jObject = jObject.getJSONObject(ShowWhoisLookupActivity.ADMIN_CONTACT);
			// An empty contact object leaves the result null.
			if(jObject.length()>0){
				Map<Object, String> values = new HashMap<Object, String>();
				Iterator<?> i = jObject.keys();
				while(i.hasNext()){

					Object key =i.next();
					String value =jObject.getString(key.toString());
					values.put(key, value);


				}

				if(values.get("name")!=null){
					array = new String[1];
					array[0] = values.get("name")+"\n"+values.get("street1")+"\n"+values.get("city")+"\n"+values.get("state")+"\n"+values.get("postalCode")+"\n"+values.get("country")+"\n"+values.get("email")+"\n"+values.get("telephone");

				}


			}



		} catch (JSONException e) {

			e.printStackTrace();
		}
		catch (Exception e) {

			e.printStackTrace();
		}
		return array;
	}


	/**
	 * Same shape as getRegistryAdminContact, reading registryData.technicalContact.
	 */
	public String [] getRegistryTechnicalContact (JSONObject json){

		String [] array = null;
		JSONObject jObject = null;

		try {
			jObject = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
			jObject = jObject.getJSONObject(ShowWhoisLookupActivity.TECH_CONTACT);

			if(jObject.length()>0){

				Map<Object, String> values = new HashMap<Object, String>();
				Iterator<?> i = jObject.keys();

				while(i.hasNext()){

					Object key =i.next();
					String value =jObject.getString(key.toString());
					values.put(key, value);


				}

				if(values.get("name")!=null){
					array = new String[1];
					array[0] = values.get("name")+"\n"+values.get("street1")+"\n"+values.get("city")+"\n"+values.get("state")+"\n"+values.get("postalCode")+"\n"+values.get("country")+"\n"+values.get("email")+"\n"+values.get("telephone");

				}

			}



		} catch (JSONException e) {

			e.printStackTrace();
		}
		catch (Exception e) {

			e.printStackTrace();

		}
		return array;
	}


	/**
	 * Same shape as getRegistryAdminContact, reading registryData.billingContact.
	 */
	public String [] getRegistryBillingContact (JSONObject json){

		String [] array = null;
		JSONObject jObject = null;

		try {
			jObject = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
			jObject = jObject.getJSONObject(ShowWhoisLookupActivity.BILLING_CONTACT);

			if(jObject.length()>0){

				Map<Object, String> values = new HashMap<Object, String>();
				Iterator<?> i = jObject.keys();

				while(i.hasNext()){

					Object key =i.next();
					String value =jObject.getString(key.toString());
					values.put(key, value);


				}

				if(values.get("name")!=null){
					array = new String[1];
					array[0] = values.get("name")+"\n"+values.get("street1")+"\n"+values.get("city")+"\n"+values.get("state")+"\n"+values.get("postalCode")+"\n"+values.get("country")+"\n"+values.get("email")+"\n"+values.get("telephone");

				}

			}



		} catch (JSONException e) {

			e.printStackTrace();
		}
		catch (Exception e) {

			e.printStackTrace();

		}
		return array;
	}


	/**
	 * Reads updatedDate from registryData; if registryData or the key is missing, the method
	 * returns null and no date section is shown.
	 */
	public String [] getDateUpdated (JSONObject json){

		String [] array = null;
		JSONObject rData = null;

		try {
			rData = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
			array  = new String[1];
			array[0] = rData.getString(ShowWhoisLookupActivity.UPDATED_DATE);


		} catch (JSONException e) {

			e.printStackTrace();
			array = null;

		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;

		}
		return array;
	}


	/**
	 * Prefers registryData.createdDate. If either the object or the key is missing, it falls back
	 * to audit.createdDate through getAuditDateCreated, so the Create Date section can come from
	 * either place.
	 */
	public String [] getDateCreated (JSONObject json){

		String [] array = null;
		JSONObject rData = null;

		try {
			rData = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
			array  = new String[1];
			array[0] = rData.getString(ShowWhoisLookupActivity.DATE_CREATED);

		} catch (JSONException e) {

			e.printStackTrace();
			array = getAuditDateCreated(json);

		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;

		}
		return array;
	}


	/**
	 * Reads the "$" member of audit.createdDate, which must itself be an object. A plain string
	 * value there throws, and the method returns null.
	 */
	public String [] getAuditDateCreated (JSONObject json){

		String [] array = null;
		JSONObject rData = null;

		try {
			rData = json.getJSONObject("audit");
			rData = rData.getJSONObject("createdDate");
			array  = new String[1];
			array[0] = rData.getString("$");

		} catch (JSONException e) {

			e.printStackTrace();
			array = null;

		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;

		}
		return array;
	}




	/**
	 * Expiry date is read only from registryData, with no fallback.
	 */
	public String [] getExpiryDate (JSONObject json){

		String [] array = null;
		JSONObject rData = null;

		try {
			rData = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
			array  = new String[1];
			array[0] = rData.getString(ShowWhoisLookupActivity.EXPIRY_DATE);

		} catch (JSONException e) {

			e.printStackTrace();
			array = null;

		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;

		}
		return array;
	}

	/**
	 * Tries nameServers.rawText at the record's top level, then the same path under registryData.
	 * It returns null only when both lookups fail.
	 */
	public String [] getNameServers (JSONObject json){

		String [] array = null;
		JSONObject nServers = null;

		try {
			nServers = json.getJSONObject(ShowWhoisLookupActivity.NAME_SERVERS);
			array = new String[1];
			array[0] = nServers.getString("rawText");

		} catch (JSONException e) {

			e.printStackTrace();
			try {

				nServers = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
				nServers = nServers.getJSONObject(ShowWhoisLookupActivity.NAME_SERVERS);
				array = new String[1];
				array[0] = nServers.getString("rawText");

			} catch (JSONException e1) {
				array = null;
				e1.printStackTrace();
			}
			catch (Exception ex) {
				ex.printStackTrace();
				array = null;

			}
		}
		catch (Exception e) {
			e.printStackTrace();
			array = null;

		}
		return array;
	}

	/**
	 * Registrar name is read only from registryData.registrarName; a missing value hides the
	 * section.
	 */
	public String [] getRegistrar (JSONObject json){

		String [] array = null;
		JSONObject rData = null;

		try {
			rData = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
			array  = new String[1];
			array[0] = rData.getString(ShowWhoisLookupActivity.REGISTRAR_NAME);

		} catch (JSONException e) {

			e.printStackTrace();
			array = null;

		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;

		}
		return array;
	}


	/**
	 * Status comes from registryData.status, fetched with getString, so a non-string value is
	 * returned in its string form.
	 */
	public String [] getRegistryStatus (JSONObject json){

		String [] array = null;
		JSONObject rData = null;

		try {
			rData = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
			array  = new String[1];
			array[0] = rData.getString(ShowWhoisLookupActivity.STATUS);

		} catch (JSONException e) {

			e.printStackTrace();
			array = null;

		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;

		}
		return array;
	}


	public String [] getRegistryData (JSONObject json){

		String [] array = null;
		JSONObject rData = null;

		try {
			rData = json.getJSONObject(ShowWhoisLookupActivity.REGISTRY_DATA);
			array  = new String[1];
			array[0] = rData.getString("rawText");

		} catch (JSONException e) {

			e.printStackTrace();
			array = null;

		}
		catch (Exception e) {

			e.printStackTrace();
			array = null;

		}
		return array;
	}

	/**
	 * Reads dataError from the jObject field rather than from its argument, so onCreate must have
	 * parsed the record first. The code MISSING_WHOIS_DATA is replaced by a readable sentence, and
	 * any other value is shown as is. A failure yields an empty string.
	 */
	public String getDataError (JSONObject json){

		String errorString = "";

		try {

			if(jObject.has("dataError")){

				errorString = jObject.getString("dataError");

				if(errorString.equals("MISSING_WHOIS_DATA")){

					errorString = "This domain does not have valid WHOIS information";
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
			errorString = "";
		}
		catch (Exception e) {
			errorString = "";
		}
		return errorString;
	}



	/**
	 * Inflates tool_results_menu into the given menu; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu toolsMenu) {

		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.tool_results_menu, toolsMenu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {


		case R.id.add:
			// Skips the insert when ifExists returns true for this domain, so repeated taps do not
			// call addDomian again.
			DataHelper dh = new DataHelper(getApplicationContext());
			if(!dh.ifExists(domain))
				dh.addDomian(domain);

			break;

		case R.id.about:
			showAbout();
			break;


		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	public void showAbout() {

		// Starts AboutActivity without finishing this one, so going back returns to the results.
		Intent i = new Intent(this, AboutActivity.class);

		startActivity(i);
	}


}
