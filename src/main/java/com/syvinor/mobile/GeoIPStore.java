/*
 * A plain holder with a getter and setter per field and no checks, so strings stay null and both
 * coordinates stay 0 until set.
 */
package com.syvinor.mobile;

/**
 * GeoIP details of one address; latitude and longitude in microdegrees.
 */
public class GeoIPStore {
	private String ipAddress;
	private String carrier;
	private String city;
	private String country;
	private String organization;
	private String state;
	private String zip;
	/**
	 * Degrees times 1,000,000 kept as an int, so 48.8566 becomes 48856600. The default of 0 cannot
	 * be told apart from a point on the equator.
	 */
	private int latitude;
	/**
	 * Uses the same scale as latitude, so -122.4194 becomes -122419400. The full ±180 degree range
	 * is ±180000000, which fits in an int.
	 */
	private int longitude;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}
}
