package com.syvinor.mobile;

/**
 * One block list check: the address, the list's zone, "YES" or "No", and the removal page or "NA".
 */
public class BlockStore {
	private String ipAddress;
	private String removalURL;
	private String source;
	private String status;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getRemovalURL() {
		return removalURL;
	}

	public void setRemovalURL(String removalURL) {
		this.removalURL = removalURL;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
