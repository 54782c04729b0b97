// Stand-in for the domain health service: checks the posted domain by DNS against the DNS stand-in.
// POST /dhr/zonecheck (domain=D) -> report id, or NXDOMAIN / REFUSED; GET /dhr/report?id=N -> report JSON.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.naming.NameNotFoundException;
import javax.naming.directory.*;

public class DhrService implements HttpHandler {
	static final List<String> RANK = Arrays.asList("NA", "INFO", "OK", "BESTPRACTICE", "WARNING", "ERROR");
	final Map<String, String> reports = new ConcurrentHashMap<String, String>();
	int next = 1;

	public void handle(HttpExchange ex) throws java.io.IOException {
		int code = 200;
		String out;
		try {
			String path = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery();
			if (path.equals("/dhr/zonecheck") && ex.getRequestMethod().equals("POST")) {
				String d = param(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), "domain");
				if (d == null || d.trim().isEmpty()) { code = 400; out = "BADREQUEST"; }
				else out = check(d.trim().toLowerCase().replaceAll("\\.$", ""));
			} else if (path.equals("/dhr/report") && reports.containsKey(String.valueOf(param(q, "id")))) {
				out = reports.get(param(q, "id"));
				ex.getResponseHeaders().set("Content-Type", "application/json");
			} else { code = 404; out = "NOTFOUND"; }
		} catch (Exception e) { code = 500; out = "ERROR " + e; }
		byte[] b = out.getBytes("UTF-8");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static String param(String s, String name) throws Exception {
		if (s != null) for (String p : s.split("&"))
			if (p.startsWith(name + "=")) return URLDecoder.decode(p.substring(name.length() + 1), "UTF-8");
		return null;
	}

	// The values of one record type, empty when there are none or the query fails.
	static List<String> rr(DirContext ctx, String name, String type) throws Exception {
		List<String> l = new ArrayList<String>();
		Attribute a = ctx.getAttributes(name, new String[] { type }).get(type);
		for (int i = 0; a != null && i < a.size(); i++) l.add(a.get(i).toString());
		return l;
	}

	static List<String> rrOrNone(DirContext ctx, String name, String type) {
		try { return rr(ctx, name, type); } catch (Exception e) { return new ArrayList<String>(); }
	}

	synchronized String check(String d) throws Exception {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
		env.put("java.naming.provider.url", "dns://" + System.getProperty("dns.server", "127.0.0.1"));
		env.put("com.sun.jndi.dns.timeout.initial", "1000");
		env.put("com.sun.jndi.dns.timeout.retries", "2");
		DirContext ctx = new InitialDirContext(env);
		List<String> soa, ns;
		try {
			soa = rr(ctx, d, "SOA");
			ns = rr(ctx, d, "NS");
		} catch (NameNotFoundException e) { return "NXDOMAIN"; }
		catch (javax.naming.OperationNotSupportedException | javax.naming.NoPermissionException e) { return "REFUSED"; }
		if (soa.isEmpty() && ns.isEmpty()) return "NXDOMAIN";
		List<String> mx = rrOrNone(ctx, d, "MX"), a = rrOrNone(ctx, d, "A"), aaaa = rrOrNone(ctx, d, "AAAA");
		List<String> noAddr = new ArrayList<String>();
		for (String m : mx) {
			String h = m.substring(m.indexOf(' ') + 1);
			if (rrOrNone(ctx, h, "A").isEmpty() && rrOrNone(ctx, h, "AAAA").isEmpty()) noAddr.add(h);
		}
		ctx.close();
		String[] all = { "NA" };
		String nsr = report(all, "Name Servers", "Delegation and zone authority of " + d,
				test("ns", "NS records", "The domain lists its name servers", ns.isEmpty() ? "ERROR" : "OK", ns.isEmpty() ? list("No NS records found") : ns),
				test("ns2", "Multiple name servers", "At least two name servers (RFC 2182)", ns.isEmpty() ? "NA" : ns.size() > 1 ? "OK" : "WARNING",
						list(ns.size() + " name server(s) found" + (ns.size() == 1 ? "; add a second one for redundancy" : ""))),
				test("soa", "SOA record", "The zone has a start of authority", soa.isEmpty() ? "ERROR" : "OK", soa.isEmpty() ? list("No SOA record found") : soa));
		String mxr = report(all, "Mail", "Mail delivery for " + d,
				test("mx", "MX records", "The domain names its mail servers", mx.isEmpty() ? "ERROR" : "OK", mx.isEmpty() ? list("No MX records found; the domain cannot receive mail") : mx),
				test("mxaddr", "MX host addresses", "Every mail server has an address", mx.isEmpty() ? "NA" : noAddr.isEmpty() ? "OK" : "ERROR",
						mx.isEmpty() ? list("No MX records to check") : noAddr.isEmpty() ? list("All mail servers have an address") : prefix("No address for ", noAddr)));
		String webr = report(all, "Web", "Web site addresses of " + d,
				test("a", "A records", "The domain has an IPv4 address", a.isEmpty() ? "ERROR" : "OK", a.isEmpty() ? list("No A records found") : a),
				test("aaaa", "AAAA records", "The domain has an IPv6 address", aaaa.isEmpty() ? "WARNING" : "OK", aaaa.isEmpty() ? list("No AAAA records found; the site is not reachable over IPv6") : aaaa));
		String json = "{\"domain\":" + q(d) + ",\"status\":" + q(all[0]) + ",\"reports\":[" + nsr + "," + mxr + "," + webr + "]}";
		String id = String.valueOf(next++);
		reports.put(id, json);
		return id;
	}

	static List<String> list(String s) { return Collections.singletonList(s); }

	static List<String> prefix(String p, List<String> l) {
		List<String> r = new ArrayList<String>();
		for (String s : l) r.add(p + s);
		return r;
	}

	static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

	static String arr(List<String> l) {
		List<String> r = new ArrayList<String>();
		for (String s : l) r.add(q(s));
		return "[" + String.join(",", r) + "]";
	}

	// A test as {status, name, its JSON object}.
	static String[] test(String id, String name, String desc, String status, List<String> messages) {
		return new String[] { status, name, "{\"id\":" + q(id) + ",\"name\":" + q(name) + ",\"description\":" + q(desc)
				+ ",\"status\":" + q(status) + ",\"messages\":" + arr(messages) + "}" };
	}

	static String worst(String a, String b) { return RANK.indexOf(a) >= RANK.indexOf(b) ? a : b; }

	// A report's status is its worst test's, its messages name the tests not OK; all[0] collects the worst overall.
	static String report(String[] all, String name, String desc, String[]... tests) {
		String st = "NA";
		List<String> msgs = new ArrayList<String>(), ts = new ArrayList<String>();
		for (String[] t : tests) {
			st = worst(st, t[0]);
			if (!t[0].equals("OK")) msgs.add(t[1] + ": " + t[0]);
			ts.add(t[2]);
		}
		all[0] = worst(all[0], st);
		return "{\"name\":" + q(name) + ",\"description\":" + q(desc) + ",\"status\":" + q(st)
				+ ",\"messages\":" + arr(msgs) + ",\"tests\":[" + String.join(",", ts) + "]}";
	}
}
