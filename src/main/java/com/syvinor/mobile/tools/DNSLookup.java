package com.syvinor.mobile.tools;

import com.syvinor.mobile.AppConstants;
import com.syvinor.mobile.DNSSpeedTestTimeStore;
import com.syvinor.mobile.RecordList;
import com.syvinor.mobile.RecordStore;
import com.syvinor.mobile.TimeStore;
import com.syvinor.mobile.TimeStoreList;

import java.net.UnknownHostException;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * DNS queries of the tools. The name server AppConstants.DEFAULT means the server in the system
 * property "dns.server" when it is set, else DEFAULT_NAME_SERVER; any other name server string is
 * asked as given.
 */
public class DNSLookup {

	/**
	 * Answers for name (taken as absolute) and type from nameServer, with no cache and a 3 second
	 * timeout; null when there are none or the query fails.
	 */
	static Record[] lookup(String name, String nameServer, int type) throws UnknownHostException, TextParseException {
		if (AppConstants.DEFAULT.equals(nameServer))
			nameServer = System.getProperty("dns.server", AppConstants.DEFAULT_NAME_SERVER);
		SimpleResolver resolver = new SimpleResolver(nameServer);
		resolver.setTimeout(3);
		Lookup lookup = new Lookup(Name.fromString(name, Name.root), type);
		lookup.setResolver(resolver);
		lookup.setCache(null);
		return lookup.run();
	}

	/**
	 * Throws UnknownHostException when the name server itself can't be resolved.
	 */
	public Record[] lookupDomain(String name, String nameServer, int type) throws UnknownHostException {
		try {
			return lookup(name, nameServer, type);
		} catch (TextParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The answers as RecordStore entries; an empty list when there are none.
	 */
	public RecordList recursiveLookup(String domain, String nameServer, int type) {
		RecordList list = new RecordList();
		try {
			Record[] records = lookupDomain(domain, nameServer, type);
			for (int i = 0; records != null && i < records.length; i++) {
				list.add(new RecordStore(records[i].getType(), records[i].getName().toString(), records[i].rdataToString()));
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * One entry per name server of the domain whose address the default server knows: the time in
	 * ms of a SOA query for the domain sent to that address. Empty when the domain has no NS.
	 */
	public TimeStoreList dnsSpeedTest(String domain) {
		TimeStoreList list = new TimeStoreList();
		try {
			Record[] ns = lookupDomain(domain, AppConstants.DEFAULT, Type.NS);
			for (int i = 0; ns != null && i < ns.length; i++) {
				Record[] a = lookupDomain(ns[i].rdataToString(), AppConstants.DEFAULT, Type.A);
				if (a == null)
					continue;
				long start = System.currentTimeMillis();
				lookupDomain(domain, a[0].rdataToString(), Type.SOA);
				TimeStore ts = new TimeStore();
				ts.setSoaRecordTime(System.currentTimeMillis() - start);
				DNSSpeedTestTimeStore ds = new DNSSpeedTestTimeStore();
				ds.setNameServer(ns[i].rdataToString());
				ds.setTimeStore(ts);
				list.add(ds);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return list;
	}
}
