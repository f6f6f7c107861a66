/*
 * Keeps a stack of preloaded post-page web views and tracks versions of the HTML template they
 * load. obtainWebView pops a pooled view, or builds one when the pool is empty, and rebinds the
 * view's MutableContextWrapper to the caller's context. ensurePreloaded and release refill an
 * empty pool, while preloadWebView and loadHost clear it and push a fresh view. saveTemplateAsync
 * writes a downloaded template into files/web on the app thread pool. It then posts to the
 * handler, which records the version and may preload a view from that file. createPostData
 * serialises post and device data to Base64 JSON and passes it to the page's createData JavaScript
 * function.
 */
package app.util3;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.constants.AppConstants;
import com.evvirel.iplaymtg.bbs.bean.PostParam;
import com.evvirel.iplaymtg.common.InitContentProvider;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.tool.DeviceToken;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.view.MyWebView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Stack;

public class HostConfig {


	private static final int MSG_SAVE_TEMPLATE = 10001;
	private static final int TYPE_TEMPLATE = 1;

	public static final String POST_PAGE_FILE = "post_new.html";

	/**
	 * One static stack shared by every caller; getTemplatePool ignores its path argument and
	 * always returns this.
	 */
	private static final Stack<MyWebView> templatePool = new Stack<>();
	public static String currentVersion = "v1.2.0";//本地有的模板；
	public static String newVersionKey = "POST_TEMPLATE_V";//保存最新模板版本号的key；
	/**
	 * Holds the same string as newVersionKey, so while neither field is reassigned, getKeyFor
	 * returns the same preference key for either argument, and reads and writes hit one entry.
	 */
	public static String oldVersionKey = "POST_TEMPLATE_V";//保存老版本模板版本号的key；

	private HostConfig() {
	}

	public static HostConfig getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * Maps type 0 to currentVersion (a version value, not a key), type 1 to oldVersionKey and any
	 * other type to newVersionKey; an empty path gives "".
	 */
	private String getVersionKey(String path, int type) {
		if (EmptyUtils.isEmptyString(path)) {
			return "";
		}
		if(type==0)
			return currentVersion;
		else if(type==1)
			return oldVersionKey;
		else
			return newVersionKey;
	}

	private String getVersionFor(String path) {
		if (EmptyUtils.isEmptyString(path)) {
			return "";
		}
		return currentVersion;
	}

	private Stack<MyWebView> getTemplatePool(String path) {
		return templatePool;
	}

	private String getTemplateFileName(){
		return "post_new.html";
	}

