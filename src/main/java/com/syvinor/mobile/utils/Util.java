/*
 * Static helpers for the tool screens and the tests that hold no state of their own. Anything kept
 * between calls lives in the "history" shared preferences or behind DataHelper. Domain input is
 * screened here for IP literals and label count before DataHelper makes the final decision.
 * History is read and rewritten as one newline-joined string. The tool-id arrays, and the GeoIP
 * key and label arrays, are matched by index, so their order is part of the contract.
 */
package com.syvinor.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvinor.mobile.DataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xbill.DNS.Address;
import org.xbill.DNS.Name;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Static helpers shared by the tool screens.
 */
public final class Util {

	// Indexed by the tool ids in AppConstants.
	private static final String[] TOOL_NAMES = { "DOMAIN HEALTH REPORT", "DNS SPEED TEST", "DNS LOOKUP",
			"WHOIS LOOKUP", "IPv4 TO IPv6 CONVERSION", "IPv6 COMPATIBILITY", "SSL EXAMINATION", "DEVICE INFO",
			"CONNECTION SPEED TEST", "TRACE ROUTE", "PING", "GEOIP LOOKUP", "PORT SCANNER", "RBL LOOKUP", "ABOUT" };
	/**
	 * Same order as TOOL_NAMES, so one tool id picks both a name and its description.
	 */
	private static final String[] TOOL_DESCRIPTIONS = {
			"Runs a health check of a domain's DNS setup and reports each test.",
			"Times the SOA query at each name server of a domain.",
			"Looks up the DNS records of a domain at a chosen name server.",
			"Shows the registration details of a domain.",
			"Converts an IPv4 address to its IPv6 form.",
			"Checks whether a domain and its name servers have IPv6 addresses.",
			"Examines the SSL certificate a domain serves on port 443.",
			"Shows information about this device.",
			"Measures the ping time and the download and upload speed of this connection.",
			"Traces the route to a host.",
			"Pings a domain or IP address.",
			"Shows where an IP address is located on a map.",
			"Checks the standard ports of a host.",
			"Checks a domain's mail servers or an IP address against remote block lists.",
			"About this application." };
	/**
	 * Matches 0 to 255 written without leading zeros, so "01" is not an octet.
	 */
	private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
	private static final Pattern IPV4 = Pattern.compile("(?<!\\d|\\d\\.)(" + OCTET + "\\.){3}" + OCTET + "(?!\\d|\\.\\d)");
	/**
	 * Used both as the preferences file name and as the key inside it that holds the history
	 * string.
	 */
	private static final String PREFS = "history";
	/**
	 * Paired with GEOIP_LABELS by index, so the two arrays must keep the same length and order.
	 */
	private static final String[] GEOIP_KEYS = { "address", "city", "state", "country", "zip", "organization", "carrier", "latitude", "longitude" };
	private static final String[] GEOIP_LABELS = { "IP Address", "City", "State", "Country", "Zip", "Organization", "Carrier", "Latitude", "Longitude" };

	private Util() {
	}

	/**
	 * Tool ids index the array directly, so an id outside 0 to 14 throws
	 * ArrayIndexOutOfBoundsException. StartApp.tap finds a launcher row by comparing its text with
	 * this name.
	 */
	public static String getToolName(int tool) {
		return TOOL_NAMES[tool];
	}

	public static String getToolDescription(int tool) {
		return TOOL_DESCRIPTIONS[tool];
	}

	/**
	 * A DNS name of two or more labels, not an IP address, under a domain of the shipped table.
	 */
	public static boolean isValidDomain(Context context, String domain) {
		if (Address.isDottedQuad(domain) || Address.toByteArray(domain, Address.IPv6) != null)
			return false;
		// Relative input is made absolute against the root, so "example.com" has three labels and
		// "com" has two, which the check rejects.
		Name name;
		try {
			// Empty labels ("a..com") make fromString throw.
			name = Name.fromString(domain, Name.root);
		} catch (TextParseException e) {
			return false;
		}
		// labels() counts the root label too.
		if (name.labels() < 3)
			return false;
		// Only names that pass the IP and label checks reach DataHelper.
		return new DataHelper(context).ifValidSubdomain(name);
	}

	/**
	 * Every dotted quad with octets 0 to 255 in the text, in order.
	 */
	public static List<String> findIPv4Addresses(String text) {
		List<String> ips = new ArrayList<String>();
		Matcher m = IPV4.matcher(text);
		// find() scans left to right, so addresses come out in text order, repeats are kept, and
		// text with no match gives an empty list.
		while (m.find())
			ips.add(m.group());
		return ips;
	}

	/**
	 * Newest first; null when nothing was kept.
	 */
	public static String[] getHistory(Context context) {
		// An empty string, which is also the default when nothing was saved, means no history.
		String history = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, "");
		return history.length() == 0 ? null : history.split("\n");
	}

	public static void addToHistory(Context context, String entry) {
		// Each call rebuilds the whole list from storage and writes it back in full.
		List<String> list = new ArrayList<String>();
		String[] old = getHistory(context);
		if (old != null)
			list.addAll(Arrays.asList(old));
		// Removing the entry first moves a repeat to the front instead of storing it twice: with
		// history b, a, adding a gives a, b.
		list.remove(entry);
		list.add(0, entry);
		// Joined with newlines to match the split in getHistory.
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(s);
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putString(PREFS, sb.toString());
		// commit writes before returning, unlike apply.
		editor.commit();
	}

	/**
	 * False when the server is already stored.
	 */
	public static boolean addToNameServer(Context context, String nameServer) {
		DataHelper dh = new DataHelper(context);
		// The check before the add keeps each server stored at most once through this method.
		if (dh.ifNameServerExists(nameServer))
			return false;
		dh.addNameServer(nameServer);
		return true;
	}

	public static String getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Both a missing connectivity service and no active network give "None"; otherwise the
		// result is the platform's type name, such as the "WIFI" that StartApp.launch sets up.
		return info == null ? "None" : info.getTypeName();
	}

	public static String getDNSErrorMessage(int type, String nameServer) {
		return "No " + Type.string(type) + " records found at " + nameServer;
	}

	/**
	 * Microdegrees, as GeoPoint takes them.
	 */
	public static int getLatitude(JSONObject ipinfo) throws JSONException {
		// Degrees are scaled to millionths and rounded, so 51.5142 becomes 51514200. A missing key
		// throws JSONException from getString; non-numeric text throws NumberFormatException.
		return (int) Math.round(Double.parseDouble(ipinfo.getString("latitude")) * 1E6);
	}

	public static int getLongitude(JSONObject ipinfo) throws JSONException {
		// Same scaling as getLatitude, so -0.0931 becomes -93100.
		return (int) Math.round(Double.parseDouble(ipinfo.getString("longitude")) * 1E6);
	}

	/**
	 * One "Label: value" line per ipinfo field present.
	 */
	public static String parseGeoIPInformation(JSONObject ipinfo) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < GEOIP_KEYS.length; i++) {
			// optString gives an empty string for a missing key, so absent fields are skipped
			// rather than printed empty.
			String value = ipinfo.optString(GEOIP_KEYS[i]);
			if (value.length() > 0) {
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(GEOIP_LABELS[i]).append(": ").append(value);
			}
		}
		return sb.toString();
	}
}
