/*
 * Builds and runs a slide-in filter panel for a deck search. It inflates one layout and fills it
 * with selectable region, rarity, type, subtype, keyword and cost options once condition data
 * arrive through showData, then reports each change to a DataCallback. Selection state lives in
 * selectedByKey, which holds one list of KeyValueBean per category key. selectedItems,
 * selectedCostViews and selectedKeywordViews record which views are drawn as selected, so reset
 * can restyle them. Each toggle updates its list and view style, shows or hides the reset
 * controls, then passes the category key and its live list to the listener. Callers must call
 * attachTo with a RelativeLayout before show, showWithMargins or hide, because those rely on the
 * layout params and visibility set there.
 */
package app.deck.search.filter;

import com.evvirel.iplaymtg.config.Config;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.ConditionBean;
import com.evvirel.iplaymtg.bbs.bean.ConditionJsonBean;
import com.evvirel.iplaymtg.bbs.bean.KeyValueBean;
import com.evvirel.iplaymtg.view.GoodsViewGroup;

import app.ladder.callback.DataCallback;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own DataView and as the click handler for the backdrop strip and the two reset
 * controls; the nested ConditionItem needs an instance of this class to reach its context.
 */
public class ConditionFilterView implements DataView, View.OnClickListener {

    /**
     * Category keys: each one indexes a list in selectedByKey and is sent to the listener as the
     * first argument of onDataLoaded, so the receiver tells categories apart by these numbers.
     */
    public static final int REGION_KEY = 110;

    public static final int COST_KEY = 120;

    public static final int TYPE_KEY = 130;

    public static final int RARITY_KEY = 140;

    public static final int SUB_TYPE_KEY = 170;

    public static final int KEYWORD_KEY = 150;

    /**
     * Sent only by reset, with an empty list, to mean every category was cleared at once.
     */
    public static final int RESET_KEY = 160;

    private Context context;
    private DataPresenter presenter;
    /**
     * Root of the inflated panel; it is GONE after attachTo until the show animator makes it
     * visible again.
     */
    private View rootView;
    /**
     * Tappable strip to the left of the panel; a click on it hides the panel, and attachTo fixes
     * its width at 100dp.
     */
    private View leftTransView;
    private NestedScrollView scrollView;

    /**
     * Section labels and dividers are touched only to recolor them in night mode.
     */
    private TextView oneText;
    private TextView twoText;
    private TextView threeText;
    private TextView fourText;
    private TextView fiveText;
    private TextView sixText;

    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private View divider6;

    private TextView conditionText;
    /**
     * Reset controls, visible only while at least one category has a selection.
     */
    private ImageView refreshIcon;
    private TextView refreshText;

    /**
     * Holds the keyword chips; the other containers hold rows built in bindConditions.
     */
    private GoodsViewGroup keywordLayout;
    private LinearLayout regionLayout;
    private LinearLayout costLayout;
    private LinearLayout rarityLayout;
    private LinearLayout typeLayout;
    private LinearLayout subTypeLayout;

    /**
     * Receives onDataLoaded for every selection change and onLoadStart after the panel finishes
     * sliding out; when it is null, both are skipped.
     */
    private DataCallback listener;
    /**
     * Each animator is created lazily on first use and then reused, so it stays bound to the view
     * passed the first time.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private SharedPreferences preferences;
    /**
     * Read once in initData; later changes to the preference do not restyle an existing panel.
     */
    private boolean isNight;

    /**
     * Window width minus 100dp, the same 100dp that attachTo gives leftTransView, and the base for
     * sizing cost buttons.
     */
    private int contentWidth;

    /**
     * Last condition response passed to showData; bindConditions reads its data.
     */
    private ConditionJsonBean conditionData;
    /**
     * Null until the first successful bind. bindConditions replaces it with six fresh lists, so
     * lists handed to the listener earlier stop receiving updates.
     */
    private Map<Integer, ArrayList<KeyValueBean>> selectedByKey;
    /**
     * Region, rarity, type and subtype items currently drawn at full alpha.
     */
    private ArrayList<ConditionItem> selectedItems;
    /**
     * Cost and keyword views currently drawn in the selected style; the keyword list holds at most
     * one view.
     */
    private ArrayList<TextView> selectedCostViews;
    private ArrayList<TextView> selectedKeywordViews;

    /**
     * Cost buttons per row; used both to break rows and to divide the available width.
     */
    private int perRow = 5;

