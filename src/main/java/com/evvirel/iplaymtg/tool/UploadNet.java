/*
 * Sends a multipart POST built from parallel lists: file parts named by fileAttrs and paired by
 * index with files, and text parts named by attrs and paired with values as UTF-8 text. It returns
 * the response body decoded as UTF-8 only on status 200, and null otherwise or on any exception.
 * Each call creates its own DefaultHttpClient and shuts its connection manager down in finally.
 */
package com.evvirel.iplaymtg.tool;

import java.io.File;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class UploadNet {
	public static String net(String url, List<String> attrs, List<String> values, List<String> fileAttrs, List<File> files) {
		HttpClient httpClient = new DefaultHttpClient();
		String jsonstr = null;
		try {
			HttpPost httppost = new HttpPost(url);
			MultipartEntity reqEntity = new MultipartEntity();
			// 添加文件字段
			for(int i=0;i<fileAttrs.size();i++){
				FileBody bin = new FileBody(files.get(i));
				reqEntity.addPart(fileAttrs.get(i),bin);
			}
			// 添加其他普通字段(非文件)。
			ContentType contentType = ContentType.create(ContentType.DEFAULT_TEXT.getMimeType(), "UTF-8");
			for(int i=0;i<attrs.size();i++){
				reqEntity.addPart(attrs.get(i), new StringBody(values.get(i), contentType));
			}
			httppost.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(httppost);
			// Any other status returns null, the same result as a thrown exception.
			if (response.getStatusLine().getStatusCode() == 200) {
				jsonstr = EntityUtils.toString(response.getEntity(), "UTF-8");	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try{
				httpClient.getConnectionManager().shutdown();
			}catch (Exception e){
				e.fillInStackTrace();	
			}
		}
		return jsonstr;
	}
}
