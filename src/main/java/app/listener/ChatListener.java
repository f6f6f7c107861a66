/*
 * Callback interface whose single method receives one ChatBean update.
 */
package app.listener;

import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatBean;

public interface ChatListener {
    void onChat(ChatBean chatBean);
}
