package com.syvinor.mobile;

/**
 * A row of the domains or nameservers table: its id and name.
 */
public class Domains {
	private int id;
	private String domainName;

	public Domains(int id, String domainName) {
		this.id = id;
		this.domainName = domainName;
	}

	public String getDomainName() {
		return domainName;
	}
}
