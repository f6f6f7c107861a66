/*
 * Runs a per-game search screen. The user types a query or taps a history or hot tag, the query is
 * saved to SharedPreferences and handed to a result fragment placed in the content frame, and an
 * end-side drawer lets the user pick source, content and time filters that go to the same
 * fragment. The game extra read in onCreate keys the stored history and chooses the fragment type.
 * The screen switches between a browsing state, where history and hot tags show and results are
 * hidden, and a results state after a search; the clear button returns it to browsing.
 * searchFragment is shared by search and applyFilters, so filters reach results only once a
 * fragment exists.
 */
package com.evvirel.iplaymtg.cardtools.Search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.Search.CalriNia.CalriNiaSearchFragment;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.AutoWrapView;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;

import app.deck.api.DeckSession;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.view.DataErrorView;

import java.util.Arrays;
import java.util.List;

/**
 * Implements DataErrorView with empty callbacks, so data or errors delivered through that
 * interface change nothing on this screen.
 */
public class CardToolsSearchActivity extends BaseFragmentActivity implements DataErrorView {


    /**
     * The generated binder fills these public fields during ButterKnife.bind, so they stay null
     * until onCreate has bound them.
     */
    @Bind(R.id.search_bg)
    public DrawerLayout search_bg;
    @Bind(R.id.search_layout)
    public RelativeLayout search_layout;
    @Bind(R.id.search_edit)
    public EditText search_edit;
    @Bind(R.id.search_img)
    public ImageView search_img;
    @Bind(R.id.search_clear)
    public ImageView search_clear;
    @Bind(R.id.search_cancel)
    public TextView search_cancel;

    @Bind(R.id.search_history_hot_layout)
    public LinearLayout search_history_hot_layout;

    @Bind(R.id.search_history_title)
    public TextView search_history_title;
    @Bind(R.id.search_history_clear)
    public ImageView search_history_clear;
    @Bind(R.id.search_history)
    public AutoWrapView search_history;

    @Bind(R.id.search_hot_title)
    public TextView search_hot_title;
    @Bind(R.id.search_hot)
    public AutoWrapView search_hot;

    /**
     * Holds the result fragment; search shows it and the clear button hides it again.
     */
    @Bind(R.id.search_content)
    public FrameLayout search_content;

    /**
     * Row that opens the filter drawer; it is shown with the results and hidden by the clear
     * button.
     */
    @Bind(R.id.search_open_drawer_layout)
    public LinearLayout search_open_drawer_layout;
    @Bind(R.id.search_open_drawer_tv)
    public TextView search_open_drawer_tv;
    @Bind(R.id.search_open_drawer_img)
    public ImageView search_open_drawer_img;

    @Bind(R.id.search_right)
    public RelativeLayout search_right;

    @Bind(R.id.search_right_source_title)
    public TextView search_right_source_title;
    @Bind(R.id.search_right_source)
    public AutoWrapView search_right_source;

    @Bind(R.id.search_right_content_title)
    public TextView search_right_content_title;
    @Bind(R.id.search_right_content)
    public AutoWrapView search_right_content;

    @Bind(R.id.search_right_time_title)
    public TextView search_right_time_title;
    @Bind(R.id.search_right_time)
    public AutoWrapView search_right_time;

    @Bind(R.id.search_right_ok)
    public TextView search_right_ok;
    @Bind(R.id.search_right_clear)
    public TextView search_right_clear;

    /**
     * The fragment currently in search_content, or null until the first search. onCreate recovers
     * it from the fragment manager, so a fragment the manager restored is reused instead of a
     * second one being added.
     */
    private SearchFragment searchFragment;

    /**
     * Read once in onCreate; it stays null when the intent lacks the extra.
     */
    private String game;

    /**
     * Opened lazily as "iplaymtg". loadHistory, clearHistory and saveHistory each open it on first
     * use, so none of them depends on which runs first.
     */
    public SharedPreferences preferences;

