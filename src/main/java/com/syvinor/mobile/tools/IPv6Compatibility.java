package com.syvinor.mobile.tools;

import com.syvinor.mobile.AppConstants;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Collects the AAAA records of a domain and of its name servers from the default name server.
 */
public class IPv6Compatibility {

	/**
	 * The domain's AAAA records first, then those of each of its name servers; empty when there are
	 * none.
	 */
	public Record[] ipv6Compatibility(String domain) throws UnknownHostException, TextParseException {
		List<Record> list = new ArrayList<Record>();
		Record[] r = DNSLookup.lookup(domain, AppConstants.DEFAULT, Type.AAAA);
		if (r != null)
			list.addAll(Arrays.asList(r));
		Record[] ns = DNSLookup.lookup(domain, AppConstants.DEFAULT, Type.NS);
		for (int i = 0; ns != null && i < ns.length; i++) {
			r = DNSLookup.lookup(ns[i].rdataToString(), AppConstants.DEFAULT, Type.AAAA);
			if (r != null)
				list.addAll(Arrays.asList(r));
		}
		return list.toArray(new Record[list.size()]);
	}
}
