// Stand-in for the MobTech SMS SDK (cn.smssdk, not served by any registry): its server cannot be
// reached, so every request ends in RESULT_ERROR for the registered handlers.
package cn.smssdk;

public abstract class EventHandler {
    public void onRegister() {
    }

    public void beforeEvent(int event, Object data) {
    }

    public void afterEvent(int event, int result, Object data) {
    }

    public void onUnregister() {
    }
}
