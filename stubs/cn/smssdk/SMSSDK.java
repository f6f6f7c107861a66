// Stand-in for the MobTech SMS SDK (cn.smssdk, not served by any registry): its server cannot be
// reached, so every request ends in RESULT_ERROR for the registered handlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each request reports its error to the handlers synchronously, on the calling thread and before
 * the request method returns, whereas the SDK answers later, once its network request ends.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
            handler.onRegister();
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        if (handlers.remove(handler)) {
            handler.onUnregister();
        }
    }

    public static void unregisterAllEventHandler() {
        for (EventHandler handler : handlers) {
            unregisterEventHandler(handler);
        }
    }

    private static void fail(int event) {
        Throwable error = new Throwable("SMS service is not available (SMSSDK stand-in)");
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, RESULT_ERROR, error);
        }
    }

    public static void getSupportedCountries() {
        fail(EVENT_GET_SUPPORTED_COUNTRIES);
    }

    public static void getVerificationCode(String country, String phone) {
        fail(EVENT_GET_VERIFICATION_CODE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        fail(EVENT_SUBMIT_VERIFICATION_CODE);
    }

    /** No country list was ever loaded, so it is empty. */
    public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
        return new HashMap<>();
    }
}
