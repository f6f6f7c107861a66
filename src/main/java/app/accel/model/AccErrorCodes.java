/*
 * Integer result codes for the accelerator code; AccelManager returns ERROR_CODE_8 (700007) as the
 * code in its result pair when an SDK call fails or its reply cannot be parsed. ERROR_CODE_n
 * equals 700000 + n − 1 for n up to 11, while ERROR_CODE_12 is 700100.
 */
package app.accel.model;

public class AccErrorCodes {
    public static final int ERROR_CODE_1 = 700000;
    public static final int ERROR_CODE_10 = 700009;
    public static final int ERROR_CODE_11 = 700010;
    public static final int ERROR_CODE_12 = 700100;
    public static final int ERROR_CODE_2 = 700001;
    public static final int ERROR_CODE_3 = 700002;
    public static final int ERROR_CODE_4 = 700003;
    public static final int ERROR_CODE_5 = 700004;
    public static final int ERROR_CODE_6 = 700005;
    public static final int ERROR_CODE_7 = 700006;
    public static final int ERROR_CODE_8 = 700007;
    public static final int ERROR_CODE_9 = 700008;
}
