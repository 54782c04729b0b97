/*
 * Runs one network check per task off the UI thread, then opens the matching result screen or an
 * alert. A Payload carries the task type and an Object[] of inputs. doInBackground fills the
 * Payload's result fields, and onPostExecute reads them on the UI thread. The health-report path
 * also reads counts from the dhr field that doInBackground set, so that field is state shared
 * between the two phases. A progress dialog opens in onPreExecute and is cancelled before any
 * result is handled.
 */
package com.syvinor.mobile.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.syvinor.mobile.AppConstants;
import com.syvinor.mobile.BlockStoreList;
import com.syvinor.mobile.R;
import com.syvinor.mobile.RecordList;
import com.syvinor.mobile.RecordStore;
import com.syvinor.mobile.TimeStoreList;
import com.syvinor.mobile.activities.CollectInputForToolActivity;
import com.syvinor.mobile.activities.GeoIPMapViewActivity;
import com.syvinor.mobile.activities.ShowDHRActivity;
import com.syvinor.mobile.activities.ShowDNSLookUpActivity;
import com.syvinor.mobile.activities.ShowDNSSpeedTestActivity;
import com.syvinor.mobile.activities.ShowIPV4ConversionActivity;
import com.syvinor.mobile.activities.ShowIPv6CompatibilityActivity;
import com.syvinor.mobile.activities.ShowPingResultsActivity;
import com.syvinor.mobile.activities.ShowRemoteBlockListActivity;
import com.syvinor.mobile.activities.ShowSSLExaminationInfoActivity;
import com.syvinor.mobile.activities.ShowWhoisLookupActivity;
import com.syvinor.mobile.util.ssl.SSLInfo;
import com.syvinor.mobile.util.ssl.SSLUtil;
import com.syvinor.mobile.utils.Util;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class UltraToolsTasks extends AsyncTask<UltraToolsTasks.Payload, Object, UltraToolsTasks.Payload> {
	AlertDialog alertDialog;
	public Handler mHandler = new Handler();
	private ProgressDialog dialog;
	private CollectInputForToolActivity appContext;
	private DNSLookup dnsLookup;
	private Ping ping;
	private IP4toIP6 ip4_6;
	private IPv6Compatibility ipv6Lookup;
	private WhoisLookup whoisLookup;
	private DomainHealthReport dhr;
	private GetGeoCoordinatesForIP geoLookup;
	/**
	 * Holds the records of the last IPv6 compatibility run while its record list is built; every
	 * failure branch sets it back to null.
	 */
	Record records[];
	/**
	 * The activity is both the owner of dialogs, through getDialogContext, and the context that
	 * starts every result screen.
	 */
	public UltraToolsTasks(CollectInputForToolActivity context) {
		appContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		System.out.println("Inside onPreExecute");
		// Indeterminate progress dialog; onPostExecute cancels it first, before it branches on the
		// task type.
		dialog = ProgressDialog.show(
				appContext.getDialogContext(), "UltraTools", "Loading...",
				true);
	}

	@Override
	protected void onPostExecute(Payload payload) {
		System.out.println("Inside post execute");
		// Cancel only while it is still showing, so a dialog already dismissed is left alone.
		if (dialog.isShowing()) {
			dialog.cancel();
		}
	
		switch (payload.taskType) {
			case AppConstants.DOMAIN_HEALTH_RECORD:
				// Both the returned result and the report list are needed; dhr is the instance
				// created in doInBackground, so this depends on that assignment having run.
				if (payload.result == null || dhr.getrList()==null) {
					showAlert(payload.data[1].toString(), "Sorry, there was a problem. Try again later.",R.drawable.dhr,AppConstants.DOMAIN_HEALTH_RECORD);
					records = null;
				} else {
				
					// A result equal to BADRESPONSE is reported as a restricted or unknown name
					// rather than shown as a report.
					if(payload.result.toString().equals("BADRESPONSE"))
					{
						showAlert(payload.data[1].toString(), "Sorry, there was a problem. The domain/hostname is restricted or does not exist",R.drawable.dhr,AppConstants.DOMAIN_HEALTH_RECORD);
						records = null;
					}
					else
					{	
						// The counts go as strings and the report list as a Parcelable;
						// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of
						// the target in the task instead of stacking a new one.
						Intent in = new Intent(appContext, ShowDHRActivity.class);
						Bundle b = new Bundle();
						b.putString("pass", dhr.getPassCount());
						b.putString("warn", dhr.getWarningCount());
						b.putString("na", dhr.getNaCount());
						b.putString("bp", dhr.getBestPracticeCount());
						b.putString("error", dhr.getFailCount());
						b.putString("info", dhr.getInfoCount());
						b.putString("status", dhr.getStatus());
						b.putString("domainname", payload.data[1].toString());
						b.putParcelable("report", dhr.getrList());
						in.putExtras(b);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						appContext.startActivity(in);
					}
				}
					break;
					
			case AppConstants.DNS_SPEED_TEST:
					// The speed-test list is passed to the result screen as is, with no null or
					// empty check.
					Intent dnsintent = new Intent(appContext,
							ShowDNSSpeedTestActivity.class);
					Bundle dnsbundle = new Bundle();
					dnsbundle.putParcelable("resultstore", payload.timeList);
					dnsbundle.putString("domainname", payload.data[1].toString());
					dnsintent.putExtras(dnsbundle);
					dnsintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appContext.startActivity(dnsintent);
					break;
					
			case AppConstants.DNS_LOOKUP:
				// An empty list counts as failure just as null does. The error text is built from
				// the record type in data[4] and the name server in data[3], the same inputs the
				// lookup used.
				if (payload.recordList == null || payload.recordList.size() <= 0) {
					
					showAlert(payload.data[1].toString(), Util.getDNSErrorMessage(((Integer)payload.data[4]), payload.data[3].toString()), R.drawable.dnslookup,AppConstants.DNS_LOOKUP);
					records = null;
				} else {
				
					Intent in = new Intent(appContext, ShowDNSLookUpActivity.class);
					Bundle b = new Bundle();
					b.putParcelable("recordlist", payload.recordList);
					b.putString("domainname", payload.data[1].toString());
					// data[4] is unboxed here, so it must hold an Integer.
					b.putInt("Type", (Integer) payload.data[4]);
					in.putExtras(b);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appContext.startActivity(in);
						
					}
					break;
					
			case AppConstants.WHOIS_LOOKUP:
				if (payload.result == null) {
					
					showAlert(payload.data[1].toString(), "Whois records not found", R.drawable.whoislookup,AppConstants.WHOIS_LOOKUP);
					records = null;
				} else {
				
					Intent in = new Intent(appContext, ShowWhoisLookupActivity.class);
					Bundle b = new Bundle();
					b.putString("response", payload.result.toString());
					b.putString("domainname", payload.data[1].toString());
					in.putExtras(b);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appContext.startActivity(in);
						
					}
					break;
					
			case AppConstants.IPV4_V6:
				if (payload.result == null) {
					showAlert(payload.data[1].toString(), "Unable to convert to IPv6 format", R.drawable.convert,AppConstants.IPV4_V6);
					records = null;
				} else {
				
					Intent in = new Intent(appContext, ShowIPV4ConversionActivity.class);
					Bundle b = new Bundle();
					b.putString("response", payload.result.toString());
					b.putString("domainname", payload.data[1].toString());
					in.putExtras(b);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appContext.startActivity(in);
						
					}
					break;
					
			case AppConstants.IPV6_COMPATIBILITY:
					// Unlike the other tasks, an IPv6 failure still opens the result screen, with
					// status failed instead of an alert.
					if (payload.records == null || payload.records.length <= 0) {
						Intent in = new Intent(appContext, ShowIPv6CompatibilityActivity.class);
						Bundle b = new Bundle();
						b.putString("domainname", payload.data[1].toString());
						b.putString("status", "failed");
						in.putExtras(b);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						appContext.startActivity(in);
						records = null;
					}  
					else 
					{
						records = payload.records;
						Intent in = new Intent(appContext, ShowIPv6CompatibilityActivity.class);
						Bundle b = new Bundle();
						RecordList list1 = new RecordList();
					
						// Null entries are skipped; each other record becomes a RecordStore of its
						// type, owner name and rdata text.
						for(int i=0;i<records.length;i++)
						{
							if(records[i] != null)
							{
									RecordStore r = new RecordStore((records[i].getType()), records[i].getName().toString(),records[i].rdataToString());
									list1.add(r);
							}
						}
						b.putParcelable("recordlist", list1);
						b.putString("domainname", payload.data[1].toString());
						b.putString("status", "success");
					
						in.putExtras(b);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						appContext.startActivity(in);		
					}
						
					
					break;
					
			case AppConstants.SSL_EXAM:
				if (payload.sslInfo == null) {
					showAlert(payload.data[1].toString(), "SSL info not found", R.drawable.ping,AppConstants.SSL_EXAM);
					records = null;
				} else {
					Intent in = new Intent(appContext, ShowSSLExaminationInfoActivity.class);
					Bundle b = new Bundle();
					b.putString("domainname", payload.data[1].toString());
					b.putParcelable("ssl_info", payload.sslInfo);
					in.putExtras(b);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appContext.startActivity(in);		
				}
					break;
			
					
			case AppConstants.PING:
				if (payload.result == null) {
					
					showAlert(payload.data[1].toString(), "Ping data not found", R.drawable.ping,AppConstants.PING);
					records = null;
				} else {
				
					Intent in = new Intent(appContext, ShowPingResultsActivity.class);
					Bundle b = new Bundle();
					b.putString("response", payload.result.toString());
					b.putString("domainname", payload.data[1].toString());
					in.putExtras(b);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appContext.startActivity(in);
						
					}
					break;
			
			case AppConstants.GEOIP:
				if (payload.result == null) {
					showAlert(payload.data[1].toString(), "GeoIP records not found", R.drawable.geoip,AppConstants.GEOIP);
					records = null;
				} else {
					// RESERVED gets its own alert; equals compares the Object result against the
					// String.
					if(payload.result.equals("RESERVED"))
					{
						showAlert(payload.data[1].toString(), "Is a reserved IP", R.drawable.geoip,AppConstants.GEOIP);
						records = null;
					}
					else
					{
						JSONObject jGeoIP;
						try {
							// Validate that the response carries an "ipinfo" object before showing the map
							jGeoIP = new JSONObject(payload.result.toString());
							jGeoIP.getJSONObject("ipinfo");
							Intent in = new Intent(appContext, GeoIPMapViewActivity.class);
							Bundle b = new Bundle();
							b.putString("response", payload.result.toString());
							b.putString("domainname", payload.data[1].toString());
							in.putExtras(b);
							in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							appContext.startActivity(in);
						} catch (JSONException e) {
							e.printStackTrace();
							showAlert(payload.data[1].toString(), "GeoIP records not found", R.drawable.geoip,AppConstants.GEOIP);
							records = null;
						}
					}
					
				}
					break;
					
					// Reached with a null block list for any RBL failure: bad input, no MX records
					// or an error during lookup. The alert text names missing mail servers
					// whatever the cause.
					case AppConstants.RBL_LOOKUP:
						if (payload.blockList == null || payload.blockList.size() <= 0) {
						
							showAlert(payload.data[1].toString(), "No mail servers found for domain "+payload.data[1].toString(), R.drawable.rbl,AppConstants.RBL_LOOKUP);
							records = null;
						} else {
						
							Intent in = new Intent(appContext, ShowRemoteBlockListActivity.class);
							Bundle b = new Bundle();
							RecordList rList = new RecordList();
							// payload.records is either the domain's MX records or the single A
							// record built for address input, so the screen lists what was
							// checked.
							for(int i=0;i<payload.records.length;i++)
							{
								RecordStore r = new RecordStore((payload.records[i].getType()), payload.records[i].getName().toString(),payload.records[i].rdataToString());
								rList.add(r);
								
							}
							
							b.putParcelable("recordlist", rList);
							b.putParcelable("blocklist",  payload.blockList);
							b.putString("domainname", payload.data[1].toString());
							// The status is Passed unless a block list returned an answer for the
							// address or the lookup threw.
							b.putString("status", payload.result.toString());
							in.putExtras(b);
							in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							appContext.startActivity(in);
								
							}
							
						
							break;

		}
	}

	@Override
	protected Payload doInBackground(Payload... params) {
		// Only the first payload is processed; data[1] is cast to String for every task, so it
		// must hold the name or address.
		Payload p = params[0];
		String domainName= (String) p.data[1];
		switch (p.taskType) {
		case AppConstants.DOMAIN_HEALTH_RECORD:
			// Kept in a field because onPostExecute reads the counts and report list from this
			// same instance.
			dhr = new DomainHealthReport();
			p.result = dhr.postZoneCheck(domainName);
			break;
		case AppConstants.DNS_SPEED_TEST:
			dnsLookup = new DNSLookup();
			p.timeList = dnsLookup.dnsSpeedTest(domainName);
			break;
		case AppConstants.DNS_LOOKUP: 
			dnsLookup = new DNSLookup();
			String nameServer= (String) p.data[3];
			Integer recordType= (Integer) p.data[4];
			// For DNS lookups only, data[3] is the name server and data[4] the record type.
			p.recordList = dnsLookup.recursiveLookup(domainName, nameServer, recordType);
			break;
		case AppConstants.WHOIS_LOOKUP:
			whoisLookup = new WhoisLookup();
			p.result = whoisLookup.whoisLookup(domainName);
			break;
		case AppConstants.IPV4_V6:
			ip4_6 = new IP4toIP6();
			p.result = ip4_6.ip4toipv6(domainName);
			break;
		case AppConstants.IPV6_COMPATIBILITY:
			ipv6Lookup= new IPv6Compatibility();
			// Lookup errors are stored on the payload and records stays null, which onPostExecute
			// shows as the failed screen.
			try {
				p.records = ipv6Lookup.ipv6Compatibility(domainName);
			} catch (UnknownHostException ue) {
				p.exception = ue;
				p.result = null;
			} catch (TextParseException te) {
				p.exception = te;
				p.result = null;
			}
			
			break;
		case AppConstants.SSL_EXAM:
			// A null SSLInfo is reported in onPostExecute as not found.
			p.sslInfo = SSLUtil.loadSSL(domainName);
			break;
		case AppConstants.PING:
			ping = new Ping();
			p.result = ping.ping(domainName);
			break;
		case AppConstants.GEOIP:
			geoLookup = new GetGeoCoordinatesForIP();
			try {
				p.result =  geoLookup.getGeoCoordinate(domainName);
			} catch (JSONException e) {
				p.result = null;
				e.printStackTrace();
			}
			break;

			case AppConstants.RBL_LOOKUP:
				RBLLookup rbl = new RBLLookup();
				dnsLookup = new DNSLookup();
				try {
					// Check first whether the input is an IP address
					
					List<String> rblips = Util.findIPv4Addresses(domainName);
					
					// When the input yields at least one IPv4 address, only the first is checked
					// and no MX lookup is done.
					if((rblips != null) && (rblips.size() > 0)) {
						
					Name n = new Name(rblips.get(0)+".");
					try {
						p.blockList = rbl.rblLookup(rblips.get(0));
						// Builds one A record named after the address, with the address as rdata,
						// so the result screen lists a record the way it does for MX input.
						Record e = Record.fromString(n, Type.A, DClass.IN, Integer.MAX_VALUE, rblips.get(0), n);
						p.records = new Record[]{e};
						p.result=rbl.getStatus();
						
						} catch (IOException e) {
								// An IOException from building the record resets the whole result
								// to Failed, dropping a block list already gathered.
								e.printStackTrace();
								p.records=null;
								p.blockList=null;
								p.result="Failed";
							}
						p.exception = null;
					} else {

						// Get MX for the domain
					    Record records[] = dnsLookup.lookupDomain(domainName, AppConstants.DEFAULT, Type.MX);
						// No MX records gives Failed with no block list, which onPostExecute shows
						// as an alert.
						if(records != null && records.length > 0)
						{
							p.blockList = rbl.rblLookup(records);
							// The status is read after rblLookup, so it reflects that run's
							// outcome.
							p.records = records;p.result=rbl.getStatus();
							p.exception = null;
												
						} else {
							p.blockList = null;
							p.records = null;p.exception = null;
							p.result="Failed";
							
						}
					}
					} catch (UnknownHostException e) {
							e.printStackTrace();
							p.records=null;p.blockList=null;
							p.exception = e;
							p.result="Failed";
						
					} catch (TextParseException e) {
							e.printStackTrace();
							p.records=null;
							p.blockList=null;
							p.exception = e;
							p.result="Failed";
						}
					
					break;	
		}

		return p;
	}

	/**
	 * Builds an alert titled with the domain, sets it up on a worker thread and shows it through
	 * runOnUiThread; the OK listener is empty, so the button only closes the dialog.
	 */
	public void showAlert(String domainName, String err_str, int icon,int taskType) {
		alertDialog = new AlertDialog.Builder(appContext.getDialogContext()).create();
			alertDialog.setTitle(domainName);	
			

		alertDialog.setIcon(icon);
		final String message = err_str;
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					alertDialog.setMessage( message);
				} catch (Exception e) {
					Log.e("tag",e.getMessage());
				}
				
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				
				appContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						alertDialog.show();	
					}
				});
				
			}
		
		};
		thread.start();
	}
	/**
	 * Carries one task's inputs and outputs between the two phases; only the fields its task type
	 * assigns are filled, and the others stay null.
	 */
	public static class Payload {

		public int taskType;
		/**
		 * data[1] is the domain or address for every task.
		 */
		public Object[] data;
		/**
		 * A String for most tasks; the RBL task stores Passed or Failed here.
		 */
		public Object result;
		public Record []records;
		public ArrayList<String> traceRouteResponse;
		public RecordList recordList;
		public TimeStoreList timeList;
		public SSLInfo sslInfo;
		public Exception exception;
		public BlockStoreList blockList;
		
		public Payload(int taskType, Object[] data) {
			this.taskType = taskType;
			this.data = data;
		}
	}
	
}
