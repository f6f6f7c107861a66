/*
 * Sends user feedback: a required message and an optional email. The send button checks
 * connectivity, hides the keyboard, disables itself and starts PostReview. That worker reads the
 * stored user name, posts action, content, username and email, and reads "success" from the JSON
 * reply. It reports back with message 273 or 274, which MyHandler handles on the main thread. A
 * 273 shows a dialog whose confirm button closes the screen; a 274 shows a toast and re-enables
 * the button.
 */
package com.evvirel.iplaymtg.view.user;

import com.evvirel.iplaymtg.config.Config;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserReviewActivity extends Activity{
	private Context context;
	private EditText contentEdit;
	private EditText emailEdit;
	private Button sendBtn;
	
	private Handler mHandler = new MyHandler(this);
	/**
	 * Holds the activity weakly, so a reply that arrives after the activity is collected is
	 * dropped.
	 */
	static class MyHandler extends Handler{
		WeakReference<UserReviewActivity> mActivity;

        MyHandler(UserReviewActivity activityInstance) {
            mActivity = new WeakReference<UserReviewActivity>(activityInstance);
        }
        
        @Override
        public void handleMessage(Message msg) {
            final UserReviewActivity activity = mActivity.get();
            if (activity != null) {
            	Toast toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                
                switch(msg.what){
	        		case 273:
	        			// context is the activity itself, set in onCreate, which gives the dialog
	        			// a window to attach to.
	        			new AlertDialog.Builder(activity.context)
	        			.setTitle("发送成功")
	        			.setMessage("发送成功，谢谢您的评价")
	        			.setIcon(R.drawable.logo_iplaymtg)
	        			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
	        				@Override
	        				public void onClick(DialogInterface dialog, int which) {
	        					dialog.dismiss();
	        					activity.finish();
	        				}
	        			})
	        			.create()
	        			.show();
	        			break;
	        		case 274:
	        			toast.setText("sorry，发送失败");
	        			toast.show();
	        			// Re-enables the button that the send click disabled, so the user can
	        			// retry.
	        			activity.sendBtn.setClickable(true);
	        			break;
                }
            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_user_review);

		context = this;
		
		setViews();
	}
	
	private void setViews(){
		TextView page_title = (TextView)findViewById(R.id.page_title);
		Font.SetTextTypeFace(this, page_title);
		
		sendBtn = (Button)findViewById(R.id.send);
		sendBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ConnStatus connStatus = new ConnStatus(context);
				if (!connStatus.getMobileStatus() && !connStatus.getWifiStatus()) {
					Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	                toast.setGravity(Gravity.CENTER, 0, 0);
	                toast.setText("没有网络，请联网后再试");
	                toast.show();
					return;
				}
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),0); //强制隐藏键盘
				// Blocks repeat submissions. Only failure or empty content makes it clickable
				// again; success closes the screen.
				v.setClickable(false);
				new PostReview().start();
			}
		});
		
		contentEdit = (EditText)findViewById(R.id.settings_review_content);
		emailEdit = (EditText)findViewById(R.id.settings_review_email);
	}
	
	private class PostReview extends Thread{
		@Override
		public void run(){
			try{
				// Falls back to "anonymous" when no user name is stored.
				String username = getSharedPreferences("iplaymtg", MODE_PRIVATE)
						.getString("userName", "anonymous");
				String content = contentEdit.getText().toString();
				if(content == null || content.length() == 0){
					// Posted to the UI thread because the toast and the button change must happen
					// there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setText("请填写您的宝贵意见，谢谢");
							toast.show();
							sendBtn.setClickable(true);
						}
					});
					return;
				}
				String email = emailEdit.getText().toString();
				if(email == null || email.length() == 0)
					email = "";
				
				// keys and values are matched by index, so action pairs with newOpinion, content
				// with the text, and so on.
				List<String> keys = new ArrayList<String>();
				keys.add("action");
				keys.add("content");
				keys.add("username");
				keys.add("email");
				
				List<String> values = new ArrayList<String>();
				values.add("newOpinion");
				values.add(content);
				values.add(username);
				values.add(email);
				
				String url = Config.host("http://api.gamehub.example/") + "app/api/common.php?";
				String res = NetworkTool.post(url, keys, values);
				
				// A null or non-JSON reply, or a missing "success" key, throws and is caught below
				// as message 274.
				JSONObject resJson = new JSONObject(res);
				boolean success = resJson.getBoolean("success");
				if(success)
					mHandler.sendEmptyMessage(273);
				else
					mHandler.sendEmptyMessage(274);
				
			}catch (Exception e) {
				mHandler.sendEmptyMessage(274);
			}
		}
	}
}
