/*
 * Shows a header carousel of articles or videos inside a RelativeLayout that must contain children
 * with ids carousels, dots, title and type. setArticleData or setVideoData copies item fields into
 * parallel lists indexed by page, records the data source, and calls initViews, which builds one
 * image page and one dot per item. Selecting a page recolours the dots and updates the title and
 * type icon. Tapping a page first recentres any open SlidingLayout side, then opens the article or
 * video screen. init should come before the data setters, because its width sizes the pager and
 * its showImg flag changes how images load.
 */
package com.evvirel.iplaymtg.view.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyArticle;
import com.evvirel.iplaymtg.model.MyVideo;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlidingLayout;
import com.evvirel.iplaymtg.view.video.VideoActivity;

import java.util.ArrayList;
import java.util.List;

public class CarouselView extends RelativeLayout {
	private Context context;
	private ViewPager viewPager;
	private ViewGroup dotsView;
	private TextView titleView;
	private ImageView typeView;
	
	private MyImageView[] pageViews;
	private MyImageView imageView;
	private MyImageView[] markViews;
	private SlidingLayout slidingLayout;
	/** 接收过来的数据源 **/
	private List<String> listTitles,listImages,listUrls,listTypes,listSources;
	private List<Integer> listIds;
	
	private ConnStatus connStatus;
	