	/**
	 * Falls back to the bundled currentVersion when nothing has been stored or the stored value is
	 * empty.
	 */
	public String readVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		String v = preferences.getString(newVersionKey, "");
		if(TextUtils.isEmpty(v))
			v = currentVersion;
		return v;
	}

	public void clearVersionKeys(SharedPreferences preferences) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(oldVersionKey);
		editor.remove(newVersionKey);
		// commit writes synchronously, so the keys are gone before loadHost rebuilds the pool.
		editor.commit();
	}

	public String getKeyFor(boolean isNewAgree) {
		return isNewAgree ? newVersionKey : oldVersionKey;
	}

	public String getTemplateName() {
		return POST_PAGE_FILE;
	}

	public MyWebView obtainWebView(Context context, int type) {
		MyWebView newWebView;
		String path = getTemplateName();
		if(EmptyUtils.isEmptyString(path))
			return null;
			// An empty pool gets a new view whose context wrapper holds the application; swapping
			// its base to the caller's context lets the view work with that screen.
			if(getTemplatePool(path)==null || getTemplatePool(path).isEmpty()){
				newWebView = createWebView(path);
				try {
					if (newWebView.getContext() != null && newWebView.getContext() instanceof MutableContextWrapper) {
						((MutableContextWrapper) newWebView.getContext()).setBaseContext(context);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}else {
				// Popping removes the view from the pool, so the pool stays empty until release,
				// ensurePreloaded or preloadWebView pushes another.
				newWebView = getTemplatePool(path).pop();
				try {
					if (newWebView.getContext() != null && newWebView.getContext() instanceof ContextWrapper) {
						((MutableContextWrapper) newWebView.getContext()).setBaseContext(context);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				newWebView.setContext(context);
			}
		return newWebView;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that first calls getInstance,
	 * because that call initialises the singleton; handleMessage runs there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SAVE_TEMPLATE) {
				msg.getData().getString("type");
				String versionKey = msg.getData().getString("version");
				//如果能保存到本地，说明新模板能用；
				SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Records the saved version under getKeyFor(false), the key isTemplateOutdated
				// reads back as the stored version.
				editor.putString(getKeyFor(false), versionKey);
				editor.apply();

				// A view is preloaded from the saved file only when SharedPreferencesUtils reports
				// hasNewAgreeRule; otherwise the pool is left as it is.
				if(SharedPreferencesUtils.getInstance().hasNewAgreeRule()) {
					preloadWebView();
				}
			}
		}
	};

	public void saveTemplateAsync(@NonNull String path, @NonNull String type, String version) {
		MyApplication.getThreadPool().execute(() -> saveTemplate(path, version, type));
	}

	/**
	 * The path argument carries the template text itself: its bytes become the file content, while
	 * the file name always comes from getTemplateFileName.
	 */
	private void saveTemplate(String path, String version, String type){
		String userFilePath = MyApplication.getContext().getFilesDir().getPath() + "/web/" + getTemplateFileName();
		try {
			File fileData = new File(MyApplication.getContext().getFilesDir(), "web");
			if(!fileData.exists()){
				fileData.mkdirs();
			}
			File file=new File(userFilePath);
			// Deleting the old file first means that the seek to file.length() below lands at the
			// start, so the new text replaces the old text rather than being appended to it.
			if(file.exists()){
				FileStorage.deleteFile(userFilePath);
			}
			RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
			try {
				long fileLength = file.length();
				randomFile.seek(fileLength);
				// getBytes uses the platform default charset, which is UTF-8 on Android.
				randomFile.write(path.getBytes());
			} finally {
				randomFile.close();
			}

			// The message is sent only after the write succeeds; an IOException skips it, so no
			// version is recorded and no view is preloaded.
			Message message = handler.obtainMessage();
			message.what = MSG_SAVE_TEMPLATE;
			Bundle bundle = new Bundle();
			bundle.putString("version", version);
			bundle.putString("type", type);
			message.setData(bundle);
			handler.sendMessage(message);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private MyWebView createWebView(String path){
		MyWebView newWebView = new MyWebView(new MutableContextWrapper(MyApplication.getApplicationInstance()));
		// The saved file is used only when the stored version is numerically newer than the
		// bundled one; otherwise, and when the file is missing, the bundled asset copy is loaded.
		if(isLocalNewer(MyApplication.getContext(), path)) {
			File file = new File(new File(MyApplication.getContext().getFilesDir(), "web"), path);
			if(file.exists()){
				Uri uri = FileProvider.getUriForFile(MyApplication.getContext(), "com.evvirel.iplaymtg.fileprovider", file);
				newWebView.loadUrl(uri.toString());
			}else {
				newWebView.loadUrl("file:///android_asset/web/" + path);
			}
		}else {
			newWebView.loadUrl("file:///android_asset/web/" + path);
		}
		return newWebView;
	}

	/**
	 * Unlike createWebView, this prefers the saved file without checking versions, and any
	 * exception, including one from FileProvider, falls back to the bundled asset.
	 */
	private MyWebView createWebViewFromFile(String path){
		MyWebView newWebView = new MyWebView(new MutableContextWrapper(MyApplication.getApplicationInstance()));
		try {
			File file = new File(new File(MyApplication.getContext().getFilesDir(), "web"), path);
			if(file.exists()){
				Uri uri = FileProvider.getUriForFile(MyApplication.getContext(), "com.evvirel.iplaymtg.fileprovider", file);
				newWebView.loadUrl(uri.toString());
			}else {
				newWebView.loadUrl("file:///android_asset/web/" + path);
			}
		}catch (Exception e){
			e.printStackTrace();
			newWebView.loadUrl("file:///android_asset/web/" + path);
		}
		return newWebView;
	}

	public boolean isLocalNewer(Context context, @NonNull String path) {
		boolean isNew = false;
		SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		String userVersionName = preferences.getString(getVersionKey(path, 2), "");
		String versionNameInApp = getVersionFor(path);
		// Versions compare part by part as numbers. An empty
		// stored value never counts as newer.
		if(!EmptyUtils.isEmptyString(userVersionName)&&compareVersions(userVersionName, versionNameInApp)>0)
			isNew = true;
		return isNew;
	}

	/**
	 * Strips everything except digits and dots, splits on dots and compares part by part as
	 * numbers, with missing or empty parts counted as 0. For example, "v1.10" against "v1.9" gives
	 * [1,10] against [1,9], and the method returns 1. "1.2" against "1.2.0" returns 0.
	 */
	private static int compareVersions(String a, String b) {
		try {
			String[] pa = a.replaceAll("[^0-9.]", "").split("\\.");
			String[] pb = b.replaceAll("[^0-9.]", "").split("\\.");
			for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
				long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
				long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
				if (x != y)
					return x < y ? -1 : 1;
			}
			return 0;
		} catch (NumberFormatException e) {
			// A part too long for a long makes parseLong throw; the comparison then falls back to
			// plain string order.
			return a.compareTo(b);
		}
	}

	/**
	 * The newVersionKey parameter shadows the static field and holds the server's version string,
	 * not a key. Example: with the bundled version v1.2.0 and a stored v1.3.0, a server value of
	 * v1.3.0 gives false and v1.4.0 gives true.
	 */
	public boolean isTemplateOutdated(SharedPreferences preferences, @NonNull String path, String newVersionKey) {
		if(preferences==null)
			return false;
		boolean isUpdated = false;
		String currentOldVersionKey = preferences.getString(getVersionKey(path, 1), "");
		String currentNewVersionKey = getVersionFor(path);
		if(!EmptyUtils.isEmptyString(newVersionKey)&&!newVersionKey.equals(currentNewVersionKey)
				&& (EmptyUtils.isEmptyString(currentOldVersionKey) || !newVersionKey.equals(currentOldVersionKey)))//如果这是第一次访问应用或模板有更新
            isUpdated = true;
		return isUpdated;
	}


	/**
	 * Pushes a view only when the pool is empty, so repeated calls keep at most one preloaded view
	 * from this path.
	 */
	public void ensurePreloaded() {
		if(getTemplatePool(getTemplateName()).size()<1)
			getTemplatePool(getTemplateName()).push(createWebView(getTemplateName()));
	}

	public void preloadWebView() {
		// Clearing first discards any older view, so the next obtainWebView gets the view that was
		// just built from the saved file.
		getTemplatePool(getTemplateName()).clear();
		getTemplatePool(getTemplateName()).push(createWebViewFromFile(POST_PAGE_FILE));
	}


	/**
	 * INSTANCE is built when this holder class is initialised on the first getInstance call, and
	 * the JVM runs that initialisation once.
	 */
	public static class InstanceHolder {

		private static final HostConfig INSTANCE = new HostConfig();

		private InstanceHolder() {
		}

		public static HostConfig getInstance() {
			return INSTANCE;
		}
	}

	//加载到html5页面上的数据；
	public void createPostData(MyWebView webView, Object postBean, String cid, boolean isPreview, boolean fromEdit) { //向网页传递用户数据
		PostParam postParam = new PostParam();
		postParam.setPlatform("android");
		postParam.setPreid(DeviceToken.getPreId(MyApplication.getContext()));
		postParam.setUdid(DeviceToken.getOrCreateDeviceId(MyApplication.getContext()));
		postParam.setTraditional(String.valueOf(DeviceToken.isComplexFont(InitContentProvider.appContext)));
		postParam.setUserId(String.valueOf(SharedPreferencesUtils.getInstance().getUserId()));
		// Both payloads are Base64-encoded, so quotes inside the JSON cannot end the single-quoted
		// JavaScript string literals.
		String data = AppUtils.encodeBase64(new Gson().toJson(postBean));
		String params = AppUtils.encodeBase64(new Gson().toJson(postParam));
		// The sixth argument is the negation of fromEdit, so a new post sends "true" and an edit
		// sends "false".
		webView.loadUrl("javascript:createData('"+data+"','"+cid+"','"+isPreview+"','"+926+"','"+ AppConstants.ThemeMode+"','"+ (!fromEdit) +"','"+params+"')");
		Logger.getInstance().debug("xrc112", "createData('"+data+"','"+cid+"','"+isPreview+"','"+926+"','"+AppConstants.ThemeMode+"','"+(!fromEdit)+"','"+params+"')");
	}

	/** The preference key of the newest template version, and the version bundled with the app. */
	public static final String TEMPLATE_VERSION_KEY = "POST_TEMPLATE_V";
	public static final String DEFAULT_TEMPLATE_VERSION = "v1.2.0";

	/**
	 * Same result as readVersion: the stored newest version, or currentVersion when none is
	 * stored.
	 */
	public String getTemplateVersion(Context context) {
		return readVersion(context);
	}

	public String getTemplateVersionKey(boolean isNewAgree) {
		return getKeyFor(isNewAgree);
	}

	/** True when the server's template version differs from the local ones, so it must be fetched. */
	public boolean updateTemplateFile(SharedPreferences preferences, @NonNull String path, String version) {
		return isTemplateOutdated(preferences, path, version);
	}

	/** After a server switch the stored template versions no longer hold, and the pool is reloaded. */
	public void loadHost(SharedPreferences preferences) {
		// The keys are cleared before the pool is rebuilt, so isLocalNewer finds no stored version
		// and createWebView loads the bundled asset.
		clearVersionKeys(preferences);
		getTemplatePool(getTemplateName()).clear();
		getTemplatePool(getTemplateName()).push(createWebView(getTemplateName()));
	}

	/** Puts a warm template view back in the pool for the next post page. */
	public void release() {
		// Adds a view only if the pool is empty, so releasing twice does not stack two views.
		ensurePreloaded();
	}

	/** Hands the post to the template page for display. */
	public void loadPost(MyWebView webView, Object postDetail, String token, boolean isNight, boolean showImages) {
		// Forwards with an empty cid, preview off and fromEdit false, so the page receives "true"
		// as its sixth argument.
		createPostData(webView, postDetail, "", false, false);
	}
}
