/*
 * Reacts to network-type changes by asking the shared WsClientManager to reconnect if its socket
 * is not open; network loss only runs the parent handler.
 */
package app.chat.websocket;

import com.evvirel.iplaymtg.tool.NetWorkUtilss;

import app.util3.NetStateCallback;

public class NetworkChangeListener extends NetStateCallback {
    @Override
    public void onNetTypeChanged(NetWorkUtilss.NetType currentType) {
        super.onNetTypeChanged(currentType);
        WsClientManager.getInstance().reconnectNowIfClosed();
    }

    @Override
    public void onNetworkLost() {
        super.onNetworkLost();
    }
}
