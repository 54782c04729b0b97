/*
 * A plain holder for one DNS record; the no-argument constructor leaves type at 0 and both strings
 * null until the setters run.
 */
package com.syvinor.mobile;

/**
 * One DNS record: its type number, owner name and rdata text.
 */
public class RecordStore {
	/**
	 * The numeric record type, e.g. 1 for A or 28 for AAAA; org.xbill.DNS.Type.string turns it
	 * into that mnemonic.
	 */
	private int type;
	private String domainName;
	private String description;

	public RecordStore() {
	}

	public RecordStore(int type, String domainName, String description) {
		this.type = type;
		this.domainName = domainName;
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
