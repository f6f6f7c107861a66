/*
 * Runs shell commands through sh or su and collects their exit code and output, and reads a few
 * device values from Build, Locale and the telephony service. Every runCommand and runCommands
 * overload ends in the array form with three arguments, which writes the commands to one shell
 * process, reads both its output streams and waits for it to exit.
 */
package app.util4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {

    private DeviceUtils() {
        // Throws so the helper class cannot be instantiated, even through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Ends each command written to the shell and joins output lines.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * 执行命令
     *
     * @param command 命令
     * @return {@link CommandResult}
     */
    public static CommandResult runCommand(String command, boolean isRoot) {
        return runCommand(command, isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param command         命令
     * @param isNeedResultMsg 是否需要结果消息
     * @return {@link CommandResult}
     */
    public static CommandResult runCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        return runCommands(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands 命令列表
     * @return {@link CommandResult}
     */
    public static CommandResult runCommands(List<String> commands, boolean isRoot) {
        // A null list becomes a null array, which yields code -1.
        return runCommands(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param commands        命令列表
     * @param isNeedResultMsg 是否需要结果消息
     * @return {@link CommandResult}
     */
    public static CommandResult runCommands(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
        return runCommands(commands == null ? null : commands.toArray(new String[]{}),  isRoot, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands 命令组
     * @return {@link CommandResult}
     */
    public static CommandResult runCommands(String[] commands, boolean isRoot) {
        return runCommands(commands, isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param commands        命令组
     * @param isRoot          是否是root模式
     * @param isNeedResultMsg 是否需要结果消息
     * @return {@link CommandResult}
     */
    public static CommandResult runCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // -1 stays the code for an empty command set or any exception before waitFor returns.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // su runs the commands as root where available; sh runs them as the app.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped; each command is written as one line and flushed at
                // once.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes(LINE_SEPARATOR);
                os.flush();
            }
            // exit ends the shell after its commands, which closes its output streams so the reads
            // below reach their end.
            os.writeBytes("exit" + LINE_SEPARATOR);
            os.flush();
            // Output is read while the shell runs, messages wanted or not: a shell that writes more
            // than a pipe holds waits until it is read, so waitFor comes after. When messages are
            // not wanted, the output is dropped.
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            // The error output is read on its own thread, so neither pipe fills while the other is
            // read.
            final BufferedReader errors = errorResult;
            final StringBuilder errorText = errorMsg;
            Thread errorReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String line;
                        // Lines are joined with the separator between them, with none before the
                        // first or after the last.
                        if ((line = errors.readLine()) != null) {
                            errorText.append(line);
                            while ((line = errors.readLine()) != null) {
                                errorText.append(LINE_SEPARATOR).append(line);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            errorReader.start();
            String line;
            if ((line = successResult.readLine()) != null) {
                successMsg.append(line);
                while ((line = successResult.readLine()) != null) {
                    successMsg.append(LINE_SEPARATOR).append(line);
                }
            }
            // join waits for the error reader so errorMsg is complete before it is used.
            errorReader.join();
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams close and the process is destroyed whether the run succeeded or not.
            IoUtils.closeQuietly(os, successResult, errorResult);
            if (process != null) {
                process.destroy();
            }
        }
        // Both messages are null when they were not wanted or when the run failed before the
        // builders were made.
        return new CommandResult(
                result,
                successMsg == null || !isNeedResultMsg ? null : successMsg.toString(),
                errorMsg == null || !isNeedResultMsg ? null : errorMsg.toString()
        );
    }

    /**
     * 返回的命令结果
     */
    public static class CommandResult {

        /**
         * 结果码
         **/
        public int code;
        /**
         * 成功消息
         **/
        public String successMsg;
        /**
         * 错误消息
         **/
        public String errorMsg;

        /**
         * Holds the exit code, -1 when the shell did not run or finish, and the collected output,
         * null when it was not wanted.
         */
        public CommandResult(int code, String successMsg, String errorMsg) {
            this.code = code;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        }
        return deviceId;
    }

    public static String getLanguage2() {
        // The language code of the default locale, such as en.
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }


}
