/*
 * Drives the DNS tool screens end to end through StartApp's helpers. Each test taps a launcher row
 * by tool id, types input, presses Search and checks the text that the resulting screen or alert
 * shows. The tool ids index Util's name table: 1 is the speed test, 2 DNS lookup, 4 IPv4 to IPv6,
 * 5 IPv6 compatibility, 10 ping and 13 RBL. Results come from real queries, so the expected
 * records, servers and addresses must match the zones the tests run against.
 */
package com.syvinor.mobile;

import static com.syvinor.mobile.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The DNS tools, RBL, ping and IPv4 to IPv6, each started from the launcher as a user does, against
 * the name servers of stubs/dns (the default server is 127.0.0.1 through -Ddns.server).
 */
@RunWith(RobolectricTestRunner.class)
public class DnsToolsTest {

	/** What the user sees after searching: the result screen's texts or the alert. */
	private static String find(Activity input, String text) throws Exception {
		// Folds either outcome of search into one string, so a test can compare an alert and a
		// result screen the same way.
		return seen(search(input, text));
	}

	private static void pickType(Activity dns, String type) {
		dns.findViewById(R.id.type_button).performClick();
		pick(type);
		// Confirms the button shows the picked type, so a failed pick fails here rather than as a
		// wrong lookup later.
		assertEquals(type, ((Button) dns.findViewById(R.id.type_button)).getText().toString());
	}

	@Test
	public void dnsLookupListsTheRecordsOfThePickedTypeAtTheDefaultServer() throws Exception {
		Activity dns = open(tap(launch(), 2));
		pickType(dns, "A");
		String a = find(dns, "example.com");
		assertTrue(a, a.startsWith("ShowDNSLookUpActivity") && a.contains("A Records\n  example.com. | A 127.0.0.1"));
		// The same input screen is reused, so the second search also checks that a newly picked
		// type takes effect.
		pickType(dns, "MX");
		String mx = find(dns, "example.com");
		assertTrue(mx, mx.contains("MX Records\n  example.com. | MX 10 mail.example.com."));
	}

