/*
 * Collects session details, a verification flag, arbitrary named values and caught exceptions in
 * mutable fields, and turns them into a tab-indented, multi-line report through toString. Nothing
 * here reads a session itself: callers fill the fields through the setters, or add to the map and
 * list returned by getValues and getExceptions, then print the object. Any field never set keeps
 * its default, so the report shows 0, false or null for it.
 */
package com.syvinor.mobile.util.ssl;

import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSessionContext;
import javax.security.cert.X509Certificate;

/**
 * Simple bean to store the information about HostnameVerifier. This takes the
 * parameters exposed and stores them. With all the implementations it is not
 * guaranteed that all, if any, of the fields will be set.
 */
public class HostnameVerifierInfo {
	
	/**
	 * Zero is the default for the size and port fields, so a printed 0 cannot be told apart from a
	 * value that was never set.
	 */
	private int applicationBufferSize = 0;
	private String cipherSuite = null;
	private byte[] id = null;
	private Certificate[] localCertificates = null;
	private Principal localPrincipal = null;
	private int packetBufferSize = 0;
	/**
	 * Uses the javax.security.cert X509Certificate type, not the java.security.cert Certificate
	 * type used for the other certificate arrays.
	 */
	private X509Certificate[] x509CertificateChain = null;
	private Certificate[] peerCertificates = null;
	private String peerHost = null;
	private int peerPort = 0;
	private Principal peerPrincipal = null;
	private String protocol = null;
	private SSLSessionContext sslSessionContext = null;
	/**
	 * Starts as an empty map so callers can put entries right away through getValues; toString
	 * prints each entry as its own name and value line.
	 */
	private Map<String, Object> values = new HashMap<String, Object>();
	/**
	 * Starts as an empty list so exceptions can be added through getExceptions without first
	 * creating a list.
	 */
	private List<Exception> exceptions = new ArrayList<Exception>();
	private boolean defaultWouldVerify = false;
	
	@Override
	public String toString() {
		StringBuilder info = new StringBuilder();
		info.append("HostnameVerifierInfo");
		info.append("\n\tDefault HostnameVerifier would verify:");
		info.append(this.defaultWouldVerify);
		info.append("\n\tApplication Buffer Size: ");
		info.append(this.applicationBufferSize);
		info.append("\n\tCipher Suite: ");
		info.append(this.cipherSuite);
		info.append("\n\tId: ");
		info.append(this.id);
		
		// A null array and an empty one give different lines: null prints "Local Certificates:
		// null", while an empty array prints the "No local certificates found." line and the loop
		// then adds nothing.
		if(this.localCertificates != null){
			if(localCertificates.length == 0){
				info.append("\n\tNo local certificates found.");
			}
			for(Certificate cert: this.localCertificates){
				info.append("\n\tLocal Certificate: ");
				info.append(cert);
			}
		}
		else {
			info.append("\n\tLocal Certificates: null");
		}
		
		info.append("\n\tLocal Principal: ");
		info.append(this.localPrincipal);
		info.append("\n\tPacket Buffer Size: ");
		info.append(this.packetBufferSize);
		
		// Unlike the local certificates, a null or empty chain or peer array adds no line at all
		// to the report.
		if(this.x509CertificateChain != null) {
			for(X509Certificate cert: this.x509CertificateChain){
				info.append("\n\tX509Certificate: ");
				info.append(cert);
			}
		}
		if(this.peerCertificates != null) {
			for(Certificate cert: this.peerCertificates){
				info.append("\n\tPeer Certificate: ");
				info.append(cert);
			}
		}
		info.append("\n\tPeer Host: ");
		info.append(this.peerHost);
		info.append("\n\tPeer Port: ");
		info.append(this.peerPort);
		info.append("\n\tPeer Principal: ");
		info.append(this.peerPrincipal);
		info.append("\n\tProtocol: ");
		info.append(this.protocol);
		info.append("\n\tSSLSessionContext: ");
		info.append(this.sslSessionContext);
		
		// HashMap gives no key order, so these lines may come out in any order; values is used
		// here without a null check, so it must not have been set to null.
		if(this.values.keySet() != null){
			Iterator<String> keyIterator = this.values.keySet().iterator();
			while(keyIterator.hasNext()){
				String valueName = keyIterator.next();
				info.append("\n\t");
				info.append(valueName);
				info.append(": ");
				info.append(this.values.get(valueName));
			}
		}
		
		// Only each exception's message is shown, without its type or stack trace; an exception
		// with no message prints "null".
		if(this.exceptions != null && this.exceptions.size() > 0){
			Iterator<Exception> eIt = this.exceptions.iterator();
			while(eIt.hasNext()){
				Exception e = eIt.next();
				info.append("\n\tException: ");
				info.append(e.getMessage());
			}
		}
		
		return info.toString();
	}
	
