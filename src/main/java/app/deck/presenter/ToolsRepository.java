/*
 * Wraps the app's HTTP calls for card recognition, image and video uploads, push-token reporting
 * and the Pokemon coordinate endpoints, and passes their results to the single UserPresenter given
 * to the constructor. The constructor builds four Retrofit clients. All four share the same Gson
 * converter and RxJava3 adapter but use different base URLs and OkHttp clients, and each public
 * method picks one of them. Image uploads run in two stages: ImageLoader compresses the input
 * first, and its callback then calls a private upload method that builds a multipart body whose
 * file name carries the image's width and height. Responses are observed on the Android main
 * thread and go to the listener's onSuccess. Failures go to onFailure, either as the raw exception
 * message or through handleError, which reads the server's JSON error body. Because one listener
 * serves every request, a caller with several requests in flight has to tell the results apart by
 * their bean type.
 */
package app.deck.presenter;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.graphics.Bitmap;

import com.evvirel.iplaymtg.bbs.bean.VideoUpJson;
import com.evvirel.iplaymtg.cardrecog.bean.CardRecogDataBean;
import com.evvirel.iplaymtg.cardrecog.bean.CardUpJson;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicSameCardBean;
import com.evvirel.iplaymtg.cardtools.bean.PokemonGetSignUsers;
import com.evvirel.iplaymtg.cardtools.bean.PokemonViewCloud;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_Created_Entity;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_Like_And_Hate;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_Report;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_SiginToPoint;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_UpDataPoint;
import com.evvirel.iplaymtg.news.bean.UpImageBean;

import app.network.api.GameApi;
import app.constants.AppConstants;
import app.presenter.LoadCallback;
import app.presenter.UserPresenter;
import app.util3.ActionConsumer;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.HttpClientFactory;
import app.util3.ImageLoader.ImageCallback;
import app.util3.ImageLoader;
import app.util3.Logger;
import app.util3.ProgressListener;
import app.util3.ProgressRequestBody;
import app.util3.rx.RxTransformers;
import app.util3.StringUtils;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Extends BasePresenter for bindToLifecycle(), handleError and dataErrorMessage. The listener and
 * the API proxies are assigned once in the constructor and never reassigned, so one instance
 * serves all its requests through the same four clients.
 */
public class ToolsRepository extends BasePresenter {
    /**
     * Proxy on the tertiary base URL with the query client. It serves the Pokemon coordinate calls
     * and getSameCards.
     */
    private GameApi mainApi;
    /**
     * Proxy on the file host with the default client. Every image and video upload in this class
     * goes through it.
     */
    private GameApi gosApi;
    private Retrofit mainRetrofit;
    private Retrofit gosRetrofit;
    /**
     * Only read in the constructor, where it sets mainRetrofit's base URL.
     */
    private String baseUrl;
    /**
     * Receives every success result. Most failures also reach it, but several compress-stage
     * errors are only logged and toasted. uploadVideo has to reach it as
     * ToolsRepository.this.listener because that method's parameter shadows this name.
     */
    private UserPresenter listener;
    /**
     * Tag for the two warn-level logs in getPokemonViewCloud and getSignUsersById.
     */
    private String logTag = "ToolsModel";
    /**
     * Proxy on the main API base URL with the header client. Only updatePushToken uses it.
     */
    private GameApi webApi;
    /**
     * Proxy on the trade base URL under the app-shopping path with the header client. Only
     * recognizeCard uses it.
     */
    private GameApi shoppingApi;

