/*
 * Reads the listing version on every call and the post table only on the first, then serves both
 * over HTTPS through one handler. start must run before any request, because handle reads the
 * posts list that start fills. The list's order, sorted by the date text from newest down, decides
 * what each page holds. Each request is routed by its path. Both feed routes go through rss, which
 * cuts a page of up to PAGE_SIZE posts from the list it is given, and send writes the body with
 * the chosen status and content type.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the news website and for the app's store listing, which can't be reached from here.
 * An HTTPS server on 127.0.0.1:443 answers for every name in stubs/hosts, with the certificate
 * that prebuild.sh makes for those names. It serves the posts of stubs/posts.tsv as RSS 2.0,
 * newest first, PAGE_SIZE posts a page: /feed/rssfeed (?page=K for later pages, empty past the
 * last), /category/SLUG/feed/rssfeed with that category's posts, their images under /images/,
 * and the listing page /store/apps/details, naming the version in stubs/listing.txt.
 */
public class NewsSite {

    public static final int PAGE_SIZE = 10;

    /** The version that the listing names; with null the listing answers 404. */
    public static String listedVersion;

    private static final Pattern CATEGORY_FEED = Pattern.compile("/category/([^/]+)/feed/rssfeed");
    private static final DateTimeFormatter PUB_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    private static HttpsServer server;
    private static List<String[]> posts;

    /** Starts the server once per JVM; later calls only set the listed version back to its data. */
    public static synchronized void start() throws Exception {
        listedVersion = new String(Files.readAllBytes(Paths.get("stubs/listing.txt")), StandardCharsets.UTF_8).trim();
        if (server != null) {
            return;
        }
        posts = new ArrayList<>();
        List<String> lines = Files.readAllLines(Paths.get("stubs/posts.tsv"), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            if (!lines.get(i).startsWith("#")) {
                // The line number is the post id: id, date, category, author, title, excerpt, image.
                posts.add((i + 1 + "\t" + lines.get(i)).split("\t"));
            }
        }
        posts.sort(Comparator.comparing((String[] post) -> post[1]).reversed());

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/site.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", NewsSite::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String host = exchange.getRequestHeaders().getFirst("Host");
        Matcher category = CATEGORY_FEED.matcher(path);
        if (path.equals("/feed/rssfeed")) {
            send(exchange, 200, "application/rss+xml", rss(host, posts, query).getBytes(StandardCharsets.UTF_8));
        } else if (category.matches()) {
            List<String[]> inCategory = posts.stream().filter(post -> slug(post[2]).equals(category.group(1))).collect(Collectors.toList());
            send(exchange, 200, "application/rss+xml", rss(host, inCategory, query).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/images/") && Files.exists(Paths.get("stubs", path.substring(8)))) {
            send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs", path.substring(8))));
        } else if (path.equals("/store/apps/details") && listedVersion != null) {
            String page = "<html><body><h1>News</h1><div>Current Version <span itemprop=\"softwareVersion\"> "
                    + escape(listedVersion) + " </span></div></body></html>";
            send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One page of the given posts as an RSS 2.0 document; query "page=K" picks the page, 1 by default. */
    private static String rss(String host, List<String[]> all, String query) {
        int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>News</title>"
                + "<link>https://" + host + "/</link>\n");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, all.size()); i++) {
            String[] post = all.get(i);
            xml.append("<item><title>").append(escape(post[4])).append("</title>")
                    .append("<link>https://").append(host).append('/').append(slug(post[4])).append("/</link>")
                    .append("<dc:creator>").append(escape(post[3])).append("</dc:creator>")
                    .append("<pubDate>").append(LocalDateTime.parse(post[1]).atOffset(ZoneOffset.UTC).format(PUB_DATE)).append("</pubDate>")
                    .append("<category><![CDATA[").append(post[2]).append("]]></category>")
                    .append("<guid isPermaLink=\"false\">https://").append(host).append("/?p=").append(post[0]).append("</guid>")
                    .append("<description><![CDATA[<p>").append(escape(post[5])).append("</p>]]></description>")
                    .append("<enclosure url=\"https://").append(host).append("/images/").append(post[6]).append("\" type=\"image/png\"/>")
                    .append("</item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
