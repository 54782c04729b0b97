/*
 * Central store of fixed values: main menu indices, the default resolver label and address, the
 * ports and labels for the port scan, the zone names and removal pages for the RBL lookup, and the
 * endpoints for the GeoIP, domain health, transfer and ad services. Each member is a public static
 * final field with no logic, so other code reads the values directly by class name. The paired
 * arrays are matched by index, so changing one means making the same change at the same position
 * in its partner.
 */
package com.syvinor.mobile;

/**
 * Final and holding only static fields, so its values are read as AppConstants.NAME and the class
 * is never subclassed or instantiated for use.
 */
public final class AppConstants {
	// Main menu items
	public static final int DOMAIN_HEALTH_RECORD = 0;
	public static final int DNS_SPEED_TEST = 1;
	public static final int DNS_LOOKUP = 2;
	public static final int WHOIS_LOOKUP = 3;
	public static final int IPV4_V6 = 4;
	public static final int IPV6_COMPATIBILITY = 5;
	public static final int SSL_EXAM = 6;
	public static final int DEVICE_INFO = 7;
	public static final int CONNECTION_SPEED = 8;
	public static final int TRACE_ROUTE = 9;
	public static final int PING = 10;
	public static final int GEOIP = 11;
	public static final int PORT_SCANNER = 12;
	public static final int RBL_LOOKUP = 13;
	/**
	 * ABOUT closes the menu list at 14, so the menu constants cover 0 through 14: fifteen values
	 * with no gaps and no repeats. A new item added in the middle means renumbering every item
	 * after it to keep them distinct.
	 */
	public static final int ABOUT = 14;
    
    // Default value
    public static final String DEFAULT = "Default (UltraDNS Recursive)";
    /**
     * A literal dotted IPv4 address that goes with the DEFAULT label above. The label is display
     * text and this is the address, so if one changes the other must change with it.
     */
    public static final String DEFAULT_NAME_SERVER = "156.154.70.10";
    
    // Ports
	public static final int[] standardPorts = {21,22,23,25,53,69,80,110,115,143,220,389,443,514,993,3389,8080};
    /**
     * One label per entry of standardPorts, at the same index, each starting with its port number.
     * For example, index 6 is port 80 and its label is "80   - HTTP", and index 15 is port 3389.
     * Both arrays hold 17 entries. Labels are fixed strings, so editing a port number in the other
     * array does not update the text shown here.
     */
    public static final String[] standardPortNames = {"21   - FTP","22   - SSH","23   - TELNET","25   - SMTP",
                                                     "53\t  -\tDNS","69   - TFTP","80   - HTTP","110  - POP3",
                                                     "115  - SFTP","143  - IMAP","220  - IMAP","389  - LDAP",
                                                     "443  - HTTPS","514  - SYSLOG","993  - IMAPS","3389 - MS Remote Desktop",
                                                     "8080 - HTTP"};
    
