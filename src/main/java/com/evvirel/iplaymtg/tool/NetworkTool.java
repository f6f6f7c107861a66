/*
 * Sends HTTP GET, POST, PUT and DELETE requests with Apache HttpClient and returns the response
 * body as a string, or null when the status is not 200. getContent and post remember their URL and
 * form fields in static fields. When a reply says the session has expired, perJson can then sign
 * in again through login and paserJson, store the new token in shared preferences, and replay that
 * remembered request through dobackward. The preferences are only set by the Context constructor,
 * so an instance must be built with a Context before perJson runs. Avatar uploads run as
 * UploadImgTask on a shared thread pool and report back through an Android Handler.
 */
package com.evvirel.iplaymtg.tool;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTool extends Thread {
    /**
     * Four worker threads shared by every upload; tasks beyond four wait in the pool's queue.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(4);
    /**
     * Token from the latest successful re-login; dobackward writes it into the replayed request.
     */
    private static String ntoken;
    /**
     * Form fields for the sign-in request; login fills them and clears them again before
     * returning.
     */
    private static List<String> keys;
    private static List<String> values;
    /**
     * The key list from the last post call, held by reference so dobackward can find its "token"
     * field.
     */
    private static List<String> temKeys;
    /**
     * The value list from the last post call; dobackward swaps the token inside this same list
     * object, so the caller's list changes too.
     */
    private static List<String> temValues;
    /**
     * Static and set only by the Context constructor, so every instance and the static methods
     * share the last one opened.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    /**
     * URL of the last getContent or post call, which is the request dobackward replays.
     */
    private static String appUrl;
    /**
     * Operation code for perJson: 1 replays the remembered request as a GET, and any other value
     * replays it as a POST.
     */
    private static int GET = 1;

    public NetworkTool() {

    }

    public NetworkTool(Context context) {
        // Opens the private "iplaymtg" preferences that login reads credentials from and paserJson
        // writes the token to.
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Makes a GET with a 20 s connect timeout and a 200 s read timeout. Returns the body, or null
     * on any status other than 200; network errors propagate to the caller.
     */
    public static String getContent(String appUrl) throws ConnectTimeoutException,
            Exception {
        String jsonResult = null;
        String url = appUrl;
        // Recorded so dobackward can repeat this URL with a fresh token after a re-login.
        NetworkTool.appUrl = appUrl;
        HttpClient client = new DefaultHttpClient();
        // 设置连接超时和 Socket 超时
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 200000);
        HttpGet hget = new HttpGet(url);
        HttpResponse response = client.execute(hget);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            Log.w("网络资源导入失败", "Error " + statusCode
                    + " 请检查网络状态或者下列网络资源是否存在： " + appUrl);
            return null;
        }
        HttpEntity entity = response.getEntity();
        jsonResult = EntityUtils.toString(entity);
        return jsonResult;
    }

    /**
     * Same GET as getContent, but the URL is not recorded, so a session-expired reply from it
     * cannot be replayed for this request.
     */
    public String getArticle(String appUrl) throws ConnectTimeoutException,
            Exception {
        String jsonResult = null;
        String url = appUrl;
        HttpClient client = new DefaultHttpClient();
        // 设置连接超时和 Socket 超时
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 200000);
        HttpGet hget = new HttpGet(url);
        HttpResponse response = client.execute(hget);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            Log.w("网络资源导入失败", "Error " + statusCode
                    + " 请检查网络状态或者下列网络资源是否存在： " + appUrl);
            return null;
        }
        HttpEntity entity = response.getEntity();
        jsonResult = EntityUtils.toString(entity);
        return jsonResult;
    }

    /**
     * Sends the fields as a UTF-8 form-encoded POST with 20 s connect and read timeouts. It
     * records the URL and both lists for a later replay.
     */
    public static String post(String appUrl, List<String> keys,
                              List<String> values)
            throws ConnectTimeoutException, Exception {
        String url = appUrl;
        NetworkTool.appUrl = appUrl;
        // The caller's lists are kept, not copies, so changing them afterwards also changes what a
        // replay sends.
        temKeys = keys;
        temValues = values;
        String returnResult = null;
        // 设置超时
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpPost hpost = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Fields are paired by index up to the shorter list; for example, three keys and two
        // values send two fields, and the third key is dropped.
        int count = keys.size() < values.size() ? keys.size() : values.size();
        for (int i = 0; i < count; i++) {
            params.add(new BasicNameValuePair(keys.get(i), values.get(i)));
        }
        hpost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        HttpResponse response = client.execute(hpost);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            Log.w("网络资源导入失败", "Error " + statusCode
                    + " 请检查网络状态或者下列网络资源是否存在： " + appUrl);
            return null;
        }
        HttpEntity entity = response.getEntity();
        returnResult = EntityUtils.toString(entity);
        return returnResult;
    }

    /**
     * Posts one file as multipart form data to user/upload/head. It reports success or failure,
     * with the "url" field of the reply, through an OnCompleteHandler.
     */
    public static class UploadImgTask implements Runnable {

        private String url = Config.host("http://www.app-server.example/") + "user/upload/head";
        private File path;
        private OnCompleteHandler onCompleteHandler;

        public UploadImgTask(File path) {
            this.path = path;
        }

        /**
         * Must be set before the task runs, since the result is delivered only through this
         * handler.
         */
        public void setOnCompleteHandler(OnCompleteHandler onCompleteHandler) {
            this.onCompleteHandler = onCompleteHandler;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            try {
                // A fresh random boundary per upload, so it is unlikely to occur inside the file
                // bytes.
                String BOUNDARY = UUID.randomUUID().toString();
                String PREFIX = "--";
                String LINE_END = "\r\n";
                String CONTENT_TYPE = "multipart/form-data";

                URL url = new URL(this.url);
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
                        + BOUNDARY);

                dos = new DataOutputStream(
                        conn.getOutputStream());
                // With a null path no body is written, but the response is still read and parsed
                // below.
                if (path != null) {

                    StringBuffer sb = new StringBuffer();
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINE_END);
                    // The file goes in the form field "head" under its own file name.
                    sb.append("Content-Disposition: form-data; name=\"head\"; filename=\""
                            + path.getName() + "\"" + LINE_END);

                    Log.i("iplaymtg", path.getAbsolutePath() + path.getName());
                    sb.append("Content-Type: application/octet-stream; charset="
                            + "UTF-8" + LINE_END);
                    sb.append(LINE_END);
                    dos.write(sb.toString().getBytes());
                    InputStream is = new FileInputStream(path);
                    try {
                        // Copies the file in 1024-byte chunks until read returns -1.
                        byte[] bytes = new byte[1024];
                        int len = 0;
                        while ((len = is.read(bytes)) != -1) {
                            dos.write(bytes, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                    dos.write(LINE_END.getBytes());
                    // The closing delimiter is the boundary followed by an extra "--", which ends
                    // the multipart body.
                    byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                            .getBytes();
                    dos.write(end_data);
                    dos.flush();
                }
                int res = conn.getResponseCode();
                Log.i("iplaymtg", "返回" + res);

                StringBuilder builder = new StringBuilder();
                // Only a 200 reply is read. Otherwise the builder stays empty, parsing "" as JSON
                // throws, and the catch reports UPLOAD_ERROR.
                if (res == 200) {
                    InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    int ch;
                    try {
                        while ((ch = in.read()) != -1) {
                            builder.append((char) ch);
                        }
                    } finally {
                        in.close();
                    }
                }
                dos.close();
                Log.i("iplaymtg", builder.toString());
                JSONObject jsonObject = new JSONObject(builder.toString());
                boolean success = jsonObject.optBoolean("success");
                // optString gives "" when the reply has no "url"; the value is sent with either
                // outcome.
                String file = jsonObject.optString("url");
                if (success) {
                    onCompleteHandler.sendMessage(onCompleteHandler.obtainMessage(UPLOAD_SUCCESS, file));
                } else {
                    onCompleteHandler.sendMessage(onCompleteHandler.obtainMessage(UPLOAD_ERROR, file));
                }


            } catch (Exception e) {
                e.printStackTrace();
                if (onCompleteHandler != null) {
                    // No object is attached here, so the handler's file field becomes null.
                    onCompleteHandler.sendMessage(onCompleteHandler.obtainMessage(UPLOAD_ERROR));
                }
            } finally {
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }

        /**
         * The handler treats UPLOAD_SUCCESS as success and any other code as failure.
         */
        private static final int UPLOAD_SUCCESS = 0x121;
        private static final int UPLOAD_ERROR = 0x122;

        /**
         * handleMessage runs on the thread of the Looper this handler was created on. It copies
         * the outcome into success and file, then calls onComplete, which a subclass overrides to
         * react.
         */
        public static class OnCompleteHandler extends Handler {

            public boolean success;
            public String file;

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPLOAD_SUCCESS) {
                    success = true;
                } else {
                    success = false;
                }
                file = (String) msg.obj;
                onComplete();
            }

            public void onComplete() {

            }
        }

    }

    /**
     * Queues the task on the shared pool and returns at once; the result arrives later through the
     * task's handler.
     */
    public static void uploadImg(UploadImgTask uploadImgTask) {
        threadPool.execute(uploadImgTask);
    }

    /**
     * If the reply has success false and its msg is the session-expired text, it signs in again
     * and replays the remembered request. The replay's reply is returned when there is one;
     * otherwise, including for unparseable input, the original string is returned.
     */
    public static String perJson(String returnResult, int operation) {
        // 解析返回json，身份失效时重新登录
        try {
            JSONObject mainJson = new JSONObject(returnResult);
            // 服务器数据获取失败逻辑
            if (!mainJson.optBoolean("success")) {
                if ("身份失效".equals(mainJson.optString("msg"))) {
                    String json = null;
                    // operation is passed on to dobackward to choose a GET or POST replay.
                    json = login(operation);
                    if (json != null) {
                        returnResult = json;
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnResult;
    }

    /**
     * Chooses the sign-in by the stored "SignState". States 1, 2 and 200 send the user name,
     * password and a signature; states 3 and 4 send one stored openid, and state 6 sends another.
     * Any other state, including the default -1, sends nothing and returns null.
     */
    private static String login(int operation) {
        keys = new ArrayList<String>();
        values = new ArrayList<String>();
        String json = null;
        // 按登录方式重新登录
        switch (preferences.getInt("SignState", -1)) {
            case 1:
            case 2:
            case 200:
                keys.add("username");
                values.add(preferences.getString("userName", null));
                keys.add("password");
                values.add(preferences.getString("userPwd", null));
                keys.add("signature");
                md5 md = new md5();
                // The signature is the mmd5 result of the stored user name placed between two
                // fixed strings.
                String mmd5 = md.mmd5("<SIGN_PREFIX>"
                        + preferences.getString("userName", null) + "<SIGN_SUFFIX>");
                values.add(mmd5);
                try {
                    // Uses dopost rather than post, so the sign-in does not overwrite appUrl,
                    // temKeys and temValues, which still describe the request to replay.
                    String returnContent = dopost(Config.host("https://www.app-server.example/") + "user/signin",
                            keys, values);
                    json = paserJson(returnContent, operation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
            case 4:
                keys.add("openid");
                values.add(preferences.getString("QQopenId", null));
                try {
                    String returnContent = dopost(Config.host("https://www.app-server.example/") + "user/signin/social",
                            keys, values);
                    json = paserJson(returnContent, operation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                keys.add("openid");
                values.add(preferences.getString("SINAopenId", null));
                try {
                    String returnContent = dopost(Config.host("https://www.app-server.example/") + "user/signin/social",
                            keys, values);
                    json = paserJson(returnContent, operation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
        // The static lists are emptied here and rebuilt on the next call.
        keys.clear();
        values.clear();
        return json;
    }

    /**
     * On a successful sign-in it saves the token under "Token" and the current time under
     * "lastLiginTime", then replays the remembered request. Returns null if the sign-in fails, the
     * replay yields nothing, or any exception occurs.
     */
    protected static String paserJson(String returnContent, int operation) {

        try {
            JSONObject mainJson = new JSONObject(returnContent);
            // 用户登陆逻辑服务器端成功
            if (mainJson.optBoolean("success")) {
                ntoken = mainJson.getString("token");
                editor = preferences.edit();
                editor.putString("Token",
                        ntoken);
                editor.putLong("lastLiginTime", System.currentTimeMillis());
                // commit writes synchronously, so the new token is stored before the replay
                // starts.
                editor.commit();
                // 用新token重新执行原请求
                String json = dobackward(operation);
                if (json != null) {
                    return json;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String dobackward(int operation) {
        if (operation == GET) {
            // A GET is replayed only when the remembered URL contains "token"; otherwise the
            // method returns null.
            if (appUrl.contains("token")) {
                int token = appUrl.lastIndexOf("token=");
                // Takes the 32 characters after the last "token=". If fewer follow, substring
                // throws, and paserJson's catch turns that into null.
                String oldtoken = appUrl.substring(token + 6, token + 38);
                // appUrl keeps the new token, so a later replay starts from the updated URL.
                appUrl = appUrl.replaceAll(oldtoken, ntoken);
                try {
                    String json = getContent(appUrl);
                    return json;
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The value at the index of the first "token" key is swapped for the new token and the
            // form is posted again. Without such a key, nothing is sent and null is returned.
            for (int i = 0; i < temKeys.size(); i++) {
                if ("token".equals(temKeys.get(i))) {
                    temValues.remove(i);
                    temValues.add(i, ntoken);
                    try {
                        String json = post(appUrl, temKeys, temValues);
                        return json;
                    } catch (ConnectTimeoutException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same form POST as post, but with a 10 s connect timeout, and it records nothing for replay.
     */
    public static String dopost(String appUrl, List<String> keys,
                                List<String> values) throws ConnectTimeoutException, Exception {
        String url = appUrl;
        String returnResult = null;
        // 设置超时
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpPost hpost = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        int count = keys.size() < values.size() ? keys.size() : values.size();
        for (int i = 0; i < count; i++) {
            params.add(new BasicNameValuePair(keys.get(i), values.get(i)));
        }
        hpost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        HttpResponse response = client.execute(hpost);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            Log.w("网络资源导入失败", "Error " + statusCode
                    + " 请检查网络状态或者下列网络资源是否存在： " + appUrl);
            return null;
        }
        HttpEntity entity = response.getEntity();
        returnResult = EntityUtils.toString(entity);
        return returnResult;
    }

    /**
     * Sends the fields as a UTF-8 form-encoded PUT with a 10 s connect and 20 s read timeout.
     * Returns null on a non-200 status without logging.
     */
    public String doPut(String appUrl, List<String> keys, List<String> values)
            throws ClientProtocolException, IOException,
            ConnectTimeoutException {
        String url = appUrl;
        String returnResult = null;
        // 设置超时
        HttpParams httpParams = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParams,
                timeoutConnection);
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
        HttpClient client = new DefaultHttpClient(httpParams);
        HttpPut httpPut = new HttpPut(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        int count = keys.size() < values.size() ? keys.size() : values.size();
        for (int i = 0; i < count; i++) {
            params.add(new BasicNameValuePair(keys.get(i), values.get(i)));
        }
        httpPut.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        HttpResponse response = client.execute(httpPut);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            return null;
        }
        HttpEntity entity = response.getEntity();
        returnResult = EntityUtils.toString(entity);
        return returnResult;
    }

    /**
     * Sends a DELETE with the same timeouts and null-on-non-200 rule as getContent; the URL is not
     * recorded for replay.
     */
    public String doDelete(String appUrl) throws ConnectTimeoutException,
            Exception {
        String jsonResult = null;
        String url = appUrl;
        HttpClient client = new DefaultHttpClient();
        // 设置连接超时和 Socket 超时
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 200000);
        HttpDelete hget = new HttpDelete(url);
        HttpResponse response = client.execute(hget);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            Log.w("网络资源导入失败", "Error " + statusCode
                    + " 请检查网络状态或者下列网络资源是否存在： " + appUrl);
            return null;
        }
        HttpEntity entity = response.getEntity();
        jsonResult = EntityUtils.toString(entity);
        return jsonResult;
    }

}
