/*
 * Builds two charts from the card ids passed in the launching Intent: a bar chart counting
 * non-land cards at each total mana value, and a pie chart of how cards split by color. onCreate
 * runs four steps in order. initData shows or hides a prompt layout based on the "hasNoDown"
 * extra. fiterCards looks each id up through MyMagicCard and fills the label/count arrays.
 * setViews sets up the page and measures text_size. setCharts then draws each chart into a Bitmap
 * on a new ImageView, so it depends on the arrays and text_size set before it. When hasNoDown is
 * true, bars and pie slices are skipped: the bar image keeps only its title and axis line, and the
 * pie bitmap stays blank.
 */
package com.evvirel.iplaymtg.view.magic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyMagicCard;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;

public class MagicManaActivity extends Activity{
	private Context                  context;
	private SharedPreferences        preferences;
	private boolean                  isNight;
	private String                   cards;
	/**
	 * manaNames/manas and colorNames/colors are parallel arrays holding only buckets with a
	 * non-zero count, in ascending bucket order; a mana name is the bucket index as a decimal
	 * string.
	 */
	private String[]                 manaNames;
	private int[]                    manas;
	private String[]                 colorNames;
	private int[]                    colors;
	private ScrollView               page;
	/**
	 * Pixel size of 22sp text, read from a throwaway TextView; chart titles use it and bar and pie
	 * labels use half of it.
	 */
	private float                    text_size;
	private boolean                  hasNoDown;
	
