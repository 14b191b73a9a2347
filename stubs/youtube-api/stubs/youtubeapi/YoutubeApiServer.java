// Stand-in for the YouTube Data API (and the site pages the stand-in extractor reads), which can't be
// reached here: an HTTPS server on 127.0.0.1 with a self-signed certificate, answering from data.json.
package stubs.youtubeapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class YoutubeApiServer implements Closeable {
    /** Base URL of the Data API that ApiModule reads. */
    public static final String API_BASE = "youtube.api.base";
    /** Base address of the site that the stand-in extractor reads. */
    public static final String SITE_BASE = "youtube.site.base";
    private static final String KEY_STORE = "youtube.api.stub.keystore";
    private static final String PASSWORD = "changeit";
    // Held so its level sticks: one log line per request would drown the launcher's output.
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final String baseUrl;

    private YoutubeApiServer() throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate()).build().sslSocketFactory(), false);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        baseUrl = "https://127.0.0.1:" + server.getPort();
        server.setDispatcher(new ApiDispatcher(baseUrl, loadData(), Instant.now()));
        System.setProperty(API_BASE, baseUrl + "/");
        System.setProperty(SITE_BASE, baseUrl);
    }

    /** Starts a server, trusts its certificate (JVM trust-store settings) and points both base properties at it. */
    public static YoutubeApiServer start() throws IOException {
        return new YoutubeApiServer();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
        System.clearProperty(API_BASE);
        System.clearProperty(SITE_BASE);
    }

    // Made once per JVM and kept in a key store file named by a system property, so every class loader
    // (Robolectric's too) uses one certificate; the PKCS12 trust store holding it is named in javax.net.ssl.trustStore.
    private static synchronized HeldCertificate certificate() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            String path = System.getProperty(KEY_STORE);
            if (path != null) {
                try (InputStream in = new FileInputStream(path)) {
                    keys.load(in, PASSWORD.toCharArray());
                }
                X509Certificate certificate = (X509Certificate) keys.getCertificate("server");
                PrivateKey key = (PrivateKey) keys.getKey("server", PASSWORD.toCharArray());
                return new HeldCertificate(new KeyPair(certificate.getPublicKey(), key), certificate);
            }
            HeldCertificate held = new HeldCertificate.Builder()
                    .commonName("127.0.0.1")
                    .addSubjectAlternativeName("127.0.0.1")
                    .addSubjectAlternativeName("localhost")
                    .build();
            keys.load(null, null);
            keys.setKeyEntry("server", held.keyPair().getPrivate(), PASSWORD.toCharArray(), new Certificate[] {held.certificate()});
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("youtube-api-stub", held.certificate());
            System.setProperty("javax.net.ssl.trustStore", save(trusted, "trust").getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty(KEY_STORE, save(keys, "key").getPath());
            return held;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static File save(KeyStore store, String name) throws IOException, GeneralSecurityException {
        File file = File.createTempFile("youtube-api-stub-" + name, ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, PASSWORD.toCharArray());
        }
        return file;
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = YoutubeApiServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new FileInputStream("stubs/youtube-api/stubs/youtubeapi/data.json");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
