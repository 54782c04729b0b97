/*
 * Holds eight long values, one per DNS record type: A, AAAA, CNAME, MX, SOA, SRV, TXT and SPF.
 * Each value starts at 0 and is read or replaced through its own getter and setter.
 */
package com.syvinor.mobile;

public class TimeStore {
    /**
     * Fields are package-private, so classes in this package can read or write them directly
     * without the accessors; a value of 0 cannot be told apart from one never set.
     */
    long aRecordTime;
    long aaaaRecordTime;
    long cnameRecordTime;
    long mxRecordTime;
    long soaRecordTime;
    long srvRecordTime;
    long txtRecordTime;
    long spfRecordTime;

    public long getaRecordTime() {
        return aRecordTime;
    }

    public void setaRecordTime(long aRecordTime) {
        this.aRecordTime = aRecordTime;
    }

    public long getAaaaRecordTime() {
        return aaaaRecordTime;
    }

    public void setAaaaRecordTime(long aaaaRecordTime) {
        this.aaaaRecordTime = aaaaRecordTime;
    }

    public long getCnameRecordTime() {
        return cnameRecordTime;
    }

    public void setCnameRecordTime(long cnameRecordTime) {
        this.cnameRecordTime = cnameRecordTime;
    }

    public long getMxRecordTime() {
        return mxRecordTime;
    }

    public void setMxRecordTime(long mxRecordTime) {
        this.mxRecordTime = mxRecordTime;
    }

    public long getSoaRecordTime() {
        return soaRecordTime;
    }

    public void setSoaRecordTime(long soaRecordTime) {
        this.soaRecordTime = soaRecordTime;
    }

    /**
     * Accessor order here puts SPF before SRV, but TimeStoreList parcels SRV before SPF; that
     * list's order, not this one, fixes the parcel layout.
     */
    public long getSpfRecordTime() {
        return spfRecordTime;
    }

    public void setSpfRecordTime(long spfRecordTime) {
        this.spfRecordTime = spfRecordTime;
    }

    public long getSrvRecordTime() {
        return srvRecordTime;
    }

    public void setSrvRecordTime(long srvRecordTime) {
        this.srvRecordTime = srvRecordTime;
    }

    public long getTxtRecordTime() {
        return txtRecordTime;
    }

    public void setTxtRecordTime(long txtRecordTime) {
        this.txtRecordTime = txtRecordTime;
    }
}
