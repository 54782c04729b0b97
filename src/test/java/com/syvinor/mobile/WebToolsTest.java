/*
 * Runs the tools that need HTTP or TLS servers the way a user does, through the launcher, the
 * input screen and Search, and checks what each screen or alert shows. Covered are WHOIS records,
 * connection speed results and their history, GeoIP markers, the domain health report's drill-down
 * and the SSL certificate chain. Small helpers wrap the tap, open and search sequence.
 * runSpeedTest and tapRow drive the two screens that have no Search button. The expected texts
 * depend on what the servers return for example.com, example.net, example.org and the listed
 * addresses.
 */
package com.syvinor.mobile;

import static com.syvinor.mobile.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs that reach the web stand-in (WHOIS, speed test, GeoIP, health report) and its TLS port (SSL). */
@RunWith(RobolectricTestRunner.class)
public class WebToolsTest {

	/**
	 * Starts from a fresh launcher each time and returns whatever search produced, an Activity or
	 * an AlertDialog. screen and alert cast that result, so an unexpected outcome fails with
	 * ClassCastException.
	 */
	private static Object run(int tool, String input) throws Exception {
		return search(open(tap(launch(), tool)), input);
	}

	private static String screen(int tool, String input) throws Exception {
		return rows((Activity) run(tool, input));
	}

	private static String alert(int tool, String input) throws Exception {
		return alertText((AlertDialog) run(tool, input));
	}