    /**
     * Must receive a non-null presenter: the callbacks call it without a null check, so a null
     * here surfaces later as a NullPointerException inside a callback.
     */
    public ToolsRepository(UserPresenter iDeckInterface) {
        this.listener = iDeckInterface;
        baseUrl = AppConstants.ApiBaseUrlTertiary;

        // Retrofit requires a base URL ending in a slash. The tertiary constant is used as given,
        // so it must already end in one.
        mainRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getQueryClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        mainApi = mainRetrofit.create(GameApi.class);

        // The file host is resolved through Config.host, so uploads follow whatever host that
        // method returns rather than a fixed constant.
        gosRetrofit = new Retrofit.Builder()
                .baseUrl(Config.host("https://files.example/"))
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getDefaultClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        gosApi = gosRetrofit.create(GameApi.class);

        // Built and turned into a proxy in one chain. Its Retrofit instance is not kept, unlike
        // mainRetrofit and gosRetrofit.
        webApi = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(GameApi.class);
        
        // The appended "app-shopping/" ends with a slash, which keeps Retrofit's base-URL rule
        // satisfied. Relative endpoint paths in GameApi therefore resolve beneath that segment.
        shoppingApi = new Retrofit.Builder()
                .baseUrl(AppConstants.TradeBaseUrl+"app-shopping/")
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(GameApi.class);
    }


    /**
     * Reports the device's push channel and token to the main API as a signed form body. The raw
     * response body goes to the listener unparsed.
     */
    public void updatePushToken(int pushChannel,String pushToken) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("push_channel", pushChannel);
        map.put("push_token", pushToken);

