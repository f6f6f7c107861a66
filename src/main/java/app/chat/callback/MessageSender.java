/*
 * Single-method callback invoked with one client message ID string.
 */
package app.chat.callback;

public interface MessageSender {
    void send(String clientMsgId);
}
