package app.chat.websocket;

import android.os.Build;

import java.net.Socket;
import java.net.URI;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;

import org.java_websocket.handshake.ServerHandshake;

/**
 * The empty overrides let subclasses implement only the handlers they need; WsClientManager
 * overrides onOpen, onMessage, onClose and onError.
 */
public class SafeWebSocketClient extends WebSocketClient {
    public SafeWebSocketClient(URI uri) {
        super(uri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handShakedata) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int i, String s, boolean b) {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    protected void onSetSSLParameters(SSLParameters p) {
        // API 24 以下跳过父类的 SSL 参数设置
        try {
            // Below API 24 the parent's onSetSSLParameters is skipped entirely; any exception it throws is only
            // logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                super.onSetSSLParameters(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            verifyHostname();
        }

    }

    private void verifyHostname() {
        Socket socket = getSocket();
        if (!(socket instanceof SSLSocket)) {
            return;
        }
        String host = getURI().getHost();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ((SSLSocket) socket).getSession())) {
            throw new IllegalStateException("Hostname not verified: " + host);
        }
    }
}
