package app.chat.websocket;

import android.os.Build;

import java.net.URI;

import javax.net.ssl.SSLParameters;

import m.c.q.h_2;

/**
 * The empty overrides let subclasses implement only the handlers they need; WsClientManager
 * overrides w0, u0, q0 and t0.
 */
public class SafeWebSocketClient extends m.c.m.b {
    public SafeWebSocketClient(URI uri) {
        super(uri, new m.c.n.b());
    }

    @Override
    public void w0(h_2 handShakedata) {
    }

    @Override
    public void u0(String message) {
    }

    @Override
    public void q0(int i, String s, boolean b) {
    }

    @Override
    public void t0(Exception e) {
    }

    @Override
    public void x0(SSLParameters p) {
        // API 24 以下跳过父类的 SSL 参数设置
        try {
            // Below API 24 the parent's x0 is skipped entirely; any exception it throws is only
            // logged.
            if (Build.VERSION.SDK_INT >= 24) {
                super.x0(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
