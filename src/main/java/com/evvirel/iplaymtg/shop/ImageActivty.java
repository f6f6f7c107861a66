/*
 * Shows a swipeable full-screen gallery of image URLs passed in the intent. It opens at a chosen
 * index. initData reads the list and start index, and initViews builds one zoomable image view per
 * URL up front. It hands those views to a pager adapter that only attaches and detaches them.
 * Swiping updates the current index and an "n/total" counter. The current index is also the image
 * that share sends. Sharing saves the image to a local file on a worker thread while opening the
 * share dialog with both the local path and the URL. Page visibility is reported to Baidu
 * StatService in onPause and onResume.
 */
package com.evvirel.iplaymtg.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.shop.bean.Goods;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.view.AlbumViewPager;
import com.evvirel.iplaymtg.view.MatrixImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageActivty extends Activity implements OnClickListener{

	private ArrayList<String> stringArrayList;
	/**
	 * Zero-based index of the page in view; it changes whenever the user swipes.
	 */
	private int order;//点击的序号
	private AlbumViewPager MyViewPager;
	private ImageView cancelBtn;
	private TextView text;
	private List<View> mlist;

	private ImageView art_img_down;

	private ImageView art_img_share;

	private Context context;
	
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.image_act_layout);
 		context = this;
 		ShareSDK.initSDK(context);
 		// Must exist before initViews fills it.
 		mlist = new ArrayList<View>();
 		// initViews reads stringArrayList and order, so the data must be loaded first.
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
 	private void initViews(){
 		MyViewPager = (AlbumViewPager) findViewById(R.id.viewpager);
 		cancelBtn = (ImageView) findViewById(R.id.cancel);
 		cancelBtn.setOnClickListener(this);
 		text = (TextView) findViewById(R.id.counter);
 		// Every page view is created and starts loading its image now, using the bundled
 		// placeholder until the picture arrives.
 		for(int i=0;i<stringArrayList.size();i++){
 			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
 			MatrixImageView imageView = new MatrixImageView(this);
 			imageView.setScaleType(ScaleType.FIT_CENTER);
 			imageView.setLayoutParams(lp);
			imageView.loadImage(null,new Goods(context).getImgPath(stringArrayList.get(i)),stringArrayList.get(i),"img/article/article_default_big.png",0,false,Config.options);
		    mlist.add(imageView);
 		}
 		MyAdapter adapter = new MyAdapter(mlist);
 		MyViewPager.setAdapter(adapter);
 		// Set after the adapter so the index refers to existing pages; with order 2 and five
 		// images the third image opens and the counter reads "3/5".
 		MyViewPager.setCurrentItem(order);
 		MyViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int location) {
				// Keeps order in step with the visible page so share uses the image on screen.
				order = location;
				ImageActivty.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Counter is one-based: location 0 of 4 shows "1/4".
						text.setText((order+1) +"/"+stringArrayList.size());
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
 		text.setText((order+1) +"/"+stringArrayList.size());
 	}
 	
 	private void initData() {
		Bundle data = getIntent().getExtras();
		stringArrayList = data.getStringArrayList("list");
		// Opens at the first image when no index is given.
		order = data.getInt("order", 0);
	}
 	
 	// 图片适配
 	class MyAdapter extends PagerAdapter {
 		public List<View> mListViews;
 		public MyAdapter(List<View> mListViews) {
 			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
 		}

 		@Override
 		public int getCount() {
 			// An empty list gives 0 and any other list gives its size, so the count always equals
 			// the number of prebuilt views.
 			return mListViews.isEmpty() ? 0 : mListViews.size();
 		}

 		@Override
 		public boolean isViewFromObject(View view, Object object) {
 			// Each page object is its view, so identity comparison is enough.
 			return view == object;
 		}

 		@Override
 		public void destroyItem(ViewGroup container, int position, Object object) {
 			// Only detaches the view; it stays in the list and is reattached when the page comes
 			// back.
 			container.removeView(mListViews.get(position));// 删除页卡
 		}

 		@Override
 		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
 			container.addView(mListViews.get(position));// 添加页卡
 			MatrixImageView view = (MatrixImageView) mListViews.get(position);
 			// Registers the pager as this image's moving listener each time the page is attached.
 			view.setOnMovingListener(MyViewPager);
 			return mListViews.get(position); // 返回该view对象
 		}
 	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.art_img_down://图片下载事件
			art_img_down.setClickable(false);
			break;
		case R.id.art_img_share:
			// Shares the image of the page now shown, using the index updated on page change.
			share(stringArrayList.get(order));
			break;
		}
	}
	
	private void share(String img) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("营地图片");
		oks.setText("通过旅法师营地分享图片   ");
		String imgdir = "/img/article/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg"
					+ imgdir;
		} else {
			imgdir = getFilesDir().getPath() + imgdir;
		}
		// Appends the file name taken from the URL. The image is saved there on a worker thread, and
		// both the local path and the URL are handed to the share dialog.
		imgdir+=FileManager.getFileName(img);
		// Final copy so the worker thread can use the full local path.
		final String localImg = imgdir;
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileManager.saveHttpImg(localImg ,img,false);
			}
		}).start();
		// Both the local path and the remote URL are given to the dialog.
		oks.setImagePath(imgdir);
		oks.setImageUrl(img);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setSilent(false);
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				ImageActivty.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						art_img_share.setClickable(true);
					}
				});
				// Failures are only logged; the button is made clickable again so the user can
				// retry.
				Log.e("iplaymtg", "error："+throwable.getMessage());
				
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {
				Log.i("iplaymtg", "分享成功？");
				ImageActivty.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						art_img_share.setClickable(true);
					}
				});
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				ImageActivty.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						 art_img_share.setClickable(true);
					}
				});
			}
		});
		// 启动分享GUI
		oks.setDialogMode();
		oks.show(this);
	}
}
