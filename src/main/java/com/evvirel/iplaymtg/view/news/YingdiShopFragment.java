/*
 * Shows a shop page in an embedded WebView inside the app's main sliding screen. onCreateView
 * inflates the layout and calls initView, which does the setup in order. It registers this page's
 * layout with the activity's SlidingLayout for scroll events and wires the two header buttons to
 * toggle the right and left panels. It then sets the header title and font, configures the WebView
 * and loads the start page. Links tapped in the page load in the same WebView, except URLs
 * containing the app scheme string checked in shouldOverrideUrlLoading, which are consumed without
 * loading.
 */
package com.evvirel.iplaymtg.view.news;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.SlidingLayout;

/**
 * <p>营地店铺
 * <oL>
 * <li>Description: 显示营地淘宝店
 * </oL>
 */
public class YingdiShopFragment extends Fragment{
	private WebView web_view;
	
	private TextView page_head_title;
	private ImageButton page_head_user;
	private ImageButton page_head_module;
	
	private SlidingLayout slidingLayout;
	
	private Context context;
	private View v; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// context comes from the hosting activity, and initView uses it for the title font, so it
		// must be set before initView runs.
		context = getActivity();
		v = inflater.inflate(R.layout.frame_yingdi_shop, container, false);
		initView();
		return v;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.layout);
		 // The SlidingLayout is in the hosting activity's layout, not in this fragment's view, so
		 // it is looked up through getActivity(); the activity must contain R.id.framemain or the
		 // next call throws a NullPointerException.
		 slidingLayout = (SlidingLayout)getActivity().findViewById(R.id.framemain);
	    slidingLayout.setScrollEvent(layout);
	    
	    page_head_user = (ImageButton)v.findViewById(R.id.page_head_user);
	    page_head_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips the right panel, scrolling back to centre when it is showing and
				// opening it otherwise; the module button below does the same for the left panel.
				if(slidingLayout.isRightLayoutVisible()){
					slidingLayout.scrollFromRightToCenter();
				}else{
					slidingLayout.scrollFromCenterToRight();
				}
			}
		});
	    page_head_module = (ImageButton)v.findViewById(R.id.page_head_module);
	    page_head_module.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(slidingLayout.isLeftLayoutVisible()){
					slidingLayout.scrollFromLeftToCenter();
				}else{
					slidingLayout.scrollFromCenterToLeft();
				}
			}
		});
	    page_head_title = (TextView)v.findViewById(R.id.page_head_title);
	    page_head_title.setText("营地淘宝");
	    Font.SetTextTypeFace(context, page_head_title);
	    
	    //设置WebView参数
	    web_view = (WebView)v.findViewById(R.id.web_view);
	 	WebSettings webSettings = web_view.getSettings();
	 	webSettings.setJavaScriptEnabled(true);
	 	webSettings.setBlockNetworkImage(false);
	 	webSettings.setLoadsImagesAutomatically(true);
	 	// With LOAD_CACHE_ELSE_NETWORK, cached resources are used whenever present, even if
	 	// expired, and the network is used only for what is not cached.
	 	webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	 	webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
         webSettings.setSupportZoom(true);
         webSettings.setBuiltInZoomControls(true);
         webSettings.setUseWideViewPort(true);
         web_view.requestFocus();
         web_view.setBackgroundColor(Color.rgb(30, 30, 30));
         web_view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
         
         web_view.setWebViewClient(new WebViewClient() {   
             
             // Returning true stops the WebView from navigating on its own, so a page changes only
             // through the explicit loadUrl here; a URL containing the app scheme string is
             // neither loaded nor handed elsewhere, so tapping it does nothing.
             public boolean shouldOverrideUrlLoading(WebView view, String url) { 
            	 if(!url.contains("taobao://")){
            		 view.loadUrl(url); 
            	 }   
                 return true;   
             }  
         });
	 	
         web_view.loadUrl(Config.host("http://shop.example/"));
	}
	
}
