package com.syvinor.mobile.util.ssl;

import java.util.ArrayList;
import java.util.List;

/**
 * The exceptions the platform's default trust manager threw for the chains PermissiveTrustManager
 * let through.
 */
public class TrustManagerInfo {

	private final List<Exception> exceptions = new ArrayList<Exception>();

	public List<Exception> getExceptions() {
		return exceptions;
	}

	public void addException(Exception exception) {
		exceptions.add(exception);
	}
}