	@Test
	public void dnsLookupAtAnAddedServerListsRecordsOrAlertsWhenThereAreNone() throws Exception {
		Activity dns = open(tap(launch(), 2));
		dns.findViewById(R.id.nameServerButton).performClick();
		// "Add server..." opens a dialog with a text field whose positive button stores the
		// server.
		pick("Add server...");
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.value)).setText("127.0.0.2");
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the posted dialog callbacks run before the button text is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// An added server becomes the selected one.
		assertEquals("127.0.0.2", ((Button) dns.findViewById(R.id.nameServerButton)).getText().toString());
		pickType(dns, "A");
		String a = find(dns, "example.com");
		assertTrue(a, a.contains("A Records\n  example.com. | A 127.0.0.1"));
		pickType(dns, "RRSIG");
		// The expected text is built with the same helper the app uses, so only the record type
		// and server have to agree.
		assertEquals("Alert example.com: " + com.syvinor.mobile.utils.Util.getDNSErrorMessage(46, "127.0.0.2"), find(dns, "example.com"));
	}

	@Test
	public void dnsSpeedTestTimesBothNameServers() throws Exception {
		// Only each line's shape is checked, a server name followed by a whole number of
		// milliseconds, since the times vary per run.
		String out = find(open(tap(launch(), 1)), "example.com");
		assertTrue(out, out.startsWith("ShowDNSSpeedTestActivity"));
		// (?s) lets .* run across lines, so the pair can sit anywhere on the screen.
		assertTrue(out, out.matches("(?s).*\n  ns1\\.example\\.com\\.\n  \\d+ ms .*"));
		assertTrue(out, out.matches("(?s).*\n  ns2\\.example\\.com\\.\n  \\d+ ms .*"));
	}

	@Test
	public void ipv6CompatibilityListsAaaaRecordsOrNotFound() throws Exception {
		Activity input = open(tap(launch(), 5));
		String com = find(input, "example.com");
		assertTrue(com, com.contains("example.com\n  Compatible\n"));
		assertTrue(com, com.contains("AAAA Records For Domain\n  example.com. | 2001:db8:0:0:0:0:0:1\n"));
		// bind rotates the NS set, so the two name servers come in either order.
		String ns = com.substring(com.indexOf("AAAA Records For Name Servers\n"));
		assertTrue(com, ns.contains("\n  ns1.example.com. | 2001:db8:0:0:0:0:53:1\n") && ns.contains("\n  ns2.example.com. | 2001:db8:0:0:0:0:53:2\n"));
		// example.net has no AAAA record of its own, so it reads Not Compatible and its domain
		// section reads Not Found.
		String net = find(input, "example.net");
		assertTrue(net, net.contains("example.net\n  Not Compatible\n") && net.contains("AAAA Records For Domain\n  Not Found"));
		// A domain with no AAAA of its own still lists every record of its name servers.
		String edu = find(input, "example.edu");
		// Only the name server section is searched, so the domain's own Not Found line does not
		// interfere.
		String eduNs = edu.substring(edu.indexOf("AAAA Records For Name Servers\n"));
		assertTrue(edu, eduNs.contains("ns1.example.com. |") && eduNs.contains("ns2.example.com. |"));
	}

	@Test
	public void rblLookupFailsAListedMailHostAndPassesACleanAddress() throws Exception {
		Activity input = open(tap(launch(), 13));
		String domain = find(input, "example.com");
		// One listed mail host makes the whole result Failed; each host is shown with its address
		// in brackets.
		assertTrue(domain, domain.contains("RBL LOOKUP\n  Failed\n  example.com\n  mail.example.com. (127.0.0.2)"));
		assertTrue(domain, domain.contains("\n  zen.spamhaus.org | YES | link"));
		// A mail host with no address is listed nowhere, and the other host's results stay.
		String edu = find(input, "example.edu");
		assertTrue(edu, edu.contains("RBL LOOKUP\n  Failed\n  example.edu\n") && edu.contains("\n  mail.example.com. (127.0.0.2)\n"));
		assertTrue(edu, edu.contains("\n  nomail.example.edu. (NA)\n  dnsbl.njabl.org | No | NA\n"));
		String ip = find(input, "127.0.0.1");
		assertTrue(ip, ip.contains("RBL LOOKUP\n  Passed\n  127.0.0.1"));
		assertTrue(ip, ip.contains("\n  zen.spamhaus.org | No | NA") && !ip.contains("| YES"));
	}

	@Test
	public void pingListsRepliesAndSummaryOrAlertsAnUnknownHost() throws Exception {
		Activity input = open(tap(launch(), 10));
		String out = find(input, "127.0.0.1");
		assertTrue(out, out.contains("Ping Host Name\n  127.0.0.1\n  Response\n"));
		assertTrue(out, out.contains("64 bytes from 127.0.0.1: icmp_seq=4"));
		assertTrue(out, out.contains("4 packets transmitted, 4 received") && out.contains("rtt min/avg/max"));
		// The statistics header line is expected to be dropped while the summary lines below it
		// stay.
		assertFalse(out, out.contains("ping statistics"));
		// A host that does not resolve gives an alert titled with the input.
		assertEquals("Alert nosuch.example.com: Ping data not found", find(input, "nosuch.example.com"));
	}

	@Test
	public void ipv4ToIpv6ShowsTheMappedAddressOrRefusesInputWithoutOne() throws Exception {
		Activity input = open(tap(launch(), 4));
		String out = find(input, "192.168.1.1");
		// The mapped form puts the four octets into two hex groups after ::FFFF: 192.168 becomes
		// C0A8, and 1.1 becomes 0101, shown as 101.
		assertTrue(out, out.contains("Given IPv4 Address\n  192.168.1.1\n  IPv6 Format\n  ::FFFF:C0A8:101"));
		// The alert title shows the input with its space removed.
		assertEquals("Alert noaddress: Not a valid IP address", find(input, "no address"));
	}
}