        // applySchedulers wraps the threading and the lifecycle binding in one transformer,
        // whereas most methods below spell out subscribeOn, observeOn and compose separately.
        // Failures go through handleError so the server's retMsg can reach the user.
        webApi.reportPushToken(AppUtils.buildSignedFormBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(@androidx.annotation.NonNull ResponseBody responseBody) {
                listener.onSuccess(responseBody);
            }

            @Override
            public void onError(Throwable e) {
                handleError(listener,e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Sends an image string, together with the game id, to the shopping API for card recognition.
     * The caller supplies the already-encoded image as base; this method does not read or compress
     * any file.
     */
    public void recognizeCard(String base,String gameId){

        HashMap<String, Object> map = new HashMap<>();
        map.put("img", base);
        map.put("game_id", gameId);

        shoppingApi.scanCard(AppUtils.buildSignedFormBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new Observer<CardRecogDataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CardRecogDataBean gistListBean) {
                listener.onSuccess(gistListBean);
            }

            @Override
            public void onError(Throwable e) {
                handleError(listener,e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uploads one compressed card image to the file host under the key "card/recognition". It is
     * reached only from compressAndUploadFile, after compression. UnsupportedEncodingException can
     * only come from URLEncoder, and UTF-8 is always supported.
     */
    private void uploadCardImage(File file) throws UnsupportedEncodingException {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("key", RequestBody.create("card/recognition", MediaType.parse("text/plain")));
        map.put("timestamp", RequestBody.create(String.valueOf(System.currentTimeMillis()), MediaType.parse("text/plain")));
        // Prefixing the current time in milliseconds keeps repeated uploads of the same file from
        // sharing a name. For example, card.png becomes 1234_card.png, where 1234 is the clock
        // reading.
        String fileName = System.currentTimeMillis() + "_" + file.getName();
        // Encoding happens before the dimension split. The name is therefore cut at the first dot
        // of the encoded form, and spaces and other reserved characters are already escaped when
        // the name is sent.
        fileName = URLEncoder.encode(fileName,"UTF-8");

        String suffix = StringUtils.getExtension(fileName);
        String path = file.getPath();
        String[] imageSize = AppUtils.getImageDimensions(path);
        // The image dimensions are carried in the uploaded file name
        if (!EmptyUtils.isEmptyArray(imageSize)){
            // The name must contain a dot; without one, indexOf returns -1 and substring throws.
            // Everything after the first dot is replaced by suffix. Worked example: with
            // dimensions {"800","600"} and suffix ".png", 1234_card.png becomes
            // 1234_card_w_800_h_600.png.
            int index = fileName.indexOf(".");
            fileName = fileName.substring(0,index) + "_w_" + imageSize[0] + "_h_" + imageSize[1] + suffix;
        }

        // The part is always labelled image/png, whatever format the compressed file has.
        MultipartBody.Part multipart = MultipartBody.Part.createFormData(
                "image",
                fileName,
                RequestBody.create(file, MediaType.parse("image/png"))
        );
        // Failures here go to onFailure with the raw exception message, not through handleError.
        gosApi.uploadCardImage(multipart, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<CardUpJson>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CardUpJson cardUpJson) {
                        listener.onSuccess(cardUpJson);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        listener.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uploads one compressed image and echoes oldId back in the result. The caller can then match
     * the response to the slot that requested it, for example to replace an existing image.
     */
    private void uploadImageWithOldId(File file,String mLoginToken, int mUserId,int oldId) throws UnsupportedEncodingException {
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("login_token", mLoginToken);
        fileMap.put("user_id", mUserId);
        fileMap.put("timestamp", System.currentTimeMillis());
        // Unlike uploadCardImage and uploadImageNamed, no timestamp prefix is added. Two uploads
        // of the same file name therefore produce the same remote name.
        String versionName = file.getName();
        versionName = URLEncoder.encode(versionName,"UTF-8");
        String suffix = StringUtils.getExtension(versionName);
        String path = file.getPath();
        String[] imageSize = AppUtils.getImageDimensions(path);
        if (!EmptyUtils.isEmptyArray(imageSize)) {
            int index = versionName.indexOf(".");
            versionName = versionName.substring(0, index) + "_w_" + imageSize[0] + "_h_" + imageSize[1] + suffix;
        }
        MultipartBody.Part multipart = MultipartBody.Part.createFormData(
                "images",
                versionName,
                RequestBody.create(file, MediaType.parse("image/png"))
        );
        gosApi.uploadImageOne(multipart, fileMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ImgeUpOneJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ImgeUpOneJson imgeUpOneJson) {
                        // A null body produces no callback at all, so the listener hears nothing
                        // for that upload.
                        if (imgeUpOneJson!= null) {
                            imgeUpOneJson.setOldId(oldId);
                            imgeUpOneJson.setSuccess(true);
                            listener.onSuccess(imgeUpOneJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is reported through onSuccess with success=false and the same
                        // oldId. The caller must check the success flag rather than rely on
                        // onFailure.
                        e.printStackTrace();
                        ImgeUpOneJson imgeUpOneJson = new ImgeUpOneJson();

                        imgeUpOneJson.setSuccess(false);
                        imgeUpOneJson.setOldId(oldId);
                        listener.onSuccess(imgeUpOneJson);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uploads one compressed image under a timestamped name with dimensions, like uploadCardImage,
     * but to the general image endpoint with login credentials. Both compressAndUploadImage and
     * compressAndUploadBitmap feed it.
     */
    private void uploadImageNamed(File file,String mLoginToken, int mUserId) throws UnsupportedEncodingException {
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("login_token", mLoginToken);
        fileMap.put("user_id", mUserId);
        fileMap.put("timestamp", System.currentTimeMillis());
        String fileName = System.currentTimeMillis() + "_" + file.getName();
        fileName = URLEncoder.encode(fileName,"UTF-8");

        String suffix = StringUtils.getExtension(fileName);
        String path = file.getPath();
        String[] imageSize = AppUtils.getImageDimensions(path);
        if (!EmptyUtils.isEmptyArray(imageSize)) {
            int index = fileName.indexOf(".");
            fileName = fileName.substring(0, index) + "_w_" + imageSize[0] + "_h_" + imageSize[1] + suffix;
        }

        MultipartBody.Part multipart = MultipartBody.Part.createFormData(
                "images",
                fileName,
                RequestBody.create(file, MediaType.parse("image/png"))
        );
        gosApi.uploadImageOne(multipart, fileMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ImgeUpOneJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ImgeUpOneJson imgeUpOneJson) {
                        if (imgeUpOneJson!= null) {
                            imgeUpOneJson.setSuccess(true);
                            listener.onSuccess(imgeUpOneJson);
                        }
                    }

                    // As in uploadImageWithOldId, an upload error comes back through onSuccess as
                    // a bean with success=false. onFailure is never called from this method.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ImgeUpOneJson imgeUpOneJson = new ImgeUpOneJson();
                        imgeUpOneJson.setSuccess(false);
                        listener.onSuccess(imgeUpOneJson);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds one multipart request for a whole list of compressed files, sent as repeated images[]
     * parts. The MIME type is chosen from each file's extension.
     */
    private void uploadImagesForUser(List<File> fileList, String mLoginToken, int mUserId) {
        List<MultipartBody.Part> parts = new ArrayList<>(fileList.size());
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("login_token", mLoginToken);
        fileMap.put("user_id", mUserId);
        fileMap.put("timestamp", System.currentTimeMillis());
        try {
            for (File file : fileList) {
                RequestBody requestBody = null;
                String name = file.getName();
                name = URLEncoder.encode(name,"UTF-8");
                String suffix = StringUtils.getExtension(name);
                // Only .jpeg, .png, .jpg and .gif are matched, ignoring case. Any other extension
                // leaves requestBody null and stops the whole batch below.
                if (suffix.equalsIgnoreCase(".jpeg")) {
                    requestBody = RequestBody.create(file, MediaType.parse("image/jpeg"));
                }
                if (suffix.equalsIgnoreCase(".png")) {
                    requestBody = RequestBody.create(file, MediaType.parse("image/png"));
                }
                if (suffix.equalsIgnoreCase(".jpg")) {
                    requestBody = RequestBody.create(file, MediaType.parse("image/jpg"));
                }
                // A GIF is read fully into memory and sent as bytes, while the other formats
                // stream from the file. If reading throws, the exception is swallowed here and the
                // null check below reports the failure.
                if (suffix.equalsIgnoreCase(".gif")) {
                    try {
                        if (AppUtils.readFileBytes(file.getPath()) != null){
                            requestBody = RequestBody.create(MediaType.parse("image/gif"), AppUtils.readFileBytes(file.getPath()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // One unsupported or unreadable file aborts the batch. The listener gets the
                // generic data error, and no files are uploaded, including those already added to
                // parts.
                if (requestBody == null) {
                    Logger.getInstance().error("----", "requestBody:" + requestBody);
                    listener.onFailure(BasePresenter.dataErrorMessage);
                    return;
                }

                String path = file.getPath();
                String[] imageSize = AppUtils.getImageDimensions(path);
                // Files with no readable dimensions keep their encoded name unchanged. The others
                // get the same _w_/_h_ rename as the single-file uploads, so they also need a dot
                // in the name.
                if (EmptyUtils.isEmptyArray(imageSize)){
                    parts.add(MultipartBody.Part.createFormData(
                            "images[]",
                            name,
                            requestBody
                    ));
                }else {
                    int index = name.indexOf(".");
                    name = name.substring(0,index) + "_w_" + imageSize[0] + "_h_" + imageSize[1] + suffix;
                    parts.add(MultipartBody.Part.createFormData(
                        "images[]",
                        name,
                        requestBody
                    ));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses lambda-style consumers instead of a full Observer. Success passes the UpImageBean
        // through, and failure passes the exception message to onFailure.
        gosApi.uploadImages(parts, fileMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ActionConsumer<UpImageBean>() {
                               @Override
                               public void accept(UpImageBean upImageJson) throws Throwable {
                                   listener.onSuccess(upImageJson);
                               }
                           },
                        new ActionConsumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Throwable {
                                listener.onFailure(e.getMessage());
                            }
                        }
                );
    }

    /**
     * Compresses one file, then hands the result to uploadCardImage. Only the single-file callback
     * is used; a compression error goes to onFailure with ImageLoader's message.
     */
    public void compressAndUploadFile(Context context,File file) {
        ImageLoader.getInstance().compressFile(context, file, new ImageCallback() {
            @Override
            public void onSuccessList(List<File> files) {

            }

            @Override
            public void onSuccessFile(File file) throws UnsupportedEncodingException {
                uploadCardImage(file);
            }

            @Override
            public void error(String msg) {
                listener.onFailure( msg);
            }
        });
    }

    /**
     * Compresses one file and uploads it through uploadImageNamed. A compression error is reported
     * like an upload error, as a success=false bean on onSuccess, and is also logged and shown as
     * a toast.
     */
    public void compressAndUploadImage(Context context, File file, String mLoginToken, int mUserId) {
        ImageLoader.getInstance().compressFile(context, file, new ImageCallback() {
            @Override
            public void onSuccessList(List<File> files) {
            }

            @Override
            public void onSuccessFile(File file) throws UnsupportedEncodingException {
                uploadImageNamed(file,mLoginToken,mUserId);
            }

            @Override
            public void error(String msg) {
                ImgeUpOneJson imgeUpOneJson = new ImgeUpOneJson();
                imgeUpOneJson.setSuccess(false);
                listener.onSuccess(imgeUpOneJson);
                Logger.getInstance().error("-----", msg);
                ToastUtils.showToastWithAppContext(msg);
            }
        });
    }

    /**
     * Same flow as compressAndUploadImage, but it carries oldId through both paths. A compression
     * failure therefore still tells the caller which slot failed.
     */
    public void compressAndUploadImageWithId(Context context, File file, String mLoginToken, int mUserId,int oldId) {
        ImageLoader.getInstance().compressFile(context, file, new ImageCallback() {
            @Override
            public void onSuccessList(List<File> files) {
            }

            @Override
            public void onSuccessFile(File file) throws UnsupportedEncodingException {
                uploadImageWithOldId(file,mLoginToken,mUserId,oldId);
            }

            @Override
            public void error(String msg) {
                ImgeUpOneJson imgeUpOneJson = new ImgeUpOneJson();
                imgeUpOneJson.setSuccess(false);
                imgeUpOneJson.setOldId(oldId);
                listener.onSuccess(imgeUpOneJson);
                Logger.getInstance().error("-----", msg);
                ToastUtils.showToastWithAppContext(msg);
            }
        });
    }

    /**
     * An empty or null list shows a toast and returns before any compression starts, and the
     * listener is not called.
     */
    public void compressAndUploadImages(Context context, List<File> fileList, String mLoginToken, int mUserId) {
        if (EmptyUtils.isEmptyList(fileList)) {
            ToastUtils.showToastWithAppContext("上传文件路径为空");
            return;
        }
        // compressFiles takes the lifecycle binding and reports through onSuccessList. The
        // compressed list, not the original, is what uploadImagesForUser receives.
        ImageLoader.getInstance().compressFiles(context, fileList, bindToLifecycle(), new ImageCallback() {
            @Override
            public void onSuccessList(List<File> files) {
                uploadImagesForUser(files,mLoginToken,mUserId);
            }

            @Override
            public void onSuccessFile(File file) {
            }

            // Compression failure is only logged and shown as a toast; the listener receives no
            // callback in this case.
            @Override
            public void error(String msg) {
                Logger.getInstance().error("-----", msg);
                ToastUtils.showToastWithAppContext(msg);
            }
        });
    }

    /**
     * Compresses an in-memory bitmap to a file, then uploads it through uploadImageNamed.
     * Compression errors are only logged and toasted, unlike compressAndUploadImage, which also
     * notifies the listener.
     */
    public void compressAndUploadBitmap(Context context, Bitmap bitmap, String mLoginToken, int mUserId) {
        ImageLoader.getInstance().compressBitmap(context, bitmap, bindToLifecycle(), new ImageCallback() {
            @Override
            public void onSuccessList(List<File> files) {

            }

            @Override
            public void onSuccessFile(File file) throws UnsupportedEncodingException {
                uploadImageNamed(file,mLoginToken,mUserId);
            }

            @Override
            public void error(String msg) {
                Logger.getInstance().error("-----", msg);
                ToastUtils.showToastWithAppContext(msg);
            }
        });
    }

    /**
     * Compresses a bitmap and uploads it inline instead of through a private helper. versionToken
     * and versionId are sent as login_token and user_id.
     */
    public void uploadBitmap(Context context, Bitmap bitmap, String versionToken,int versionId) {
        ImageLoader.getInstance().compressBitmap(context, bitmap, bindToLifecycle(), new ImageCallback() {
            @Override
            public void onSuccessList(List<File> files) {
            }

            @Override
            public void onSuccessFile(File file) {
                Map<String, Object> fileMap = new HashMap<>();
                fileMap.put("login_token", versionToken);
                fileMap.put("user_id", versionId);
                fileMap.put("timestamp", System.currentTimeMillis());
                // The name comes from the bitmap's own size rather than from the compressed file.
                // For example, a 1080 by 720 bitmap gives 1234_w_1080_h_720.png. The name always
                // ends in .png, and no dot-splitting is needed.
                String name = System.currentTimeMillis() + "_w_" + bitmap.getWidth() + "_h_" + bitmap.getHeight() + ".png";
                MultipartBody.Part multipart = MultipartBody.Part.createFormData(
                        "images",
                        name,
                        RequestBody.create(file, MediaType.parse("image/png"))
                );
                gosApi
                        .uploadImageOne(multipart, fileMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(new Observer<ImgeUpOneJson>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ImgeUpOneJson imgeUpOneJson) {
                                listener.onSuccess(imgeUpOneJson);
                            }

                            // Unlike uploadImageNamed, an error here goes to onFailure with the
                            // exception message.
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                listener.onFailure(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void error(String msg) {
                Logger.getInstance().error("-----", msg);
                ToastUtils.showToastWithAppContext(msg);
            }
        });
    }

    /**
     * Uploads a video file with a ProgressRequestBody, so the caller's ProgressListener is told
     * how the request body is being written. The final VideoUpJson goes to the class listener.
     */
    public void uploadVideo(String path, ProgressListener listener, int width, int height, String mLoginToken, int mUserId) {
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("login_token", mLoginToken);
        fileMap.put("user_id", mUserId);
        // The timestamp here is in seconds, while the image uploads send milliseconds.
        fileMap.put("timestamp", System.currentTimeMillis() / 1000);
        File file = new File(path);
        String name = file.getName();
        // The name must contain a dot, since lastIndexOf returns -1 otherwise and substring
        // throws. Dimensions go before the last extension. Example: clip.v2.mp4 at 1280 by 720
        // becomes clip.v2_w_1280_h_720.mp4.
        MultipartBody.Part multipart = MultipartBody.Part.createFormData(
                "file",
                name.substring(0, name.lastIndexOf(".")) + "_w_" + width + "_h_" + height + name.substring(name.lastIndexOf(".")),
                new ProgressRequestBody(file, listener)
        );
        gosApi.uploadVideo(multipart, fileMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<VideoUpJson>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull VideoUpJson videoUpJson) {
                        // The outer class is named explicitly because the parameter listener is
                        // the ProgressListener, not the UserPresenter.
                        ToolsRepository.this.listener.onSuccess(videoUpJson);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToolsRepository.this.listener.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns an error into a user-facing message. For an HTTP error response, it parses the error
     * body as JSON and passes its retMsg on. If retMsg is absent, optString yields an empty
     * string, and that empty string is what onFailure receives.
     */
    @Override
    public void handleError(LoadCallback listener, Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            String errorBodyStr;
            try {
                // The error body can be read only once, so it is read here into a string before
                // parsing.
                errorBodyStr = exception.response().errorBody().string();
                JSONObject jObjError = new JSONObject(errorBodyStr);

                int retCode = jObjError.optInt("retCode");
                String retMsg = jObjError.optString("retMsg");
                listener.onFailure(retMsg);
            } catch (IOException e1) {
                e1.printStackTrace();
                listener.onFailure(BasePresenter.dataErrorMessage);
            } catch (JSONException e2) {
                e2.printStackTrace();
                listener.onFailure(BasePresenter.dataErrorMessage);
            }
        } else {
            // Any non-HTTP error, such as a network failure or a parsing error in the success
            // path, always maps to the generic message, whatever its real cause.
            listener.onFailure(BasePresenter.dataErrorMessage);
        }
    }

    /**
     * Creates a new Pokemon coordinate from form options on the main API. The created entity goes
     * to the listener.
     */
    public void createPokemon(Map<String, String> options) {
        mainApi.createPokemonCoordinate(options)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<Pokemon_Created_Entity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Pokemon_Created_Entity gamePage) {
                listener.onSuccess(gamePage);

            }

            @Override
            public void onError(Throwable e) {
                handleError(listener,e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the users signed in to coordinate id, filtered or paged by options, on the main API.
     */
    public void getSignUsersList(int id,Map<String, String> options) {
        mainApi.getPokemonUsers(id,options)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<PokemonGetSignUsers>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PokemonGetSignUsers pokemonGetSignUsers) {
                        listener.onSuccess(pokemonGetSignUsers);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(listener,e);
                    }
                });
    }

    /**
     * Fetches the coordinate data for a user in one game. Errors pass the raw exception message
     * on, without the JSON parsing of handleError.
     */
    public void getPokemonViewCloud(int userId,String gameId) {
        mainApi.getPokemonCoordinate(userId,gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<PokemonViewCloud>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PokemonViewCloud pokemonViewCloud) {
                        // Calls toString on the result, so a null emission would throw here before
                        // reaching the listener.
                        Logger.getInstance().warn(logTag, "onNext: " + pokemonViewCloud.toString());
                        listener.onSuccess(pokemonViewCloud);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches cards matching expId from the main API, and reports errors through handleError.
     */
    public void getSameCards(int expId) {
        mainApi.getSameMagicCards(expId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<MagicSameCardBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MagicSameCardBean magicSameCardBean) {
                        listener.onSuccess(magicSameCardBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(listener,e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the signed-in users for one Pokemon id without options. Like getPokemonViewCloud, it
     * reports errors as the raw exception message.
     */
    public void getSignUsersById(int pokemonId) {
        mainApi.getPokemonUsersByYtId(pokemonId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<PokemonGetSignUsers>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PokemonGetSignUsers pokemonGetSignUsers) {
                        Logger.getInstance().warn(logTag, "onNext: " + pokemonGetSignUsers.isSuccess());
                        listener.onSuccess(pokemonGetSignUsers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a like or dislike for pokeId; the options map carries the choice and any other form
     * fields.
     */
    public void likeOrHatePokemon(int pokeId, Map<String, String> options) {
        mainApi.likeOrHatePokemon(pokeId,options)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<Pokemon_Like_And_Hate>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pokemon_Like_And_Hate pokemon_Like_And_Hate) {
                        listener.onSuccess(pokemon_Like_And_Hate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(listener,e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports a coordinate. The path value is passed as userId, and the report details travel in
     * options.
     */
    public void reportPokemon(int userId, Map<String, String> options) {
        mainApi.reportPokemonCoordinate(userId,options)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<Pokemon_Report>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pokemon_Report pokemon_Report) {
                        listener.onSuccess(pokemon_Report);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(listener,e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Signs the current user in to the coordinate youMeId. The server's reply, or its parsed error
     * message, goes to the listener.
     */
    public void signToPoint(int youMeId, Map<String, String> options) {
        mainApi.signInPokemonCoordinate(youMeId,options)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<Pokemon_SiginToPoint>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Pokemon_SiginToPoint pokemon_SiginToPoint) {
                listener.onSuccess(pokemon_SiginToPoint);
            }

            @Override
            public void onError(Throwable e) {
                handleError(listener,e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends corrected point data for pokeId to the main API. The response bean is passed on
     * unchanged.
     */
    public void updatePoint(int pokeId, Map<String, String> options) {
        mainApi.correctPokemonPoint(pokeId,options)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<Pokemon_UpDataPoint>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Pokemon_UpDataPoint pokemon_UpDataPoint) {
                listener.onSuccess(pokemon_UpDataPoint);
            }

            @Override
            public void onError(Throwable e) {
                handleError(listener,e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
