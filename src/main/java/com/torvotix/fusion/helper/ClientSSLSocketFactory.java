/*
 * Builds TLS socket factories. The static getSocketFactory sets up a shared TLS context, then
 * returns the platform's default factory. The createSocket overrides open their sockets from that
 * shared context.
 */
package com.torvotix.fusion.helper;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ClientSSLSocketFactory  extends SSLCertificateSocketFactory {

    /**
     * Shared by every instance and set only by getSocketFactory, so createSocket needs that call
     * to have run first.
     */
    private static SSLContext sslContext;

    public ClientSSLSocketFactory(int handshakeTimeoutMillis) {
        super(handshakeTimeoutMillis);
    }

    public static SSLSocketFactory getSocketFactory(final Context context) {
        try {
            sslContext = SSLContext.getInstance("TLS");
            // null trust managers: use the platform's default certificate validation
            sslContext.init(null, null, null);

            // Returns the platform factory, not an instance of this class, with a 10-second
            // handshake timeout and a session cache. Any exception yields null.
            return SSLCertificateSocketFactory.getDefault(10000, new SSLSessionCache(context));
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean close) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, close);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

}
