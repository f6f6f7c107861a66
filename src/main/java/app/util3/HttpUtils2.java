/*
 * Sends HTTP requests with the Apache HttpClient and with HttpURLConnection, and returns the
 * response body as a string for status 200 or null for any other status. UploadTask posts one file
 * as a multipart form on a shared pool of four threads and reports the outcome through an
 * UploadCallback Handler, which delivers success and the returned url on that Handler's thread.
 * httpGet and postFormEncoded record the last URL and form lists in static fields.
 * handleLoginResponse stores the token from a login reply in SharedPreferences and then re-sends
 * that recorded request through retryWithToken. Because those fields are static, the retry
 * re-sends whichever of the two methods ran last in the process.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.constants.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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
import org.json.JSONObject;

/**
 * The two constructors only pass through to Thread. Every request method runs on the thread that
 * calls it and blocks until the response arrives, so callers need a thread other than the main
 * one.
 */
public class HttpUtils2 extends Thread {

    /**
     * Four threads are shared by every UploadTask passed to execute; further tasks wait in the
     * pool's queue until a thread is free.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(4);

    public HttpUtils2(Runnable target) {
        super(target);
    }

    public HttpUtils2() {
        super();
    }

    public static class UploadTask implements Runnable {

        /**
         * The what codes sent to UploadCallback. handleMessage treats only MSG_SUCCESS as success,
         * so any other code counts as a failure.
         */
        private final static int MSG_SUCCESS = 289;

        private final static int MSG_FAILURE = 290;

        /**
         * Must be set through setCallback before run starts, because every outcome path calls it
         * directly.
         */
        private UploadCallback callback;

        private File file;

        /**
         * Target of the multipart POST, taken from AppConstants.UploadHeadUrl. Nothing in the
         * class changes it after construction.
         */
        private String uploadUrl = AppConstants.UploadHeadUrl;

        /**
         * file may be null. run then writes no body at all and goes straight to reading the
         * response.
         */
        public UploadTask(File file) {
            this.file = file;
        }

