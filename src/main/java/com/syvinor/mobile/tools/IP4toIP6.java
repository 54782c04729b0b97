package com.syvinor.mobile.tools;

import com.syvinor.mobile.utils.Util;

import java.util.List;

/**
 * Converts an IPv4 address to its IPv4-mapped IPv6 form.
 */
public class IP4toIP6 {

	/**
	 * The first IPv4 address in input as "::FFFF:" and two hex groups, e.g. 192.168.1.1 gives
	 * "::FFFF:C0A8:101"; null when input holds no IPv4 address.
	 */
	public String ip4toipv6(String input) {
		List<String> ips = Util.findIPv4Addresses(input);
		if (ips == null || ips.size() <= 0)
			return null;
		String[] o = ips.get(0).split("\\.");
		return String.format("::FFFF:%X:%X", Integer.parseInt(o[0]) * 256 + Integer.parseInt(o[1]),
				Integer.parseInt(o[2]) * 256 + Integer.parseInt(o[3]));
	}
}
