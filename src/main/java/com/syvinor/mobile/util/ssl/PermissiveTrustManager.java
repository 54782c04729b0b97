/*
 * Accepts every certificate chain a TLS handshake presents, but first runs it through the
 * platform's default X509 trust manager. Any CertificateException that check throws, and any
 * failure to build the default manager, is added to the TrustManagerInfo instead of ending the
 * handshake. Callers connect with this manager and then read getTrustManagerInfo() to see what the
 * default check objected to.
 */
package com.syvinor.mobile.util.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Lets every chain through, so any server's certificates can be examined, after asking the
 * platform's default trust manager and recording each exception it throws in the TrustManagerInfo.
 */
public class PermissiveTrustManager implements X509TrustManager {

	private final TrustManagerInfo trustManagerInfo = new TrustManagerInfo();
	/**
	 * Stays null if the factory could not be built or offered no X509 manager; the checks then
	 * skip delegation and record nothing.
	 */
	private X509TrustManager defaultTrustManager;

	public PermissiveTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					defaultTrustManager = (X509TrustManager) tm;
					break;
				}
			}
		} catch (GeneralSecurityException e) {
			trustManagerInfo.addException(e);
		}
	}

	public TrustManagerInfo getTrustManagerInfo() {
		return trustManagerInfo;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		try {
			if (defaultTrustManager != null)
				defaultTrustManager.checkClientTrusted(chain, authType);
		} catch (CertificateException e) {
			trustManagerInfo.addException(e);
		}
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		try {
			if (defaultTrustManager != null)
				defaultTrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			trustManagerInfo.addException(e);
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