    /**
     * Order matters: initData sets isNight and contentWidth, initViews inflates the views, and
     * only then can applyNightTheme recolor them.
     */
    public ConditionFilterView(Context context) {
        this.context = context;
        initData();
        initViews();
        applyNightTheme();
    }

    /**
     * Passes the live selection list, not a copy; with no listener set, the change is shown only
     * in the panel.
     */
    private void notifyListener(int key, ArrayList<KeyValueBean> items) {
        if (listener != null) {
            listener.onDataLoaded(key, items);
        }
    }

    /**
     * Shows the reset controls when any category has a selection and hides them otherwise; the
     * isShown checks skip setVisibility calls that would change nothing.
     */
    private void updateRefreshVisibility() {
        if (isEmpty()) {
            if (refreshIcon.isShown()) {
                refreshIcon.setVisibility(View.GONE);
            }
            if (refreshText.isShown()) {
                refreshText.setVisibility(View.GONE);
            }
        } else {
            if (!refreshIcon.isShown()) {
                refreshIcon.setVisibility(View.VISIBLE);
            }
            if (!refreshText.isShown()) {
                refreshText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every option icon goes through this one GlideUtils call with the same flags.
     */
    private void loadImage(ImageView imageView, String url) {
        GlideUtils.loadErrorOnly(context, imageView, url, false);
    }

    /**
     * Restyles every previously selected keyword chip to the unselected look and empties the list;
     * the caller then adds the chip it is selecting, so the list ends up holding only that chip.
     */
    private void clearKeywordSelection(TextView selectedView) {
        for (TextView item : selectedKeywordViews) {
            item.setTextColor(ContextCompat.getColor(context, R.color.color_b39957));
            item.setBackground(ContextCompat.getDrawable(context, R.drawable.stroke_b39957_15_bg));
        }
        selectedKeywordViews.clear();
    }

    /**
     * Gives the item an equal share of its row: width 0 with weight 1 lets LinearLayout split the
     * row evenly, so two items each take half. The cast needs the item to be in a LinearLayout row
     * already, because it was inflated without a parent and only addView gives it
     * LinearLayout.LayoutParams.
     */
    private void setEqualWeight(LinearLayout layout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.weight = 1;
        params.width = 0;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.setLayoutParams(params);
    }


    /**
     * Recolors only in night mode; day styling comes from the layout itself.
     */
    private void applyNightTheme() {
        if (isNight) {
            scrollView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_2f2f2f));
            conditionText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));

            oneText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            twoText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            threeText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            fourText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            fiveText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            sixText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));

            divider1.setBackgroundResource(R.drawable.shap_line_4a);
            divider2.setBackgroundResource(R.drawable.shap_line_4a);
            divider3.setBackgroundResource(R.drawable.shap_line_4a);
            divider4.setBackgroundResource(R.drawable.shap_line_4a);
            divider5.setBackgroundResource(R.drawable.shap_line_4a);
            divider6.setBackgroundResource(R.drawable.shap_line_4a);
        }
    }

    /**
     * Rebuilds every option from conditionData. It starts fresh selection lists first, so
     * rebinding drops any earlier selection state.
     */
    private void bindConditions() {
        resetSelections();

        ConditionBean data = conditionData.getData();
        // With no data, the new empty selection lists stay in place and the existing option views
        // are left as they are.
        if (data == null) {
            return;
        }

        regionLayout.removeAllViews();
        rarityLayout.removeAllViews();
        typeLayout.removeAllViews();
        subTypeLayout.removeAllViews();
        costLayout.removeAllViews();

        // Shared row pointer; every grid loop starts a new row at index 0, so its earlier value is
        // never read.
        LinearLayout rowContainer = null;

        if (AppUtils.isNotEmptyList(data.getRegion())) {
            rowContainer = null;
            for (int i = 0; i < data.getRegion().size(); i++) {
                // Two items per row: indices 0 and 1 share the first row and 2 and 3 the second.
                // With five regions, index 4 sits alone in a third row, where as the only weighted
                // child it gets the whole row width.
                if (i % 2 == 0) {
                    rowContainer = new LinearLayout(context);
                    rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                    regionLayout.addView(rowContainer);
                }
                KeyValueBean bean = data.getRegion().get(i);
                ConditionItem item = new ConditionItem(bean);
                item.getTitle().setText(bean.getKey());

                // Must be added before setEqualWeight, which casts the params that addView
                // supplies.
                rowContainer.addView(item.getItemLayout());
                setEqualWeight(item.getItemLayout());

                // The region icon URL is built by formatting the bean's value into a fixed path
                // under the configured host; rarity instead uses the icon URL carried by the bean.
                String url =
                        String.format(Locale.CHINA, Config.host("https://static.example/") + "webapp/images/tools/cards/lor/region/%s.png", bean.getValue());
                loadImage(item.getIcon(), url);
                // Each click handler captures its own bean and item, so a toggle needs no lookup.
                item.getItemLayout().setOnClickListener(v -> toggleRegion(bean, item, v));
            }
        }

        if (AppUtils.isNotEmptyList(data.getRarity())) {
            rowContainer = null;
            for (int i = 0; i < data.getRarity().size(); i++) {
                if (i % 2 == 0) {
                    rowContainer = new LinearLayout(context);
                    rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                    rarityLayout.addView(rowContainer);
                }
                KeyValueBean bean = data.getRarity().get(i);
                ConditionItem item = new ConditionItem(bean);
                item.getTitle().setText(bean.getKey());

                rowContainer.addView(item.getItemLayout());
                setEqualWeight(item.getItemLayout());

                loadImage(item.getIcon(), bean.getIcon());
                item.getItemLayout().setOnClickListener(v -> toggleRarity(bean, item, v));
            }
        }

        if (AppUtils.isNotEmptyList(data.getType())) {
            rowContainer = null;
            for (int i = 0; i < data.getType().size(); i++) {
                if (i % 2 == 0) {
                    rowContainer = new LinearLayout(context);
                    rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                    typeLayout.addView(rowContainer);
                }
                KeyValueBean bean = data.getType().get(i);
                ConditionItem item = new ConditionItem(bean);
                item.getTitle().setText(bean.getKey());

                rowContainer.addView(item.getItemLayout());
                setEqualWeight(item.getItemLayout());
                // Types and subtypes are text-only, so the icon area is hidden; their toggles
                // still set the hidden icon's alpha.
                item.getIconContainer().setVisibility(View.GONE);

                item.getItemLayout().setOnClickListener(v -> toggleType(bean, item, v));
            }
        }

        if (AppUtils.isNotEmptyList(data.getSubType())) {
            rowContainer = null;
            for (int i = 0; i < data.getSubType().size(); i++) {
                if (i % 2 == 0) {
                    rowContainer = new LinearLayout(context);
                    rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                    subTypeLayout.addView(rowContainer);
                }
                KeyValueBean bean = data.getSubType().get(i);
                ConditionItem item = new ConditionItem(bean);
                item.getTitle().setText(bean.getKey());

                rowContainer.addView(item.getItemLayout());
                setEqualWeight(item.getItemLayout());
                item.getIconContainer().setVisibility(View.GONE);

                item.getItemLayout().setOnClickListener(v -> toggleSubType(bean, item, v));
            }
        }

        // Keywords flow as wrapping chips in the group rather than in a fixed grid; the group is
        // cleared only here, when new keyword data exist.
        if (AppUtils.isNotEmptyList(data.getKeyword())) {
            keywordLayout.removeAllViews();
            for (KeyValueBean bean : data.getKeyword()) {
                TextView textView = new TextView(context);
                textView.setText(bean.getKey());

                ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.leftMargin = ScreenUtils.dp2px(context, 5);
                param.rightMargin = ScreenUtils.dp2px(context, 5);
                param.topMargin = ScreenUtils.dp2px(context, 5);
                param.bottomMargin = ScreenUtils.dp2px(context, 5);
                // Margins are set before adding, so the group lays the chip out with 5dp spacing
                // on every side.
                textView.setLayoutParams(param);

                keywordLayout.addView(textView);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_b39957));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.stroke_b39957_15_bg));
                textView.setPadding(ScreenUtils.dp2px(context, 8), ScreenUtils.dp2px(context, 4),
                        ScreenUtils.dp2px(context, 8), ScreenUtils.dp2px(context, 4));

                textView.setOnClickListener(v -> toggleKeyword(bean, textView, v));
            }
        }

        // Cost buttons: 0 to 7 and "8+", laid out perRow per line
        int itemWidth = 0;
        int itemMargin = 0;
        // Index 8 shows "8+" and every lower index shows its own number. With perRow 5, rows start
        // at i = 0 and i = 5, giving 0 to 4 on the first row and 5, 6, 7 and 8+ on the second.
        for (int i = 0; i < 9; i++) {
            if (i % perRow == 0) {
                rowContainer = new LinearLayout(context);
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                costLayout.addView(rowContainer);
            }

            // Cost beans are built here rather than read from the data, with key and value both
            // set to the label; this same instance is stored as the view's tag, and toggleCost
            // looks it up there.
            KeyValueBean bean = new KeyValueBean();
            String value = String.valueOf(i == 8 ? i + "+" : i);
            bean.setKey(value);
            bean.setValue(value);

            TextView textView = new TextView(context);
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_b39957_ring_stroke_bg1));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_b39957));
            textView.setPadding(ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 10),
                    ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 10));

            // Added first so the cast below finds the LinearLayout.LayoutParams that addView
            // supplies.
            rowContainer.addView(textView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Computed once, on the first button. Example: a 1080px window at density 3 gives
            // contentWidth 1080 - 300 = 780, and (780 - 60 - 150) / 5 = 114px per button. With
            // 15px margins on each side, a row takes 5 x 144 = 720px.
            if (itemWidth == 0) {
                itemWidth = (contentWidth - ScreenUtils.dp2px(context, 20) - ScreenUtils.dp2px(context, perRow * 10)) / perRow;
                itemMargin = ScreenUtils.dp2px(context, 5);
            }
            params.width = itemWidth;
            // Height equals width, so each button is square.
            params.height = itemWidth;
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
            params.bottomMargin = itemMargin;
            params.topMargin = itemMargin;

            textView.setLayoutParams(params);

            textView.setTag(bean);
            textView.setOnClickListener(v -> toggleCost(textView, v));
            textView.setText(value);
        }
    }

    /**
     * Does nothing while the root is already shown, including during a hide animation, since the
     * view stays visible until that ends. The view becomes visible when the animation starts and
     * slides from one window width to the right back to 0 over 500ms.
     */
    private void slideIn(View view) {
        if (rootView.isShown()) {
            return;
        }
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(view, "translationX", ScreenUtils.getWindowWidth(context), 0);
            showAnimator.setDuration(500);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (!view.isShown()) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // A second call during the animation neither restarts it nor queues another run.
        if (!showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    /**
     * Sets the night flag and width before any view exists; the presenter is handed this object as
     * its view, and sendPsiEvent is called once per panel.
     */
    private void initData() {
        contentWidth = ScreenUtils.getWindowWidth(context) -
                ScreenUtils.dp2px(context, 100);
        presenter = new DataPresenter(this, context);
        presenter.sendPsiEvent("lor");
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
    }

    /**
     * Creates an empty list for each of the six keys, so every toggle finds a list and isEmpty
     * sees all six.
     */
    private void resetSelections() {
        selectedByKey = new HashMap<>();
        selectedByKey.put(KEYWORD_KEY, new ArrayList<>());
        selectedByKey.put(COST_KEY, new ArrayList<>());
        selectedByKey.put(REGION_KEY, new ArrayList<>());
        selectedByKey.put(RARITY_KEY, new ArrayList<>());
        selectedByKey.put(TYPE_KEY, new ArrayList<>());
        selectedByKey.put(SUB_TYPE_KEY, new ArrayList<>());

        selectedCostViews = new ArrayList<>();
        selectedItems = new ArrayList<>();
        selectedKeywordViews = new ArrayList<>();
    }

    private void initViews() {
        // Inflated without a parent, so the root gets layout params only when attachTo adds it to
        // a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.lor_deck_search_condition_layout, null);
        keywordLayout = rootView.findViewById(R.id.keyword_layout);

        // Container ids do not follow category order: region_two holds rarity, region_three holds
        // type and region_four holds subtype.
        regionLayout = rootView.findViewById(R.id.region_one_ll);
        costLayout = rootView.findViewById(R.id.magic_ll);
        rarityLayout = rootView.findViewById(R.id.region_two_ll);
        subTypeLayout = rootView.findViewById(R.id.region_four_ll);
        typeLayout = rootView.findViewById(R.id.region_three_ll);

        refreshIcon = rootView.findViewById(R.id.refresh_iv);
        refreshText = rootView.findViewById(R.id.refresh_tv);
        leftTransView = rootView.findViewById(R.id.left_trans_view);
        scrollView = rootView.findViewById(R.id.scroll_view);

        conditionText = rootView.findViewById(R.id.condition_tv);

        divider1 = rootView.findViewById(R.id.dv1);
        divider2 = rootView.findViewById(R.id.dv2);
        divider3 = rootView.findViewById(R.id.dv3);
        divider4 = rootView.findViewById(R.id.dv4);
        divider5 = rootView.findViewById(R.id.dv5);
        divider6 = rootView.findViewById(R.id.dv6);

        oneText = rootView.findViewById(R.id.one_tv);
        twoText = rootView.findViewById(R.id.two_tv);
        threeText = rootView.findViewById(R.id.three_tv);
        fourText = rootView.findViewById(R.id.four_tv);
        fiveText = rootView.findViewById(R.id.five_tv);
        sixText = rootView.findViewById(R.id.six_tv);

        // Reset controls start hidden because nothing is selected yet.
        refreshIcon.setVisibility(View.GONE);
        refreshText.setVisibility(View.GONE);
        refreshText.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        leftTransView.setOnClickListener(this);
    }

    /**
     * Clicking an unselected region adds its bean and brightens the item to full alpha; clicking a
     * selected one removes the bean and dims the item back to 0.5. contains and remove rely on
     * KeyValueBean equality. Several regions may be selected at once.
     */
    private void toggleRegion(KeyValueBean bean, ConditionItem item, View view) {
        ArrayList<KeyValueBean> key = selectedByKey.get(REGION_KEY);
        if (key != null && key.contains(bean)) {
            key.remove(bean);
            selectedItems.remove(item);
            item.getTitle().setAlpha(0.5f);
            item.getIcon().setAlpha(0.5f);
        } else {
            if (key != null) {
                key.add(bean);
            }
            selectedItems.add(item);
            item.getTitle().setAlpha(1f);
            item.getIcon().setAlpha(1f);
        }
        updateRefreshVisibility();
        notifyListener(REGION_KEY, key);
    }

    /**
     * Same multi-select toggle as regions, for rarity; each category keeps its own list, but all
     * four share selectedItems so reset can dim them together.
     */
    private void toggleRarity(KeyValueBean bean, ConditionItem item, View view) {
        ArrayList<KeyValueBean> key = selectedByKey.get(RARITY_KEY);
        if (key != null && key.contains(bean)) {
            key.remove(bean);
            selectedItems.remove(item);
            item.getTitle().setAlpha(0.5f);
            item.getIcon().setAlpha(0.5f);
        } else {
            if (key != null) {
                key.add(bean);
            }
            selectedItems.add(item);
            item.getTitle().setAlpha(1f);
            item.getIcon().setAlpha(1f);
        }
        updateRefreshVisibility();
        notifyListener(RARITY_KEY, key);
    }

    /**
     * Same toggle for card types.
     */
    private void toggleType(KeyValueBean bean, ConditionItem item, View view) {
        ArrayList<KeyValueBean> key = selectedByKey.get(TYPE_KEY);
        if (key != null && key.contains(bean)) {
            key.remove(bean);
            selectedItems.remove(item);
            item.getTitle().setAlpha(0.5f);
            item.getIcon().setAlpha(0.5f);
        } else {
            if (key != null) {
                key.add(bean);
            }
            selectedItems.add(item);
            item.getTitle().setAlpha(1f);
            item.getIcon().setAlpha(1f);
        }
        updateRefreshVisibility();
        notifyListener(TYPE_KEY, key);
    }

    /**
     * Same toggle for subtypes.
     */
    private void toggleSubType(KeyValueBean bean, ConditionItem item, View view) {
        ArrayList<KeyValueBean> key = selectedByKey.get(SUB_TYPE_KEY);
        if (key != null && key.contains(bean)) {
            key.remove(bean);
            selectedItems.remove(item);
            item.getTitle().setAlpha(0.5f);
            item.getIcon().setAlpha(0.5f);
        } else {
            if (key != null) {
                key.add(bean);
            }
            selectedItems.add(item);
            item.getTitle().setAlpha(1f);
            item.getIcon().setAlpha(1f);
        }
        updateRefreshVisibility();
        notifyListener(SUB_TYPE_KEY, key);
    }

    /**
     * Single-select: choosing a chip replaces any earlier keyword in the list and restyles the
     * previous chip, and choosing the selected chip again clears the keyword, leaving the list
     * empty.
     */
    private void toggleKeyword(KeyValueBean bean, TextView textView, View view) {
        ArrayList<KeyValueBean> key = selectedByKey.get(KEYWORD_KEY);
        if (key != null && key.contains(bean)) {
            key.remove(bean);
            selectedKeywordViews.remove(textView);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_b39957));
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.stroke_b39957_15_bg));
        } else {
            // Only one keyword can be selected at a time
            if (key != null) {
                key.clear();
                key.add(bean);
            }
            clearKeywordSelection(textView);
            selectedKeywordViews.add(textView);

            // A selected chip gets a solid background, with dark text at night and white text by
            // day.
            if (isNight) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_2f2f2f));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, com.kwad.sdk.R.color.white));
            }
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_d4bf87_15_soild_bg));
        }
        updateRefreshVisibility();
        notifyListener(KEYWORD_KEY, key);
    }

    /**
     * The bean comes from the tag set in bindConditions on the clicked button, which is the same
     * view as textView. Costs allow several selections at once, for example 2 and 8+ together.
     */
    private void toggleCost(TextView textView, View view) {
        KeyValueBean bean = (KeyValueBean) view.getTag();
        ArrayList<KeyValueBean> key = selectedByKey.get(COST_KEY);
        if (key != null && key.contains(bean)) {
            key.remove(bean);
            selectedCostViews.remove(textView);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_b39957));
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_b39957_ring_stroke_bg1));
        } else {
            if (key != null) {
                key.add(bean);
            }
            selectedCostViews.add(textView);

            if (isNight) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_2f2f2f));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, com.kwad.sdk.R.color.white));
            }
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_d4bf87_circle_soild_bg));
        }

        updateRefreshVisibility();
        notifyListener(COST_KEY, key);
    }

    /**
     * Slides the view from 0 to one window width to the right over 500ms; when the animation ends,
     * the view is set GONE and the listener's onLoadStart fires, so that call follows every
     * completed hide.
     */
    public void slideOut(View view) {
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, ScreenUtils.getWindowWidth(context));
            hideAnimator.setDuration(500);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (view.isShown()) {
                        view.setVisibility(View.GONE);
                    }
                    if (listener != null){
                        listener.onLoadStart();
                    }
                }
            });
        }
        if (!hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    public void hide() {
        slideOut(rootView);
    }

    public void setListener(DataCallback listener) {
        this.listener = listener;
    }

    /**
     * Must be called once before showing. It adds the root to the container, which gives it the
     * RelativeLayout.LayoutParams that showWithMargins casts to, fixes the backdrop strip at 100dp
     * to match contentWidth, and hides the panel.
     */
    public ConditionFilterView attachTo(RelativeLayout container) {
        container.addView(rootView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftTransView.getLayoutParams();
        layoutParams.width = ScreenUtils.dp2px(context, 100);
        leftTransView.setLayoutParams(layoutParams);
        rootView.setVisibility(View.GONE);
        return this;
    }

    /**
     * True before the first bind and whenever all six lists are null or empty; any single
     * selection, such as one cost, makes it false. The lists are checked in the order region,
     * cost, keyword, rarity, type, subtype.
     */
    public boolean isEmpty() {
        if (selectedByKey == null) {
            return true;
        }
        ArrayList<KeyValueBean> costList = selectedByKey.get(REGION_KEY);
        if (costList == null || costList.isEmpty()) {
            costList = selectedByKey.get(COST_KEY);
            if (costList == null || costList.isEmpty()) {
                costList = selectedByKey.get(KEYWORD_KEY);
                if (costList == null || costList.isEmpty()) {
                    costList = selectedByKey.get(RARITY_KEY);
                    if (costList == null || costList.isEmpty()) {
                        costList = selectedByKey.get(TYPE_KEY);
                        if (costList == null || costList.isEmpty()) {
                            costList = selectedByKey.get(SUB_TYPE_KEY);
                            return costList == null || costList.isEmpty();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same test as isEmpty but without the null-map guard, so it expects bindConditions to have
     * created the map.
     */
    public boolean isEmptySelection() {
        ArrayList<KeyValueBean> costList = selectedByKey.get(REGION_KEY);
        if (costList == null || costList.isEmpty()) {
            costList = selectedByKey.get(COST_KEY);
            if (costList == null || costList.isEmpty()) {
                costList = selectedByKey.get(KEYWORD_KEY);
                if (costList == null || costList.isEmpty()) {
                    costList = selectedByKey.get(RARITY_KEY);
                    if (costList == null || costList.isEmpty()) {
                        costList = selectedByKey.get(TYPE_KEY);
                        if (costList == null || costList.isEmpty()) {
                            costList = selectedByKey.get(SUB_TYPE_KEY);
                            return costList == null || costList.isEmpty();
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Clears all six lists in place, so any list passed to the listener earlier is emptied too. It
     * then restores each selected view, hides the reset controls and sends RESET_KEY with a new
     * empty list. It expects bindConditions to have created the lists.
     */
    public void reset() {
        ArrayList<KeyValueBean> costList = selectedByKey.get(REGION_KEY);
        if (costList != null && !costList.isEmpty()) {
            costList.clear();
        }
        costList = selectedByKey.get(COST_KEY);
        if (costList != null && !costList.isEmpty()) {
            costList.clear();
        }
        costList = selectedByKey.get(KEYWORD_KEY);
        if (costList != null && !costList.isEmpty()) {
            costList.clear();
        }
        costList = selectedByKey.get(RARITY_KEY);
        if (costList != null && !costList.isEmpty()) {
            costList.clear();
        }
        costList = selectedByKey.get(TYPE_KEY);
        if (costList != null && !costList.isEmpty()) {
            costList.clear();
        }
        costList = selectedByKey.get(SUB_TYPE_KEY);
        if (costList != null && !costList.isEmpty()) {
            costList.clear();
        }

        // Region, rarity, type and subtype items return to half alpha; cost buttons and keyword
        // chips below return to their outline styles.
        for (ConditionItem item : selectedItems) {
            item.getIcon().setAlpha(0.5f);
            item.getTitle().setAlpha(0.5f);
        }
        for (TextView textView : selectedCostViews) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_b39957));
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_b39957_ring_stroke_bg1));
        }
        for (TextView textView : selectedKeywordViews) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_b39957));
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.stroke_b39957_15_bg));
        }

        selectedItems.clear();
        selectedCostViews.clear();
        selectedKeywordViews.clear();

        refreshIcon.setVisibility(View.GONE);
        refreshText.setVisibility(View.GONE);

        notifyListener(RESET_KEY, new ArrayList<>());
    }

    public void show() {
        slideIn(rootView);
    }

    /**
     * Sets vertical margins before sliding in; it needs attachTo first for the
     * RelativeLayout.LayoutParams cast.
     */
    public void showWithMargins(int top, int bottom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        params.topMargin = top;
        params.bottomMargin = bottom;
        rootView.setLayoutParams(params);

        slideIn(rootView);
    }

    /**
     * isShown is false while the root or any ancestor is not visible, so this reports false before
     * attachTo and after a hide finishes.
     */
    public boolean isShowing() {
        return rootView.isShown();
    }

    /**
     * Only a ConditionJsonBean whose isSuccess is true triggers a rebuild, and other objects are
     * ignored; a bean that fails the check still replaces conditionData.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof ConditionJsonBean) {
            conditionData = (ConditionJsonBean) data;
            if (conditionData.isSuccess()) {
                bindConditions();
            }
        }
    }

    @Override
    public void showResult(Object result) {

    }

    /**
     * An inner class because it inflates with the outer context; each item starts at 0.5 alpha,
     * which is the unselected look.
     */
    public class ConditionItem {
        private KeyValueBean bean;
        private LinearLayout itemLayout;
        private RelativeLayout iconContainer;
        private ImageView iconView;
        private ImageView selectIcon;
        private TextView titleText;

        public ConditionItem(KeyValueBean bean) {
            this.bean = bean;
            itemLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.lor_deck_search_layout_item, null);
            iconView = itemLayout.findViewById(R.id.icon_iv);
            iconContainer = itemLayout.findViewById(R.id.icon_parent_rl);
            selectIcon = itemLayout.findViewById(R.id.icon_select_iv);
            titleText = itemLayout.findViewById(R.id.title_tv);

            titleText.setAlpha(0.5f);
            iconView.setAlpha(0.5f);
            selectIcon.setVisibility(View.GONE);
        }

        public TextView getTitle() {
            return titleText;
        }

        public LinearLayout getItemLayout() {
            return itemLayout;
        }

        public ImageView getIcon() {
            return iconView;
        }

        public RelativeLayout getIconContainer() {
            return iconContainer;
        }
    }

    /**
     * Backdrop taps hide the panel; either reset control clears all selections.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_trans_view:
                hide();
                break;
            case R.id.refresh_iv:
            case R.id.refresh_tv:
                reset();
                break;
        }
    }
}
