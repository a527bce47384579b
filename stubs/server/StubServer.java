/*
 * Stands in for the app's servers, which can't be had here: its content server
 * (MyApplication.serverUrl: models, fonts, stickers, backgrounds, quotes_pro.db), its apps/update
 * feed (api.AppsApi) and the subtitle XML-RPC server (opensubtitlelibrary's NetworkApiManager).
 * The system property gallery.server=http://127.0.0.1:PORT points all of them here.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One HTTP server on 127.0.0.1. GET serves the files under the data folder (stubs/server/data, or
 * the system property gallery.server.data) by their URL path; ${server} in a .json file reads as
 * this server's address; quotes_pro.db is built from quotes.txt beside it. POST /xml-rpc answers
 * the subtitle protocol over data/subtitles/&lt;moviehash&gt;_&lt;moviebytesize&gt;/&lt;ISO639&gt;/*.srt.
 */
public final class StubServer {
    static final String OK = "200 OK";

    final File data;
    final String base;
    final Set<String> tokens = ConcurrentHashMap.newKeySet();

    StubServer(File data, String base) {
        this.data = data;
        this.base = base;
    }

    /** Starts the server on 127.0.0.1:port (0 takes a free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        File data = new File(System.getProperty("gallery.server.data", "stubs/server/data")).getAbsoluteFile();
        final StubServer server = new StubServer(data, "http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                server.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http;
    }

    /** Runs the server until killed: java server.StubServer [port], default 8080. */
    public static void main(String[] args) throws IOException {
        HttpServer http = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + http.getAddress().getPort()
                + " (run the app with -Dgallery.server=http://127.0.0.1:" + http.getAddress().getPort() + ")");
    }

    void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/xml-rpc")) {
            byte[] body = readAll(exchange);
            send(exchange, 200, "text/xml", xmlRpc(body).getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(data, path).getCanonicalFile();
        if (!file.getPath().startsWith(data.getCanonicalPath()) || !"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (file.getName().equals("quotes_pro.db")) {
            buildQuotes(file);
        }
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("${server}", base).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, type(file.getName()), bytes);
    }

    static String type(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".ttf")) return "font/ttf";
        if (name.endsWith(".srt") || name.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    /**
     * quotes_pro.db (table quotes: id, quotes, author, isfavorite) from the lines "author TAB quote"
     * of quotes.txt, made when missing or older than the text. Needs the SQLite JDBC driver
     * (org.xerial:sqlite-jdbc) on the class path.
     */
    static synchronized void buildQuotes(File db) throws Exception {
        File text = new File(db.getParentFile(), "quotes.txt");
        if (!text.isFile() || (db.isFile() && db.lastModified() >= text.lastModified())) {
            return;
        }
        File tmp = new File(db.getPath() + "." + ProcessHandle.current().pid() + ".tmp");
        tmp.delete();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + tmp.getPath())) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE TABLE quotes (id INTEGER PRIMARY KEY, quotes TEXT NOT NULL, author TEXT NOT NULL, isfavorite INTEGER NOT NULL DEFAULT 0)");
            }
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO quotes (quotes, author, isfavorite) VALUES (?, ?, 0)")) {
                for (String line : Files.readAllLines(text.toPath(), StandardCharsets.UTF_8)) {
                    int tab = line.indexOf('\t');
                    if (line.startsWith("#") || tab < 0) continue;
                    insert.setString(1, line.substring(tab + 1).trim());
                    insert.setString(2, line.substring(0, tab).trim());
                    insert.executeUpdate();
                }
            }
        }
        Files.move(tmp.toPath(), db.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- the subtitle XML-RPC protocol ----

    /** One subtitle file: its id is its place in the sorted list of all .srt files, from 1. */
    static final class Sub {
        int id;
        String movieHash;
        long movieSize;
        String iso;
        File file;
    }

    String xmlRpc(byte[] body) throws Exception {
        Element call = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
        String method = child(call, "methodName").getTextContent().trim();
        List<Element> params = new ArrayList<>();
        Element paramsElement = child(call, "params");
        if (paramsElement != null) {
            for (Element param : children(paramsElement, "param")) params.add(child(param, "value"));
        }
        switch (method) {
            case "GetSubLanguages":
                return response(struct("status", str(OK), "data", array(languages())));
            case "LogIn": {
                // Every LogIn gets a token here, whatever user name, password or user agent it
                // sends, and tokens never expire; the public OpenSubtitles server checks the user
                // agent and credentials before it hands out a token.
                String token = UUID.randomUUID().toString().replace("-", "").substring(0, 26);
                tokens.add(token);
                return response(struct("token", str(token), "status", str(OK), "seconds", "<double>0</double>"));
            }
            case "SearchSubtitles": {
                if (params.size() < 2 || !tokens.contains(text(params.get(0)))) {
                    return response(struct("status", str("401 Unauthorized")));
                }
                List<String> found = new ArrayList<>();
                for (Element criteria : values(params.get(1))) {
                    String hash = member(criteria, "moviehash");
                    String size = member(criteria, "moviebytesize");
                    String langs = member(criteria, "sublanguageid");
                    for (Sub sub : subtitles()) {
                        // A match here needs the criteria's moviehash and moviebytesize to equal a
                        // subtitle folder's. Criteria that give only query, imdbid or tag, which
                        // the public service also searches by, find nothing, because
                        // equalsIgnoreCase(null) is false.
                        if (sub.movieHash.equalsIgnoreCase(hash) && size != null
                                && (long) Double.parseDouble(size) == sub.movieSize && language(langs, sub.iso)) {
                            String[] lang = language(sub.iso);
                            // SubEncoding is always reported as UTF-8 here, whatever the .srt
                            // file's bytes are. The public service reports the encoding it found
                            // for each file.
                            found.add(struct("IDSubtitleFile", str(String.valueOf(sub.id)),
                                    "SubFileName", str(sub.file.getName()),
                                    "LanguageName", str(lang[2]), "ISO639", str(sub.iso), "SubLanguageID", str(lang[0]),
                                    "SubEncoding", str("UTF-8"), "MovieHash", str(sub.movieHash),
                                    "MovieByteSize", str(String.valueOf(sub.movieSize))));
                        }
                    }
                }
                return response(struct("status", str(OK), "data", array(found)));
            }
            case "DownloadSubtitles": {
                if (params.size() < 2 || !tokens.contains(text(params.get(0)))) {
                    return response(struct("status", str("401 Unauthorized")));
                }
                List<String> files = new ArrayList<>();
                for (Element id : values(params.get(1))) {
                    int wanted = Integer.parseInt(text(id));
                    for (Sub sub : subtitles()) {
                        if (sub.id == wanted) {
                            files.add(struct("idsubtitlefile", str(String.valueOf(sub.id)), "data", str(gzipBase64(sub.file))));
                        }
                    }
                }
                return response(struct("status", str(OK), "data", array(files)));
            }
            default:
                return "<?xml version=\"1.0\"?><methodResponse><fault><value><struct>"
                        + "<member><name>faultCode</name><value><int>-32601</int></value></member>"
                        + "<member><name>faultString</name><value><string>unknown method " + escape(method)
                        + "</string></value></member></struct></value></fault></methodResponse>";
        }
    }

    List<String[]> languageRows() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, "subtitles/languages.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            rows.add(line.trim().split("\\s+", 3));
        }
        return rows;
    }

    List<String> languages() throws IOException {
        List<String> list = new ArrayList<>();
        for (String[] row : languageRows()) {
            list.add(struct("SubLanguageID", str(row[0]), "LanguageName", str(row[2]), "ISO639", str(row[1])));
        }
        return list;
    }

    /** SubLanguageID, ISO639 and name of an ISO639 code; the code itself when not listed. */
    String[] language(String iso) throws IOException {
        for (String[] row : languageRows()) {
            if (row[1].equals(iso)) return row;
        }
        return new String[]{iso, iso, iso};
    }

    /** Empty, "all" or a comma list of SubLanguageIDs or ISO639 codes. */
    boolean language(String wanted, String iso) throws IOException {
        if (wanted == null || wanted.trim().isEmpty() || wanted.equals("all")) return true;
        String[] row = language(iso);
        for (String code : wanted.split(",")) {
            code = code.trim();
            if (code.equals("all") || code.equals(row[0]) || code.equals(row[1])) return true;
        }
        return false;
    }

    List<Sub> subtitles() {
        List<Sub> list = new ArrayList<>();
        File[] movies = new File(data, "subtitles").listFiles(File::isDirectory);
        if (movies == null) return list;
        Arrays.sort(movies);
        for (File movie : movies) {
            int cut = movie.getName().lastIndexOf('_');
            if (cut < 0) continue;
            File[] langs = movie.listFiles(File::isDirectory);
            if (langs == null) continue;
            Arrays.sort(langs);
            for (File lang : langs) {
                File[] srts = lang.listFiles((dir, name) -> name.endsWith(".srt"));
                if (srts == null) continue;
                Arrays.sort(srts);
                for (File srt : srts) {
                    Sub sub = new Sub();
                    sub.id = list.size() + 1;
                    sub.movieHash = movie.getName().substring(0, cut);
                    sub.movieSize = Long.parseLong(movie.getName().substring(cut + 1));
                    sub.iso = lang.getName();
                    sub.file = srt;
                    list.add(sub);
                }
            }
        }
        return list;
    }

    static String gzipBase64(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(Files.readAllBytes(file.toPath()));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    // ---- XML-RPC reading and writing ----

    static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals(name)) return (Element) node;
        }
        return null;
    }

    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals(name)) list.add((Element) node);
        }
        return list;
    }

    /** The text of a value, whatever its type element. */
    static String text(Element value) {
        return value.getTextContent().trim();
    }

    /** The values of an array value. */
    static List<Element> values(Element value) {
        Element array = child(value, "array");
        Element data = array == null ? null : child(array, "data");
        return data == null ? new ArrayList<>() : children(data, "value");
    }

    /** The text of a struct value's member, or null. */
    static String member(Element value, String name) {
        Element struct = child(value, "struct");
        if (struct == null) return null;
        for (Element member : children(struct, "member")) {
            if (child(member, "name").getTextContent().trim().equals(name)) return text(child(member, "value"));
        }
        return null;
    }

    static String response(String value) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<methodResponse><params><param><value>"
                + value + "</value></param></params></methodResponse>";
    }

    static String str(String text) {
        return "<string>" + escape(text) + "</string>";
    }

    static String array(List<String> values) {
        StringBuilder builder = new StringBuilder("<array><data>");
        for (String value : values) builder.append("<value>").append(value).append("</value>");
        return builder.append("</data></array>").toString();
    }

    /** Name, typed value, name, typed value, ... */
    static String struct(String... nameValues) {
        StringBuilder builder = new StringBuilder("<struct>");
        for (int i = 0; i < nameValues.length; i += 2) {
            builder.append("<member><name>").append(nameValues[i]).append("</name><value>")
                    .append(nameValues[i + 1]).append("</value></member>");
        }
        return builder.append("</struct>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
