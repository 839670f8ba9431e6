/*
 * An SSLSocketFactory that passes every socket request to the platform default factory and
 * configures each socket before returning it. All five createSocket overloads run configureSocket,
 * which applies the receive buffer size from the shared SocketConfig and adds the socket to its
 * openSockets. Cipher suite queries pass straight through.
 */
package app.antenna.html;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLSocketFactory;

public final class TunedSslSocketFactory extends javax.net.ssl.SSLSocketFactory
{
    public final SSLSocketFactory delegate;
    public final SocketConfig config;

    @Override
    public final String[] getDefaultCipherSuites()
    {
        return this.delegate.getDefaultCipherSuites();
    }

    public TunedSslSocketFactory(SocketConfig socketConfig)
    {
        // The default factory is fetched once here and reused for every later call.
        this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        this.config = socketConfig;
    }

    @Override
    public final String[] getSupportedCipherSuites()
    {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException
    {
        // Layers TLS over an already connected socket and passes the autoClose flag on. The
        // returned wrapper, not the original socket, is the one configured and recorded.
        Socket socket2 = this.delegate.createSocket(socket, str, i, z);
        configureSocket(socket2);
        return socket2;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException
    {
        Socket socket = this.delegate.createSocket(host, port);
        configureSocket(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress addr, int i, InetAddress localAddr, int localPort) throws IOException
    {
        Socket socket = this.delegate.createSocket(addr, i, localAddr, localPort);
        configureSocket(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddr, int localPort) throws IOException
    {
        Socket socket = this.delegate.createSocket(host, port, localAddr, localPort);
        configureSocket(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress addr, int i) throws IOException
    {
        Socket socket = this.delegate.createSocket(addr, i);
        configureSocket(socket);
        return socket;
    }

    // Applies the configured receive buffer size and tracks the socket.
    public final void configureSocket(Socket socket) throws SocketException
    {
        // A size of zero or less leaves the socket's default buffer in place.
        if (this.config.receiveBufferSize > 0)
        {
            socket.setReceiveBufferSize(this.config.receiveBufferSize);
        }
        // The socket is added after the buffer is set, so a SocketException from
        // setReceiveBufferSize reaches the createSocket caller and the socket is not added.
        this.config.openSockets.add(socket);
    }
}
