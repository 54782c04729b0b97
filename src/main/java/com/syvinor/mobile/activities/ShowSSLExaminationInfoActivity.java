/*
 * Shows the result of an SSL check for one domain, using the SSLInfo and domain name passed in the
 * launching intent. When the server sent certificates, it shows a trusted or not-trusted header
 * chosen by isValid. The list then gets sections for the domain, its secure URL, the cipher suite
 * and expiry, plus one section per certificate in the chain. With no certificates it shows "Not
 * Found" and lists only the domain and URL. The options menu can save the domain or open the about
 * screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvinor.mobile.DataHelper;
import com.syvinor.mobile.R;
import com.syvinor.mobile.SeparatedListAdapter;
import com.syvinor.mobile.ServerCert;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.util.ssl.SSLInfo;
import com.syvinor.mobile.util.ssl.SSLUtil;
import com.syvinor.mobile.utils.Util;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShowSSLExaminationInfoActivity extends Activity {

	ImageView iv;
	ListView listView;
	
	TextView titleText;
	TextView statusText;
	TextView statusDescText;
		 
	SSLInfo sslInfo;
	String domain;
	String certMessage = "The issuer of this certificate is trusted";
	List<ServerCert> serverCertList = new ArrayList<ServerCert>();
	
	final List<String> chainList = new ArrayList<String>();
	
	public static final String ITEM_TITLE = "title";
	public static final String ITEM_CAPTION = "caption";
	/**
	 * Each row is a map with the two keys that the SimpleAdapter below binds to the title and
	 * caption views of the complex list layout.
	 */
	public Map<String, ?> createItem(String title, String caption) 
	{ 
		Map<String, String> item = new HashMap<String, String>(); 
		item.put(ITEM_TITLE, title); 
		item.put(ITEM_CAPTION, caption); 
		return item; 
	} 
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) { 
		 super.onCreate(savedInstanceState);
		 
		 Bundle bundle = getIntent().getExtras();
		 setContentView(R.layout.ssl_exam);
		 
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
		 listView = (ListView) findViewById(R.id.listView);
		
		 titleText = (TextView) findViewById(R.id.titleText);
		 statusText  = (TextView) findViewById(R.id.certText1); 
		 statusDescText  = (TextView) findViewById(R.id.certText2);
		 
		 iv = (ImageView) findViewById(R.id.statusImage); 
		 titleText.setText("SSL EXAMINATION");

		 sslInfo = (SSLInfo) bundle.getParcelable("ssl_info");
		 domain = bundle.getString("domainname");
		
		 SeparatedListAdapter adapter = new SeparatedListAdapter(this);

		 // A missing or empty certificate list takes the "Not Found" branch below.
		 if(sslInfo.getServerCertList() != null && sslInfo.getServerCertList().size() > 0){
			 serverCertList = sslInfo.getServerCertList();
			 // The domain goes into history only when certificates were returned.
			 Util.addToHistory(getApplicationContext(), domain);
			 
			 if(isValid()){
				 statusText.setText("Trusted");
				 statusDescText.setText("The issuer of this certificate is trusted");
				 iv.setImageResource(R.drawable.trusted);
			 }
			 else{
				 statusText.setText("Not Trusted");
				 statusDescText.setText("The issuer of this certificate is not trusted");
				 iv.setImageResource(R.drawable.nottrusted);
			 }
		
			 adapter.addSection("Domain Name", new ArrayAdapter<String>(this, R.layout.list_item, new String[] { domain }));
		 
			 // If the URL cannot be built, only the URL section is left out and the rest of the
			 // list is still built.
			 try {
				adapter.addSection("URL", new ArrayAdapter<String>(this,R.layout.list_item, new String[] { SSLUtil.getSecureURL(domain).toString() }));
			 } catch (MalformedURLException e) {
				e.printStackTrace();
			 }
		
			 adapter.addSection("Cipher Suite", new ArrayAdapter<String>(this, R.layout.list_item, new String[] { sslInfo.getCipherSuite() }));
			
			 // Expiry looks only at the first certificate in the list, while isValid checks every
			 // certificate.
			 if(serverCertList.get(0).isCertificateValidityCheckFailed()){
				 adapter.addSection("Expiry", new ArrayAdapter<String>(this, R.layout.list_item, new String[] { "The Certificate has expired" }));
			 }
			 else{
				 adapter.addSection("Expiry", new ArrayAdapter<String>(this, R.layout.list_item, new String[] { "The Certificate has not expired" }));
			 }
		
			 if (!serverCertList.isEmpty()) {
		
				 // Section titles count from 1, so the certificate at index 0 is titled
				 // "Certificate Chain 1".
				 for(int i = 0; i <serverCertList.size(); i++){
					adapter.addSection("Certificate Chain " +(i+1) , new SimpleAdapter(this, getCertificateInformation(serverCertList.get(i)),
													R.layout.list_complex,new String[] { ITEM_TITLE, ITEM_CAPTION },
													new int[] { R.id.list_complex_title, R.id.list_complex_caption }));
		
				 	}
			}
		}
		else {
			statusText.setText("Not Found");
			statusDescText.setText("Certificate Not Found");
			iv.setImageResource(R.drawable.nottrusted);

			adapter.addSection("Domain Name", new ArrayAdapter<String>(this,R.layout.list_item, new String[] { domain }));
			
			try {
				adapter.addSection("URL", new ArrayAdapter<String>(this,R.layout.list_item, new String[] { SSLUtil.getSecureURL(domain).toString() }));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		 listView.setAdapter(adapter); 
	 }
	 
	@Override
	public boolean onCreateOptionsMenu(Menu toolsMenu) {
		new MenuInflater(this).inflate(R.menu.tool_results_menu, toolsMenu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			DataHelper dh = new DataHelper(getApplicationContext());
			
			if(!dh.ifExists(domain)) {
				dh.addDomian(domain);
			}
			break;
		case R.id.about:
			showAbout();
			break;
		}
		// Returns true even for items not handled here, so the menu event always counts as
		// consumed.
		return true;
	}

	public void showAbout() {
    	Intent intent= new Intent(this, AboutActivity.class);     
        startActivity(intent);
    }

	/**
	 * Builds eleven title and caption rows in a fixed order, with the validity row joining the
	 * from and to dates with " - ". A null certificate gives an empty list.
	 */
	private List<Map<String, ?>> getCertificateInformation(ServerCert cert) 
	{ 
		List<Map<String, ?>> certInfo = new LinkedList<Map<String, ?>>(); 
		
		if (cert != null) {
			certInfo.add(createItem("Version", cert.getVersion())); 
			certInfo.add(createItem("Signature Algorithm", cert.getSignatureAlgName())); 
			certInfo.add(createItem("Signature Algorithm Id", cert.getSignatureAlgId())); 
			certInfo.add(createItem("Company Name", cert.getPrincipalCompanyName()));
			certInfo.add(createItem("Location", cert.getPrincipalCompanyLocation()));
			certInfo.add(createItem("State", cert.getPrincipalCompanyState()));
			certInfo.add(createItem("Country", cert.getPrincipalCompanyCountry()));
			certInfo.add(createItem("Validaity Date", cert.getValidityFromDate() +" - " +cert.getValidityToDate()));
			certInfo.add(createItem("Serial Number", cert.getSerialNumber())); 
			certInfo.add(createItem("Issuer Company Name", cert.getIssuerCompanyName()));
			certInfo.add(createItem("Issuer Company Country", cert.getIssuerCompanyCountry()));
		 } 
		return certInfo; 
	}
	
	// Valid only if the certificate belongs to the requested domain and no certificate in the chain failed its validity check
    private boolean isValid(){
    	// A domain mismatch returns false without checking the chain. With a matching domain and
    	// an empty chain, the result stays true.
    	boolean isValid = true;
    	
    	if(domain.equals(sslInfo.getDomain())){
    		for(int i=0; i < serverCertList.size(); i++ ){
    			if(serverCertList.get(i).isCertificateValidityCheckFailed()){
    				isValid = false;
    				break;
    			}
    		}
    	}
    	else 
    		isValid =  false;
    	return isValid; 
    }
}
