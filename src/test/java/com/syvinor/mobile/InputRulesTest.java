/*
 * Checks the rules the tool screens apply before any lookup runs: domain validation, the shared
 * input history, the stored name server list and saved domains. Some tests go through the screens
 * with StartApp's helpers; others call Util and DataHelper directly with the Robolectric
 * application as the context. Tests that count stored rows expect empty storage at the start, as
 * Robolectric gives each test a fresh application.
 */
package com.syvinor.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.syvinor.mobile.activities.ShowDNSLookUpActivity;
import com.syvinor.mobile.utils.Util;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The input checks, the history, the name server list and saved domains that the tools rest on. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	/**
	 * Opens one tool's input screen from a fresh launcher.
	 */
	private static Activity input(int tool) throws Exception {
		return StartApp.open(StartApp.tap(StartApp.launch(), tool));
	}

	@Test
	public void invalidDomainsAreRefusedAndAValidOneGoesOnIntoHistory() throws Exception {
		Activity lookup = input(AppConstants.DNS_LOOKUP);
		// The first name fails parsing on its empty label; the second passes the label checks and
		// is refused by DataHelper. Both give the same alert.
		for (String bad : new String[] { "example..com", "example.nosuchtld" }) {
			String alert = StartApp.alertText((AlertDialog) StartApp.search(lookup, bad));
			assertTrue(alert, alert.contains("Not a valid domain name"));
		}
		// A valid domain opens the result screen and is recorded in the history.
		Activity result = (Activity) StartApp.search(lookup, "example.com");
		assertEquals(ShowDNSLookUpActivity.class, result.getClass());

		// The history is shared by all tools, so WHOIS offers the domain that was typed into DNS
		// lookup.
		Activity whois = input(AppConstants.WHOIS_LOOKUP);
		shadowOf(whois).clickMenuItem(R.id.history);
		ShadowAlertDialog history = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("example.com", history.getItems()[0].toString());
		// Picking a history entry fills the search box.
		history.clickOnItem(0);
		assertEquals("example.com", ((EditText) whois.findViewById(R.id.searchText)).getText().toString());
	}

	@Test
	public void anAddedNameServerIsStoredOnceAndPicked() throws Exception {
		Activity lookup = input(AppConstants.DNS_LOOKUP);
		Button server = (Button) lookup.findViewById(R.id.nameServerButton);
		// The first value must be refused with an alert, the second is added, and the third
		// repeats it and must not be stored again.
		for (String value : new String[] { "not a server", "127.0.0.2", "127.0.0.2" }) {
			server.performClick();
			ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			// "Add server..." stays item 0, ahead of the stored servers.
			assertEquals("Add server...", picker.getItems()[0].toString());
			picker.clickOnItem(0);
			AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) add.findViewById(R.id.value)).setText(value);
			add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			if (value.startsWith("not"))
				assertTrue(StartApp.alertText(ShadowAlertDialog.getLatestAlertDialog()).contains("Not a valid domain name or IP address"));
		}
		assertEquals("127.0.0.2", server.getText().toString());
		// The stored list starts with the "Add server..." entry, so one added server gives two
		// rows.
		assertArrayEquals(new String[] { "Add server...", "127.0.0.2" },
				new DataHelper(RuntimeEnvironment.getApplication()).selectAllNameServers());
	}

	@Test
	public void addOnAResultScreenSavesTheDomainOnce() throws Exception {
		Activity result = (Activity) StartApp.search(input(AppConstants.DNS_LOOKUP), "example.com");
		// Clicking add twice shows that a repeated save still leaves one row.
		shadowOf(result).clickMenuItem(R.id.add);
		shadowOf(result).clickMenuItem(R.id.add);
		DataHelper dh = new DataHelper(result);
		assertEquals(1, dh.selectAllDomains().size());
		assertEquals("example.com", dh.selectAllDomains().get(0).getDomainName());
	}

	@Test
	public void domainRule() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(Util.isValidDomain(context, "example.com"));
		assertTrue(Util.isValidDomain(context, "www.example.co.uk"));
		assertFalse(Util.isValidDomain(context, "com"));
		assertFalse(Util.isValidDomain(context, "192.168.1.1"));
		assertFalse(Util.isValidDomain(context, ".example.com"));
		assertFalse(Util.isValidDomain(context, "example.nosuchtld"));
	}

	@Test
	public void ipv4AddressesAreFoundInOrderWithValidOctetsOnly() {
		assertEquals(Arrays.asList("10.0.0.1", "1.2.3.4"), Util.findIPv4Addresses("from 10.0.0.1 via 192.168.1.300 to 1.2.3.4"));
		// Text with dots but no digits gives an empty list.
		assertTrue(Util.findIPv4Addresses("example.com").isEmpty());
	}
}
