package com.syvinor.mobile.tools;

import com.syvinor.mobile.AppConstants;
import com.syvinor.mobile.BlockStore;
import com.syvinor.mobile.BlockStoreList;

import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.Type;

/**
 * Checks addresses against every zone in AppConstants.blockList. status starts as "Passed" and is
 * set to "Failed" once any zone answers or a lookup throws. Nothing here resets it, so each check
 * needs a new instance.
 */
public class RBLLookup 
{
	String status="Passed";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Field 1 of each record's space-split rdata is taken as the host, e.g. MX rdata "10
	 * mail.example.com." gives "mail.example.com.". Only the first A address of each host is
	 * checked. A host with no A record is on no block list, so each source shows "No" for it with
	 * the address "NA". Any Throwable stops the loop and returns null, which discards results
	 * already gathered.
	 */
	public BlockStoreList rblLookup(Record records[])
	{
		BlockStoreList bsl = new BlockStoreList();
		DNSLookup dnsLookup = new DNSLookup();
		Record aRecord[]=null;
		String[] mxServerRecord = null;
		for(int j=0;j<records.length;j++)
		{
			mxServerRecord = records[j].rdataToString().split(" ");
			System.out.println("RBL MX Server:"+mxServerRecord[1]);
			try {
				aRecord = dnsLookup.lookupDomain(mxServerRecord[1], AppConstants.DEFAULT, Type.A);
				if (aRecord == null) {
					for (int i = 0; i < AppConstants.blockList.length; i++) {
						BlockStore bs = new BlockStore();
						bs.setSource(AppConstants.blockList[i]);
						bs.setIpAddress("NA");
						bs.setRemovalURL("NA");
						bs.setStatus("No");
						bsl.add(bs);
					}
					continue;
				}
			
			Name inaddr = Name.fromString("in-addr.arpa.");
			
			Name ip6 = Name.fromString("ip6.arpa.");
			
			String strAddress = aRecord[0].rdataToString();
			
			Name address = ReverseMap.fromAddress(strAddress);
			
			// Strip the reverse-map suffix so the address can be prefixed to each block list zone
			if (address.subdomain(inaddr))
				address = address.relativize(inaddr);
			else if (address.subdomain(ip6)) address = address.relativize(ip6);

			for(int i=0;i<AppConstants.blockList.length;i++)
			{
				Name fullDomainName = Name.concatenate(address,Name.fromString(AppConstants.blockList[i]+"."));
				System.out.println("RBL domain"+fullDomainName.toString());
				Record r[] = dnsLookup.lookupDomain(fullDomainName.toString(), AppConstants.DEFAULT, Type.A);
				BlockStore bs = new BlockStore();
				
				bs.setSource(AppConstants.blockList[i]);
				// Any A answer counts as listed; the returned addresses are not inspected.
				if( r!=null )
				{
					bs.setIpAddress(aRecord[0].rdataToString());
					// blockListRemoveURL is indexed in step with blockList, so it must be at least
					// as long.
					if(!AppConstants.blockListRemoveURL[i].equals("NA"))
					{
						bs.setRemovalURL(AppConstants.blockListRemoveURL[i]);
					}
					else
					{
						bs.setRemovalURL("NA");
					}
					bs.setStatus("YES");
					setStatus("Failed");
				}
				else
				{
					bs.setIpAddress(aRecord[0].rdataToString());
					bs.setRemovalURL("NA");
					bs.setStatus("No");
				}
				bsl.add(bs);
			}
			}
			catch (Throwable e) {
				setStatus("Failed");
				bsl = null;
				break;
				
			}
		}
		return bsl;
	}
	
	/**
	 * Same check for one address string. A parse error or any other Throwable sets status to
	 * "Failed" and returns null.
	 */
	public BlockStoreList rblLookup(String ipAddress)
	{
		BlockStoreList bsl = new BlockStoreList();
		try
		{
		Name inaddr = Name.fromString("in-addr.arpa.");
		
		Name ip6 = Name.fromString("ip6.arpa.");
		
		Name address = ReverseMap.fromAddress(ipAddress);
		
		// Strip the reverse-map suffix so the address can be prefixed to each block list zone
		if (address.subdomain(inaddr))
			address = address.relativize(inaddr);
		else if (address.subdomain(ip6)) address = address.relativize(ip6);

		for(int i=0;i<AppConstants.blockList.length;i++)
		{
			Name fullDomainName = Name.concatenate(address,Name.fromString(AppConstants.blockList[i]+"."));
			System.out.println("RBL domain"+fullDomainName.toString());
			DNSLookup dnsLookup = new DNSLookup();
			Record r[] = dnsLookup.lookupDomain(fullDomainName.toString(), AppConstants.DEFAULT, Type.A);
			BlockStore bs = new BlockStore();
			
			bs.setSource(AppConstants.blockList[i]);
			if( r!=null )
			{
				bs.setIpAddress(ipAddress);
				if(!AppConstants.blockListRemoveURL[i].equals("NA"))
				{
					bs.setRemovalURL(AppConstants.blockListRemoveURL[i]);
				}
				else
				{
					bs.setRemovalURL("NA");
				}
				bs.setStatus("YES");
				setStatus("Failed");
			}
			else
			{
				bs.setIpAddress(ipAddress);
				bs.setRemovalURL("NA");
				bs.setStatus("No");
			}
			bsl.add(bs);
		}
		}
		catch (Throwable e) {
			setStatus("Failed");
			bsl = null;
		}
		return bsl;
	}
}
