/*
 * Creates plain sockets whose SO_SNDBUF is set to a size fixed at construction. Each createSocket
 * overload builds a Socket as usual and passes it through applySendBufferSize before returning it.
 */
package app.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

import jp.co.zendazo.bookoffapp.util.Logger;

public class SendBufferSocketFactory extends SocketFactory {

    private static final String TAG = "b";
    private int sendBufferSize;

    public SendBufferSocketFactory(int bufferSize) {
        sendBufferSize = bufferSize;
        try {
            // An unconnected socket is opened only to log its default send buffer next to the new
            // size. If it throws SocketException, the log is skipped and construction still
            // succeeds.
            Socket socket = new Socket();
            Logger.logWarning(TAG, String.format("Changing SO_SNDBUF on new sockets from %d to %d.",
                    socket.getSendBufferSize(), bufferSize));
        } catch (SocketException e) {
            // ignore
        }
    }

    private Socket applySendBufferSize(Socket socket) throws IOException {
        // Socket rejects a size of 0 or less with IllegalArgumentException, so a factory built
        // with 0 fails on every socket it creates.
        socket.setSendBufferSize(sendBufferSize);
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return applySendBufferSize(new Socket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // The overloads that take a host connect inside the Socket constructor, so the size is
        // applied after the connection is open; createSocket() applies it before any connect.
        return applySendBufferSize(new Socket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return applySendBufferSize(new Socket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applySendBufferSize(new Socket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applySendBufferSize(new Socket(address, port, localAddress, localPort));
    }
}
