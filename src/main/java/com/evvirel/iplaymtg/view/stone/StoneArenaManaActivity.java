/*
 * Shows the mana curve and the card-type split of one deck as two charts drawn into bitmaps.
 * onCreate reads the launch extras, then fiterCards loads the deck's cards from the source picked
 * by from and tallies per-cost and per-type counts into fields. setManaChart turns the cost
 * tallies into nine label/value pairs, and setpieLayout draws a bar chart and a pie chart from
 * those arrays and adds them to two layouts. The hasNoDown flag shows a banner and leaves both
 * chart bitmaps mostly blank; finished decides whether the forward button and back-key cleanup
 * apply.
 */
package com.evvirel.iplaymtg.view.stone;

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
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneDeck;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoneArenaManaActivity extends Activity {

    private Context context;
    private String cards;
    private int deckid;
    private int score = 0;
    private int from = 0;

    /**
     * Per-cost card counts filled by fiterCards: m0 to m7 hold costs 0 to 7 and m7more holds any
     * cost above 7; each card adds its amount, with a minimum of 1.
     */
    private int m0 = 0;
    private int m1 = 0;
    private int m2 = 0;
    private int m3 = 0;
    private int m4 = 0;
    private int m5 = 0;
    private int m6 = 0;
    private int m7 = 0;
    private int m7more = 0;

    /**
     * Cost average weighted by amount, e.g. two 3-cost cards and one 5-cost card give (6 + 5) / 3
     * ≈ 3.67.
     */
    private float avarage = 0.0f;
    private int equipment = 0;// 装备
    private int magic = 0;// 法术
    private int suite = 0;// 随从
    /**
     * Number of non-zero type totals, which is also the length of colorNames and colors.
     */
    private int colorsnum = 0;

    private RelativeLayout barlayout;
    private RelativeLayout pielayout;

    private boolean finished;

    private ImageButton forwardBtn;

    /**
     * Parallel arrays: names/nums are the bar chart's nine cost buckets, colorNames/colors are the
     * pie chart's type labels and totals at matching indexes.
     */
    private String names[];
    private int nums[];
    private String colorNames[];
    private int colors[];

    private boolean isNight;
    private SharedPreferences preferences;
    private RelativeLayout page;

    private int screenWidth;
    private int screenHeight;
    private float text_size;

    private int uid;
    /**
     * When true, shows the download banner and skips drawing bars, pie slices and legend, leaving
     * only the bar axis line.
     */
    private boolean hasNoDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered under "stone_arena_mana" so efinish can close this screen together with the
        // other screens it looks up by key.
        setContentView(R.layout.frame_stone_arena_mana);

        MyApplication.getInstance().addActivity("stone_arena_mana", this);

        context = this;

        preferences = getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        uid = preferences.getInt("userId", 0);

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point deviceDisplay = new Point();
        display.getSize(deviceDisplay);
        // The display's y size goes into screenWidth and its x size into screenHeight, and every
        // layout size below is derived from these two fields.
        screenWidth = deviceDisplay.y;
        screenHeight = deviceDisplay.x;// 横屏：宽高互换

        TextView textView = new TextView(this);
        textView.setTextSize(30);
        // setTextSize takes sp, but getTextSize returns pixels, so text_size is the pixel size of
        // 30sp on this device.
        text_size = textView.getTextSize();// 30sp 对应的像素大小

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        cards = bundle.getString("cards", "");
        deckid = bundle.getInt("deckid", 0);
        finished = bundle.getBoolean("finished", true);
        score = bundle.getInt("score", 0);
        from = bundle.getInt("from", 0);

        // The order matters: initData sets hasNoDown before the chart code reads it, fiterCards
        // fills the counters that setManaChart copies, and setViews binds the layouts that
        // setpieLayout and onStart use.
        initData();

        fiterCards();

        setViews();

        setManaChart();

        setpieLayout();
    }

    private void setHeadToastView() {
        final RelativeLayout toastRL = (RelativeLayout) this.findViewById(R.id.cardinfo_layout);
        toastRL.setVisibility(View.VISIBLE);
        TextView tv2 = (TextView) this.findViewById(R.id.toast_check_to_jump);
        ImageView iv = (ImageView) this.findViewById(R.id.toast_check_to_cancel);
        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens PackageDownloadActivity with fixed game extras, then hides the banner so
                // it is gone when the user comes back.
                Intent intent = new Intent(context, PackageDownloadActivity.class);
                Bundle bundle = new Bundle();
                int game = 2;
                String gameStr = "magic";
                bundle.putInt("game", game);
                bundle.putString("gameStr", gameStr);
                intent.putExtras(bundle);
                context.startActivity(intent);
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
        Intent intent = this.getIntent();
        hasNoDown = intent.getExtras().getBoolean("hasNoDown", false);
        if (hasNoDown)
            setHeadToastView();
        else
            this.findViewById(R.id.cardinfo_layout).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onDesdroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // page is bound in setViews during onCreate, which runs before onStart, so it is set here.
        if (isNight)
            page.setBackgroundColor(Config.NIGHT_BG_ACT);
    }

    private void setViews() {
        page = (RelativeLayout) findViewById(R.id.page);
        barlayout = (RelativeLayout) findViewById(R.id.barLayout);
        pielayout = (RelativeLayout) findViewById(R.id.pieLayout);

        ImageView stone_arena_page_cancel_iv = (ImageView) findViewById(R.id.stone_arena_page_cancel_iv);
        stone_arena_page_cancel_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StoneArenaManaActivity.this.finish();
            }
        });
        TextView manatitle = (TextView) findViewById(R.id.manatitle);
        Font.SetTextTypeFace(this, manatitle, "zzgfylhgz");

        forwardBtn = (ImageButton) findViewById(R.id.forwardButton);
        forwardBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cards", cards);
                bundle.putInt("score", score);
                bundle.putInt("deckId", deckid);
                bundle.putInt("type", 3);
                bundle.putInt("from", 3);
                // The faction is read from this screen's own launch extras and passed through
                // unchanged.
                String faction = getIntent().getExtras().getString("faction");// 查询英雄
                bundle.putString("faction", faction);

                Intent intent = new Intent(StoneArenaManaActivity.this, StoneDeckActivity.class);
                intent.putExtras(bundle);
                StoneArenaManaActivity.this.startActivity(intent);
            }
        });
        // For an unfinished deck the forward button is hidden, so StoneDeckActivity cannot be
        // opened from here.
        if (!finished) {
            forwardBtn.setVisibility(View.GONE);
        }
    }

    private void setpieLayout() {
        // Both charts get the same bitmap size, 20px narrower than screenWidth, and fill their own
        // layout.
        int width = screenWidth - 20;// 横屏的宽

        int height = screenHeight;// 横屏的高

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView image2 = bar(width, height, "法术力分布图", this.names, this.nums);
        // bar and pie return null when every count is zero, so no chart view is added for an empty
        // deck.
        if (image2 != null) {
            image2.setLayoutParams(lp);
            barlayout.addView(image2);
        }

        ImageView image = pie(width, height, "颜色分布饼图", this.colorNames, this.colors);
        if (image != null) {
            image.setLayoutParams(lp);
            pielayout.addView(image);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For a finished deck, back closes this screen and the other registered arena screens
            // and consumes the key; otherwise the default back behaviour runs.
            if (finished) {
                efinish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void fiterCards() {
        try {
            MyStoneDeck deck = new MyStoneDeck(context);
            // from picks where the deck comes from: 0 and 1 call getLocalDeckNet (1 also passes
            // the user id), 2 calls getLocalDeckMine, and any other value loads a draft by id, or
            // uses the cards string from the intent when the deck is not finished.
            if(from == 0) {
                deck.getLocalDeckNet(deckid);
            }
            else if(from == 1) {
                deck.getLocalDeckNet(deckid, uid);
            }
            else if(from == 2) {
                deck.getLocalDeckMine(deckid, uid, 1);
            }
            else {
                if (finished)
                    deck.getLocalDeckDraft(deckid);
                else
                    deck.cards = cards;
            }
            JSONArray ja = deck.filterCardsforDeck(deck.cards);
            int all = 0;
            avarage = 0.0f;
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                int num = jo.getInt("amount");
                int mana = jo.getInt("mana");
                String type = jo.optString("type");

                // Type totals add the raw amount, so a card with amount 0 adds nothing here even
                // though it still counts as 1 in the cost buckets below.
                if ("随从".equals(type)) {
                    if (suite < 1)
                        colorsnum++;
                    suite += (num * 1);
                } else if ("装备".equals(type)) {
                    if (equipment < 1)
                        colorsnum++;
                    equipment += (num * 1);
                } else if ("法术".equals(type)) {
                    if (magic < 1)
                        colorsnum++;
                    magic += (num * 1);
                }

                // The amount is raised to at least 1 only after the type totals, so it affects the
                // cost buckets and average but not the type counts.
                if (num <= 0)
                    num = 1;
                if (mana == 0) {
                    m0 += num;
                } else if (mana == 1) {
                    m1 += num;
                } else if (mana == 2) {
                    m2 += num;
                } else if (mana == 3) {
                    m3 += num;
                } else if (mana == 4) {
                    m4 += num;
                } else if (mana == 5) {
                    m5 += num;
                } else if (mana == 6) {
                    m6 += num;
                } else if (mana == 7) {
                    m7 += num;
                } else if (mana > 7) {
                    m7more += num;
                }

                avarage += (mana * num);
                all += num;
            }
            if (all > 0)
                avarage = avarage / all;
            else
                avarage = 0.0f;
            if (ja.length() > 0) {
                // If cards were found but none had a recognised type field, the totals are rebuilt
                // from filterCards(deck.cards, 3), which returns cards grouped under the type
                // names as keys, summing amount per group.
                if (suite == 0 && magic == 0 && equipment == 0) {
                    MyStoneDeck deckc = new MyStoneDeck(context);
                    JSONObject s = deckc.filterCards(deck.cards, 3);
                    String[] k = {"随从", "法术", "装备"};
                    colorsnum = 0;
                    for (int m = 0; m < k.length; m++) {
                        if (s.has(k[m])) {
                            ja = s.getJSONArray(k[m]);
                            if (ja != null && ja.length() > 0) {
                                int number = 0;
                                for (int i = 0; i < ja.length(); i++) {
                                    number += ja.optJSONObject(i).getInt("amount");
                                }
                                if ("随从".equals(k[m])) {
                                    suite = number;
                                } else if ("法术".equals(k[m])) {
                                    magic = number;
                                } else if ("装备".equals(k[m])) {
                                    equipment = number;
                                }
                            }
                        }
                    }
                    if (suite > 0)
                        colorsnum++;
                    if (magic > 0)
                        colorsnum++;
                    if (equipment > 0)
                        colorsnum++;
                }
            }
            // Both arrays are filled in the fixed order 随从, 法术, 装备, skipping zero totals. Any
            // exception in this method is printed, and the arrays are then left empty.
            colorsnum = (suite > 0 ? 1 : 0) + (magic > 0 ? 1 : 0) + (equipment > 0 ? 1 : 0);
            colorNames = new String[colorsnum];// 枚举类型的个数
            colors = new int[colorsnum];
            int index = 0;
            if (suite > 0) {
                colorNames[index] = "随从";
                colors[index] = suite;
                index++;
            }
            if (magic > 0) {
                colorNames[index] = "法术";
                colors[index] = magic;
                index++;
            }
            if (equipment > 0) {
                colorNames[index] = "装备";
                colors[index] = equipment;
            }
        } catch (Exception e) {
            e.printStackTrace();
            colorNames = new String[0];
            colors = new int[0];
        }
    }

    public void setManaChart() {
        // Nine buckets: labels "0" to "7" plus "8+", which holds every cost above 7.
        names = new String[9];
        nums = new int[9];
        for (int i = 0; i < 8; i++) {
            names[i] = String.valueOf(i);
        }
        names[8] = "8+";
        nums[0] = m0;
        nums[1] = m1;
        nums[2] = m2;
        nums[3] = m3;
        nums[4] = m4;
        nums[5] = m5;
        nums[6] = m6;
        nums[7] = m7;
        nums[8] = m7more;
    }

    /**
     * Finishes and unregisters whichever of the three arena screens are still registered, this one
     * included, so one back press closes the whole flow.
     */
    public void efinish() {
        MyApplication app = MyApplication.getInstance();
        Activity activity = app.activityList.get("stone_arena_deck");
        if (activity != null) {
            activity.finish();
            app.delActivity("stone_arena_deck");
        }
        Activity activityMana = app.activityList.get("stone_arena_mana");
        if (activityMana != null) {
            activityMana.finish();
            app.delActivity("stone_arena_mana");
        }
        Activity activityPlay = app.activityList.get("stone_arena_play");
        if (activityPlay != null) {
            activityPlay.finish();
            app.delActivity("stone_arena_play");
        }
    }

    private ImageView bar(int width, int height, String title, String[] xlables, int[] values) {
        // lower moves the whole chart down by a share of screenWidth.
        int lower = screenWidth / 45;
        int ymax = 0;

        for (int i = 0; i < values.length; i++) {
            if (values[i] > ymax) {
                ymax = values[i];
            }
        }

        // With no cards in any bucket nothing is drawn and null is returned, which setpieLayout
        // skips.
        if (ymax == 0)
            return null;

        ImageView image = new ImageView(context);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.argb(200, 145, 163, 187));

        // Each bar is xoff wide with a gap of xoff/2, and there is one xoff of margin at each end:
        // 9 bars need 15 xoff, so width 1000 gives xoff = 2000 / 30 = 66.
        int xoff = (2 * width) / (3 * xlables.length + 3);
        // The tallest bar is half the bitmap tall: height 600 and ymax 6 give yoff 50, so a bar of
        // 6 spans 300px up from the baseline at 3*height/4 + lower.
        int yoff = height / (ymax * 2);

        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(text_size);
        if (isNight)
            titlePaint.setColor(Config.NIGHT_TXT_COLOR);
        else
            titlePaint.setColor(Color.rgb(0x1b, 0x1b, 0x1b));
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        Paint.FontMetrics fmTitle = titlePaint.getFontMetrics();
        // FontMetrics.top is negative, so the x term moves the text left by about half its width
        // to centre it, and subtracting top lowers the baseline so the glyph tops sit below
        // screenWidth/24.
        canvas.drawText(title, width / 2 + title.length() * fmTitle.top / 2, screenWidth / 24 - fmTitle.top,
                titlePaint);

        Paint nPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nPaint.setTextSize(text_size / 2);
        Paint.FontMetrics fmnPaint = nPaint.getFontMetrics();
        Rect rec = new Rect(0, 0, 0, 0);
        RectF rf = new RectF(rec);

        if (!hasNoDown) {
            for (int i = 0; i < xlables.length; i++) {
                // Bar i runs horizontally from 1.5*i*xoff + xoff to 1.5*i*xoff + 2*xoff, and
                // vertically from the baseline up by values[i]*yoff.
                rec.set(3 * i * xoff / 2 + xoff, 3 * height / 4 - values[i] * yoff + lower, 3 * i * xoff / 2 + 2 * xoff, 3 * height / 4 + lower);
                rf.set(rec);
                String nToString = Integer.toString(values[i]);
                canvas.drawRoundRect(rf, 3, 3, p);
                if (isNight)
                    nPaint.setColor(Config.NIGHT_TXT_COLOR);
                else
                    nPaint.setColor(Color.rgb(0x1b, 0x1b, 0x1b));
                // The count sits 12px above the bar top, and the label sits below the baseline,
                // both shifted left by a quarter of length times |top| to roughly centre them on
                // the bar.
                canvas.drawText(nToString, (3 * (i + 1)) * xoff / 2 + nToString.length() * fmnPaint.top / 4, 3 * height / 4 - values[i] * yoff - 12 + lower, nPaint);
                if (isNight)
                    nPaint.setColor(Config.NIGHT_TXT_COLOR);
                else
                    nPaint.setColor(Color.rgb(0x1b, 0x1b, 0x1b));
                canvas.drawText(xlables[i], (3 * (i + 1)) * xoff / 2 + xlables[i].length() * fmnPaint.top / 4, 3 * height / 4 - fmnPaint.top + screenWidth / 20 + lower, nPaint);
            }

        }
        // The axis is drawn whether or not bars were drawn, using nPaint's default colour when
        // hasNoDown left it unset, and spans from just left of the first bar to just right of the
        // last.
        canvas.drawLine(xoff - 10, 3 * height / 4 + 24 + lower, (3 * xlables.length + 1) * xoff / 2 + 10, 3 * height / 4 + 24 + lower, nPaint);
        image.setImageBitmap(bitmap);
        return image;
    }

    private ImageView pie(int width, int height, String title, String[] xlables, int[] values) {
        int lower = screenWidth / 18;

        int count = 0;
        for (int i = 0; i < values.length; i++) {
            count += values[i];
        }
        if (count == 0)
            return null;

        // Degrees per card: with totals 20, 8 and 2, count is 30 and pleft is 12, giving slices of
        // 240, 96 and the remaining 24 degrees.
        float pleft = 360f / count;
        ImageView image = new ImageView(context);

        if (xlables.length < 1 || values.length < 1)
            return image;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);
        if (!hasNoDown) {

            Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            titlePaint.setTextSize(text_size);
            if (isNight)
                titlePaint.setColor(Config.NIGHT_TXT_COLOR);
            else
                titlePaint.setColor(Color.rgb(0x1b, 0x1b, 0x1b));
            titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
            Paint.FontMetrics fmTitle = titlePaint.getFontMetrics();
            canvas.drawText(title, width / 2 + title.length() * fmTitle.top / 2, screenWidth / 24 - fmTitle.top,
                    titlePaint);

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setStyle(Paint.Style.FILL);
            p.setTextSize(text_size / 2);
            int radiu = height / 3;

            // Space left after the pie diameter and a legend width of 3/10 of screenWidth is split
            // into thirds; left is the pie's margin and righl, one margin past the pie's right
            // edge, is where the legend starts.
            int left = (width - 2 * radiu - screenWidth * 3 / 10) / 3;

            int righl = left * 2 + 2 * radiu;

            Rect rec = new Rect(left, height / 2 - radiu + lower, 2 * radiu + left, height / 2 + radiu + lower);

            RectF rf = new RectF(rec);
            Rect recname = new Rect();
            RectF rfname = new RectF();
            // Legend rows are centred vertically around the pie by starting above its centre in
            // proportion to the number of labels, then step down by screenWidth/16 per row.
            int up = height / 2 + lower + 10 - (xlables.length * screenWidth) / 32;
            float from = 0;
            // Every slice except the last is swept by its share, and each gets a coloured legend
            // swatch and a "label xN" line.
            for (int i = 0; i < xlables.length - 1; i++) {
                p.setColor(getColor(xlables[i]));
                canvas.drawArc(rf, from, values[i] * pleft, true, p);

                from += values[i] * pleft;
                recname.set(righl, up, righl + screenWidth / 9, up + screenWidth / 24);
                rfname.set(recname);
                canvas.drawRoundRect(rfname, 3, 3, p);
                if (isNight)
                    p.setColor(Config.NIGHT_TXT_COLOR);
                else
                    p.setColor(Color.rgb(0x1b, 0x1b, 0x1b));
                canvas.drawText(xlables[i] + " x" + values[i], righl + screenWidth / 7, up + screenWidth / 30, p);
                up += screenWidth / 16;
            }
            // The last slice sweeps from the running angle to 360, so float rounding in earlier
            // sweeps cannot leave a gap.
            p.setColor(getColor(xlables[xlables.length - 1]));
            canvas.drawArc(rf, from, 360 - from, true, p);
            recname.set(righl, up, righl + screenWidth / 9, up + screenWidth / 24);
            rfname.set(recname);
            canvas.drawRoundRect(rfname, 3, 3, p);

            if (isNight)
                p.setColor(Config.NIGHT_TXT_COLOR);
            else
                p.setColor(Color.rgb(0x1b, 0x1b, 0x1b));

            canvas.drawText(xlables[xlables.length - 1] + " x"
                    + values[xlables.length - 1], righl + screenWidth / 7, up + screenWidth / 30, p);
        }
        image.setImageBitmap(bitmap);
        return image;
    }

    /**
     * Maps each of the three type names to a fixed slice and swatch colour; any other label gets a
     * semi-transparent grey.
     */
    private int getColor(String string) {
        int color = 0;
        if (string.equals("法术")) {
            color = Color.argb(255, 55, 109, 173);
        } else if (string.equals("装备")) {
            color = Color.argb(255, 67, 67, 67);
        } else if (string.equals("随从")) {
            color = Color.argb(255, 238, 193, 136);
        } else {
            color = Color.argb(200, 150, 150, 150);
        }
        return color;
    }

}
