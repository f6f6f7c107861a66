/*
 * Sends one multipart/form-data POST over HttpURLConnection, writing the form fields, an optional
 * file part and the closing delimiter by hand. uploadFile returns the response body decoded as
 * UTF-8 when the status is 200. It returns null for any other status or for a URL or I/O failure,
 * which is only printed.
 */
package app.util3;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FileUploader {

    private static final String TAG = "uploadFile";
    private static final int TIMEOUT_MS = 10 * 1000;
    private static final String CHARSET = "utf-8"; //设置编码
    /**
     * Created once when the class loads and shared by every upload; the Content-Type header and
     * each body delimiter must use this same value.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString(); //边界标识
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data"; //内容类型


    /**
     * Each entry becomes one part: "--boundary", CRLF, the disposition line, a blank line, then
     * the value and CRLF. An exception, including one from a null map, ends the loop and returns
     * the parts built so far.
     */
    private static StringBuffer buildFormFields(Map<String, String> params){
        StringBuffer sb = new StringBuffer();
        try {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\""
                        + entry.getKey() + "\"" + LINE_END);
                sb.append(LINE_END);
                sb.append(URLEncoder.encode(entry.getValue(), CHARSET));
                sb.append(LINE_END);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return sb;
    }

    /**
     * 上传文件
     */
    public static String uploadFile(File file, String actionUrl, Map<String, String> param, String formName){

        // Stays null unless the server answers 200; a null file sends only the form fields.
        String res = null;
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            //允许Input、Output，不使用Cache
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setDoInput(true); //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false); //不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET); //设置字符编码
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary named in this header must match the delimiters written into the body.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);


            // Every request setting above must be made before the output stream is opened, since
            // opening it starts the request.
            dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();

            sb.append(buildFormFields(param));

            // The blank line appended below ends the part headers, and the raw file bytes follow
            // directly.
            if (null != file){
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
			/*
			 * 这里重点注意： name里面的值为服务器端需要key只有这个key 才可以得到对应的文件
			 * filename是文件的名字，包含后缀名的 比如:abc.png
			 */
                sb.append("Content-Disposition: form-data; name=\""
                        + formName + "\"; filename=\"" + file.getName()
                        + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset="
                        + CHARSET + LINE_END);
                sb.append(LINE_END);
            }


            // getBytes() with no argument encodes the text parts in the platform default charset.
            dos.write(sb.toString().getBytes());

            if (null != file) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    // Copies the file in 1024-byte chunks; a read error is printed, and the
                    // request carries on with whatever bytes were already written.
                    while ((len = is.read(bytes)) != -1) {
                        dos.write(bytes, 0, len);
                    }
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is !=null) {
                        is.close();
                    }
                }
            }

            // CRLF ends the last part, then "--boundary--" closes the body.
            dos.write(LINE_END.getBytes());
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();
		/*
		 * 获取响应码 200=成功 当响应成功，获取响应的流
		 */
            int res1 = conn.getResponseCode();
            Log.e(TAG, "response code:" + res1);
            // Only 200 counts as success; 201 or any other code leaves the result null.
            if (res1 == 200) {
                Log.e("uploadFile", "request success");
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int ss;
                // Reads the body one byte at a time into memory, then decodes it as UTF-8.
                while ((ss = input.read()) != -1) {
                    bos.write(ss);
                }
                input.close();
                res = bos.toString(CHARSET);
                Log.i(TAG, "result : " + res);
            } else{
                Log.e(TAG, "request error");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, closing the stream and releasing the connection.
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
        return res;
    }
}