    // RBL Lookup
    public static final String[] blockList = {"dnsbl.njabl.org", "zen.spamhaus.org",
									          "sbl.spamhaus.org", "xbl.spamhaus.org",
									          "pbl.spamhaus.org", "dnsbl-1.uceprotect.net",
									          "dnsbl-2.uceprotect.net", "dnsbl-3.uceprotect.net",
									          "ips.backscatterer.org", "l2.apews.org",
									          "b.barracudacentral.org", "cbl.abuseat.org",
									          "bb.barracudacentral.org", "psbl.surriel.com",
									          "bl.spamcop.net", "bhnc.njabl.org",
									          "dnsbl.sorbs.net", "http.dnsbl.sorbs.net",
									          "socks.dnsbl.sorbs.net", "misc.dnsbl.sorbs.net",
									          "smtp.dnsbl.sorbs.net", "web.dnsbl.sorbs.net",
									          "new.spam.dnsbl.sorbs.net", "recent.spam.dnsbl.sorbs.net",
									          "old.spam.dnsbl.sorbs.net", "spam.dnsbl.sorbs.net",
									          "escalations.dnsbl.sorbs.net", "block.dnsbl.sorbs.net",
									          "zombie.dnsbl.sorbs.net", "dul.dnsbl.sorbs.net",
									          "safe.dnsbl.sorbs.net", "problems.dnsbl.sorbs.net",
									          "relays.dnsbl.sorbs.net", "proxies.dnsbl.sorbs.net",
									          "dnsbl.ahbl.org", "ircbl.ahbl.org", "drone.abuse.ch", 
									          "httpbl.abuse.ch", "spam.abuse.ch", "db.wpbl.info",
									          "spamsources.fabel.dk", "dnsbl.inps.de",
									          "aspews.ext.sorbs.net", "sbl-xbl.spamhaus.org",
									          "tor.dan.me.uk", "torexit.dan.me.uk", "dul.ru",
									          "access.redhawk.org", "korea.services.net",
									          "dnsrbl.swinog.ch", "spamrbl.imp.ch", "wormrbl.imp.ch",
									          "blacklist.woody.ch", "virus.rbl.jp", "short.rbl.jp",
									          "all.rbl.jp", "combined.njabl.org", "cbl.anti-spam.org.cn",
									          "cblplus.anti-spam.org.cn", "cblless.anti-spam.org.cn",
									          "cdl.anti-spam.org.cn", "mail-abuse.blacklist.jippg.org",
									          "list.bbfh.org", "l1.bbfh.ext.sorbs.net", "l2.bbfh.ext.sorbs.net",
									          "l3.bbfh.ext.sorbs.net", "l4.bbfh.ext.sorbs.net",
									          "dnsbl-0.uceprotect.net", "all.spamrats.com",
									          "spam.spamrats.com", "noptr.spamrats.com",
									          "dyna.spamrats.com", "0spam.fusionzero.com",
									          "rbl.orbitrbl.com", "dnsbl.kempt.net", "bl.emailbasura.org",
									          "rsbl.aupads.org", "orvedb.aupads.org", "combined.abuse.ch",
									          "rbl.interserver.net", "relays.bl.kundenserver.de",
									          "rbl.efnet.org", "tor.efnet.org", "rbl.efnetrbl.org",
									          "dnsbl.solid.net", "dnsbl.spam-champuru.livedoor.com",
									          "dnsbl.proxybl.org" };
    /**
     * Parallel to blockList: both arrays hold 87 entries, and the removal page at index i belongs
     * to the zone at index i. Several zones share one page. For example, positions 16 through 33
     * are eighteen zones from one provider that all carry the same page, and positions 1 to 4
     * share another. Because nothing links the arrays except position, adding, removing or
     * reordering a zone means the same edit in both arrays. Otherwise every later zone gets
     * another list's removal page, while both arrays still have valid indices.
     */
    public static final String[] blockListRemoveURL = { "http://dnsbl.njabl.org/remove.html",
                                                     "http://www.spamhaus.org/lookup/", "http://www.spamhaus.org/lookup/",
                                                     "http://www.spamhaus.org/lookup/", "http://www.spamhaus.org/lookup/",
                                                     "http://www.uceprotect.net/en/index.php?m=7&s=6",
                                                     "http://www.uceprotect.net/en/index.php?m=7&s=6",
                                                     "http://www.uceprotect.net/en/index.php?m=7&s=6",
                                                     "http://www.backscatterer.org/?target=test",
                                                     "http://apews.org/?page=faq",
                                                     "http://barracudacentral.org/rbl/removal-request",
                                                     "http://cbl.abuseat.org/",
                                                     "http://barracudacentral.org/rbl/removal-request",
                                                     "http://psbl.org/remove",
                                                     "http://www.spamcop.net/fom-serve/cache/298.html",
                                                     "http://bhnc.njabl.org/remove.html",
                                                     "http://www.sorbs.net/overview.shtml", "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml", "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml", "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml", "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml", "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml", "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml", "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml", "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml", "http://www.sorbs.net/overview.shtml",
                                                     "http://ahbl.org/content/hints-people-requesting-removals",
                                                     "http://ahbl.org/content/hints-people-requesting-removals",
                                                     "http://www.abuse.ch/", "http://www.abuse.ch/",
                                                     "http://www.abuse.ch/", "http://wpbl.info/",
                                                     "http://www.spamsources.fabel.dk/",
                                                     "http://dnsbl.inps.de/index.cgi?lang=de&site=00011",
                                                     "http://www.sorbs.net/overview.shtml",
                                                     "http://www.spamhaus.org/lookup/", "https://www.dan.me.uk/dnsbl",
                                                     "https://www.dan.me.uk/dnsbl", "http://dul.ru/dul.en.html",
                                                     "http://www.redhawk.org/SpamHawk/query.php","http://korea.services.net/",
                                                     "http://www.swinog.ch/contact/index.asp","http://antispam.imp.ch/spamikaze/remove.php",
                                                     "http://antispam.imp.ch/spamikaze/remove.php","http://blacklist.woody.ch/rblcheck.php3",
                                                     "http://www.rbl.jp/remove.html","http://www.rbl.jp/remove.html",
                                                     "http://www.rbl.jp/remove.html",
                                                     "http://combined.njabl.org/remove.html", "http://www.anti-spam.org.cn/Rbl/Getout/ShowForm",
                                                     "http://www.anti-spam.org.cn/Rbl/Getout/ShowForm", "http://www.anti-spam.org.cn/Rbl/Getout/ShowForm",
                                                     "http://www.anti-spam.org.cn/Rbl/Getout/ShowForm", "http://blacklist.jippg.org/",
                                                     "http://www.bbfh.org/",
                                                     "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml",
                                                     "http://www.sorbs.net/overview.shtml",
                                                     "http://www.uceprotect.net/en/index.php?m=7&s=6",
                                                     "http://spamrats.com/removal.php",
                                                     "http://spamrats.com/removal.php",
                                                     "http://spamrats.com/removal.php",
                                                     "http://spamrats.com/removal.php",
                                                     "http://0spam.fusionzero.com/",
                                                     "http://orbitrbl.com/remove.php",
                                                     "http://www.kempt.net/spam-policy.html",
                                                     "http://www.emailbasura.org/cgi-bin/consultaip.pl",
                                                     "http://www.aupads.org/",
                                                     "http://www.aupads.org/",
                                                     "http://www.abuse.ch/",
                                                     "http://rbl.interserver.net/delisting.php",
                                                     "http://relaytest.kundenserver.de/",
                                                     "http://rbl.efnetrbl.org/remove.php",
                                                     "http://rbl.efnetrbl.org/remove.php",
                                                     "http://rbl.efnetrbl.org/remove.php",
                                                     "http://dnsbl.solid.net/",
                                                     "http://spam-champuru.livedoor.com/dnsbl/#faq",
                                                     "http://proxybl.org/docs/removal"
				};
    
    // Geo IP URL
	public static final String GEOIP_URL ="http://geoip.nettools.example/geoip?ip=";
    
     // DHR URL
	public static final String DHR_GET_URL ="http://dhr.nettools.example/dhr/report";
    /**
     * Shares its host and path prefix with DHR_GET_URL, differing only in the last path segment.
     */
    public static final String DHR_POST_URL ="http://dhr.nettools.example/dhr/zonecheck";
    
	public static final String NAT_IP_URL ="";
    
    // Whois URL
	public static final String WHOIS_URL ="";
	
	/**
	 * DOWNLOAD_URL and UPLOAD_URL point to the same host and the same upload directory. One names
	 * a plain text file and the other a PHP script.
	 */
	public static final String DOWNLOAD_URL ="http://cdn.nettools.example/upload/dummy.txt";
	public static final String UPLOAD_URL ="http://cdn.nettools.example/upload/upload.php";
	/**
	 * Same host as the two transfer URLs, but the path has no file name.
	 */
	public static final String AD_URL ="http://cdn.nettools.example/mobileads";
	
}
