/*
 * Blocking HTTP helpers over HttpURLConnection: fetch issues a GET and postFormEncoded posts
 * URL-encoded form fields, each reading the whole response body into memory and returning it as
 * text, or null for any status other than 200 or an I/O error. Constructing an HttpUtils stores
 * the application context in a static field, which postFormEncoded then uses for its User-Agent
 * header; without a prior construction that header is not sent. Both run on the calling thread, so
 * callers must stay off Android's main thread, where network access is refused.
 */
package app.util3;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpUtils {
	// Set by the constructor; postFormEncoded names the app's version in its User-Agent with it.
	private static Context appContext;

	public HttpUtils(Context context) {
		appContext = context.getApplicationContext();
	}

	// GET 请求，传入文字类型url即可，失败返回 null
	public static String fetch(String urlStr) {
		try {
			// 创建URL对象
			URL url = new URL(urlStr);
			// 打开URL
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 允许读取响应
			connection.setDoInput(true);
			// 设置连接的请求方法
			connection.setRequestMethod("GET");
			// 设置连接的超时
			connection.setConnectTimeout(4000);
			// 若响应码为200表示访问成功
			if (connection.getResponseCode() == 200) {

				// 获取返回到的流
				InputStream inputStream = connection.getInputStream();

				// 写入输出流的容器
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// 将流从服务端读到本地需要的一个长度
				byte[] buffer = new byte[2048];
				// 用于每次读到的长度
				int len = -1;
				// Copies in 2,048-byte chunks until read returns -1 at the end of the stream.
				while ((len = inputStream.read(buffer)) != -1) {
					// 使用ByteArrayOutputStream的write方法写入本地内存
					os.write(buffer, 0, len);
					os.flush();
				}

				// These bytes are decoded below with the platform default charset, whereas
				// postFormEncoded decodes explicitly as UTF-8.
				byte[] bytes = os.toByteArray();
				os.close();
				inputStream.close();
				connection.disconnect();
				// 直接返回一个字符串
				return new String(bytes);

			} else {
				return null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// POST of keys[i]=values[i] as a form; returns the body, or null for any status other than 200
	// and for an I/O failure.
	public static String postFormEncoded(String urlStr, List<String> keys, List<String> values) {
		try {
			StringBuilder form = new StringBuilder();
			// keys drives the loop, so values needs at least as many entries; a null value is sent
			// as empty, e.g. keys [a, b] with values ["x y", null] gives "a=x+y&b=".
			for (int i = 0; i < keys.size(); i++) {
				if (i > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(values.get(i) == null ? "" : values.get(i), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(urlStr).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(4000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (appContext != null) {
				connection.setRequestProperty("User-Agent", "iplaymtg/" + com.evvirel.iplaymtg.config.Config.getVerName(appContext));
			}
			// The body is written and the stream closed before getResponseCode, which is the call
			// that waits for the server's reply.
			connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
			connection.getOutputStream().close();
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			inputStream.close();
			return new String(os.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
