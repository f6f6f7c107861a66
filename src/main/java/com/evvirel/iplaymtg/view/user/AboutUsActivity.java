/*
 * Shows the about-us screen: onCreate inflates its layout, gives the page title a named typeface
 * through Font, and wires the cancel image to finish the activity, which returns the user to the
 * screen that started it, such as the settings screen.
 */
package com.evvirel.iplaymtg.view.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.Font;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_about_us);
		
		TextView page_tilte = (TextView)findViewById(R.id.page_title);
		Font.SetTextTypeFace(AboutUsActivity.this,page_tilte,"zzgfylhgz");
		
		ImageView user_aboutus_page_cancel_iv = (ImageView)findViewById(R.id.user_aboutus_page_cancel_iv);
		user_aboutus_page_cancel_iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
			}});
		
		
	}
}
