/*
 * Fetches a domain's WHOIS record as JSON with a GET request and returns the raw response body.
 */
package com.syvinor.mobile.tools;

import com.syvinor.mobile.RestClient;

public class WhoisLookup {
	
	public String whoisLookup(String domainName) {

		String API_URL = "https://www.whoisxmlapi.com/whoisserver/WhoisService";
		String username= "YOUR_WHOIS_USERNAME";
		String password= "YOUR_WHOIS_PASSWORD";
		
		// The domain is inserted as given, without URL encoding.
		String url= API_URL + "?domainName=" + domainName + "&outputformat=json";
		// Logged form of the request, without the credentials
		String logUrl = url;
		url = url + "&userName=" + username + "&password=" + password;
		
		RestClient client = new RestClient(url);
		try {
			System.out.print(logUrl);
			System.out.println("Executing GET Method");
			// A failed request is only printed; the response is still read and returned, and a
			// null result is shown as not found.
			client.Execute(RestClient.RequestMethod.GET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	String response = client.getResponse();
	System.out.println(response);		
		
	return response;
	}

}
