/*
 * Carries the listener ports and HTTP proxy credentials that the SDK reports, read from and
 * written to JSON with the same snake_case keys. AccelManager parses it from the data object of a
 * getFilterDriverInfo reply, then passes the HTTP listen port as a string together with the
 * username and password to the page it opens. Every missing key becomes 0 or an empty string, so
 * an empty data object still parses without error.
 */
package app.accel.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterDriverInfo {
    private int fd;
    private int httpListenPort;
    private String httpProxyPassword;
    private String httpProxyUsername;
    private int listenPort;
    private int tcpListenPort;
    private int udpListenPort;

    /**
     * Example: {"http_listen_port":"8080"} gives httpListenPort 8080 because optInt coerces
     * numeric strings, while a non-numeric value or a missing key gives 0.
     */
    public static FilterDriverInfo parse(String jsonString) throws JSONException {
        JSONObject obj = new JSONObject(jsonString);
        FilterDriverInfo result = new FilterDriverInfo();
        result.setListenPort(obj.optInt("listen_port", 0));
        result.setHttpListenPort(obj.optInt("http_listen_port", 0));
        result.setHttpProxyUsername(obj.optString("http_proxy_username", ""));
        result.setHttpProxyPassword(obj.optString("http_proxy_password", ""));
        result.setUdpListenPort(obj.optInt("udp_listen_port", 0));
        result.setTcpListenPort(obj.optInt("tcp_listen_port", 0));
        result.setFd(obj.optInt("fd", 0));
        return result;
    }

    public int getFd() {
        return fd;
    }

    public int getHttpListenPort() {
        return httpListenPort;
    }

    public String getHttpProxyPassword() {
        return httpProxyPassword;
    }

    public String getHttpProxyUsername() {
        return httpProxyUsername;
    }

    public int getListenPort() {
        return listenPort;
    }

    public int getTcpListenPort() {
        return tcpListenPort;
    }

    public int getUdpListenPort() {
        return udpListenPort;
    }

    public void setFd(int fd) {
        this.fd = fd;
    }

    public void setHttpListenPort(int httpListenPort) {
        this.httpListenPort = httpListenPort;
    }

    public void setHttpProxyPassword(String httpProxyPassword) {
        this.httpProxyPassword = httpProxyPassword;
    }

    public void setHttpProxyUsername(String httpProxyUsername) {
        this.httpProxyUsername = httpProxyUsername;
    }

    public void setListenPort(int listenPort) {
        this.listenPort = listenPort;
    }

    public void setTcpListenPort(int tcpListenPort) {
        this.tcpListenPort = tcpListenPort;
    }

    public void setUdpListenPort(int udpListenPort) {
        this.udpListenPort = udpListenPort;
    }

    /**
     * Marked non-null because a string is returned even when a put fails and the catch below runs.
     */
    @Override
    @NonNull
    public String toString() {
        // Null credential strings are omitted, since put with a null value removes the key; the
        // int fields are written every time.
        JSONObject obj = new JSONObject();
        try {
            obj.put("listen_port", listenPort);
            obj.put("http_listen_port", httpListenPort);
            obj.put("http_proxy_username", httpProxyUsername);
            obj.put("http_proxy_password", httpProxyPassword);
            obj.put("udp_listen_port", udpListenPort);
            obj.put("tcp_listen_port", tcpListenPort);
            obj.put("fd", fd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
