/*
 * Shows a module's videos as a carousel plus a grid, first from local storage and then refreshed
 * from the server on a worker thread. onCreate reads the module (default "Magic") and the display
 * preferences, fills both views through showLocalVideo, sets method to "current" and starts
 * GetHttpVideo. The worker fetches into fetchedCarousel and fetchedList, rewrites the local store
 * and posts a code to MyHandler. On the main thread, MyHandler swaps each fetched list into
 * carouselVideo or listVideo only when its size is above zero. Tapping a grid cell opens
 * VideoActivity with that video's cid.
 */
package com.evvirel.iplaymtg.view.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyVideo;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.news.CarouselView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表页
 */
public class VideoListActivity extends Activity {
	private List<MyVideo> carouselVideo;
	private List<MyVideo> listVideo;
	private MyVideo video;
	/**
	 * Page sizes for the carousel and the grid, used both for local reads and for server requests.
	 */
	private int carouselSize = 4;
	private int listSize = 20;
	private CarouselView carouselVideoView;
	private GridView listVideoView;
	private Context context;
	private MyAdapter myAdapter;
	private String module;
	/**
	 * Chooses the GetHttpVideo branch: "new" and "current" refetch both lists, and "old" appends
	 * an older page; onCreate sets "current" before it starts the thread.
	 */
	private String method = "new";
	private static final int METHOD_CURRENT = 0;
	private static final int METHOD_NEW = 1;
	private static final int METHOD_OLD = 2;
	private ConnStatus connStatus;
	/**
	 * Written by the worker thread and read by MyHandler after the posted message; a size of zero
	 * keeps the list already on screen.
	 */
	private int newCarouselSize;
	private int newListSize;
	private List<MyVideo> fetchedCarousel;
	private List<MyVideo> fetchedList;

