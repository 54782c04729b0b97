/*
 * Works in two requests: a POST of the domain, whose answer must be a numeric id, then a GET with
 * that id that returns the report JSON. parse builds ReportStore sections holding TestStore
 * entries, sets the overall status and tallies test statuses into the counters. The getters hold a
 * full report only after a call that returned JSON. The counters are never reset, so a second call
 * on the same object adds to the first call's counts.
 */
package com.syvinor.mobile.tools;

import com.syvinor.mobile.AppConstants;
import com.syvinor.mobile.ReportList;
import com.syvinor.mobile.ReportStore;
import com.syvinor.mobile.RestClient;
import com.syvinor.mobile.TestStore;
import com.syvinor.mobile.TestStoreList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the health service to check a domain and reads back its report. The counts are the number
 * of tests with each status.
 */
public class DomainHealthReport {

	private ReportList rList;
	private String status;
	/**
	 * Each starts at 0, and each parsed test increments at most one of them.
	 */
	private int pass, warning, na, bestPractice, fail, info;

	/**
	 * Returns the report JSON, "BADRESPONSE" when the service answers that the name does not
	 * exist or is refused (rList is then empty, not null), or null when the service fails.
	 */
	public String postZoneCheck(String domain) {
		try {
			RestClient client = new RestClient(AppConstants.DHR_POST_URL);
			client.AddParam("domain", domain);
			client.Execute(RestClient.RequestMethod.POST);
			String id = client.getResponse();
			// A null id means the POST failed or did not get a 2xx answer.
			if (id == null)
				return null;
			// After trimming, any answer that is not all digits is treated as a refusal; "42\n"
			// passes and is sent as "42".
			if (!id.trim().matches("\\d+")) {
				rList = new ReportList();
				return "BADRESPONSE";
			}
			client = new RestClient(AppConstants.DHR_GET_URL);
			client.AddParam("id", id.trim());
			client.Execute(RestClient.RequestMethod.GET);
			String response = client.getResponse();
			if (response == null)
				return null;
			// Parsing happens before the return, so malformed JSON throws into the catch and the
			// method returns null instead of the text.
			parse(new JSONObject(response));
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void parse(JSONObject json) throws Exception {
		ReportList list = new ReportList();
		// getJSONArray and getString throw when a key is missing, which fails the whole report;
		// only "messages" may be absent.
		JSONArray reports = json.getJSONArray("reports");
		for (int i = 0; i < reports.length(); i++) {
			JSONObject r = reports.getJSONObject(i);
			ReportStore report = new ReportStore();
			report.setReportName(r.getString("name"));
			report.setReportDescription(r.getString("description"));
			report.setReportStatus(r.getString("status"));
			report.setReportErrorMessage(strings(r.optJSONArray("messages")));
			TestStoreList tList = new TestStoreList();
			JSONArray tests = r.getJSONArray("tests");
			for (int j = 0; j < tests.length(); j++) {
				JSONObject t = tests.getJSONObject(j);
				TestStore test = new TestStore();
				test.setTestID(t.getString("id"));
				test.setTestName(t.getString("name"));
				test.setTestDescription(t.getString("description"));
				test.setTestReportStatus(t.getString("status"));
				test.setTestResultMessages(strings(t.optJSONArray("messages")));
				// Only tests are counted, not the section statuses.
				count(test.getTestReportStatus());
				tList.add(test);
			}
			report.setTestList(tList);
			list.add(report);
		}
		// These are set last, so on a parse failure status and rList keep their earlier values
		// while the counters may already have grown.
		status = json.getString("status");
		rList = list;
	}

	private String[] strings(JSONArray a) throws Exception {
		if (a == null || a.length() == 0)
			return null;
		String[] s = new String[a.length()];
		for (int i = 0; i < s.length; i++)
			s[i] = a.getString(i);
		return s;
	}

	private void count(String s) {
		// Statuses outside these six are not counted, so the six counts can add up to less than
		// the number of tests.
		if (s.equals("OK")) pass++;
		else if (s.equals("WARNING")) warning++;
		else if (s.equals("NA")) na++;
		else if (s.equals("BESTPRACTICE")) bestPractice++;
		else if (s.equals("ERROR")) fail++;
		else if (s.equals("INFO")) info++;
	}

	public ReportList getrList() { return rList; }
	public String getStatus() { return status; }
	/**
	 * The counts are returned as strings, the form the report screen reads from its extras.
	 */
	public String getPassCount() { return String.valueOf(pass); }
	public String getWarningCount() { return String.valueOf(warning); }
	public String getNaCount() { return String.valueOf(na); }
	public String getBestPracticeCount() { return String.valueOf(bestPractice); }
	public String getFailCount() { return String.valueOf(fail); }
	public String getInfoCount() { return String.valueOf(info); }
}