	public int getApplicationBufferSize() {
		return applicationBufferSize;
	}
	public void setApplicationBufferSize(int applicationBufferSize) {
		this.applicationBufferSize = applicationBufferSize;
	}
	public String getCipherSuite() {
		return cipherSuite;
	}
	public void setCipherSuite(String cipherSuite) {
		this.cipherSuite = cipherSuite;
	}
	public byte[] getId() {
		return id;
	}
	public void setId(byte[] id) {
		this.id = id;
	}
	public Certificate[] getLocalCertificates() {
		return localCertificates;
	}
	public void setLocalCertificates(Certificate[] localCertificates) {
		this.localCertificates = localCertificates;
	}
	public Principal getLocalPrincipal() {
		return localPrincipal;
	}
	public void setLocalPrincipal(Principal localPrincipal) {
		this.localPrincipal = localPrincipal;
	}
	public int getPacketBufferSize() {
		return packetBufferSize;
	}
	public void setPacketBufferSize(int packetBufferSize) {
		this.packetBufferSize = packetBufferSize;
	}
	public X509Certificate[] getX509CertificateChain() {
		return x509CertificateChain;
	}
	public void setX509CertificateChain(X509Certificate[] x509CertificateChain) {
		this.x509CertificateChain = x509CertificateChain;
	}
	public Certificate[] getPeerCertificates() {
		return peerCertificates;
	}
	public void setPeerCertificates(Certificate[] peerCertificates) {
		this.peerCertificates = peerCertificates;
	}
	public String getPeerHost() {
		return peerHost;
	}
	public void setPeerHost(String peerHost) {
		this.peerHost = peerHost;
	}
	public int getPeerPort() {
		return peerPort;
	}
	public void setPeerPort(int peerPort) {
		this.peerPort = peerPort;
	}
	public Principal getPeerPrincipal() {
		return peerPrincipal;
	}
	public void setPeerPrincipal(Principal peerPrincipal) {
		this.peerPrincipal = peerPrincipal;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public SSLSessionContext getSslSessionContext() {
		return sslSessionContext;
	}
	public void setSslSessionContext(SSLSessionContext sslSessionContext) {
		this.sslSessionContext = sslSessionContext;
	}
	/**
	 * Returns the map held in the field, so entries put into it show up in the next toString.
	 */
	public Map<String, Object> getValues() {
		return values;
	}
	public void setValues(Map<String, Object> values) {
		this.values = values;
	}
	/**
	 * Returns the list held in the field, so exceptions added to it are printed by toString.
	 */
	public List<Exception> getExceptions() {
		return exceptions;
	}
	public void setExceptions(List<Exception> exceptions) {
		this.exceptions = exceptions;
	}
	public boolean isDefaultWouldVerify() {
		return defaultWouldVerify;
	}
	public void setDefaultWouldVerify(boolean defaultWouldVerify) {
		this.defaultWouldVerify = defaultWouldVerify;
	}

}