	/**
	 * When this is false and Wi-Fi is off, grid cells are given no remote image address.
	 */
	private boolean ShowArticleImg = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.frame_video_list);
		listVideoView = (GridView) findViewById(R.id.videoList);
		carouselVideoView = (CarouselView) findViewById(R.id.carouselVideo);
		Bundle bundle = getIntent().getExtras();
		module = bundle.getString("module", "Magic");
		SharedPreferences settings = getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		// Width defaults to 720 when not stored; only widths above 1024 switch the grid to 4
		// columns, and smaller widths keep the layout's column count.
		int screenWidth = settings.getInt("screenWidth", 720);
		ShowArticleImg = settings.getBoolean("ShowArticleImg", true);
		carouselVideoView.init(null, screenWidth, ShowArticleImg);
		if (screenWidth > 1024) {
			listVideoView.setNumColumns(4);
		}
		TextView txt = (TextView) findViewById(R.id.title);
		Font.SetTextTypeFace(context, txt);

		myAdapter = new MyAdapter(context);
		listVideoView.setAdapter(myAdapter);
		video = new MyVideo(context);
		connStatus = new ConnStatus(context);
		setTopMenu();
		showLocalVideo();

		method = "current";
		new GetHttpVideo().start();
	}

	/**
	 * topMenu
	 */
	public void setTopMenu() {
		TextView nameView = (TextView) findViewById(R.id.moduleName);
		Font.SetTextTypeFace(this, nameView, "zzgfylhgz");
		if (module.equals("Doc")) {
			nameView.setText("冠军对决视频");
		} else if (module.equals("Magic")) {
			nameView.setText("万智视频");
		} else if (module.equals("Stone")) {
			nameView.setText("炉石视频");
		}
	}

	/**
	 * 现实数据库里的数据
	 */
	public void showLocalVideo() {
		listVideo = video.getLocalVideoList(module, "list", listSize);
		carouselVideo = video.getLocalVideoList(module, "carousel", carouselSize);

		if (listVideo.size() > 0) {
			myAdapter.notifyDataSetChanged();
		}
		carouselVideoView.setVideoData(carouselVideo);
	}

	private class GetHttpVideo extends Thread {
		@Override
		public void run() {
			MyApplication app = MyApplication.getInstance();
			long time = System.currentTimeMillis() / 1000;
			// Fetches at most once per 600 seconds per module, across the whole app: with a stored
			// time of 1000, the fetch is skipped until the current time reaches 1600.
			if (!app.videoUpdateTimes.containsKey(module) || app.videoUpdateTimes.get(module) <= time - 600) {
				// Connection state is refreshed before it is read, since this runs some time after
				// construction.
				connStatus.setStatus();
				if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
					if (method.equals("new")) {
						getHttpCarousel();
						getHttpVideo();
						mHandler.sendEmptyMessage(METHOD_NEW);
					} else if (method.equals("current")) {
						getHttpCarousel();
						getHttpVideo();
						mHandler.sendEmptyMessage(METHOD_CURRENT);
					} else if (method.equals("old")) {
						getMoreVideo();
						mHandler.sendEmptyMessage(METHOD_OLD);
					}
				}
			}
		}

		/**
		 * A per-thread flag, so only the first non-empty batch wipes the module's stored videos;
		 * the list batch that follows the carousel batch is then added beside it instead of
		 * erasing it.
		 */
		private boolean localCleared = false;

		public void getHttpCarousel() {
			fetchedCarousel = video.getVideoList(module, "carousel", "current", 0, carouselSize);
			newCarouselSize = fetchedCarousel.size();
			if (newCarouselSize > 0) {
				updateLocalDB(fetchedCarousel);
			}
		}

		public void getHttpVideo() {
			fetchedList = video.getVideoList(module, "list", "current", 0, listSize);
			newListSize = fetchedList.size();
			if (newListSize > 0) {
				updateLocalDB(fetchedList);
			}
		}

		public void updateLocalDB(List<MyVideo> newList) {
			int count = newList.size();
			if (count > 0) {
				if (!localCleared) {
					video.deleteOldVideo(module);
					// The time is recorded only when a non-empty batch arrives, so an empty fetch
					// does not start the 600-second wait.
					MyApplication.getInstance().videoUpdateTimes.put(module, System.currentTimeMillis() / 1000);
					localCleared = true;
				}
				for (int i = 0; i < count; i++) {
					newList.get(i).insert();
				}
			} else {
				return;
			}
		}

		/**
		 * Uses the last shown item's id as the cursor for the next older page, then builds a new
		 * list from a copy of listVideo plus that page, so the adapter keeps reading the unchanged
		 * list until MyHandler swaps in the new one. With nothing shown yet, it fetches the
		 * current first page instead; this path writes nothing to the local store.
		 */
		public void getMoreVideo() {
			connStatus.setStatus();
			if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
				if (listVideo.size() > 0) {
					int minVideoId = listVideo.get(listVideo.size() - 1).id;
					List<MyVideo> newList = video.getVideoList(module, "list", "old", minVideoId, listSize);
					fetchedList = new ArrayList<MyVideo>(listVideo);
					fetchedList.addAll(newList);
				} else {
					fetchedList = video.getVideoList(module, "list", "current", 0, listSize);
				}
				newListSize = fetchedList.size();
			}
		}
	}

	/**
	 * 自定义数据适配器
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count falls back to zero while listVideo is null.
			if (listVideo != null) {
				return listVideo.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Positions out of range, or an empty list, give null.
			if (listVideo != null && listVideo.size() > 0 && position >= 0 && position < listVideo.size()) {
				return listVideo.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New cells inflate the layout once and cache their views in a ViewHolder tag;
			// recycled cells reuse that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_video_item, null);
				holder.img = (MyImageView) convertView.findViewById(R.id.video_thumb);
				holder.title = (TextView) convertView.findViewById(R.id.video_title);
				Font.SetTextTypeFace(context, holder.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MyVideo video = (MyVideo) getItem(position);
			// Without image display and Wi-Fi, null is passed in place of video.img, so only the
			// local path and the default image are supplied.
			if (!ShowArticleImg && !connStatus.getWifiStatus()) {
				holder.img.setCropImage(null, video.getImgPath(video.img), null, "img/video/video_default_small.png",
						0, false, Config.options);
			} else {
				holder.img.setCropImage(null, video.getImgPath(video.img), video.img,
						"img/video/video_default_small.png", 0, false, Config.options);
			}
			holder.title.setText(video.title);
			// The cid extra is the key that VideoActivity's initData reads.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("cid", video.cid);
					Intent intent = new Intent(context, VideoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			convertView.setClickable(true);
			return convertView;
		}
	}

	public final class ViewHolder {
		public MyImageView img;
		public TextView title;
	}

	/**
	 * Every code applies the same swap; getMoreVideo never sets fetchedCarousel or
	 * newCarouselSize, so METHOD_OLD reuses whatever those fields last held.
	 */
	private static class MyHandler extends Handler {
		WeakReference<VideoListActivity> mFragment;

		MyHandler(VideoListActivity fragment) {
			this.mFragment = new WeakReference<VideoListActivity>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoListActivity fragment = mFragment.get();
			if (null != fragment) {
				switch (msg.what) {
					case METHOD_CURRENT:
						if (fragment.newCarouselSize > 0) {
							fragment.carouselVideo = fragment.fetchedCarousel;
							fragment.carouselVideoView.setVideoData(fragment.carouselVideo);
						}
						if (fragment.newListSize > 0) {
							fragment.listVideo = fragment.fetchedList;
							fragment.myAdapter.notifyDataSetChanged();
						}
						break;
					case METHOD_NEW:
						if (fragment.newCarouselSize > 0) {
							fragment.carouselVideo = fragment.fetchedCarousel;
							fragment.carouselVideoView.setVideoData(fragment.carouselVideo);
						}
						if (fragment.newListSize > 0) {
							fragment.listVideo = fragment.fetchedList;
							fragment.myAdapter.notifyDataSetChanged();
						}
						break;
					case METHOD_OLD:
						if (fragment.newCarouselSize > 0) {
							fragment.carouselVideo = fragment.fetchedCarousel;
							fragment.carouselVideoView.setVideoData(fragment.carouselVideo);
						}
						if (fragment.newListSize > 0) {
							fragment.listVideo = fragment.fetchedList;
							fragment.myAdapter.notifyDataSetChanged();
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Created during construction on the main thread, so MyHandler updates the views on the main
	 * looper.
	 */
	private Handler mHandler = new MyHandler(VideoListActivity.this);
}
