package app.util3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtils {
	// GET 请求，传入文字类型url即可，失败返回 null
	public static String fetch(String urlStr) {
		// Sends a GET and returns the body, or null for any status other than 200 and for a
		// malformed URL or I/O failure.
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
				while ((len = inputStream.read(buffer)) != -1) {
					// 使用ByteArrayOutputStream的write方法写入本地内存
					os.write(buffer, 0, len);
					os.flush();
				}

				byte[] bytes = os.toByteArray();
				os.close();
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
}
