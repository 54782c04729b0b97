/*
 * A plain holder that pairs a name server string with its TimeStore through getters and setters.
 */
package com.syvinor.mobile;

public class DNSSpeedTestTimeStore {
	TimeStore timeStore;
	String nameServer;
	public TimeStore getTimeStore() {
		return timeStore;
	}
	public void setTimeStore(TimeStore timeStore) {
		this.timeStore = timeStore;
	}
	public String getNameServer() {
		return nameServer;
	}
	public void setNameServer(String nameServer) {
		this.nameServer = nameServer;
	}
	
	
}
