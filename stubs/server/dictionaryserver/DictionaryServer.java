/*
 * Stand-in for the dictionary's servers, www.dictionary-site.example and
 * www.dictionary-backend.example, which can't be had here: NanoHTTPD serving HTTPS on
 * 127.0.0.1:443 with a self-signed certificate made by the JDK's keytool. The tests point both
 * names at this machine with -Djdk.net.hosts.file=stubs/hosts. It answers from the word list
 * stubs/words.tsv (English, tab, Tigrinya):
 * - /server/api/suggest.php and suggest_thesaurus.php: the listed words, in either language, that
 *   begin with the term of input19={"dr":N,"term":"..."}, as a JSON array;
 * - /mobile/translate.php: the posted txt with each listed word or phrase replaced by its counterpart,
 *   English to Tigrinya when to=ti, else Tigrinya to English when from=ti.
 */
package dictionaryserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class DictionaryServer extends NanoHTTPD {
    private static final String PASSWORD = "stand-in";
    private static final Path KEY_STORE = Paths.get("target", "dictionary-server.p12");
    private static final Pattern TERM = Pattern.compile("\"term\":\"(.*)\"}");
    private static final Map<String, String> toTigrinya = new LinkedHashMap<>();
    private static final Map<String, String> toEnglish = new LinkedHashMap<>();
    /** The path and the fields of each request, in the order they came. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static DictionaryServer server;

    private DictionaryServer() {
        super("127.0.0.1", 443);
    }

    /** Starts the server once; each call makes this JVM's HTTPS connections trust it. */
    public static synchronized void startOnce() throws Exception {
        if (!Files.exists(KEY_STORE)) {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", KEY_STORE.toString(), "-storetype", "PKCS12",
                    "-storepass", PASSWORD, "-alias", "server", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=www.dictionary-site.example",
                    "-ext", "SAN=dns:www.dictionary-site.example,dns:www.dictionary-backend.example")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        if (server == null) {
            for (String line : Files.readAllLines(Paths.get("stubs", "words.tsv"))) {
                String[] pair = line.split("\t");
                toTigrinya.put(pair[0], pair[1]);
                toEnglish.put(pair[1], pair[0]);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD.toCharArray());
            server = new DictionaryServer();
            server.makeSecure(makeSSLSocketFactory(keyStore, keys), null);
            server.start(SOCKET_READ_TIMEOUT, true);
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            session.parseBody(new HashMap<>());
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
        }
        Map<String, String> fields = session.getParms();
        requests.add(session.getUri() + " " + fields);
        switch (session.getUri()) {
            case "/server/api/suggest.php":
            case "/server/api/suggest_thesaurus.php":
                return reply("application/json", suggest(fields.getOrDefault("input19", "")));
            case "/mobile/translate.php":
                return reply(MIME_PLAINTEXT, translate(fields));
            default:
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
    }

    private static String suggest(String input) {
        Matcher term = TERM.matcher(input);
        String prefix = term.find() ? term.group(1) : null;
        return Stream.concat(toTigrinya.keySet().stream(), toEnglish.keySet().stream())
                .filter(word -> prefix != null && word.startsWith(prefix))
                .map(word -> '"' + word + '"')
                .collect(Collectors.joining(",", "[", "]"));
    }

    private static String translate(Map<String, String> form) {
        String txt = form.getOrDefault("txt", "");
        Map<String, String> words = "ti".equals(form.get("to")) ? toTigrinya
                : "ti".equals(form.get("from")) ? toEnglish : Map.of();
        if (words.isEmpty()) {
            return txt;
        }
        Matcher listed = Pattern.compile(words.keySet().stream().map(Pattern::quote)
                        .collect(Collectors.joining("|", "(?<![\\p{L}\\p{M}])(?:", ")(?![\\p{L}\\p{M}])")),
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(txt);
        return listed.replaceAll(found -> Matcher.quoteReplacement(words.get(found.group().toLowerCase(Locale.ROOT))));
    }

    private static Response reply(String type, String text) {
        return newFixedLengthResponse(Response.Status.OK, type + "; charset=utf-8", text);
    }
}
