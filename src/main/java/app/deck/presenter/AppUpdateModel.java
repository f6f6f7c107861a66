/*
 * Downloads a patch jar over HttpURLConnection on a background thread, saves it as
 * iplaymtg/patch.jar under the app's external files directory, and reports completion to the
 * LoadCallback given at construction. The constructor also builds a Retrofit DownloadApi client
 * for the configured host, with Gson conversion and an RxJava3 call adapter, and keeps it in a
 * field. downloadPatch returns at once; success arrives only through onSuccess on the worker
 * thread, and failures are only printed.
 */
package app.deck.presenter;

import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.common.MyApplication;

import app.network.api.DownloadApi;
import app.presenter.LoadCallback;
import app.presenter.UserPresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppUpdateModel extends BasePresenter {
    private String tag = "AppUpModel";
    private DownloadApi service;
    private LoadCallback listener;

    /**
     * UserPresenter is stored in a LoadCallback field, so it must be a LoadCallback; it is the
     * object that gets onSuccess after a download.
     */
    public AppUpdateModel(UserPresenter listener) {
        this.listener = listener;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.host("http://files.example/"))
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getQueryClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        service = retrofit.create(DownloadApi.class);
    }


    /**
     * The Object parameter shadows the listener field and plays no part in the download; it is
     * passed back unchanged to onSuccess through AppUpdateModel.this.listener.
     */
    public void downloadPatch(String url, Object listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    //设置超时时间为5秒
                    conn.setConnectTimeout(5 * 1000);
                    //设置请求方式
                    conn.setRequestMethod("GET");
                    FileOutputStream fos = null;
                    File file = new File(MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath()
                            + File.separator + "iplaymtg", "patch.jar");
                    //返回值为200时得到请求的输入流，否则为null
                    InputStream inputStream;
                    // Only status 200 goes on to stream the body; any other code throws, falls to
                    // the outer IOException catch and no callback is made.
                    if (conn.getResponseCode() == 200) {
                        inputStream = conn.getInputStream();
                    } else {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }

                    try {
                        fos = new FileOutputStream(file);
                        //定义数据的大小
                        byte[] buffer = new byte[1024 * 4];
                        int count = 0;
                        if (null != inputStream) {
                            // Copies in 4 KB chunks; read returns -1 at end of stream, and count
                            // is how many buffer bytes this pass filled.
                            while ((count = inputStream.read(buffer)) != -1) {
                                //写到本地
                                fos.write(buffer, 0, count);
                            }
                        }
                        // Closing both streams before the callback means the file is fully written
                        // when onSuccess runs.
                        fos.close();
                        inputStream.close();

                        //下载完成
                        AppUpdateModel.this.listener.onSuccess(listener);

                    } catch (IOException e) {
                        // A read or write failure skips onSuccess, while the finally block still
                        // closes the streams.
                        e.printStackTrace();
                    } finally {
                        //关闭输出流和输入流
                        if (null != fos) {
                            fos.close();
                        }
                        if (null != inputStream) {
                            inputStream.close();
                        }

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

}
