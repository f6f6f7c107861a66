package app.core.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evvirel.iplaymtg.common.MyApplication;

/**
 * The carrier of the SIM, for the one-key login agreement: 1 China Mobile, 2 China Unicom,
 * 3 China Telecom, 0 when there is no SIM or another carrier.
 */
public class OperatorUtils {

    public static int getOperatorType() {
        TelephonyManager manager = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
