/*
 * Records the outcome of one TLS connection attempt to a domain: cipher suite, local and server
 * certificates, principals, exceptions, and trust manager and hostname verifier details.
 * moveCertInfoToCertStore turns each X.509 certificate into a ServerCert with version, algorithm,
 * validity dates, serial number and issuer and subject parts split by getMapObject. Only the two
 * ServerCert lists, the cipher suite and the domain pass through a Parcel, and writeToParcel and
 * readFromParcel must handle them in the same order. toString gives a multi-line report of the raw
 * fields.
 */
package com.syvinor.mobile.util.ssl;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvinor.mobile.ServerCert;
import com.syvinor.mobile.utils.DateUtil;

import java.net.URL;
import java.security.Principal;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSLInfo implements Parcelable 
{
	private String domain = null;
	private URL url = null;
	private HostnameVerifierInfo hostnameVerifierInfo = null;
	private TrustManagerInfo trustManagerInfo = null;
	private String cipherSuite = null;
	private Certificate[] localCertificates = null;
	private Certificate[] serverCertificates = null;
	private Principal localPrincipal = null;
	private Principal peerPrincipal = null;
	private Integer responseCode = null;
	private String responseMessage = null;
	/**
	 * Stays null until addException first runs, so getExceptions can return null.
	 */
	private List<Exception> exceptions = null;
	private boolean connected = false;
	/**
	 * Both lists start empty, so writeToParcel can take their sizes even if
	 * moveCertInfoToCertStore never ran.
	 */
	List<ServerCert>  serverCertList = new ArrayList<ServerCert>();
	List<ServerCert>  localCertList = new ArrayList<ServerCert>();
	
	/**
	 * Used by CREATOR; fields that writeToParcel does not write keep their defaults, so url, the
	 * raw certificates, principals and connected come back null or false.
	 */
	public SSLInfo(Parcel p){
		readFromParcel(p);
	}
	
	public SSLInfo(String domain) {
		this.domain = domain;
	}
	
	/**
	 * @param serverCertList the serverCertList to set
	 */
	public void setServerCertList(List<ServerCert> serverCertList) {
		this.serverCertList = serverCertList;
	}

	
	/**
	 * @param localCertList the localCertList to set
	 */
	public void setLocalCertList(List<ServerCert> localCertList) {
		this.localCertList = localCertList;
	}

	/**
	 * @return the localCertList
	 */
	public List<ServerCert> getLocalCertList() {
		return localCertList;
	}

	/**
	 * @return the serverCertList
	 */
	public List<ServerCert> getServerCertList() {
		return serverCertList;
	}

	//copy certificate details from the session certificates into the ServerCert lists
		public void moveCertInfoToCertStore() {	
			// Appends to localCertList and serverCertList rather than replacing them, so each call
			// adds another entry for every certificate; local certificates that are not X.509 are
			// skipped.
			if (localCertificates != null && localCertificates.length > 0) {
				for (final Certificate xcert : localCertificates) {
					if (xcert instanceof X509Certificate) {
						final X509Certificate local = (X509Certificate) xcert;
						final ServerCert cert = new ServerCert();
						cert.setVersion(String.valueOf(local.getVersion()));
						cert.setSignatureAlgName(local.getSigAlgName());
						cert.setSignatureAlgId(local.getSigAlgOID());
						cert.setValidityFromDate(DateUtil.getDateWithFormat(local
								.getNotBefore()));
						// Only the end of the validity period is compared with the current time: a
						// notAfter one day in the past makes compareTo return a positive number
						// and sets the failed flag.
						if(new Date().compareTo(local.getNotAfter()) > 0){
							cert.setCertificateValidityCheckFailed(true);
						}
						// Any trust manager exception caused by a CertPathValidatorException marks
						// this certificate as failed whichever certificate it concerned, so one
						// such exception flags every certificate in both lists.
						if(getTrustManagerInfo()!= null && (getTrustManagerInfo().getExceptions() != null && !getTrustManagerInfo()
								.getExceptions().isEmpty())){
							for (Exception e : getTrustManagerInfo()
									.getExceptions()) {
								if (e.getCause() instanceof CertPathValidatorException){
									cert.setCertificateValidityCheckFailed(true);
								}
							}
						}
						cert.setValidityToDate(DateUtil.getDateWithFormat(local
								.getNotAfter()));
						cert.setSerialNumber(local.getSerialNumber().toString());
						// Issuer and subject names are split by getMapObject; a key it did not
						// find, such as a missing ST, leaves null in the ServerCert.
						final Map<String, String> issuer = getMapObject(
								local.getIssuerDN().getName());
						final Map<String, String> subject = getMapObject(local.getSubjectDN()
								.getName());
						cert.setIssuerCompanyName(issuer.get("O"));
						cert.setIssuerCompanyCountry(issuer.get("C"));
						cert.setPrincipalCompanyName(subject.get("O"));
						cert.setPrincipalCompanyLocation(subject.get("L"));
						cert.setPrincipalCompanyState(subject.get("ST"));
						cert.setPrincipalCompanyCountry(subject
								.get("C"));
						localCertList.add(cert);
					}
				}
			} 
			
			if (serverCertificates != null && serverCertificates.length > 0) {
				// Each server certificate is cast to X509Certificate without a type check, so this
				// loop expects every peer certificate to be X.509.
				for (final Certificate xcert : this.serverCertificates) {	
						final X509Certificate server = (X509Certificate) xcert;
						final ServerCert cert = new ServerCert();
						cert.setVersion(String.valueOf(server.getVersion()));
						cert.setSignatureAlgName(server.getSigAlgName());
						cert.setSignatureAlgId(server.getSigAlgOID());
						cert.setValidityFromDate(DateUtil.getDateWithFormat(server
								.getNotBefore()));
						// Same expiry rule as for local certificates: a notAfter earlier than now
						// sets the failed flag.
						if(new Date().compareTo(server.getNotAfter()) > 0){
							cert.setCertificateValidityCheckFailed(true);
						}
						if(getTrustManagerInfo()!= null && (getTrustManagerInfo().getExceptions() != null && !getTrustManagerInfo()
								.getExceptions().isEmpty())){
							for (Exception e : getTrustManagerInfo()
									.getExceptions()) {
								if (e.getCause() instanceof CertPathValidatorException){
									cert.setCertificateValidityCheckFailed(true);
								}
							}
						}
						
						cert.setValidityToDate(DateUtil.getDateWithFormat(server
								.getNotAfter()));
						cert.setSerialNumber(server.getSerialNumber().toString());
						final Map<String, String> issuer = getMapObject(
								server.getIssuerDN().getName());
						final Map<String, String> subject = getMapObject(server.getSubjectDN()
								.getName());
						cert.setIssuerCompanyName(issuer.get("O"));
						cert.setIssuerCompanyCountry(issuer.get("C"));
						cert.setPrincipalCompanyName(subject.get("O"));
						cert.setPrincipalCompanyLocation(subject.get("L"));
						cert.setPrincipalCompanyState(subject.get("ST"));
						cert.setPrincipalCompanyCountry(subject
								.get("C"));
						serverCertList.add(cert);
				}
			}
			
		}
	
	@Override
	public String toString() {
		StringBuilder info = new StringBuilder();
		info.append("SSLInfo");
		info.append("\nDomain: ");
		info.append(this.domain);
		info.append("\nurl: ");
		info.append(this.url);
		info.append("\nconnected: ");
		info.append(this.connected);
		info.append("\nTrustManagerInfo: ");
		info.append(this.trustManagerInfo);
		info.append("\nHostnameVerifierInfo: ");
		info.append(this.hostnameVerifierInfo);
		info.append("\nResponse: ");
		// Concatenates before appending, so an unset responseCode prints as "null ".
		info.append(this.responseCode + " ");
		info.append(this.responseMessage);
		info.append("\nCipher Suite: ");
		info.append(this.cipherSuite);
		
		// Distinguishes null, which prints "Local certs null", from an empty array, which prints
		// "No local certs"; server certificates below follow the same rule.
		if(this.localCertificates != null){
			if(this.localCertificates.length > 0){
				for( int i=0; i < this.localCertificates.length; i++){
					Certificate cert = this.localCertificates[i];
					info.append("\nLocal cert: ");
					info.append(cert);
				}
			}
			else{
				info.append("\nNo local certs");
			}
		}
		else{
			info.append("\nLocal certs null");
		}
		if(this.serverCertificates != null){
			if(this.serverCertificates.length > 0){
				for( int i=0; i < this.serverCertificates.length; i++){
					Certificate cert = this.serverCertificates[i];
					info.append("\nServer cert: ");
					info.append(cert);
				}
			}
			else {
				info.append("\nNo server certs");
			}
		}
		else {
			info.append("\nServer certs null");
		}
		info.append("\nLocal Principal: ");
		info.append(this.localPrincipal);
		info.append("\nPeer Principal: ");
		info.append(this.peerPrincipal);
		
		
		return info.toString();
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public HostnameVerifierInfo getHostnameVerifierInfo() {
		return hostnameVerifierInfo;
	}

	public void setHostnameVerifierInfo(HostnameVerifierInfo hostnameVerifierInfo) {
		this.hostnameVerifierInfo = hostnameVerifierInfo;
	}

	public TrustManagerInfo getTrustManagerInfo() {
		return trustManagerInfo;
	}

	public void setTrustManagerInfo(TrustManagerInfo trustManagerInfo) {
		this.trustManagerInfo = trustManagerInfo;
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public String getCipherSuite() {
		return cipherSuite;
	}

	public void setCipherSuite(String cipherSuite) {
		this.cipherSuite = cipherSuite;
	}

	public Certificate[] getLocalCertificates() {
		return localCertificates;
	}

	public void setLocalCertificates(Certificate[] localCertificates) {
		this.localCertificates = localCertificates;
	}

	public Certificate[] getServerCertificates() {
		return serverCertificates;
	}

	public void setServerCertificates(Certificate[] serverCertificates) {
		this.serverCertificates = serverCertificates;
	}

	public Principal getLocalPrincipal() {
		return localPrincipal;
	}

	public void setLocalPrincipal(Principal localPrincipal) {
		this.localPrincipal = localPrincipal;
	}

	public Principal getPeerPrincipal() {
		return peerPrincipal;
	}

	public void setPeerPrincipal(Principal peerPrincipal) {
		this.peerPrincipal = peerPrincipal;
	}

	public Integer getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(Integer responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public List<Exception> getExceptions() {
		return exceptions;
	}

	public void setExceptions(List<Exception> exceptions) {
		this.exceptions = exceptions;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	/**
	 * Creates the list on first use; later calls add to that same list.
	 */
	public void addException(Exception exception){
		if(this.exceptions == null){
			this.exceptions = new ArrayList<Exception>();
		}
		this.exceptions.add(exception);
	}

	public static final Parcelable.Creator CREATOR =
	    new Parcelable.Creator() {
	        public SSLInfo createFromParcel(Parcel in) {
	            return new SSLInfo(in);
	        }


			@Override
			public Object[] newArray(int arg0) {
				return null;
			}

	    };
	    
	    /**
	     * Returns 0 because the parcel holds only strings and ints, no file descriptors.
	     */
	    public int describeContents() 
	    {
	        return 0;
	    }
	    
	    public void writeToParcel(Parcel dest, int flags) 
	    {
	        // Must write the values in order
	  
	    		List<ServerCert> lList=  getLocalCertList();
	    		
	    		// Each list is written as its size followed by twelve strings and one int per
	    		// certificate; readFromParcel reads the same sequence, so adding or moving a field
	    		// must be done in both methods.
	    		dest.writeInt(lList.size());
	    		for(int i =0; i < lList.size(); i++){
	    			ServerCert s = lList.get(i);
	    			dest.writeString(s.getVersion());
	    			dest.writeString(s.getValidityToDate());
	    			dest.writeString(s.getValidityFromDate());
	    			dest.writeString(s.getSignatureAlgName());
	    			dest.writeString(s.getSignatureAlgId());
	    			dest.writeString(s.getSerialNumber());
	    			dest.writeString(s.getPrincipalCompanyState());
	    			dest.writeString(s.getPrincipalCompanyName());
	    			dest.writeString(s.getPrincipalCompanyLocation());
	    			dest.writeString(s.getPrincipalCompanyCountry());
	    			dest.writeString(s.getIssuerCompanyName());
	    			dest.writeString(s.getIssuerCompanyCountry());
	    			// The failed flag is written as 0 when true and 1 when false, and
	    			// readFromParcel maps 0 back to true: an expired certificate writes 0 and
	    			// reads back as failed.
	    			dest.writeInt((s.isCertificateValidityCheckFailed() ? 0 : 1));
	    		}
	    		
		    	List<ServerCert> sList=  getServerCertList();
	    		
	    		dest.writeInt(sList.size());
	    		for(int i =0; i < sList.size(); i++){
	    			ServerCert s = sList.get(i);
	    			dest.writeString(s.getVersion());
	    			dest.writeString(s.getValidityToDate());
	    			dest.writeString(s.getValidityFromDate());
	    			dest.writeString(s.getSignatureAlgName());
	    			dest.writeString(s.getSignatureAlgId());
	    			dest.writeString(s.getSerialNumber());
	    			dest.writeString(s.getPrincipalCompanyState());
	    			dest.writeString(s.getPrincipalCompanyName());
	    			dest.writeString(s.getPrincipalCompanyLocation());
	    			dest.writeString(s.getPrincipalCompanyCountry());
	    			dest.writeString(s.getIssuerCompanyName());
	    			dest.writeString(s.getIssuerCompanyCountry());
	    			dest.writeInt((s.isCertificateValidityCheckFailed() ? 0 : 1));
	    		}
	    		
	    		// Cipher suite and domain are written last, after both lists, and are the only
	    		// other fields carried.
	    		dest.writeString(this.getCipherSuite());
	    		dest.writeString(this.getDomain());
	    }
	    
	    private void readFromParcel(Parcel in) 
	    {
	    	
	    	// Reads in exactly the order writeToParcel wrote: local list size and entries, server
	    	// list size and entries, cipher suite, then domain.
	    	int lsize = in.readInt();
	    	List<ServerCert> lList = new ArrayList<ServerCert>();

	    	for(int i=0; i < lsize; i++) {
		    	ServerCert s = new ServerCert();
	    		s.setVersion(in.readString());
	    		s.setValidityToDate(in.readString());
	    		s.setValidityFromDate(in.readString());
	    		s.setSignatureAlgName(in.readString());
	    		s.setSignatureAlgId(in.readString());
	    		s.setSerialNumber(in.readString());
	    		s.setPrincipalCompanyState(in.readString());
	    		s.setPrincipalCompanyName(in.readString());
	    		s.setPrincipalCompanyLocation(in.readString());
	    		s.setPrincipalCompanyCountry(in.readString());
	    		s.setIssuerCompanyName(in.readString());
	    		s.setIssuerCompanyCountry(in.readString());
	    		s.setCertificateValidityCheckFailed(in.readInt() == 0);
	    		
	    		lList.add(s);
	    	}
	    	setLocalCertList(lList);
	    	int sSize = in.readInt();
	    	
	    	List<ServerCert> sList = new ArrayList<ServerCert>();
	    	
	    	for(int i=0;i<sSize;i++){
		    	ServerCert s = new ServerCert();
	    		s.setVersion(in.readString());
	    		s.setValidityToDate(in.readString());
	    		s.setValidityFromDate(in.readString());
	    		s.setSignatureAlgName(in.readString());
	    		s.setSignatureAlgId(in.readString());
	    		s.setSerialNumber(in.readString());
	    		s.setPrincipalCompanyState(in.readString());
	    		s.setPrincipalCompanyName(in.readString());
	    		s.setPrincipalCompanyLocation(in.readString());
	    		s.setPrincipalCompanyCountry(in.readString());
	    		s.setIssuerCompanyName(in.readString());
	    		s.setIssuerCompanyCountry(in.readString());
	    		s.setCertificateValidityCheckFailed(in.readInt() == 0);
	    		sList.add(s);
	    	}
	    	setServerCertList(sList);
	    	
	    	this.setCipherSuite(in.readString());
	    	this.setDomain(in.readString());

	    	
	    }

		// Splits a distinguished name into key/value pairs; parts without '=' are appended to the previous key
		private Map<String, String> getMapObject(String format) {
			// Example: "CN=host, O=\"Example, Ltd\", C=US" splits into "CN=host", " O=\"Example",
			// " Ltd\"" and " C=US"; the third part has no '=' so it is joined onto O, giving O =
			// Example, Ltd with quotes removed, plus CN = host and C = US.
			Map<String, String> map = new HashMap<String, String>();
			String tempKey = "";
			for (String str : format.split(",")) {
				// indexOf must be above 0, so a part beginning with '=' counts as a continuation,
				// not a key; a key repeated later in the name overwrites the earlier value.
				if (str.indexOf("=") > 0) {
					tempKey = str.substring(0, str.indexOf("=")).trim();
					String tempValue = str.substring(str.indexOf("=") + 1,
							str.length()).trim().replaceAll("\"", "");
					map.put(tempKey, tempValue.trim());
				} else {
					// A continuation seen before any key looks up the empty key, finds nothing and
					// is dropped.
					if (map.get(tempKey) != null) {
						map.put(
								tempKey,
								map.get(tempKey) + ", "
										+ str.trim().replaceAll("\"", "").trim());
					}
				}
			}
			return map;
		}
}
