// Replacement for the app's SOAP web service (TamilPadWS), which can't be had here: a small
// HTTP server that answers the operations the app calls from the plain data file
// stubs/service/articles.txt, keeps added comments and view counts in memory, and serves the
// announcement page. The app reaches it through the JVM's http.proxyHost/http.proxyPort.
// Runs by itself: java stubs/service/tamilpadws/TamilPadWS.java [port] [data file]
package tamilpadws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TamilPadWS {

	public static final String DATA = "stubs/service/articles.txt";

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Article fields by name: id, category, title, author, date, submitter, views, text. */
	private final Map<String, Map<String, String>> articles = new LinkedHashMap<>();

	/** Comments as articleid, commentid, user, comment. */
	private final List<String[]> comments = new ArrayList<>();

	private String announcement = "";

	private final HttpServer server;

	private TamilPadWS(int port, String dataFile) throws IOException {
		String[] names = { "id", "category", "title", "author", "date", "submitter", "views", "text" };
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\\|", -1);
			if (fields[0].equals("announcement")) {
				announcement = fields[1];
			} else if (fields[0].equals("article")) {
				Map<String, String> article = new HashMap<>();
				for (int i = 0; i < names.length; i++) {
					article.put(names[i], fields[i + 1].replace("\\n", "\n"));
				}
				articles.put(fields[1], article);
			} else if (fields[0].equals("comment")) {
				comments.add(new String[] { fields[1], fields[2], fields[3], fields[4] });
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static TamilPadWS start(int port, String dataFile) throws IOException {
		return new TamilPadWS(port, dataFile);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		TamilPadWS ws = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA);
		System.out.println("TamilPadWS replacement on 127.0.0.1:" + ws.port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestMethod().equals("GET")) {
			boolean found = exchange.getRequestURI().getPath().endsWith("/puthagamflash.html");
			send(exchange, found ? 200 : 404, "text/html", found ? announcement : "Not Found");
			return;
		}
		String namespace = "";
		String method = "";
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = firstElement(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement());
			Element request = firstElement(body);
			namespace = request.getNamespaceURI();
			method = request.getLocalName();
			Map<String, String> params = new HashMap<>();
			for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					params.put(n.getLocalName(), n.getTextContent());
				}
			}
			String result = answer(method, params);
			send(exchange, 200, "text/xml", "<soapenv:Envelope xmlns:soapenv=\"" + ENV + "\"><soapenv:Body><ns:" + method
					+ "Response xmlns:ns=\"" + escape(namespace) + "\"><ns:return>" + escape(result) + "</ns:return></ns:"
					+ method + "Response></soapenv:Body></soapenv:Envelope>");
		} catch (Exception e) {
			send(exchange, 500, "text/xml", "<soapenv:Envelope xmlns:soapenv=\"" + ENV + "\"><soapenv:Body><soapenv:Fault>"
					+ "<faultcode>soapenv:Server</faultcode><faultstring>" + escape(method + ": " + e.getMessage())
					+ "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>");
		}
	}

	private synchronized String answer(String method, Map<String, String> params) {
		String articleId = params.get("articleid");
		Map<String, String> article = articleId == null ? null : articles.get(articleId);
		StringJoiner records = new StringJoiner("@@@");
		switch (method) {
		case "getArticlesCount":
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (Map<String, String> a : articles.values()) {
				counts.merge(a.get("category"), 1, Integer::sum);
			}
			counts.forEach((category, count) -> records.add(category + "###" + count));
			return records.toString();
		case "getArticlesShortDuplicate":
			for (Map<String, String> a : articles.values()) {
				if (a.get("category").equalsIgnoreCase(params.get("articlecategory").trim())) {
					records.add(shortRecord(a) + "###" + a.get("views"));
				}
			}
			return records.toString();
		case "findArticlesShort":
			String term = params.get("articlecategory").trim();
			for (Map<String, String> a : articles.values()) {
				if (a.get("title").contains(term) || a.get("text").contains(term)) {
					records.add(shortRecord(a));
				}
			}
			return records.toString();
		case "getArticles":
			if (article == null) {
				throw new IllegalArgumentException("No article " + articleId);
			}
			return String.join("###", articleId, article.get("title"), article.get("text"), article.get("author"),
					article.get("date"), String.valueOf(commentsOf(articleId).size()), article.get("submitter"));
		case "addAViewCount":
			if (article == null) {
				return "0";
			}
			article.put("views", String.valueOf(Integer.parseInt(article.get("views")) + 1));
			return "1";
		case "getAllComments":
			for (String[] c : commentsOf(articleId)) {
				records.add(c[1] + "###" + c[2] + "###" + c[3]);
			}
			return records.length() == 0 ? "###NODATAFROMWEBSERVICE###" : records.toString();
		case "addAComment":
			if (article == null) {
				return "0";
			}
			comments.add(new String[] { articleId, params.get("commentid"), params.get("commentauthor"), params.get("comment") });
			return "1";
		default:
			throw new IllegalArgumentException("Unknown operation");
		}
	}

	public synchronized int views(String articleId) {
		return Integer.parseInt(articles.get(articleId).get("views"));
	}

	private String shortRecord(Map<String, String> a) {
		String text = a.get("text");
		return String.join("###", a.get("id"), a.get("title"), text.substring(0, Math.min(100, text.length())),
				a.get("author"), a.get("date"), String.valueOf(commentsOf(a.get("id")).size()), a.get("submitter"));
	}

	private List<String[]> commentsOf(String articleId) {
		List<String[]> found = new ArrayList<>();
		for (String[] c : comments) {
			if (c[0].equals(articleId)) {
				found.add(c);
			}
		}
		return found;
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