        public void setCallback(UploadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // The multipart body is built by hand. A part opens with "--" + boundary + CRLF, and
            // the body closes with "--" + boundary + "--" + CRLF. A random UUID is used as the
            // boundary so it is unlikely to occur inside the file bytes.
            String end = "\r\n";
            String twoHyphens = "--";
            String boundary = UUID.randomUUID().toString();
            HttpURLConnection httpURLConnection = null;
            DataOutputStream dos = null;
            try {
                URL url = new URL(uploadUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoInput(true);  //允许输入流
                httpURLConnection.setDoOutput(true);  //允许输出流
                httpURLConnection.setUseCaches(false); //不允许使用缓存
                httpURLConnection.setRequestMethod("POST");  //请求方式
                // Keep-Alive：响应信息包含Content-Length头，这样客户端就可以知道怎么读取数据了；如果没法确定Content-Length（如压缩）则需要通过块编码，用Transfer-Encoding: chunked，而且分块传输编码（chunked）可以传输未知长度的内容。Connection:Keep-Alive表示可以继续在这个连接上发送和接受HTTP请求/响应。类似于重用已经建立的连接。虽然后面的Content-Length也忽略，但是客户端接收到这样的消息后也会知道什么时候结束。
                httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                httpURLConnection.setRequestProperty("Charset", "UTF-8");
                // This boundary must match the one written into the body, or the server cannot
                // split the parts.
                httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                // getOutputStream connects, so every request property must be set before this
                // line; HttpURLConnection rejects header changes once connected.
                dos = new DataOutputStream(httpURLConnection.getOutputStream());
                if (file != null) {
                    StringBuffer sb = new StringBuffer();
                    // The part header names the form field "head" and uses the file's own name. It
                    // ends with an empty line that separates the headers from the file content.
                    sb.append(twoHyphens).append(boundary).append(end).
                            append("Content-Disposition: form-data; name=\"head\"; " +
                                    "filename=\"").
                            append(file.getName()).append("\"").append(end).
                            append("Content-Type: application/octet-stream; charset=UTF-8").append(end).
                            append(end);
                    // getBytes without a charset uses the platform default, which on Android is
                    // UTF-8.
                    dos.write(sb.toString().getBytes());

                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(file);
                        // Copies the file in 1024-byte chunks, writing only the len bytes actually
                        // read. For example, a 2500-byte file goes out as 1024, 1024 and 452
                        // bytes.
                        byte[] bytes = new byte[1024];
                        int len = 0;
                        while ((len = is.read(bytes)) != -1) {
                            dos.write(bytes, 0, len);
                        }
                        is.close();

                        // A CRLF ends the file content, then the closing delimiter with its
                        // trailing "--" marks the end of the whole body.
                        dos.write(end.getBytes());
                        dos.write((twoHyphens + boundary + twoHyphens + end).getBytes());
                        dos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrown after logging so that the outer catch sends MSG_FAILURE.
                        throw e;
                    } finally {
                        // Closes the stream when the copy failed before the close above. Closing a
                        // FileInputStream that is already closed has no effect.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                try {
                    // getResponseCode finishes sending the body and blocks until the status line
                    // arrives.
                    int code = httpURLConnection.getResponseCode();
                    StringBuilder sb = new StringBuilder();
                    // For any code other than 200, sb stays empty. new JSONObject("") then throws,
                    // and a failure message is sent.
                    if (code == 200) {
                        InputStream is = httpURLConnection.getInputStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        int temp;
                        // Reads byte by byte into a buffer and decodes the whole body as UTF-8 at
                        // once, so a multi-byte character is never split across reads.
                        while ((temp = is.read()) != -1) {
                            bos.write(temp);
                        }
                        is.close();
                        sb.append(bos.toString("UTF-8"));
                    }
                    dos.close();
                    // The reply is expected to be JSON with a boolean success and a string url.
                    // optBoolean gives false when the key is missing, so such a reply is reported
                    // as a failure; optString gives an empty string.
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    boolean success = jsonObject.optBoolean("success");
                    String url1 = jsonObject.optString("url");
                    if (success) {
                        // obtainMessage puts url1 into obj, which handleMessage casts back to
                        // String.
                        callback.sendMessage(callback.obtainMessage(MSG_SUCCESS, url1));
                    } else {
                        callback.sendMessage(callback.obtainMessage(MSG_FAILURE, url1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // sendEmptyMessage leaves obj null, so on this path handleMessage sets url to
                    // null.
                    callback.sendEmptyMessage(MSG_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached for failures before the response is read, such as a malformed URL, a
                // failed connection or a failed file copy.
                callback.sendEmptyMessage(MSG_FAILURE);
            } finally {
                // Runs on every path, including the early return in the inner finally, so the
                // output stream is closed and the connection released.
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }

        /**
         * Built through Handler's no-argument constructor, so it must be created on a thread that
         * has a Looper, usually the main thread, and results are handled there. Subclasses
         * override onResult and read success and url, which handleMessage fills just before
         * calling it.
         */
        public static class UploadCallback extends Handler {

            public boolean success;
            public String url;

            @Override
            public void handleMessage(Message msg) {
                // url is null after sendEmptyMessage, and may be an empty string when the reply
                // has no url.
                success = msg.what == MSG_SUCCESS;
                url = (String) msg.obj;
                onResult();
            }

            public void onResult() {
                //override me
            }
        }
    }

    /**
     * Token from the latest successful login reply. handleLoginResponse sets it and retryWithToken
     * reads it.
     */
    private static String token;
    /**
     * The same list object the last postFormEncoded caller passed in. retryWithToken edits it in
     * place, so the caller's list changes too.
     */
    private static List<String> paramValues;
    private static List<String> paramNames;
    private static int defaultRetryFlag = 1;  // 1: retry as GET, otherwise as POST
    /**
     * Last URL given to httpGet or postFormEncoded, kept before spaces are escaped.
     */
    private static String url;
    /**
     * Set only by the Context constructor. handleLoginResponse needs it, so an instance must have
     * been built that way first.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * Re-sends the last request with the refreshed token. Reads url, paramNames and paramValues
     * from the static fields, which httpGet and postFormEncoded set. Returns null when nothing is
     * sent or the request fails.
     */
    private static String retryWithToken(int retryFlag) {
        // The GET branch takes the 32 characters after the last "token=" as the old token: begin
        // is that index plus 6 and end is that index plus 38. A URL with fewer characters there
        // makes substring throw; the exception is not caught here, and handleLoginResponse turns
        // it into null.
        if (retryFlag == defaultRetryFlag) {
            if (url.contains("token")) {
                int indexOfToken = url.lastIndexOf("token=");
                String oldToken = url.substring(indexOfToken + 6, indexOfToken + 38);
                String newToken = token;
                // Every occurrence of the old token is replaced. httpGet then records newUrl as
                // the last URL, so a second retry starts from it.
                String newUrl = url.replaceAll(oldToken, newToken);
                try {
                    return httpGet(newUrl);
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The new token is put at the same index as the name "token", which keeps names and
            // values aligned. postFormEncoded then records the same two lists again as the last
            // request.
            for (int i = 0; i < paramNames.size(); ++i) {
                if ("token".equals(paramNames.get(i))) {
                    paramValues.remove(i);
                    paramValues.add(i, token);
                    try {
                        return postFormEncoded(url, paramNames, paramValues);
                    } catch (ConnectTimeoutException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when the GET URL has no "token", when no parameter is named "token", or when the
        // re-sent request threw.
        return null;
    }

    /**
     * Posts the names and values as a UTF-8 URL-encoded form, with a 10 s connect timeout and a 20
     * s read timeout. Pairs are built up to the shorter list, so three names and two values send
     * two fields. Unlike postFormEncoded, it neither records the request for a retry nor escapes
     * spaces in the URL.
     */
    public static String postForm(String url, List<String> paramNames, List<String> paramValues) throws Exception {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);

        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        //HttpPost对象需要传递一个请求地址给它
        HttpPost httpPost = new HttpPost(url);
        //使用ArrayList集合来存储请求参数
        List<NameValuePair> list = new ArrayList<>();
        int size = paramNames.size() < paramValues.size() ? paramNames.size() : paramValues.size();
        for (int i = 0; i < size; i++) {
            list.add(new BasicNameValuePair(paramNames.get(i), paramValues.get(i)));
        }
        //生成HttpEntity对象，传递ArrayList集合和编码
        //然后将HttpEntity对象设置给HttpPost
        httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
        //用HttpClient对象的execute方法对HttpPost进行执行，并且返回一个HttpResponse对象
        HttpResponse httpResponse = httpClient.execute(httpPost);
        //如果返回码等于200，也就是说执行成功
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            //从HttpResponse对象获取到服务器返回的数据
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            // Only the non-200 path shuts down the client's connection manager before returning.
            httpClient.getConnectionManager().shutdown();
            return null;
        }
    }

    // 发送get请求
    public static String httpGet(String path) throws Exception {
        // Recorded before escaping, so retryWithToken looks for "token=" in the URL as the caller
        // gave it.
        url = path;
        // Only spaces are escaped, so "a b" becomes "a%20b". Other characters that are illegal in
        // a URI make the HttpGet constructor throw.
        path = path.replaceAll(" ", "%20");
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams hp = httpClient.getParams();
        // 20 s to connect and 200 s to wait for data on the socket.
        HttpConnectionParams.setConnectionTimeout(hp, 20 * 1000);
        HttpConnectionParams.setSoTimeout(hp, 200 * 1000);
        HttpGet httpGet = new HttpGet(path);
        //使用execute方法发送HTTP
        //GET请求，并返回HttpResponse对象
        HttpResponse httpResponse = httpClient.execute(httpGet);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            //转换为字符串
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            httpClient.getConnectionManager().shutdown();
            return null;
        }
    }

    /**
     * Parses a login reply. When success is true, it saves the token and the current time, then
     * re-sends the last recorded request; retryFlag chooses GET or POST as in retryWithToken.
     * Returns the retried body, or null when the reply is not JSON, success is false or missing,
     * token is absent (getString throws), prefs was never set, or the retry fails.
     */
    public static String handleLoginResponse(String result, int retryFlag) {
        try {
            JSONObject json = new JSONObject(result);
            boolean success = json.optBoolean("success");
            if (success) {
                token = json.getString("token");
                editor = prefs.edit();
                editor.putString("Token", token);
                editor.putLong("lastLiginTime", System.currentTimeMillis());
                // commit writes synchronously, so the new token is stored before the retried
                // request goes out.
                editor.commit();
                return retryWithToken(retryFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String postFormEncoded(String url, List<String> paramNames,
                                         List<String> paramValues) throws Exception {
        // Same as postForm, but spaces in the URL are escaped and the connect timeout is 20 s.
        // The request is kept for retryWithToken.
        HttpUtils2.url = url;
        // Only the references are kept, so changing these lists after the call changes what a
        // later retry sends.
        HttpUtils2.paramNames = paramNames;
        HttpUtils2.paramValues = paramValues;
        // The escaping applies to the local parameter only; the recorded url stays unescaped.
        url = url.replaceAll(" ", "%20");
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);

        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> list = new ArrayList<>();
        int size = paramNames.size() < paramValues.size() ? paramNames.size() : paramValues.size();
        for (int i = 0; i < size; i++) {
            list.add(new BasicNameValuePair(paramNames.get(i), paramValues.get(i)));
        }
        //生成HttpEntity对象，传递ArrayList集合和编码
        //然后将HttpEntity对象设置给HttpPost
        httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));

        HttpResponse httpResponse = httpClient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            return EntityUtils.toString(httpResponse.getEntity());
        }
        httpClient.getConnectionManager().shutdown();
        return null;
    }

    /**
     * Queues the task on the shared four-thread pool and returns at once. The result arrives later
     * through the task's callback.
     */
    public static void execute(final UploadTask task) {
        executor.execute(task);
    }

    /**
     * An instance method with the same timeouts as httpGet. It neither records the URL nor escapes
     * spaces, so retryWithToken never re-sends it.
     */
    public String httpDelete(String path) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams hp = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(hp, 20 * 1000);
        HttpConnectionParams.setSoTimeout(hp, 200 * 1000);
        HttpDelete httpDelete = new HttpDelete(path);
        //使用execute方法发送HTTP
        //DELETE请求，并返回HttpResponse对象
        HttpResponse httpResponse = httpClient.execute(httpDelete);

        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            //转换为字符串
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            httpClient.getConnectionManager().shutdown();
            return null;
        }
    }

    /**
     * Uses postForm's form encoding and timeouts, sent as PUT. Fields are paired up to the shorter
     * of the two lists.
     */
    public String httpPut(String url, List<String> paramNames, List<String>
            paramValues) throws IOException {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);

        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpPut httpPut = new HttpPut(url);
        List<NameValuePair> list = new ArrayList<>();
        int size = paramNames.size() < paramValues.size() ? paramNames.size() : paramValues.size();
        for (int i = 0; i < size; i++) {
            list.add(new BasicNameValuePair(paramNames.get(i), paramValues.get(i)));
        }
        httpPut.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
        HttpResponse httpResponse = httpClient.execute(httpPut);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            httpClient.getConnectionManager().shutdown();
            return null;
        }
    }

    /**
     * Same request as httpGet but without recording the URL, so a later retryWithToken still
     * targets the previous request.
     */
    public String httpGetText(String path) throws Exception {
        path = path.replaceAll(" ", "%20");
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams hp = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(hp, 20 * 1000);
        HttpConnectionParams.setSoTimeout(hp, 200 * 1000);
        HttpGet httpGet = new HttpGet(path);
        //使用execute方法发送HTTP
        //GET请求，并返回HttpResponse对象
        HttpResponse httpResponse = httpClient.execute(httpGet);

        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            //转换为字符串
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            httpClient.getConnectionManager().shutdown();
            return null;
        }
    }

    /**
     * Sets the static prefs that handleLoginResponse writes to. The editor made here is replaced
     * there by a fresh one on each save. Each instance built this way resets both fields for every
     * caller in the process.
     */
    public HttpUtils2(Context context) {
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