	/**
	 * Set in setCharts before bar and pie run; both use screenWidth to scale offsets, gaps and
	 * legend sizes.
	 */
	private int screenHeight;
	private int screenWidth;
	private RelativeLayout         manaArea;
	private RelativeLayout         colorArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_draft_mana);
		context=this;
		preferences=getSharedPreferences("iplaymtg", 0);
		isNight=preferences.getBoolean("isNight", false);
		
		initData();
		fiterCards();
		setViews();
		setCharts();
	}
	
	/**
	 * Both listeners capture toastRL and hide it; the jump view first starts
	 * PackageDownloadActivity with game=2 and gameStr "magic".
	 */
	private void setHeadToastView(){
		RelativeLayout toastRL=(RelativeLayout)findViewById(R.id.cardinfo_layout);
		toastRL.setVisibility(View.VISIBLE);
		
		TextView jumpView=(TextView)findViewById(R.id.toast_check_to_jump);
		ImageView cancelView=(ImageView)findViewById(R.id.toast_check_to_cancel);
		jumpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, PackageDownloadActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("game",2);
				bundle.putString("gameStr", "magic");
				intent.putExtras(bundle);
				context.startActivity(intent);
				changeHeadViewStates(toastRL);
			}
		});
		
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeHeadViewStates(toastRL);
			}
		});
	}
	
	private void changeHeadViewStates(RelativeLayout toastRL){
		toastRL.setVisibility(View.GONE);	
	}

	/**
	 * Expects the launching Intent to carry extras, because getExtras returns null when there are
	 * none.
	 */
	public void initData() {
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		hasNoDown=bundle.getBoolean("hasNoDown", false);
		
		if(hasNoDown){
			setHeadToastView();
		}else{
			findViewById(R.id.cardinfo_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Characters other than digits and spaces are skipped, so "12,34" parses as 1234. An id of 0
	 * is never counted, and repeated spaces only reset the id. Example: "5 7 5" yields idList
	 * {5:2, 7:1}.
	 */
	private void fiterCards(){
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		cards=bundle.getString("cards","").trim();
		
		int length=cards.length();
		SparseIntArray idList=new SparseIntArray();
		// 16 buckets for total mana 0 to 14, plus 15 and above.
		int[] tManas=new int[16];
		// Index order here must match tColors; the names are also the keys getColor and
		// getColorName test.
		String[] tColorNames={"white","black","blue","green","red","other","more"};
		int[] tColors=new int[7];
		int id=0;
		char c;
		
		// space-separated card ids; repeated ids are counted
		for(int i=0;i<length;i++){
			c=cards.charAt(i);
			if((c>='0'&&c<='9')||c==' '){
				if(c==' '){
					if(id!=0){
						idList.put(id, idList.get(id)+1);
					}
					id=0;
				}else{
					id=id*10+c-'0';
				}
			}
		}
		// Counts the last id, since no trailing space ends it.
		if(id!=0){
			idList.put(id, idList.get(id)+1);
		}
		
		// A single MyMagicCard is reused, and getLocalCard reloads its fields for each key before
		// they are read.
		MyMagicCard card=new MyMagicCard(context);
		int key,value,more;
		for(int i=0;i<idList.size();i++){
			key=idList.keyAt(i);
			value=idList.valueAt(i);
			card.getLocalCard(key);
			// Cards whose main type contains 地 are left out of the curve. A totalmana above 15 is
			// counted in the last of the 16 buckets.
			if(!card.mainType.contains("地")){
				tManas[Math.min(card.totalmana, tManas.length-1)]+=value;
			}
			
			// Sum of the five color fields. Above 1 the card goes only to "more" (index 6);
			// exactly 1 goes to its single color; 0 adds to none of the first six. Example:
			// white=1, blue=1 gives 2, so it counts as "more".
			more=card.white+card.black+card.blue+card.green+card.red;
			if(more>1){
				tColors[6]+=value;
			}else{
				if(card.white>0) tColors[0]+=value;
				if(card.black>0) tColors[1]+=value;
				if(card.blue>0)  tColors[2]+=value;
				if(card.green>0) tColors[3]+=value;
				if(card.red>0)   tColors[4]+=value;
			}
			// Checked apart from the branch above, so a card counted under a color or "more" can
			// also count under "other". Each hit adds the card's copy count.
			if(card.anycolor>0&&card.anycolor==card.totalmana){
				tColors[5]+=value;
			}
		}
		
		// Two passes: count the non-empty buckets to size the arrays, then copy them in order.
		// Example: tManas[2]=3 and tManas[5]=1 give manaNames {"2","5"} and manas {3,1}.
		more=0;
		for(int i=0;i<tManas.length;i++){
			if(tManas[i]>0){
				more++;
			}
		}
		manaNames=new String[more];
		manas=new int[more];
		more=0;
		for(int i=0;i<tManas.length;i++){
			if(tManas[i]>0){
				manaNames[more]=Integer.toString(i);
				manas[more]=tManas[i];
				more++;
			}
		}
		// Same compaction for colors; if no bucket is set, both arrays are empty and pie later
		// returns null.
		more=0;
		for(int i=0;i<tColors.length;i++){
			if(tColors[i]>0){
				more++;
			}
		}
		colorNames=new String[more];
		colors=new int[more];
		more=0;
		for(int i=0;i<tColors.length;i++){
			if(tColors[i]>0){
				colorNames[more]=tColorNames[i];
				colors[more]=tColors[i];
				more++;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setViews(){
		page=(ScrollView)findViewById(R.id.page);
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}

		TextView manatitle=(TextView)findViewById(R.id.manatitle);
		Font.SetTextTypeFace(this, manatitle, "zzgfylhgz");
		
		TextView textView=new TextView(this);
        textView.setTextSize(22);
        text_size=textView.getTextSize();     
         
        ImageView cancel=(ImageView)findViewById(R.id.magic_mana_page_cancel_iv);
        cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // Both areas are looked up again in setCharts before use.
        manaArea=(RelativeLayout)findViewById(R.id.barLayout);
        colorArea=(RelativeLayout)findViewById(R.id.pieLayout);
	}
	
	private void setCharts(){
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay(); 
		Point point = new Point();
		display.getSize(point);
		screenWidth = point.x;
		
		screenHeight=point.y;
		// Width is the screen width less 20 px; height is half the screen height less half of
		// 105dp in pixels. Example: 1920 px tall with dp2px giving 280 makes 960-140=820.
		int width=screenWidth-20,height=screenHeight/2-ScreenUtils.dp2px(this, 105)/2;
		// The same LayoutParams instance is set on both chart images.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		manaArea=(RelativeLayout)findViewById(R.id.barLayout);
        ImageView image=bar(width, height, "法术力曲线图", manaNames,manas);
        // bar returns null when every count is 0 or there are no labels, and then nothing is
        // added.
        if(image!=null){
            image.setLayoutParams(lp);
            manaArea.addView(image);
        }
        
        colorArea=(RelativeLayout)findViewById(R.id.pieLayout);
        image=pie(width, height, "颜色分布饼图", colorNames,colors);
        if(image!=null){
            image.setLayoutParams(lp);
            colorArea.addView(image);
        }
	}
	
	/**
	 * unit=height/(2*max), so the tallest bar spans half the bitmap height; bar bottoms sit at
	 * height*3/4+move. part=2*width/(3n+3), so each bar is one part wide with half a part between
	 * bars. Example: n=4 and width 1000 give part 133, bar 0 at 133..266 and bar 1 at 332..465.
	 */
	private ImageView bar(int width,int height,String title,String xlables[],int[] nums){
		ImageView image=null;
		
		int move=screenWidth/45,max=0;
		for(int i=0;i<nums.length;i++){
			if(nums[i]>max){
				max=nums[i];
			}
		}
		if(max==0)	return null;
		
		image=new ImageView(context);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(0, 0, 0, 0);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	    p.setStyle(Paint.Style.FILL);
	    p.setColor(Color.argb(200, 145, 163, 187));
	    int part=width*2/(xlables.length*3+3);
	    
	    int unit=height/(2*max);
	    
	    Paint paint6 = new Paint (Paint.ANTI_ALIAS_FLAG);
	    paint6.setTextSize(text_size);
	    if(isNight){
	    	paint6.setColor(Config.NIGHT_TXT_COLOR);
	    }else{
	    	paint6.setColor(Color.rgb(27, 27, 27));
	    }
	    paint6.setTypeface(Typeface.DEFAULT_BOLD);
	    Paint.FontMetrics fontMetrics = paint6.getFontMetrics();
	    // fontMetrics.top is negative, so x moves left by half the title length times the ascent,
	    // roughly centering wide glyphs; y puts the text top screenWidth/24 below the bitmap top.
	    canvas.drawText(title,width/2+title.length()*fontMetrics.top/2,screenWidth/24-fontMetrics.top,paint6);
	    
	    Paint paint7 = new Paint (Paint.ANTI_ALIAS_FLAG);
	    paint7.setTextSize(text_size/2);
	    fontMetrics = paint7.getFontMetrics();
	    Rect rect=new Rect(0,0,0,0);
        RectF rectf=new RectF(rect);	    
	    if(!hasNoDown){
            for(int i=0;i<xlables.length;i++){
                rect.set(part*3*i/2+part,height*3/4-nums[i]*unit+move,part*3*i/2+part*2,height*3/4+move);
                rectf.set(rect);
                String thisValue=Integer.toString(nums[i]);
                canvas.drawRoundRect(rectf, 3, 3, p);
                if(isNight){
                	paint7.setColor(Config.NIGHT_TXT_COLOR);
                }else{
                	paint7.setColor(Color.rgb(27, 27, 27));
                }
                // part*3*(i+1)/2 is the bar's center; the count is drawn 12 px above the bar top,
                // shifted left in proportion to its length.
                canvas.drawText(thisValue, part*3*(i+1)/2+thisValue.length()*fontMetrics.top/4, (float)(height*3/4-nums[i]*unit-12+move),paint7);
                if(isNight){
                	paint7.setColor(Config.NIGHT_TXT_COLOR);
                }else{
                	paint7.setColor(Color.rgb(27, 27, 27));
                }
                // The label is drawn below the baseline, screenWidth/20 plus one ascent under the
                // bar bottoms.
                canvas.drawText(xlables[i], part*3*(i+1)/2+xlables[i].length()*fontMetrics.top/4,
                      height*3/4-fontMetrics.top+screenWidth / 20+move, paint7);
            }
	    }
        // x*part/2 with x=3n+1 is the right edge of the last bar, so the axis runs 10 px beyond
        // both outer bars, 24 px under the bars.
        int x=xlables.length*3+1;
        canvas.drawLine(part-10, height*3/4+24+move, x*part/2+10, height*3/4+24+move, paint7);
		image.setImageBitmap(bitmap);

		return image;
	}
	
	/**
	 * unit is degrees per card. Example: white 3 and red 1 give unit 90, so white spans 0..270 and
	 * red spans 270..360.
	 */
	private ImageView pie(int width,int height,String title,String xlables[],int[] nums){
		ImageView image=null;
		
		int move=screenWidth/18,sum=0;
		for(int i=0;i<nums.length;i++){
			sum+=nums[i];
		}
		if(sum==0)	return null;
		float unit=(float)360/(float)sum;
		
		image=new ImageView(context);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if(!hasNoDown){
			Canvas canvas = new Canvas(bitmap);
			canvas.drawARGB(0, 0, 0, 0);
			
	        Paint paint6 = new Paint (Paint.ANTI_ALIAS_FLAG);
		    paint6.setTextSize(text_size);
		    if(isNight){
		    	paint6.setColor(Config.NIGHT_TXT_COLOR);
		    }else{
		    	paint6.setColor(Color.rgb(27, 27, 27));
		    }
		    paint6.setTypeface(Typeface.DEFAULT_BOLD);
		    Paint.FontMetrics fontMetrics = paint6.getFontMetrics();
		    canvas.drawText(title,width/2+title.length()*fontMetrics.top/2,screenWidth/24-fontMetrics.top,paint6);
			
		    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		    paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(text_size/2);
			
			// r is a third of the height. left splits the width left after the circle and a legend
			// column of screenWidth*3/10 into three gaps, and the legend starts after the first
			// gap, the circle and the second gap.
			int r=height/3,left=(width-2*r-screenWidth*3/10)/3;
		    int hintLeft=left*2+r*2;
		    Rect rect=new Rect(left,height/2-r+move,left+2*r,height/2+r+move);
		    RectF rectf=new RectF(rect);
		    float start=0.0f;
		    
		    Rect hint=new Rect();
		    RectF hintf=new RectF();
		    // Moving the start up by screenWidth/32 per entry, half the screenWidth/16 step,
		    // roughly centers the legend on the circle.
		    int hintHeight=height/2+move+10-xlables.length*screenWidth/32;
		    
		    for(int i=0;i<xlables.length-1;i++){
		    	// The paint first takes the slice color for both the arc and its legend swatch,
		    	// then switches to text color for the label; this order must be kept.
		    	paint.setColor(getColor(xlables[i]));
		    	canvas.drawArc(rectf, start, nums[i]*unit, true, paint);
		    	start+=nums[i]*unit;
		    	hint.set(hintLeft,hintHeight, hintLeft+screenWidth/9, hintHeight+screenWidth/24);
		    	hintf.set(hint);
		    	canvas.drawRoundRect(hintf, 3, 3, paint);
		    	if(isNight){
		    		paint.setColor(Config.NIGHT_TXT_COLOR);
		    	}else{
		    		paint.setColor(Color.rgb(27, 27, 27));
		    	}
		    	canvas.drawText(getColorName(xlables[i])+" x"+nums[i], hintLeft+screenWidth/7, hintHeight+screenWidth/30, paint);
		    	hintHeight+=screenWidth/16;
		    }
		    // The last slice sweeps to 360 instead of using nums*unit, so float rounding cannot
		    // leave a gap.
		    paint.setColor(getColor(xlables[xlables.length-1]));
		    canvas.drawArc(rectf, start, 360-start, true, paint);
	    	hint.set(hintLeft,hintHeight, hintLeft+screenWidth/9, hintHeight+screenWidth/24);
	    	hintf.set(hint);
	    	canvas.drawRoundRect(hintf, 3, 3, paint);
	    	if(isNight){
	    		paint.setColor(Config.NIGHT_TXT_COLOR);
	    	}else{
	    		paint.setColor(Color.rgb(27, 27, 27));
	    	}
	    	canvas.drawText(getColorName(xlables[xlables.length-1])+" x"+nums[xlables.length-1], hintLeft+screenWidth/7, hintHeight+screenWidth/30, paint);
		}
		image.setImageBitmap(bitmap);
		return image;
	}
	
	/**
	 * Keys come from tColorNames; "other" and any unknown name fall through to gray, and every
	 * fill has alpha 200.
	 */
	private int getColor(String name){
		int color;
		if(name.equals("white")){
			color=Color.argb(200, 240, 240,200);
		}else if(name.equals("black")){
			color=Color.argb(200, 60, 60, 60);
		}else if(name.equals("blue")){
			color=Color.argb(200, 50, 120, 230);
		}else if(name.equals("green")){
			color=Color.argb(200, 25, 105, 10);
		}else if(name.equals("red")){
			color=Color.argb(200, 160, 50, 50);
		}else if(name.equals("more")){
			color=Color.argb(200, 255, 201, 14);
		}else{
			color=Color.argb(200, 150, 150, 150);
		}
		return color;
	}
	
	/**
	 * Same keys as getColor; "other" takes the final else branch.
	 */
	private String getColorName(String name){
		String color;
		if(name.equals("white")){
			color="白色";
		}else if(name.equals("black")){
			color="黑色";
		}else if(name.equals("blue")){
			color="蓝色";
		}else if(name.equals("green")){
			color="绿色";
		}else if(name.equals("red")){
			color="红色";
		}else if(name.equals("more")){
			color="多色";
		}else{
			color="无色";
		}
		return color;
	}
}
