/*
 * Connects to a domain over TLS on port 443 with a PermissiveTrustManager and records the
 * session's cipher suite, certificates and principals in an SSLInfo, or the exceptions that
 * stopped it. getSecureURL first turns the domain into an https URL.
 */
package com.syvinor.mobile.util.ssl;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketAddress;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class SSLUtil {
	
	public static final int DEFAULT_TIMEOUT = 1000;
	
	static {
		// System properties are JVM-wide and set once at class load, so they reach every later TLS
		// use in the process.
		System.setProperty("ocsp.enable", "true");
		System.setProperty("com.sun.net.ssl.checkRevocation", "true");
		System.setProperty("com.sun.security.enableCRLDP", "true");
	}
	
	public static URL getSecureURL(String domain) throws MalformedURLException {
		URL url = null;
		if(domain != null){
			String serverURL = domain;
			if (serverURL.startsWith("http://")) {
				serverURL = "https://" + serverURL.substring("http://".length());
			} else if (!serverURL.startsWith("https://")) {
				serverURL = "https://" + serverURL;
			}
			url = new URL(serverURL);
		}
		return url;
	}
	public static SSLInfo loadSSL(String domain) {
		
		SSLInfo info = null;
		// A null or empty domain returns null, not an SSLInfo.
		if(domain != null && !"".equals(domain)) {
			info = new SSLInfo(domain);
			
			PermissiveTrustManager permissiveTrustManager = new PermissiveTrustManager();
			TrustManager[] trustManagers = {permissiveTrustManager};
			
			// Attached before connecting, so the trust manager details are on info even when the
			// connection fails.
			info.setTrustManagerInfo(permissiveTrustManager.getTrustManagerInfo());
			
			SSLSocket socket = null;
			try {
				URL url = getSecureURL(domain);
				info.setUrl(url);
				
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, trustManagers, new SecureRandom());
				
				SSLSocketFactory factory = context.getSocketFactory();
				socket = (SSLSocket)factory.createSocket();
				socket.setSoTimeout(DEFAULT_TIMEOUT);
				// Only the URL's host is used; the port is always 443, and DEFAULT_TIMEOUT bounds
				// both connect and reads in milliseconds.
				SocketAddress destination = new InetSocketAddress(url.getHost(), 443);
				socket.connect(destination, DEFAULT_TIMEOUT);				
				SSLSession session = socket.getSession();
				
				info.setConnected(true);
				info.setCipherSuite(session.getCipherSuite());
				info.setLocalCertificates(session.getLocalCertificates());
				info.setLocalPrincipal(session.getLocalPrincipal());
				info.setPeerPrincipal(session.getPeerPrincipal());
				// getPeerCertificates throws SSLPeerUnverifiedException, an IOException, when the
				// peer is unverified; the catch below records it.
				info.setServerCertificates(session.getPeerCertificates());
				info.moveCertInfoToCertStore();
			}
			catch (GeneralSecurityException e) {
				// Failures are stored on info, not thrown; one raised after setConnected(true)
				// leaves connected true.
				info.addException(e);
			}
			catch (IOException e) {
				info.addException(e);
			}
			finally {
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return info;
	}
}
