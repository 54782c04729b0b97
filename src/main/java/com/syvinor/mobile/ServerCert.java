/*
 * Holds descriptive details of one server certificate as plain strings, plus a flag recording
 * whether a validity check failed. Every field starts null (the flag false) and changes only
 * through its setter, which stores the given value without checks. Callers fill it field by field
 * and read it back through the matching getters.
 */
package com.syvinor.mobile;

public class ServerCert {
    /**
     * Text only: no field here is parsed, so the version, serial number and algorithm values keep
     * whatever form the caller gave.
     */
    private String version;
    private String principalCompanyName;
    private String principalCompanyLocation;
    private String principalCompanyState;
    private String principalCompanyCountry;
    private String issuerCompanyName;
    private String issuerCompanyCountry;
    private String serialNumber;
    private String signatureAlgName;
    private String signatureAlgId;
    /**
     * Both validity bounds are kept as strings, so this class does not compare them with each
     * other or with the current time.
     */
    private String validityFromDate;
    private String validityToDate;

    /**
     * Defaults to false, so a certificate for which no check ran reads the same as one that
     * passed, until the setter is called with true.
     */
    private boolean certificateValidityCheckFailed;

    public boolean isCertificateValidityCheckFailed() {
        return certificateValidityCheckFailed;
    }

    /**
     * Stores the result as given; nothing here derives it from the validity dates.
     */
    public void setCertificateValidityCheckFailed(boolean certificateValidityCheckFailed) {
        this.certificateValidityCheckFailed = certificateValidityCheckFailed;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPrincipalCompanyName() {
        return principalCompanyName;
    }

    public void setPrincipalCompanyName(String principalCompanyName) {
        this.principalCompanyName = principalCompanyName;
    }

    public String getPrincipalCompanyLocation() {
        return principalCompanyLocation;
    }

    public void setPrincipalCompanyLocation(String principalCompanyLocation) {
        this.principalCompanyLocation = principalCompanyLocation;
    }

    public String getPrincipalCompanyState() {
        return principalCompanyState;
    }

    public void setPrincipalCompanyState(String principalCompanyState) {
        this.principalCompanyState = principalCompanyState;
    }

    public String getPrincipalCompanyCountry() {
        return principalCompanyCountry;
    }

    public void setPrincipalCompanyCountry(String principalCompanyCountry) {
        this.principalCompanyCountry = principalCompanyCountry;
    }

    public String getIssuerCompanyName() {
        return issuerCompanyName;
    }

    public void setIssuerCompanyName(String issuerCompanyName) {
        this.issuerCompanyName = issuerCompanyName;
    }

    public String getIssuerCompanyCountry() {
        return issuerCompanyCountry;
    }

    public void setIssuerCompanyCountry(String issuerCompanyCountry) {
        this.issuerCompanyCountry = issuerCompanyCountry;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSignatureAlgName() {
        return signatureAlgName;
    }

    public void setSignatureAlgName(String signatureAlgName) {
        this.signatureAlgName = signatureAlgName;
    }

    public String getSignatureAlgId() {
        return signatureAlgId;
    }

    public void setSignatureAlgId(String signatureAlgId) {
        this.signatureAlgId = signatureAlgId;
    }

    public String getValidityFromDate() {
        return validityFromDate;
    }

    public void setValidityFromDate(String validityFromDate) {
        this.validityFromDate = validityFromDate;
    }

    public String getValidityToDate() {
        return validityToDate;
    }

    public void setValidityToDate(String validityToDate) {
        this.validityToDate = validityToDate;
    }
}
