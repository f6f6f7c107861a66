/*
 * Reads a list of card ids passed in the launching intent and draws two charts for it: a bar chart
 * of card counts per cost and a pie chart of card counts per faction. onCreate loads the
 * night-mode flag, then initData shows or hides a download banner, fiterCards turns the id string
 * into sorted cost tallies and faction tallies, setViews binds the layout and records the title
 * text size, and setCharts paints both charts into bitmaps sized from the display. bar and pie
 * read the arrays built by fiterCards and the text_size set in setViews, so that call order in
 * onCreate must hold. When hasNoDown is true, the bars and the pie are not drawn.
 */
package com.evvirel.iplaymtg.view.sgs;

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
import com.evvirel.iplaymtg.model.MySgsCard;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SgsManaActivity extends Activity {

    private Context context;

    private RelativeLayout factionArea;

    private RelativeLayout manaArea;

    private ScrollView page;

    private String[] manaNames;

    private int[] manas;

    private String[] factionNames;

    private int[] factions;

    /**
     * Read from the "hasNoDown" extra; when true the banner is shown and bar and pie skip their
     * data drawing.
     */
    private boolean hasNoDown;

    private SharedPreferences preferences;

    private boolean isNight;

    /**
     * Pixel size of the title text, taken in setViews; chart titles use it as is and chart labels
     * use half of it.
     */
    private float text_size;

    private String cards;

    private int screenWidth;

    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frame_sgs_mana);

        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);

        context = this;
        initData();
        fiterCards();
        setViews();
        setCharts();
    }

    /**
     * Makes the banner visible and wires it up: the jump text opens PackageDownloadActivity with
     * game 3 and "sanguosha" as extras, and both the jump text and the cancel icon hide the
     * banner.
     */
    private void setHeadToastView() {
        final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
        toastRL.setVisibility(View.VISIBLE);
        TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
        ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(context, PackageDownloadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("game", 3);
                bundle.putString("gameStr", "sanguosha");
                intent3.putExtras(bundle);
                context.startActivity(intent3);
                // The banner is hidden after the download screen starts, so it is gone when the
                // user comes back.
                changeHeadViewStates(toastRL);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeHeadViewStates(toastRL);
            }
        });
    }

    private void changeHeadViewStates(RelativeLayout toastRL) {
        toastRL.setVisibility(View.GONE);
    }

    public void initData() {
        Intent intent = getIntent();
        // The intent must carry extras, because getExtras() returns null when there are none and
        // the call on it would then throw.
        hasNoDown = intent.getExtras().getBoolean("hasNoDown", false);
        if (hasNoDown) {
            setHeadToastView();
        } else {
            findViewById(R.id.cardinfo_layout).setVisibility(View.GONE);
        }
    }

    private void fiterCards() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing "cards" key gives an empty string, which leaves every tally empty; bar and pie
        // then return null and no chart is added.
        cards = bundle.getString("cards", "").trim();
        int length = cards.length();

        SparseIntArray idList = new SparseIntArray();
        Map<String, Integer> tManas = new HashMap<String, Integer>();
        Map<String, Integer> tFactions = new HashMap<String, Integer>();

        // Parse space-separated card ids, counting how often each id occurs
        int id = 0;
        // Digits build up the current id and a space ends it; any other character is skipped
        // without ending the number. Because 0 marks "no id in progress", runs of spaces add
        // nothing and an id of 0 is never counted. Example: "5 5 12" gives {5:2, 12:1}.
        for (int i = 0; i < length; i++) {
            char c = cards.charAt(i);
            if ((c >= '0' && c <= '9') || c == ' ') {
                if (c == ' ') {
                    if (id != 0) {
                        // SparseIntArray.get returns 0 for an absent key, so an id's first
                        // occurrence stores 1.
                        idList.put(id, idList.get(id) + 1);
                        id = 0;
                    }
                } else {
                    // Subtracting 48, the code of '0', turns a digit character into its value; for
                    // example, '7' (55) becomes 7.
                    id = (id * 10) + c - 48;
                }
            }
        }
        if (id != 0) {
            idList.put(id, idList.get(id) + 1);
        }

        // Each distinct id is looked up once, and its count is added to both the tally for its
        // cost string and the tally for its faction. Example: id 5 seen twice with cost "3" adds 2
        // to cost "3" and 2 to that faction.
        MySgsCard mySgsCard = new MySgsCard(context);
        for (int i = 0; i < idList.size(); i++) {
            int key = idList.keyAt(i);
            int value = idList.valueAt(i);
            MySgsCard.SgsCard card = mySgsCard.getCard(key, null, -1, -1);
            if (tManas.containsKey(card.mana)) {
                tManas.put(card.mana, tManas.get(card.mana) + value);
            } else {
                tManas.put(card.mana, value);
            }
            if (tFactions.containsKey(card.faction)) {
                tFactions.put(card.faction, tFactions.get(card.faction) + value);
            } else {
                tFactions.put(card.faction, value);
            }
        }

        int size = tManas.size();
        manaNames = new String[size];
        manas = new int[size];
        // Costs are put in ascending order by probing the strings "0" to "19". The arrays are
        // sized from tManas, so a cost string outside that range leaves a null name with a 0 count
        // at the end, which bar skips.
        for (int i = 0, j = 0; i < 20; i++) {
            String tmp = Integer.toString(i);
            if (tManas.containsKey(tmp)) {
                manaNames[j] = tmp;
                manas[j++] = tManas.get(tmp);
            }
        }

        size = tFactions.size();
        factionNames = new String[size];
        factions = new int[size];
        // Factions come out in HashMap iteration order, which is unspecified, so the order of pie
        // slices and legend rows is not fixed.
        Iterator<String> keys = tFactions.keySet().iterator();
        int k = 0;
        while (keys.hasNext()) {
            factionNames[k] = keys.next();
            // The array index uses k before the increment and the right side runs after it, so
            // factionNames[k - 1] is the name stored just above.
            factions[k++] = tFactions.get(factionNames[k - 1]);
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

    private void setViews() {
        page = (ScrollView) findViewById(R.id.page);
        if (isNight) {
            page.setBackgroundColor(Config.NIGHT_BG_ACT);
        }
        TextView manatitle = (TextView) findViewById(R.id.manatitle);
        Font.SetTextTypeFace(this, manatitle, "zzgfylhgz");
        ImageView cancel = (ImageView) findViewById(R.id.sgs_mana_page_cancel_iv);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // This must run before setCharts, because bar and pie size their text from it.
        text_size = manatitle.getTextSize();

        this.manaArea = (RelativeLayout) findViewById(R.id.barLayout);
        this.factionArea = (RelativeLayout) findViewById(R.id.pieLayout);
    }

    private void setCharts() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        // Each chart gets the screen width less 20 px, and half the screen height less half of
        // 105dp. Example: a 1080x1920 screen where 105dp is 315 px gives 1060 x (960 - 157) = 803.
        int width = screenWidth - 20;
        int height = screenHeight / 2 - ScreenUtils.dp2px(this, 105) / 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        this.manaArea = (RelativeLayout) findViewById(R.id.barLayout);
        // bar and pie return null when there is nothing to count, and then that area stays empty.
        ImageView image = bar(width, height, "费用曲线图", manaNames, manas);
        if (image != null) {
            image.setLayoutParams(lp);
            manaArea.addView(image);
        }

        this.factionArea = (RelativeLayout) findViewById(R.id.pieLayout);
        image = pie(width, height, "阵营分布图", factionNames, factions);
        if (image != null) {
            image.setLayoutParams(lp);
            factionArea.addView(image);
        }
    }

    private ImageView bar(int width, int height, String title, String[] xlables, int[] values) {
        // lower pushes the whole plot down by 1/45 of the screen width, below the title.
        int lower = screenWidth / 45;
        int max = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] > max) {
                max = values[i];
            }
        }
        if (max == 0) {
            return null;
        }

        ImageView image = new ImageView(context);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(200, 145, 163, 187));

        // Bars are w wide with a pitch of 1.5w and a margin of w on each side, so n bars need
        // (3n+3)w/2 of the width. Example: width 1060 and 5 costs give w = 2120/18 = 117.
        int w = width * 2 / ((xlables.length * 3) + 3);
        // h is pixels per card, so the tallest bar rises height/2 above the baseline at 3/4
        // height. Example: height 803 and max 4 give h = 100 and a 400 px bar.
        int h = height / (max * 2);

        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(text_size);
        if (isNight) {
            titlePaint.setColor(Config.NIGHT_TXT_COLOR);
        } else {
            titlePaint.setColor(Color.BLACK);
        }
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        // fontMetrics.top is negative, so the x term shifts the start left by half of length times
        // |top| to roughly centre the title. Subtracting top puts the glyph tops at
        // screenWidth/24.
        canvas.drawText(title, width / 2 + (title.length() * fontMetrics.top / 2), screenWidth / 24 - fontMetrics.top,
                titlePaint);

        Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setTextSize(text_size / 2);
        fontMetrics = tPaint.getFontMetrics();

        Rect rect = new Rect(0, 0, 0, 0);
        RectF rectf = new RectF(rect);
        // The !hasNoDown test in the loop condition skips every bar and label, leaving only the
        // title and the axis line.
        for (int i = 0; !hasNoDown && i < xlables.length; i++) {
            if (xlables[i] != null) {
                rect.set(w * 3 * i / 2 + w, height * 3 / 4 - (values[i] * h) + lower, w * 3 * i / 2 + w * 2,
                        height * 3 / 4 + lower);
                rectf.set(rect);
                String value = Integer.toString(values[i]);
                canvas.drawRoundRect(rectf, 3, 3, paint);
                if (isNight) {
                    tPaint.setColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
                } else {
                    tPaint.setColor(Color.rgb(27, 27, 27));
                }
                // w*3*(i+1)/2 is the centre of bar i, whose span runs from 1.5wi+w to 1.5wi+2w;
                // the count is drawn 12 px above the bar's top.
                canvas.drawText(value,
                        w * 3 * (i + 1) / 2 + (value.length() * fontMetrics.top / 4),
                        height * 3 / 4 - (values[i] * h) - 12 + lower, tPaint);
                if (isNight) {
                    tPaint.setColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
                } else {
                    tPaint.setColor(Color.rgb(27, 27, 27));
                }
                // The cost label sits below the baseline by screenWidth/20 plus the text ascent,
                // under the bar's centre.
                canvas.drawText(xlables[i], w * 3 * (i + 1) / 2
                        + (xlables[i].length() * fontMetrics.top / 4), height * 3 / 4 - fontMetrics.top
                        + screenWidth / 20 + lower, tPaint);
            }
        }

        // Draw the line
        canvas.drawLine(w - 10, height * 3 / 4 + 24 + lower, (xlables.length * 3 + 1) * w / 2 + 10, height * 3 / 4 + 24
                + lower, tPaint);

        image.setImageBitmap(bitmap);
        return image;
    }

    private ImageView pie(int width, int height, String title, String[] xlables, int[] values) {
        int lower = screenWidth / 18;
        int amount = 0;
        for (int i = 0; i < values.length; i++) {
            amount += values[i];
        }
        if (amount == 0) {
            return null;
        }

        // per is degrees per card; for example, 40 cards give 9° each.
        float per = 360f / amount;
        ImageView image = new ImageView(context);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);

        // With hasNoDown set, an empty transparent bitmap is returned.
        if (!hasNoDown) {
            Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            titlePaint.setTextSize(text_size);
            if (isNight) {
                titlePaint.setColor(Config.NIGHT_TXT_COLOR);
            } else {
                titlePaint.setColor(Color.rgb(27, 27, 27));
            }
            titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
            Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
            canvas.drawText(title, width / 2 + (title.length() * fontMetrics.top / 2), screenWidth / 24 - fontMetrics.top,
                    titlePaint);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(27, 27, 27));
            paint.setTextSize(text_size / 2);

            // Radius is a third of the height. The width left after the circle and a legend strip
            // of 3/10 of the screen width is split into three equal gaps, and hleft is where the
            // legend starts. Example: 1060x803 on a 1080-wide screen gives r=267, left=67 and
            // hleft=668.
            int r = height / 3;
            int left = (width - (r * 2) - ((screenWidth * 3) / 10)) / 3;
            int hleft = left * 2 + r * 2;
            Rect rect = new Rect(left, height / 2 - r + lower, left + r * 2, height / 2 + r + lower);
            RectF rectf = new RectF(rect);

            Rect hint = new Rect();
            RectF hintf = new RectF();
            // Legend rows are screenWidth/16 apart, and starting half that step per row above the
            // circle's centre centres the legend on it.
            int h = height / 2 + lower + 10 - xlables.length * screenWidth / 32;
            float start = 0;
            // The paint colour must be set back to the faction colour at the top of each pass,
            // because the label text switches it to the text colour.
            for (int i = 0; i < xlables.length - 1; i++) {
                paint.setColor(getColor(xlables[i]));
                canvas.drawArc(rectf, start, values[i] * per, true, paint);
                start += values[i] * per;
                hint.set(hleft, h, hleft + screenWidth / 9, h + screenWidth / 24);
                hintf.set(hint);
                canvas.drawRoundRect(hintf, 3, 3, paint);
                if (isNight) {
                    paint.setColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
                } else {
                    paint.setColor(Color.rgb(27, 27, 27));
                }
                canvas.drawText(xlables[i] + " x" + values[i], hleft
                        + screenWidth / 7, h + screenWidth / 30, paint);
                h += screenWidth / 16;
            }
            // The last slice fills the remainder of the circle
            paint.setColor(getColor(xlables[xlables.length - 1]));
            // Sweeping to exactly 360 absorbs float rounding from per, so the circle closes. The
            // amount check above means at least one label exists here.
            canvas.drawArc(rectf, start, 360 - start, true, paint);
            hint.set(hleft, h, hleft + screenWidth / 9, h + screenWidth / 24);
            hintf.set(hint);
            canvas.drawRoundRect(hintf, 3, 3, paint);
            if (isNight) {
                paint.setColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            } else {
                paint.setColor(Color.rgb(27, 27, 27));
            }
            canvas.drawText(xlables[xlables.length - 1] + " x" + values[xlables.length - 1],
                    hleft + screenWidth / 7, h + screenWidth / 30, paint);
        }

        image.setImageBitmap(bitmap);
        return image;
    }

    /**
     * Maps the five known faction names to colours with alpha 200; any other name gets the
     * fallback colour.
     */
    private int getColor(String name) {
        int color;
        if (name.equals("魏")) {
            color = Color.argb(200, 22, 138, 196);
        } else if (name.equals("蜀")) {
            color = Color.argb(200, 231, 121, 100);
        } else if (name.equals("吴")) {
            color = Color.argb(200, 164, 218, 133);
        } else if (name.equals("群雄")) {
            color = Color.argb(200, 201, 187, 184);
        } else if (name.equals("多色")) {
            color = Color.argb(200, 255, 201, 14);
        } else {
            color = Color.argb(200, 159, 130, 90);
        }
        return color;
    }
}
