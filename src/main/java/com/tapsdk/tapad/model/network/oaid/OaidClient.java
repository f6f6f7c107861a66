/*
 * Loads the MSA OAID helper SDK by reflection, sets up its certificate from an app asset when the
 * SDK needs one, and fetches the OAID through a dynamic proxy of the SDK's listener interface.
 * initSdk fills msaClass, listenerClass and supplierClass, which fetchOaid needs. If fetchOaid
 * runs without them, its reflective call fails and it reports code 2002. Both public methods
 * submit a Callable to one single-thread executor and block the caller on Future.get with a
 * timeout: 300 ms for init, 9100 ms for fetch. They then hand an OaidResult with a numeric code to
 * the callback on the calling thread. Code 0 means success.
 */
package com.tapsdk.tapad.model.network.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.tapsdk.tapad.internal.tracker.experiment.entities.ExperimentResult;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.model.network.oaid.log.OaidLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OaidClient {
    private final static String TAG = "ExpOAIDClient";

    /**
     * certReady becomes true only after reflection and certificate setup have both succeeded.
     * initDone is set after every completed init attempt, whether it passed or failed.
     */
    private boolean certReady = false;
    private boolean initDone = false;
    /**
     * Stays null when the loaded helper has no InitCert method, which tells configureCertificate
     * to skip certificate setup.
     */
    private Method initCertMethod = null;
    /**
     * Init and fetch tasks share this one worker thread and run in submission order, so a fetch
     * submitted during a slow init waits behind it.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    // All-zero OAIDs are not real identifiers and count as an invalid result
    private List<String> blockedOaids = Arrays.asList("00000000-0000-0000-0000-000000000000",
            "0000000000000000000000000000000000000000000000000000000000000000",
            "00000-00000-00000-00000");

    /**
     * A shared code-0 result, returned for a successful init and for an init that is skipped
     * because it is already done.
     */
    public OaidResult defaultResult = new OaidResult.Builder().code(0).message("NO ERROR").build();
    /**
     * OAID 初始化回调接口
     */
    public interface OaidInitCallback {
        /**
         * OAID 初始化回调函数
         *
         * @param result code 0:初始化成功; 不为0:初始化失败
         */
        void onInit(OaidResult result);
    }

    /**
     * OAID 数据获取回调接口
     */
    public interface OaidCallback {
        /**
         * OAID 数据获取回调函数
         *
         * @param oaidResult oaid 拉起结果
         * @param oaid oaid数据
         */
        void onFetched(OaidResult oaidResult, String oaid);
    }

    /**
     * Filled by initReflection. msaClass is the helper; the other three are the listener
     * interface, the supplier interface and the library class of whichever package layout loaded.
     */
    private Class<?> msaClass;
    private Class<?> listenerClass;
    private Class<?> supplierClass;
    private Class<?> libraryClass;

    /**
     * Returns true without work when there is no InitCert. Otherwise it reads the PEM text and
     * calls the static InitCert(context, pem). A null return counts as success and only Boolean
     * false counts as failure. Any throwable, including a ClassCastException from a non-Boolean
     * return, gives false.
     */
    private boolean configureCertificate(Context context) {
        if (this.initCertMethod == null) {
            OaidLog.info("ExpOAIDClient The currentVersion does not require configuration of certificates");
            return true;
        } else {
            try {
                OaidLog.info("ExpOAIDClient Certificate configuration starts");
                String pem = readCertPem(context);
                // A missing or unreadable asset comes back from readCertPem as an empty string and
                // fails here, which initSdk reports as code 1002.
                if (TextUtils.isEmpty(pem)) {
                    OaidLog.error("ExpOAIDClient The certificate configuration is abnormal; Pls check certificate file name is ${packageName}.cert.pem and file is placed in the src/main/assets");
                    return false;
                } else {
                    Object result = this.initCertMethod.invoke((Object)null, context, pem);
                    if (result != null && !((Boolean)result)) {
                        OaidLog.error("ExpOAIDClient Failed to initialize the certificate, Pls check whether certificate information is corrected");
                        return false;
                    } else {
                        OaidLog.info("ExpOAIDClient certificate configuration successful");
                        return true;
                    }
                }
            } catch (Throwable e) {
                OaidLog.error("ExpOAIDClient " + "certificate configuration failed:unknown error");
                return false;
            }
        }
    }

    /**
     * Turns the SDK return codes that fetchOaid rejects into messages; for example 1008612 gives
     * "UnSupported devices". Unknown codes give an empty message.
     */
    public static String describeError(int code) {
        switch(code) {
            case 1008613:
                return "Load certificate error.Pls confirm msa certificate";
            case 1008615:
                return "Call msa sdk error";
            case 1008612:
                return "UnSupported devices";
            case 1008611:
                return "Unsupported manufactures";
            default:
                return "";
        }
    }

    /**
     * Reads assets/<packageName>.cert.pem line by line and joins the lines with '\n', so every
     * line, the last one included, ends in a newline. For package com.example.app the file is
     * com.example.app.cert.pem. Any exception, such as a missing file, returns an empty string.
     */
    public static String readCertPem(Context context) {
        try {
            String fileName = context.getPackageName() + ".cert.pem";
            try (InputStream stream = context.getAssets().open(fileName);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            StringBuilder builder = new StringBuilder();

            while(true) {
                String line = reader.readLine();
                if (line == null) {
                    return builder.toString();
                }

                builder.append(line);
                builder.append('\n');
            }
            }
        } catch (Exception e) {
            TapADLogger.e("loadPemFromAssetFile failed");
            return "";
        }
    }

    public boolean isCertReady() {
        return certReady;
    }

    /**
     * Calls the static InitEntry(Context) on libraryClass. It returns false when that call throws,
     * or when libraryClass is null, because the NullPointerException is caught as a Throwable.
     */
    private boolean initLibrary(Context context) {
        try {
            OaidLog.info("ExpOAIDClientjLibrary 初始化");
            this.libraryClass.getDeclaredMethod("InitEntry", Context.class).invoke((Object)null, context);
            return true;
        } catch (Throwable e) {
            OaidLog.error("ExpOAIDClientjLibrary 异常，当前版本暂时不支持获取 OAID");
            return false;
        }
    }

    /**
     * Tries three package layouts in order and returns as soon as one listener/supplier pair
     * loads; layouts with JLibrary return the result of its InitEntry call. The final branch
     * succeeds only if all three class fields are already non-null.
     */
    private boolean initReflection(Context context) {
        OaidLog.info("ExpOAIDClient prepare invoke");
        Class<?> helperClass = null;

        try {
            // Without the helper class nothing else can work, so this returns false at once, and
            // initSdk reports code 1001.
            helperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            this.msaClass = helperClass;
        } catch (Throwable e) {
            OaidLog.error("OAID Lack of Core Method");
            return false;
        }

        try {
            // InitCert is optional. SDKs without it leave initCertMethod null, and
            // configureCertificate then returns true.
            this.initCertMethod = helperClass.getMethod("InitCert", Context.class, String.class);
        } catch (NoSuchMethodException e) {
            OaidLog.debug("don't need load cert");
        }

        // The listener and supplier classes live in different packages depending on the MSA SDK version
        try {
            this.listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            this.supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            // This layout needs no library initialization.
            return true;
        } catch (Exception e) {
            try {
                this.listenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                this.supplierClass = Class.forName("com.bun.supplier.IdSupplier");
                this.libraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
                return initLibrary(context);
            } catch (Exception e1) {
                try {
                    this.listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    this.supplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                    this.libraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
                    return initLibrary(context);
                } catch (Exception e2) {
                    // The class fields are never cleared. Values assigned earlier, by a previous
                    // call or by a layout above that matched only partly, are still present when
                    // they are checked here.
                    if (this.libraryClass != null) {
                        try {
                            OaidLog.info("ExpOAIDClientjLibrary 初始化");
                            this.libraryClass.getDeclaredMethod("InitEntry", Context.class).invoke((Object)null, context);
                        } catch (Throwable e3) {
                            OaidLog.error("ExpOAIDClientjLibrary 异常，当前版本暂时不支持获取 OAID");
                            return false;
                        }
                    }

                    boolean found = true;
                    if (this.msaClass == null || this.listenerClass == null || this.supplierClass == null) {
                        found = false;
                    }

                    if (!found) {
                        OaidLog.error("ExpOAIDClient 请检查是否正确引入 MSA OAID SDK");
                    }

                    return found;
                }
            }
        }
    }

    public void fetchOaid(final OaidCallback listener, final Context context) {
        // Runs on the executor thread. After calling InitSdk it waits up to 9000 ms on the latch
        // for the proxy callback.
        Callable fetchOAID = new Callable<ExperimentResult<OaidResult, String>>() {
            @Override
            public ExperimentResult<OaidResult, String> call() throws Exception {
                OaidLog.info("ExpOAIDClient Fetch start");
                String oaid = "";
                if (listener == null) {
                    OaidLog.error("ExpOAIDClient 请检查获取 OAID 监听回调是否正确设置");
                    // The exception travels out of the task as an ExecutionException and is mapped
                    // to code 2004 below.
                    throw new RuntimeException("fetchOAIDListener is null");
                } else {
                    // The latch is released by a non-empty OAID from the callback, by a callback
                    // failure, or by a rejected InitSdk return. temporary and builder are written
                    // on the callback thread and read after the await.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final StringBuilder temporary = new StringBuilder();
                    final OaidResult.Builder builder = new OaidResult.Builder();
                    InvocationHandler handler = new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                            OaidLog.info("ExpOAIDClientMSA Fetch Callback " + method.getName() + " invoked");
                            String oaidString;
                            try {
                                // The callback is OnSupport(boolean, IdSupplier) or onSupport(IdSupplier), depending on the MSA SDK
                                if ("OnSupport".equals(method.getName())) {
                                    // For OnSupport, objects[0] is unboxed as the support flag and
                                    // objects[1] is the supplier instance. For onSupport, the
                                    // supplier is objects[0].
                                    boolean isSupported = (boolean)objects[0];
                                    if (!isSupported) {
                                        // An unsupported device yields an empty string, which does
                                        // not release the latch, so the task waits the full 9000
                                        // ms.
                                        oaidString = "";
                                    } else {
                                        oaidString = (String) supplierClass.getDeclaredMethod("getOAID", new Class[0]).invoke(objects[1], new Object[0]);
                                        OaidLog.info("ExpOAIDClient MSA Fetch OAID Result_1:" + oaidString);
                                    }
                                } else if (!"onSupport".equals(method.getName())) {
                                    oaidString = "";
                                } else {
                                    oaidString = (String) supplierClass.getDeclaredMethod("getOAID", new Class[0]).invoke(objects[0], new Object[0]);
                                    OaidLog.info("ExpOAIDClient MSA Fetch OAID Result_2:" + oaidString);
                                }
                                // Only a non-empty string releases the latch. A blocked value sets
                                // code 2005, releases the latch and leaves temporary empty, so the
                                // result carries 2005 and "".
                                if (oaidString != null && oaidString.length() > 0) {
                                    if (!blockedOaids.contains(oaidString)) {
                                        temporary.append(oaidString);
                                    } else {
                                        builder.code(2005).message("OAID client fetch result is invalid");
                                    }
                                    latch.countDown();
                                }
                            } catch (Throwable e) {
                                // A reflection failure inside the callback reports code 2003, the
                                // same code used for the outer timeout.
                                builder.code(2003).message("OAID client fetch timeout");
                                latch.countDown();
                            }
                            return null;
                        }
                    };
                    try {
                        OaidLog.info("ExpOAIDClient Call MSA Interface(InitSdk) to Fetch OAID");
                        // Looks up the static InitSdk(Context, boolean, listener). The proxy
                        // implements listenerClass with the app's class loader, so the SDK can
                        // call back into the handler.
                        Method method = msaClass.getDeclaredMethod("InitSdk", new Class[]{Context.class, Boolean.TYPE, listenerClass});
                        java.lang.Object da = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{listenerClass}, handler);
                        Object delegate = method.invoke(null, context, true, da);
                        // A null return is treated as an interface error, code 2002, without
                        // waiting for a callback.
                        if (delegate == null) {
                            String emsg = "ExpOAIDClient 获取 OAID 接口返回值出错:无返回值";
                            OaidLog.error(emsg);
                            builder.code(2002).message("MSA interface error");
                            return ExperimentResult.of(builder.build(), oaid);
                        }

                        // A non-Integer return throws a ClassCastException here, which the catch
                        // below maps to code 2002.
                        Integer msaCode = (Integer)delegate;
                        // Any other return code means the MSA call failed
                        if (1008614 != msaCode && 1008610 != msaCode) {
                            OaidLog.error("ExpOAIDClient 获取 OAID 接口返回值出错:" + "错误的返回值:" + msaCode);
                            latch.countDown();
                            // Example: InitSdk returns 1008612, so the result is code 2001 with
                            // the message "UnSupported devices", and the OAID is "".
                            builder.code(2001).message(describeError(msaCode));
                            return ExperimentResult.of(builder.build(), oaid);
                        }
                    } catch (Throwable e) {
                        OaidLog.error("ExpOAIDClient 获取 OAID 接口反射方法报错:" + e);
                        latch.countDown();
                        builder.code(2002).message("MSA interface error");
                        return ExperimentResult.of(builder.build(), oaid);
                    }

                    // Code 0 is set only when the latch was released in time and an accepted OAID
                    // was stored. Otherwise the builder keeps whatever code, if any, the callback
                    // set.
                    if (latch.await(9000L, TimeUnit.MILLISECONDS)) {
                        if (temporary.length() > 0) {
                            builder.code(0).message("NO ERROR");
                        }
                    }

                    // temporary is read even after a timed-out wait, so an OAID stored by a late
                    // callback can still be returned.
                    oaid = temporary.toString();
                    return ExperimentResult.of(builder.build(), oaid);
                }
            }
        };

        Future<ExperimentResult<OaidResult, String>> task = executor.submit(fetchOAID);
        try {
            // The outer 9100 ms leaves the inner 9000 ms wait 100 ms to return its own result
            // before the Future times out. The caller is blocked for up to about 9.1 s.
            ExperimentResult result = task.get((long)9100, TimeUnit.MILLISECONDS);
            listener.onFetched((OaidResult)result.first, (String)result.second);
        } catch (TimeoutException e) {
            OaidLog.error("ExpOAIDClient fetchTask timed out");
            OaidResult fail = new OaidResult.Builder().code(2003).message("OAID client fetch timeout").build();
            // cancel(true) interrupts the worker, whose latch.await then throws, freeing the
            // single executor thread for later tasks.
            task.cancel(true);
            listener.onFetched(fail, "");
        } catch (InterruptedException |  ExecutionException e) {
            OaidLog.error("ExpOAIDClient fetchTask failed "+e.getMessage());
            OaidResult fail = new OaidResult.Builder().code(2004).message("OAID client fetch interrupted").build();
            listener.onFetched(fail, "");
        }
    }

    private static boolean checkSdkPresent(OaidClient invoker, Context context) {
        return invoker.initReflection(context);
    }

    /**
     * 初始化 OAID SDK.
     *
     * @param context Context对象
     * @param initListener OAID 初始化回调接口
     */
    public void initSdk(final OaidInitCallback initListener, final Context context) {
        // Checks its arguments, then runs reflection and certificate setup on the executor thread.
        Callable initTask = new Callable<OaidResult>() {
            @Override
            public OaidResult call() throws Exception {
                if (initListener != null && context != null) {
                    // Init is skipped only when both flags are true. A failed attempt sets
                    // initDone but not certReady, so the next initSdk runs reflection and
                    // certificate setup again.
                    if (OaidClient.this.initDone && OaidClient.this.certReady) {
                        OaidLog.info("ExpOAIDClient no need to re-initialize");
                        return defaultResult;
                    } else {
                        // A reflection failure gives 1001 and a certificate failure gives 1002.
                        // Both still set initDone.
                        if (!checkSdkPresent(OaidClient.this, context)) {
                            initDone = true;
                            String emsg = "ExpOAIDClient " + "The MSA OAID SDK is Not imported into the project / UnSupported MSA OAID SDK version";
                            OaidLog.error(emsg);
                            return new OaidResult.Builder().code(1001).message("The MSA OAID SDK is Not imported into the project / UnSupported MSA OAID SDK version").build();
                        } else if (!configureCertificate(context)) {
                            initDone = true;
                            return new OaidResult.Builder().code(1002).message("The certificate configuration is abnormal; Pls check certificate file name is ${packageName}.cert.pem and file is placed in the src/main/assets").build();
                        } else {
                            certReady = true;
                            initDone = true;
                            return defaultResult;
                        }
                    }
                } else {
                    String emsg;
                    String exceptionMessage;
                    if (initListener == null) {
                        emsg = "ExpOAIDClient 请检查初始化的监听回调是否正确设置";
                        exceptionMessage = "initListener is null";
                    } else {
                        emsg = "ExpOAIDClient 请检查 context 是否正确设置";
                        exceptionMessage = "context is null";
                    }
                    OaidLog.error(emsg);
                    // Thrown inside the task, so it reaches onInit as code 1004 through
                    // ExecutionException.
                    throw new RuntimeException(exceptionMessage);
                }
            }
        };
        Future<OaidResult> task = executor.submit(initTask);
        try {
            // Class loading, InitEntry and certificate setup must all finish within 300 ms, or
            // onInit gets code 1003. cancel(true) only interrupts the worker, so reflective calls
            // that ignore interrupts keep running and may still change certReady and initDone
            // later.
            OaidResult result = task.get((long)300, TimeUnit.MILLISECONDS);
            initListener.onInit(result);
        } catch (TimeoutException e) {
            OaidLog.error("ExpOAIDClient initTask timed out");
            task.cancel(true);
            initListener.onInit(new OaidResult.Builder().code(1003).message("OAID client init timeout").build());
        } catch (InterruptedException |  ExecutionException e) {
            OaidLog.error("ExpOAIDClient initTask failed "+e.getMessage());
            initListener.onInit(new OaidResult.Builder().code(1004).message("OAID client init interrupted").build());
        }
    }
}