    /**
     * Callers must pass the game id. It becomes the SharedPreferences key for history and is
     * compared with "calrinia" to pick the result fragment.
     */
    public static void start(Context context, String game) {
        // The game travels as the "game" extra, which onCreate reads back.
        Intent intent = new Intent(context, CardToolsSearchActivity.class);
        intent.putExtra("game", game);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binder looks views up in the
        // inflated hierarchy. setupViews and setupListeners come after binding because they
        // dereference the bound fields.
        setContentView(R.layout.activity_card_tools_search);
        ButterKnife.bind(this);
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
        game = getIntent().getStringExtra("game");
        setupViews();
        setupListeners();
        // This lookup runs after setup. On a fresh start it is null, so the first search creates
        // and adds the fragment.
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_content);
    }

    private void setupViews() {
        // Night mode is applied only by recoloring inside this block; day colors come from the
        // layout. The three backgrounds below choose their color for either mode on every call.
        if (nightMode) {
            search_bg.setBackgroundColor(ContextCompat.getColor(this, R.color.color_1E1E1E));
            search_clear.setImageResource(R.drawable.ic_card_tools_search_clear_edit_n);
            search_edit.setTextColor(ContextCompat.getColor(this, R.color.color_cbcbcb));
            search_cancel.setTextColor(ContextCompat.getColor(this, R.color.color_9b9b9b));
            search_open_drawer_tv.setTextColor(ContextCompat.getColor(this, R.color.color_7398E7));
            search_open_drawer_img.setImageResource(R.drawable.ic_card_tools_search_open_drawer_n);
            search_history_title.setTextColor(ContextCompat.getColor(this, R.color.color_9b9b9b));
            search_history_clear.setImageResource(R.drawable.ic_card_tools_search_clear_history_n);
            search_hot_title.setTextColor(ContextCompat.getColor(this, R.color.color_9b9b9b));
            search_right.setBackgroundColor(ContextCompat.getColor(this, R.color.color_2D3041));
            search_right_source_title.setTextColor(ContextCompat.getColor(this, R.color.color_9395A6));
            search_right_content_title.setTextColor(ContextCompat.getColor(this, R.color.color_9395A6));
            search_right_time_title.setTextColor(ContextCompat.getColor(this, R.color.color_9395A6));
            search_right_clear.setTextColor(ContextCompat.getColor(this, R.color.color_9699AB));
        }
        search_layout.setBackground(DeckSession.createSolidDrawable(this, nightMode ? R.color.color_323232 : R.color.color_f7f7f7, 16F));
        search_right_clear.setBackground(DeckSession.createStrokeSolidDrawable(this, nightMode ? R.color.color_2D3041 : R.color.white, 0.5F, nightMode ? R.color.color_5C6076 : R.color.color_CBCBCB, 4F));
        search_right_ok.setBackground(DeckSession.createSolidDrawable(this, R.color.color_1351D2, 4F));
        // The tag groups are built once at start. History is rebuilt later whenever it is cleared,
        // but hot tags are never rebuilt.
        refreshHistory();
        refreshHot();
        setupFilters();
    }

    /**
     * Rebuilds the history tags from storage, calling removeAllViews first so repeated calls do
     * not stack duplicates. When nothing is stored, the title, clear icon and group are hidden.
     */
    private void refreshHistory() {
        String[] history = loadHistory();
        search_history.removeAllViews();
        if (history == null || history.length == 0) {
            search_history_title.setVisibility(View.GONE);
            search_history_clear.setVisibility(View.GONE);
            search_history.setVisibility(View.GONE);
        } else {
            search_history_title.setVisibility(View.VISIBLE);
            search_history_clear.setVisibility(View.VISIBLE);
            search_history.setVisibility(View.VISIBLE);
            search_history.setSpacing(7, 14);
            for (int i = 0; i < history.length; i++) {
                // Empty entries come from split on a value such as "a##b", which yields ["a", "",
                // "b"]; they are skipped so no blank tag appears.
                if (TextUtils.isEmpty(history[i])){
                    continue;
                }
                TextView tv = createHistoryTag();
                tv.setText(history[i]);
                // The raw entry goes in the tag, and onHistoryClick reads the query from there.
                tv.setTag(history[i]);
                tv.setOnClickListener(view -> onHistoryClick(view));
                search_history.addView(tv);
            }
        }
    }

    // History is kept per game as one '#'-separated string.
    private String[] loadHistory() {
        if (preferences == null) {
            preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        }
        // An absent key yields "", which is returned as null.
        String history = preferences.getString(game, "");
        if (TextUtils.isEmpty(history)) {
            return null;
        } else if (!history.contains("#")) {
            // A value without '#', such as "lotus", becomes the single entry ["lotus"].
            return new String[]{history};
        }
        return history.split("#");
    }

    private void clearHistory() {
        if (preferences == null) {
            preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        }
        // Stores an empty string rather than removing the key; loadHistory and saveHistory both
        // treat empty as no history. commit writes synchronously on the calling thread.
        preferences.edit().putString(game, "").commit();
    }


    private void refreshHot() {
        List<String> hots = DeckSession.getConfig().getHotSearch();
        // Hot terms come from DeckSession's config, and a null or empty list hides the hot title
        // and group.
        if (hots == null || hots.size() == 0) {
            search_hot_title.setVisibility(View.GONE);
            search_hot.setVisibility(View.GONE);
        } else {
            search_hot_title.setVisibility(View.VISIBLE);
            search_hot.setVisibility(View.VISIBLE);
            search_hot.setSpacing(25, 15);
            for (int i = 0; i < hots.size(); i++) {
                TextView tv = createHotTag();
                // i + 1 is added before the string concatenation because + binds left to right.
                // Index 0 of ["goblin"] therefore shows "1  goblin", while the tag keeps just
                // "goblin" for onHotClick.
                tv.setText(i + 1 + "  " + hots.get(i));
                tv.setTag(hots.get(i));
                tv.setOnClickListener(view -> onHotClick(view));
                search_hot.addView(tv);
            }
        }
    }

    private SearchFragment createSearchFragment(String query) {
        // Only "calrinia" yields a fragment; any other game value returns null.
        if ("calrinia".equals(game)) {
            return CalriNiaSearchFragment.newInstance(query);
        }
        return null;
    }

    /**
     * Each group pairs display labels from a string array with fixed request values by index:
     * label i gets value i as its tag, and applyFilters sends that tag. For example, sources[1] is
     * tagged "admin". The value arrays must match the resource arrays in order and length.
     */
    private void setupFilters() {
        String[] sources = getResources().getStringArray(R.array.card_tools_search_source);
        String[] values = new String[]{"player", "admin"};
        search_right_source.setSpacing(12, 10);
        // removeAllViews lets this run again without doubling the tags.
        search_right_source.removeAllViews();
        for (int i = 0; i < sources.length; i++) {
            TextView tv = createFilterTag();
            tv.setText(sources[i]);
            tv.setTag(values[i]);
            tv.setOnClickListener(view -> onSourceClick(view));
            search_right_source.addView(tv);
        }

        String[] contents = getResources().getStringArray(R.array.card_tools_search_content);
        String[] contentValues = new String[]{"deck_name", "card_name", "desc", "tag"};
        search_right_content.setSpacing(12, 10);
        search_right_content.removeAllViews();
        for (int i = 0; i < contents.length; i++) {
            TextView tv = createFilterTag();
            tv.setText(contents[i]);
            tv.setTag(contentValues[i]);
            tv.setOnClickListener(view -> onContentClick(view));
            search_right_content.addView(tv);
        }

        String[] times = getResources().getStringArray(R.array.card_tools_search_time);
        String[] timeValues = new String[]{"week", "month", "half_year", "year"};
        search_right_time.setSpacing(12, 10);
        search_right_time.removeAllViews();
        for (int i = 0; i < times.length; i++) {
            TextView tv = createFilterTag();
            tv.setText(times[i]);
            tv.setTag(timeValues[i]);
            tv.setOnClickListener(view -> onTimeClick(view));
            search_right_time.addView(tv);
        }
    }

    private void setupListeners() {
        // The cancel, history-clear and drawer handlers first clear focus and hide the keyboard,
        // since the edit text may still hold the input method.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edit.clearFocus();
                KeyboardUtils.hideKeyboard(CardToolsSearchActivity.this, search_edit);
                finish();
            }
        });
        search_history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edit.clearFocus();
                KeyboardUtils.hideKeyboard(CardToolsSearchActivity.this, search_edit);
                // clearHistory writes before refreshHistory reads, so the refresh finds empty
                // history and hides the section.
                clearHistory();
                refreshHistory();
            }
        });
        search_open_drawer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edit.clearFocus();
                KeyboardUtils.hideKeyboard(CardToolsSearchActivity.this, search_edit);
                // Opens the drawer at the END edge, the same side applyFilters closes.
                search_bg.openDrawer(Gravity.END);
            }
        });
        search_right_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });
        search_right_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilters();
            }
        });

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search, and only when the text is
                // non-empty. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = search_edit.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        search(key);
                    }
                }
                return false;
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = search_edit.getText().toString();
                // The clear icon tracks whether the field has text after each change, including
                // the setText calls made by this class.
                search_clear.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
            }
        });
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" also hides the clear icon through the text watcher. History is then
                // reloaded from storage so newly saved queries appear, the results and drawer
                // opener are hidden, and the fragment stays attached.
                search_edit.setText("");
                refreshHistory();
                // If the config had no hot terms, refreshHot added no children, so the count is 0
                // and the hot section stays gone.
                int hotVisibility = search_hot.getChildCount() > 0 ? View.VISIBLE : View.GONE;
                search_hot_title.setVisibility(hotVisibility);
                search_hot.setVisibility(hotVisibility);
                search_content.setVisibility(View.GONE);
                search_open_drawer_layout.setVisibility(View.GONE);
            }
        });
    }

    private void onHistoryClick(View v) {
        String tag = (String) v.getTag();
        // The stored query is written into the field before searching, so the box shows what was
        // searched.
        search_edit.setText(tag);
        search(tag);
    }

    private void onHotClick(View v) {
        String tag = (String) v.getTag();
        search_edit.setText(tag);
        search(tag);
    }

    private void onSourceClick(View v) {
        // Keeps a single choice per group by clearing every sibling and then selecting the tapped
        // tag. Tapping an already selected tag leaves it selected.
        clearSourceSelection();
        v.setSelected(true);
    }

    private void onContentClick(View v) {
        clearContentSelection();
        v.setSelected(true);
    }

    private void onTimeClick(View v) {
        clearTimeSelection();
        v.setSelected(true);
    }

    private void clearSourceSelection() {
        for (int i = 0; i < search_right_source.getChildCount(); i++) {
            search_right_source.getChildAt(i).setSelected(false);
        }
    }

    private void clearContentSelection() {
        for (int i = 0; i < search_right_content.getChildCount(); i++) {
            search_right_content.getChildAt(i).setSelected(false);
        }
    }

    private void clearTimeSelection() {
        for (int i = 0; i < search_right_time.getChildCount(); i++) {
            search_right_time.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Only deselects; nothing reaches the fragment until the confirm button runs applyFilters.
     */
    private void resetFilters() {
        clearSourceSelection();
        clearContentSelection();
        clearTimeSelection();
    }

    /**
     * Reads the selected tag value in each group, or null when none is selected; the click
     * handlers keep at most one selected per group. For example, choosing the second source and
     * the first time sends ("admin", null, "week"). The drawer closes even when no fragment
     * exists, and then the choices are not sent.
     */
    private void applyFilters() {
        String source = null;
        String content = null;
        String time = null;
        for (int i = 0; i < search_right_source.getChildCount(); i++) {
            if (search_right_source.getChildAt(i).isSelected()) {
                source = (String) search_right_source.getChildAt(i).getTag();
            }
        }
        for (int i = 0; i < search_right_content.getChildCount(); i++) {
            if (search_right_content.getChildAt(i).isSelected()) {
                content = (String) search_right_content.getChildAt(i).getTag();
            }
        }
        for (int i = 0; i < search_right_time.getChildCount(); i++) {
            if (search_right_time.getChildAt(i).isSelected()) {
                time = (String) search_right_time.getChildAt(i).getTag();
            }
        }
        search_bg.closeDrawer(Gravity.END);
        if (searchFragment != null) {
            searchFragment.searchByFilters(source, content, time);
        }
    }

    private void search(String key) {
        // Focus and keyboard are dropped even when the key is empty.
        search_edit.clearFocus();
        KeyboardUtils.hideKeyboard(this, search_edit);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The first search creates the fragment with the query given to newInstance, so
        // searchByKeyword is not called then. Later searches reuse the fragment and pass the key
        // only when it is a CalriNiaSearchFragment.
        if (searchFragment == null) {
            searchFragment = createSearchFragment(key);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // commit schedules the add on the fragment manager rather than running it at once.
            transaction.add(R.id.search_content, searchFragment).commit();
        } else if (searchFragment instanceof CalriNiaSearchFragment) {
            searchFragment.searchByKeyword(key);
        }
        // History is saved after every non-empty search. The screen then switches to the results
        // state, the reverse of what the clear button's handler does.
        saveHistory(key);
        search_history_title.setVisibility(View.GONE);
        search_history_clear.setVisibility(View.GONE);
        search_history.setVisibility(View.GONE);
        search_hot_title.setVisibility(View.GONE);
        search_hot.setVisibility(View.GONE);
        search_content.setVisibility(View.VISIBLE);
        search_open_drawer_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the word to the '#'-separated history. The duplicate check compares whole stored
     * entries, so a word is skipped only when it equals an existing entry. For example, with
     * "dark magician" stored, "magician" is still appended.
     */
    private void saveHistory(String word) {
        if (preferences == null) {
            preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        }
        String history = preferences.getString(game, "");
        // An empty store takes the word alone, with no leading '#'; otherwise the word is appended
        // after '#'. Stored "a#b" with word "c" becomes "a#b#c". A word that itself contains '#'
        // is stored as is and later loads as separate entries.
        if (TextUtils.isEmpty(history)) {
            preferences.edit().putString(game, word).commit();
        } else if (!Arrays.asList(history.split("#")).contains(word)) {
            history = history + "#" + word;
            preferences.edit().putString(game, history).commit();
        }
    }

    /**
     * History tags size to their text plus 16dp horizontal and 6dp vertical padding, converted to
     * pixels by dip2px. No layout params are set, so the container's defaults apply.
     */
    private TextView createHistoryTag() {
        TextView tv = new TextView(this);
        tv.setTextColor(ContextCompat.getColor(this, nightMode ? R.color.color_787878 : R.color.color_9B9B9B));
        tv.setTextSize(14);
        tv.setPadding(ScreenUtils.dip2px(this, 16F), ScreenUtils.dip2px(this, 6F), ScreenUtils.dip2px(this, 16F), ScreenUtils.dip2px(this, 6F));
        tv.setBackground(DeckSession.createSolidDrawable(this, nightMode ? R.color.color_323232 : R.color.color_f7f7f7, 13F));
        return tv;
    }

    /**
     * Hot tags have a fixed width of 157dp converted to pixels and a wrapping height, with text
     * left-aligned and vertically centered.
     */
    private TextView createHotTag() {
        TextView tv = new TextView(this);
        tv.setTextColor(ContextCompat.getColor(this, nightMode ? R.color.color_6E6E6E : R.color.color_525252));
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dip2px(this, 157F), ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private TextView createFilterTag() {
        TextView tv = new TextView(this);
        // ColorStateList uses the first matching state set. The first entry matches selected views
        // and the negated attribute matches the rest, so setSelected in the click handlers
        // recolors the tag with no further code.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}},
                new int[]{ContextCompat.getColor(this, nightMode ? R.color.color_92B3F9 : R.color.color_1351D2), ContextCompat.getColor(this, nightMode ? R.color.color_B0B4C6 : R.color.color_323232)});
        tv.setTextColor(colorStateList);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(ContextCompat.getDrawable(this, nightMode ? R.drawable.select_card_tool_search_tag_n : R.drawable.select_card_tool_search_tag));
        // Filter tags are a fixed 96 by 28dp, converted to pixels.
        tv.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dip2px(this, 96F), ScreenUtils.dip2px(this, 28F)));
        return tv;
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showError(String error) {

    }
}