	/**
	 * The pager is screenWidth by screenWidth/2, so the default gives 720x360.
	 */
	private int screenWidth=720;
	private boolean showImg=true;
//	1：文章页轮播，2：视频页轮播
	private int dataSource=0;
	
	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		this.connStatus=new ConnStatus(context);
	}

	public CarouselView(final Context context) {
		super(context);
		this.context=context;
		this.connStatus=new ConnStatus(context);
	}

	public void init(SlidingLayout slidingLayout, int screenWidth, boolean showImg) {
		this.screenWidth = screenWidth;
		this.slidingLayout = slidingLayout;
		this.showImg = showImg;
	}

	/**
	 * A null or empty list clears the carousel instead.
	 */
	public void setArticleData(List<MyArticle> listArticles) {
		if(listArticles==null || listArticles.size()==0){
			initViewsWithNoneData();
			return;
		}
		listTitles = new ArrayList<String>();
		listImages = new ArrayList<String>();
		listUrls = new ArrayList<String>();
		listTypes = new ArrayList<String>();
		// listIds and listSources are filled only here; they are read only when dataSource is 1.
		listIds=new ArrayList<Integer>();
		listSources=new ArrayList<String>();
		int count=listArticles.size();
		for (int i = 0; i < count; i++) {
			MyArticle article = listArticles.get(i);
			listTitles.add(article.title);
			listImages.add(article.img);
			listUrls.add(article.getArticleUrl());
			listTypes.add(article.type);
			listIds.add(article.id);
			listSources.add(article.source);
		}
		dataSource=1;
		initViews();
	}
	
	public void setVideoData(List<MyVideo> listVideos) {
		// Only an empty list takes the no-data path.
		if(listVideos.size()==0){
			initViewsWithNoneData();
			return;
		}
		listTitles = new ArrayList<String>();
		listImages = new ArrayList<String>();
		listUrls = new ArrayList<String>();
		listTypes = new ArrayList<String>();
		int count=listVideos.size();
		for (int i = 0; i < count; i++) {
			MyVideo video = listVideos.get(i);
			listTitles.add(video.title);
			listImages.add(video.img);
			// The video cid is kept in listUrls and later sent as "cid". The "none" type hides the
			// type icon.
			listUrls.add(video.cid);
			listTypes.add("none");
		}
		dataSource=2;
		initViews();
	}

	private void initViewsWithNoneData() {
		dotsView=(ViewGroup)findViewById(R.id.dots);
		dotsView.removeAllViews();
		// With no data the dots are cleared, the adapter is detached and the pager is still
		// sized.
		viewPager = (ViewPager) findViewById(R.id.carousels);
		// Detaching the adapter and dropping pageViews leaves an empty pager at the normal
		// width:height ratio of 2:1.
		viewPager.setAdapter(null);
		pageViews=null;
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth/2));
	}
	

	private void initViews() {
		context = getContext();
		int initIndex = 0;
		int count=listImages.size();
		
		viewPager=(ViewPager) findViewById(R.id.carousels);
		dotsView=(ViewGroup) findViewById(R.id.dots);
		titleView=(TextView) findViewById(R.id.title);
		typeView=(ImageView) findViewById(R.id.type);

		dotsView.removeAllViews();
		pageViews=new MyImageView[count];
		markViews=new MyImageView[count];
		
		MyArticle article=new MyArticle(context);
		MyVideo video=new MyVideo(context);
		for(int i=0;i<count;i++){
			imageView = new MyImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String uri=listImages.get(i);
			// When images are not preferred and Wi-Fi is off, the URL argument is null, so only
			// the derived local path and the default asset are supplied.
			if(!showImg && !connStatus.getWifiStatus()){
				if(dataSource==1){
					imageView.setMyImage(null,article.getImgPath(uri),null,"img/article/article_default_big.png",Config.options);
				}
				if(dataSource==2){
					imageView.setMyImage(null,video.getImgPath(uri),null,"img/video/video_default_big.png",Config.options);
				}
			}else{
				if(dataSource==1){
					imageView.setMyImage(null,article.getImgPath(uri),uri,"img/article/article_default_big.png",Config.options);
				}
				if(dataSource==2){
					imageView.setMyImage(null,video.getImgPath(uri),uri,"img/video/video_default_big.png",Config.options);
				}	
			}
			// A final copy of the loop index, so each listener keeps its own page.
			final int in=i;
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(slidingLayout!=null){
						if(slidingLayout.isLeftLayoutVisible()){
							slidingLayout.scrollFromLeftToCenter();
						}else if(slidingLayout.isRightLayoutVisible()){
							slidingLayout.scrollFromRightToCenter();
						}
					}
					
					if(dataSource==1){
						Bundle b=new Bundle();
						b.putInt("aid", listIds.get(in));
						b.putString("title", listTitles.get(in));
						b.putString("img", listImages.get(in));
						b.putString("url", listUrls.get(in));
						b.putString("source", listSources.get(in));
						
						Intent intent=new Intent(context,ArticleActivity1.class);
						intent.putExtras(b);
						context.startActivity(intent);
					}else if(dataSource==2){
						Bundle b=new Bundle();
						b.putString("cid", listUrls.get(in));
						Intent intent=new Intent(context,VideoActivity.class);
						intent.putExtras(b);
						context.startActivity(intent);
					}
				}
			});
			pageViews[i]=imageView;
			
			// The same field is reused to build the page's dot: 20x20 px with 20 px side padding.
			imageView = new MyImageView(context);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(20,20));
			imageView.setPadding(20, 0, 20, 0);
			// Only the dot for page 0 starts red.
			if(i==initIndex){
				imageView.setBackgroundResource(R.drawable.bullet_red);
			}else{
				imageView.setBackgroundResource(R.drawable.bullet_white);
			}
			markViews[i]=imageView;
			
			dotsView.addView(imageView);
		}
		
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth/2));
		// Set by hand for page 0, because the page-change listener does not report the initial
		// page.
		setTypeView(typeView, listTypes.get(initIndex));
		titleView.setText(listTitles.get(initIndex));
		viewPager.setAdapter(new MyPageAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * Serves the prebuilt pageViews; positions outside the array attach nothing and return null.
	 */
	private class MyPageAdapter extends PagerAdapter {
		@Override 
		public int getCount() {
			return pageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager p=(ViewPager)container;
			if(position>=0 && position<pageViews.length){
				p.removeView(pageViews[position]);
			}
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager p=(ViewPager)container;
			if(position>=0 && position<pageViews.length){
				p.addView(pageViews[position]);
				return pageViews[position];
			}
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Resets every dot, then marks the chosen one. With four items, selecting 2 leaves
			// dots 0, 1 and 3 white and dot 2 red.
			for(int i=0;i<markViews.length;i++){
				markViews[i].setBackgroundResource(R.drawable.bullet_white);
			}
			markViews[arg0].setBackgroundResource(R.drawable.bullet_red);
			titleView.setText(listTitles.get(arg0));
			setTypeView(typeView, listTypes.get(arg0));
		}
	}
	
	/**
	 * Types other than "none", "news" and "article" leave the icon's visibility as the previous
	 * page left it.
	 */
	private void setTypeView(ImageView v,String type){
		if(type.equals("none")){
			v.setVisibility(View.GONE);
		}
		if(type.equals("news")){
			v.setVisibility(View.VISIBLE);
		}
		if(type.equals("article")){
			v.setVisibility(View.VISIBLE);
		}
	}

}