	/** Taps row i of the screen's list and opens the screen it starts. */
	private static Activity tapRow(Activity screen, int i) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// getView with no recycled view builds the row that the click handler receives; the intent
		// this starts is then opened as a real activity.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return open(shadowOf(screen).getNextStartedActivity());
	}

	/** Presses the speed test's start button and waits until the screen is back at Begin Test. */
	private static void runSpeedTest(Button start) throws Exception {
		start.performClick();
		// Polls every 50 ms for up to 1200 rounds, about a minute, idling the main looper so the
		// task's updates reach the screen. It returns without failing when time runs out, leaving
		// the caller's check of the button text to catch that.
		for (int i = 0; i < 1200 && !"Begin Test".contentEquals(start.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void whoisShowsRegistrationOrDataError() throws Exception {
		String found = screen(AppConstants.WHOIS_LOOKUP, "example.com");
		// rows puts each label and its value on separate rows, so every pair is matched across a
		// newline followed by two spaces.
		for (String s : new String[] { "Admin Contact", "Admin Name: Domain Administrator", "Name Servers", "ns1.example.com",
				"Registrar Name\n  Example Names Registrar, LLC", "Expiry Date\n  2031-03-20", "Create Date\n  1997-03-21",
				"Status\n  clientDeleteProhibited" })
			assertTrue(s + " in " + found, found.contains(s));
		String missing = screen(AppConstants.WHOIS_LOOKUP, "example.org");
		// A domain without WHOIS data shows an error row and none of the registration fields.
		assertTrue(missing, missing.contains("Data Error\n  This domain does not have valid WHOIS information"));
		assertFalse(missing, missing.contains("Registrar Name"));
	}

	@Test
	public void connectionSpeedTestMeasuresAndKeepsHistory() throws Exception {
		Activity speed = open(tap(launch(), AppConstants.CONNECTION_SPEED));
		Button start = (Button) speed.findViewById(R.id.btnStart);
		ListView history = (ListView) speed.findViewById(R.id.listTestResults);
		// Before any run the history list may have no adapter, which counts as zero rows.
		int before = history.getAdapter() == null ? 0 : history.getAdapter().getCount();
		runSpeedTest(start);
		assertEquals("Begin Test", start.getText().toString());
		String down = ((TextView) speed.findViewById(R.id.downLoadResult)).getText().toString();
		String up = ((TextView) speed.findViewById(R.id.upLoadResult)).getText().toString();
		// Speeds must be positive whole Kbps with no leading zero, so a failed transfer showing 0
		// Kbps fails here.
		assertTrue(down, down.matches("[1-9]\\d* Kbps"));
		assertTrue(up, up.matches("[1-9]\\d* Kbps"));
		// Each finished run adds exactly one history row.
		assertEquals(before + 1, history.getAdapter().getCount());
		String rows = rows(speed);
		// The new history row shows download and upload as adjacent cells.
		assertTrue(rows, rows.contains(down + " | " + up));
		// What Android does to the managed cursors when the user comes back to the screen
		for (android.database.Cursor cursor : shadowOf(speed).getManagedCursors())
			assertTrue(cursor.requery());
	}

	@Test
	public void connectionSpeedTestEndsWithZeroSpeedsWhenTheServerIsUnreachable() throws Exception {
		Activity speed = open(tap(launch(), AppConstants.CONNECTION_SPEED));
		Button start = (Button) speed.findViewById(R.id.btnStart);
		// A proxy on a port where nothing listens, so download and upload both fail
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			runSpeedTest(start);
		} finally {
			// Cleared in finally because system properties are process-wide and would otherwise
			// send later tests' HTTP through a proxy where nothing listens.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals("Begin Test", start.getText().toString());
		// The button must be usable again after a failed run.
		assertTrue(start.isEnabled());
		assertEquals("0 Kbps", ((TextView) speed.findViewById(R.id.downLoadResult)).getText().toString());
		assertEquals("0 Kbps", ((TextView) speed.findViewById(R.id.upLoadResult)).getText().toString());
	}

	@Test
	public void geoIpShowsMarkerOrAlerts() throws Exception {
		// GeoIP opens a map screen and shows the details in a dialog over it, so the result is the
		// activity and the text is read from the latest dialog.
		Object map = run(AppConstants.GEOIP, "81.2.69.1");
		assertTrue(map.getClass().getName(), map instanceof com.syvinor.mobile.activities.GeoIPMapViewActivity);
		AlertDialog marker = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(marker.isShowing());
		String text = alertText(marker);
		// The dialog text follows Util.parseGeoIPInformation's output, one "Label: value" line per
		// field.
		assertTrue(text, text.startsWith("Alert 81.2.69.1: IP Address: 81.2.69.1\nCity: London\n"));
		assertTrue(text, text.contains("Country: United Kingdom"));
		// An address in the 10.x private range gets the reserved alert, while an address without
		// records gets the not-found alert.
		assertEquals("Alert 10.1.2.3: Is a reserved IP", alert(AppConstants.GEOIP, "10.1.2.3"));
		assertEquals("Alert 45.67.89.10: GeoIP records not found", alert(AppConstants.GEOIP, "45.67.89.10"));
	}

	@Test
	public void domainHealthReportDrillsDown() throws Exception {
		Activity ok = (Activity) run(AppConstants.DOMAIN_HEALTH_RECORD, "example.com");
		// The pass count is read as text and parsed; for example.com the warning and error counts
		// must both read "0".
		int pass = Integer.parseInt(((TextView) ok.findViewById(R.id.passCount)).getText().toString());
		for (int id : new int[] { R.id.warnCount, R.id.errorCount })
			assertEquals("0", ((TextView) ok.findViewById(id)).getText().toString());
		// Only a lower bound is checked for passes.
		assertTrue("pass " + pass, pass >= 5);
		String reports = rows(ok);
		assertTrue(reports, reports.contains("Mail | Mail delivery for example.com"));

		Activity net = (Activity) run(AppConstants.DOMAIN_HEALTH_RECORD, "example.net");
		ListView list = (ListView) net.findViewById(R.id.listView);
		// Scans rows by title until it reaches the Mail category.
		int mail = 0;
		while (!"Mail".equals(((TextView) list.getAdapter().getView(mail, null, list).findViewById(R.id.list_item_entry_title)).getText().toString()))
			mail++;
		ImageView icon = (ImageView) list.getAdapter().getView(mail, null, list).findViewById(R.id.list_item_entry_drawable);
		// getCreatedFromResId tells which drawable resource the icon was made from, so either a
		// fail or a warn icon passes.
		int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
		assertTrue("mail icon " + res, res == R.drawable.fail || res == R.drawable.warn);

		// Two levels of drill-down: the category row opens its tests, and a test row opens its
		// messages.
		Activity tests = tapRow(net, mail);
		String testRows = rows(tests);
		assertTrue(testRows, testRows.startsWith("ShowDetailedDHRReportActivity\n  MAIL\n  example.net") && testRows.contains("MX records |"));
		String messages = rows(tapRow(tests, 0));
		assertTrue(messages, messages.startsWith("ShowDetailedTestReportActivity\n  MX RECORDS") && messages.contains("No MX records found"));

		// A domain that does not exist ends in an alert rather than a report.
		assertEquals("Alert nosuch.example.com: Sorry, there was a problem. The domain/hostname is restricted or does not exist",
				alert(AppConstants.DOMAIN_HEALTH_RECORD, "nosuch.example.com"));
	}

	@Test
	public void sslExaminationShowsChainOrNotFound() throws Exception {
		String found = screen(AppConstants.SSL_EXAM, "example.com");
		for (String s : new String[] { "Domain Name\n  example.com", "URL\n  https://example.com", "Cipher Suite\n  TLS_",
				"Expiry\n  The Certificate has not expired", "Certificate Chain 1", "Company Name | NetTools Test",
				"Location | Springfield", "Country | US", "Issuer Company Name | NetTools Test", "Issuer Company Country | US" })
			assertTrue(s + " in " + found, found.contains(s));
		String none = screen(AppConstants.SSL_EXAM, "example.org");
		assertTrue(none, none.contains("Not Found\n  Certificate Not Found"));
		assertFalse(none, none.contains("Certificate Chain"));
		// A domain given with a scheme and a path, as getSecureURL takes it
		assertTrue(com.syvinor.mobile.util.ssl.SSLUtil.loadSSL("https://example.com/index.html").isConnected());
	}
}
