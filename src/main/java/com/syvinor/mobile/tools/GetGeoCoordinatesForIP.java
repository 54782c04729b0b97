package com.syvinor.mobile.tools;

import com.syvinor.mobile.AppConstants;
import com.syvinor.mobile.RestClient;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the GeoIP service (AppConstants.GEOIP_URL) where an IPv4 address is.
 */
public class GetGeoCoordinatesForIP {

	/**
	 * Returns the service's answer: "RESERVED" for a reserved address, otherwise its JSON text
	 * (with an "ipinfo" object when the address is known, without one when it is not). Returns null
	 * when the service could not be reached or answered with an error status. Throws JSONException
	 * when the answer is neither "RESERVED" nor a JSON object.
	 */
	public String getGeoCoordinate(String ip) throws JSONException {

		RestClient client;
		try {
			client = new RestClient(AppConstants.GEOIP_URL + URLEncoder.encode(ip.trim(), "UTF-8"));
			client.Execute(RestClient.RequestMethod.GET);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		String response = client.getResponse();
		if (response == null)
			return null;

		// The caller compares the result with "RESERVED" exactly.
		response = response.trim();
		if (response.equals("RESERVED"))
			return response;

		// Any other answer must be a JSON object.
		new JSONObject(response);
		return response;
	}
}
