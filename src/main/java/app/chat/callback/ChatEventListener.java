/*
 * Callback interface for chat events such as message actions, room and typing changes, system
 * notices and media uploads, each passing only IDs, text and numbers.
 */
package app.chat.callback;

public interface ChatEventListener {
    void onSystemNotice(String title, String message, String redirectUrl);

    void onDelete(String selectedMessageId);

    void onReply(String messageId, String replyContent);

    void onRetry(String messageId, int chatType,long lastTimeStamp);

    void onRecall(String messageId);

    void onRead(String readMessageId);

    void onRoomChange(String roomId, String msg);

    void onTyping(String typingUserId);

    void onMediaUpload(String path,long currentLength,long totalLength,boolean success);
}
