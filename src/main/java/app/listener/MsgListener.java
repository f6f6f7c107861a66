/*
 * Callback interface whose single method receives one incoming MsgBean.
 */
package app.listener;

import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;

public interface MsgListener {
  void onMessage(MsgBean msg);
}
