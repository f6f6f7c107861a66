/*
 * Shows a full-screen, swipeable set of images whose URLs arrive in the launching Intent's extras
 * as "list", starting at the index "order". The "type" extra chooses how each image is loaded and
 * whether the download and share buttons appear. onCreate runs initData before initViews, because
 * building the pages needs imgs, type and order. The shared field order tracks the visible page
 * and is what both buttons act on. A download runs in a SaveImage task that writes the file under
 * DCIM and adds it to the system gallery, then re-enables its button through the handler and shows
 * the result as a toast.
 */
package com.evvirel.iplaymtg.view.news;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyArticle;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.view.AlbumViewPager;
import com.evvirel.iplaymtg.view.MatrixImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ArticleImgsActivity extends Activity implements View.OnClickListener{
	private ImageView cancelBtn,art_img_down,art_img_share;
	private TextView text;
	private AlbumViewPager MyViewPager;
	private List<View> mlist;
	private int order,type;
	private String[] imgs;
	private boolean isNight;
	private SharedPreferences preferences;
	private Context context;
	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the UI
	 * thread. SaveImage sends message 1 from its background thread to re-enable the download
	 * button. The share button's delayed re-enable is also posted here.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				art_img_down.setClickable(true);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivitys(this);
		setContentView(R.layout.image_act_layout);
		context=this;
		ShareSDK.initSDK(context);
		mlist=new ArrayList<View>();
		initData();
		initViews();
	}
	@Override
	public void onPause() {
		super.onPause();
	    StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
	    StatService.onResume(this);
	}
	private void initViews() {
		MyViewPager=(AlbumViewPager)findViewById(R.id.viewpager);
		cancelBtn=(ImageView)findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(this);
		text=(TextView)findViewById(R.id.counter);

		// One page per URL. An empty array gives a pager with no pages while the counter still
		// reads "1/0", because order defaults to 0.
		int l=imgs.length;
		for(int i=0;i<l;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			MatrixImageView imageView=new MatrixImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundColor(Config.NIGHT_BG_ACT);
			imageView.setLayoutParams(lp);
			// Type 1 is the default when the extra is absent. It also passes the path
			// MyArticle.getImgPath derives from the URL, with the URL again as the third argument.
			// Other types pass the URL twice and null.
			if(type==1){
				MyArticle article=new MyArticle(context);
				imageView.setCropImage(imgs[i],article.getImgPath(imgs[i]), imgs[i], "img/article/article_default_big.png",0, false,Config.options);
			}else {
				imageView.setCropImage(imgs[i],imgs[i],null, "img/article/article_default_big.png",0, false,Config.options);
			}
			mlist.add(imageView);
			
		}
		
		// The adapter holds the same mlist, so the pages are exactly the views built above.
		MyAdapter adapter=new MyAdapter(mlist);
		MyViewPager.setAdapter(adapter);
		// The current item is set before the listener is registered, so onPageSelected does not
		// fire for the starting page; the counter text is therefore set by hand below.
		MyViewPager.setCurrentItem(order);
		MyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				// For example, swiping to the third of five images sets order to 2 and the counter
				// to "3/5".
				order=position;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						text.setText((order+1)+"/"+imgs.length);
					}
				});
			}	
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {	
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		text.setText((order+1)+"/"+imgs.length);
		
		// Type 2 hides both buttons, although their click listeners are still attached.
		if (type==2) {
			art_img_down=(ImageView)findViewById(R.id.art_img_down);
			art_img_down.setVisibility(View.GONE);
			art_img_down.setOnClickListener(this);
			art_img_share=(ImageView)findViewById(R.id.art_img_share);
			art_img_share.setVisibility(View.GONE);
			art_img_share.setOnClickListener(this);
		}else {
			art_img_down=(ImageView)findViewById(R.id.art_img_down);
			art_img_down.setVisibility(View.VISIBLE);
			art_img_down.setOnClickListener(this);
			art_img_share=(ImageView)findViewById(R.id.art_img_share);
			art_img_share.setVisibility(View.VISIBLE);
			art_img_share.setOnClickListener(this);
		}
	}
	private void initData() {
		preferences=getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight=preferences.getBoolean("isNight", false);
		
		// The Intent must carry extras, since b is used without a check. "type" falls back to 1
		// and "order" to 0.
		Bundle b=this.getIntent().getExtras();
		imgs=b.getStringArray("list");
		type=b.getInt("type", 1);
		order=b.getInt("order", 0);
	}
	
	/**
	 * The pages are built up front. instantiateItem attaches the existing view and returns that
	 * view as the page key, which is why isViewFromObject compares by identity.
	 */
	class MyAdapter extends PagerAdapter{
		public List<View> mListViews;
		public MyAdapter(List<View> mListViews){
			this.mListViews=mListViews;
		}
		@Override
		public int getCount() {
			return mListViews.isEmpty()?0:mListViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {  
	        container.addView(mListViews.get(position));  
	        MatrixImageView view=(MatrixImageView) mListViews.get(position);
	        // Each time a page is attached, its image is given the pager as its moving listener.
	        view.setOnMovingListener(MyViewPager);
	        return mListViews.get(position); 
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.art_img_down:
			StatService.onEvent(context, "042", "pass",1);
			// The button stays disabled until the handler receives message 1, which SaveImage
			// sends after every attempt, so a second tap cannot start another download meanwhile.
			art_img_down.setClickable(false);
			// The URL is taken now, so swiping while the task runs does not change which image is
			// saved.
			SaveImage ss= new SaveImage(imgs[order]);
	        ss.execute();
			break;
		case R.id.art_img_share:
			StatService.onEvent(context, "043", "pass",1);
			share(imgs[order]);
			// Share is blocked for 1000 ms and then re-enabled by the posted runnable.
			art_img_share.setClickable(false);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					art_img_share.setClickable(true);
				}
			}, 1000);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(context);
		System.gc();
	}
	private void share(String img){
		OnekeyShare oks = new OnekeyShare();
		// 分享标题
		oks.setTitle("营地图片");
		// 地址
		oks.setTitleUrl(img);
		// 分享文本
		oks.setText("通过旅法师营地分享图片   ");
		// The local copy's path is <external storage>/iplaymtg/img/article/<name> when external
		// storage is mounted, and otherwise <app files dir>/img/article/<name>.
		String imgdir="/img/article/";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			imgdir=Environment.getExternalStorageDirectory()+"/iplaymtg"+imgdir;
		}else {
			imgdir=getFilesDir().getPath()+imgdir;
		}
		imgdir+=FileManager.getFileName(img);
		final String localImg = imgdir;
		// The copy is fetched on its own thread while the share dialog opens at once without
		// waiting for it. The network address is also given through setImageUrl.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileManager.saveHttpImg(localImg, img, false);
			}
		}).start();
		oks.setImagePath(imgdir);
		// 图片的网络地址
		oks.setImageUrl(img);
		oks.setUrl(img);
		// 分享评论
		oks.setComment(getString(R.string.share));
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl(img);
		
		// 是否直接分享
		 oks.setSilent(false);
		 oks.setDialogMode();
		
		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * Shows a short toast in the form "title:result".
	 */
	public void MsgBox(String title, String result) {
		Toast.makeText(context, title + ":" + result, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 保存图片到SD卡
	 * 
	 */
	private class SaveImage extends AsyncTask<String, Void, String> {
		private String imgurl;

		public SaveImage(String imgurl) {
			this.imgurl = imgurl;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				String sdcard = Environment.getExternalStorageDirectory()
						.toString(); //获取SD卡路径
				File file = new File(sdcard + "/DCIM/iplaymtg");//新建一个文件夹
				if (!file.exists()) {
					file.mkdirs();
				}
				// The file name is the last "/" segment, so ".../a/card.jpg" becomes "card.jpg".
				// An existing file with that name is overwritten.
				String[] strs = imgurl.split("/");
				String fileImgName = strs[strs.length - 1];
				File file1 = new File(sdcard + "/DCIM/iplaymtg/"+fileImgName);
				InputStream inputStream = null;
				URL url = new URL(imgurl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				// A 20-second connect timeout.
				conn.setConnectTimeout(20000);
				// Only a 200 response opens the stream. For any other code, an exception is
				// thrown before any file is created, and the catch reports the save as failed.
				if (conn.getResponseCode() == 200) {
					inputStream = conn.getInputStream();
				} else {
					String code = String.valueOf(conn.getResponseCode());
					conn.disconnect();
					throw new IOException(code);
				}
				// Copies the response in chunks of up to 4096 bytes.
				byte buffer[] = new byte[4096];
				FileOutputStream outStream = new FileOutputStream(file1);//输入写文件
				try {
					int count = 0;
					while ((count = inputStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, count);
					}
				} finally {
					// Runs whether or not the copy succeeds; any copy error still reaches the
					// outer catch.
					outStream.close();
					inputStream.close();
					conn.disconnect();
				}
				//把保存的图片插入系统图库  
				try {
					// A FileNotFoundException here is only logged, and the result still reports
					// the saved path.
					MediaStore.Images.Media.insertImage(context.getContentResolver(),
							file1.getAbsolutePath(), fileImgName, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				result = "图片已保存至：" + file1.getAbsolutePath();
			} catch (Exception ef) {
				// Any failure, including a non-200 response, lands here. A 404 yields "保存失败！404".
				result = "保存失败！" + ef.getLocalizedMessage();
			}
			// Sent on both the success and failure paths so the download button is always
			// re-enabled.
			handler.sendEmptyMessage(1);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread with the text built in doInBackground.
			MsgBox("提示", result);
		}
	}
	
	
}
