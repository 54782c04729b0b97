package com.syvinor.mobile.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

/**
 * Runs the system ping. Each call gives ping's whole standard output, or null when ping can't
 * run or prints nothing (e.g. an unknown host, reported on standard error).
 */
public class Ping {

	public String ping(String host) {
		return run(host, "4");
	}

	public String pingOnce(String host) {
		return run(host, "1");
	}

	/**
	 * At most 10 seconds, so a host that never answers does not hang the task. The name is
	 * resolved by the JVM, so ping asks the same resolver as the rest of the app.
	 */
	private String run(String host, String count) {
		try {
			String address = InetAddress.getByName(host).getHostAddress();
			Process p = Runtime.getRuntime().exec(new String[] { "ping", "-c", count, "-w", "10", address });
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			StringBuffer out = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				out.append(line).append("\n");
			}
			p.waitFor();
			return out.length() > 0 ? out.toString() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
