/*
 * Builds SSL sockets from an SSLContext set up with the system's default X.509 trust manager, then
 * limits every socket it creates to TLS 1.2. The constructor finds that trust manager and builds
 * the delegate factory from it. Each createSocket overload asks the delegate for a socket and
 * passes it through tls12, and the cipher suite lists come straight from the delegate. The trust
 * manager is also exposed, so a caller can pair the same one with this factory.
 */
package com.video.stream.popular.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory whose sockets speak TLS 1.2 only, trusting what the system trusts.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * The only protocol enabled on each created socket.
     */
    private static final String[] PROTOCOLS = {"TLSv1.2"};

    private final X509TrustManager trustManager;
    private final SSLSocketFactory delegate;

    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // The trust manager must exist before the context is initialised, because init takes it; a
        // null key manager array means no client certificate is offered.
        trustManager = findSystemTrustManager();
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{trustManager}, null);
        delegate = context.getSocketFactory();
    }

    /**
     * The same trust manager the sockets' context was built with.
     */
    public X509TrustManager systemDefaultTrustManager() {
        return trustManager;
    }

    private static X509TrustManager findSystemTrustManager()
            throws KeyManagementException, NoSuchAlgorithmException {
        TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        // The first X509TrustManager the factory returns is taken; when there is none,
        // construction fails with KeyManagementException.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyManagementException("No system X509TrustManager");
    }

    /**
     * Sockets that are not SSLSockets are returned unchanged; setEnabledProtocols throws
     * IllegalArgumentException on a platform that does not support TLS 1.2.
     */
    private static Socket tls12(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; with autoClose set, closing the TLS socket
        // also closes s.
        return tls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return tls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return tls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return tls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return tls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
