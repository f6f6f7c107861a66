/*
 * Builds a bottom-anchored filter overlay for a card list, with a search box and three tabs
 * (source, sort, pick) that each open a panel. buildView inflates the layout, wires the bottom bar
 * and fills the sort, pick and source panels from the CardPickBuilder; show then adds the root to
 * the activity's content frame. Each search action, sort or source choice, and closing of the pick
 * panel through its tab writes into cardParams, notifies the builder's listener and calls refresh.
 * refresh closes every panel. A global layout listener repositions the bottom bar when the soft
 * keyboard appears.
 */
package app.cardfilter.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.CardListParams;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SourceBean;

import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class CardPickDialog {
    /**
     * Stays the live source of the listener, sources and flags for the dialog's whole life.
     */
    private CardPickBuilder params;
    /**
     * One instance is changed in place and passed to every listener call, so listeners receive the
     * same object each time.
     */
    private CardListParams cardParams;
    private FrameLayout root;
    private CardView bottomLayout;
    private ImageView searchIcon;
    private EditText searchEdit;
    private View searchLine;
    private LinearLayout gameTab;
    private ImageView gameIcon;
    private TextView gameText;
    private LinearLayout sortTab;
    private ImageView sortIcon;
    private TextView sortText;
    private LinearLayout pickTab;
    private ImageView pickIcon;
    private TextView pickText;
    private CardView pickLayout;
    private LinearLayout pickViews;
    /**
     * Its selections reach cardParams only when the pick panel is closed through its own tab.
     */
    private CardFilterPanel pickPanel;
    /**
     * Indexed by row position in sortViews. R.array.calrinia_sort must have no more entries than
     * this array.
     */
    private String[] sortKeys = new String[]{"", "atk_desc", "atk_asc", "def_desc", "def_asc"};
    private CardView sortLayout;
    private LinearLayout sortViews;
    private CardView gameLayout;
    private LinearLayout gameViews;

    /**
     * Inflates and fills every view here, so the builder's activity must already be set.
     */
    public CardPickDialog(CardPickBuilder builder) {
        this.params = builder;
        cardParams = new CardListParams();
        buildView();
    }

    /**
     * Wires the search field's IME action and focus handling, and registers a layout listener on
     * the activity's decor view that keeps the bottom bar above the keyboard.
     */
    private void setupSearch(Activity activity) {
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action commits the keyword, taken exactly as typed, including an
                // empty string.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    cardParams.keyword = searchEdit.getText().toString();
                    if (params.getListener() != null)
                        params.getListener().onParamsChanged(cardParams);
                    refresh();
                }
                // Returning false lets the IME apply its default handling for the action.
                return false;
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes any open panel. Losing focus, which tab and root clicks
                // force through clearFocus, hides the keyboard.
                if (hasFocus) {
                    refresh();
                } else {
                    KeyboardUtils.hideKeyboard(searchEdit, activity);
                }
            }
        });
        View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first real measurement normally differs and margins are applied
            // on the first pass.
            private int lastKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int visibleHeight = rect.bottom - rect.top;
                int screenHeight = decorView.getHeight();
                int navigationBarHeight = ScreenUtils.getNavigationBarHeight(activity);
                // This is the screen part below the visible frame, minus the status area
                // (rect.top) and the navigation bar. E.g. screen 2000, visible 1100, top 60, nav
                // 120 gives 2000-1100-60-120 = 720.
                int keyboardHeight = screenHeight - visibleHeight - rect.top - navigationBarHeight;

                // Margins are recomputed only when the height changes, because setLayoutParams
                // requests another layout pass that re-enters this listener.
                if (lastKeyboardHeight != keyboardHeight) {
                    // the visible frame covers most of the screen, so the soft keyboard is hidden
                    boolean keyboardHidden = ((double) visibleHeight / screenHeight) > 0.8;
                    // Edits the current params object and reassigns it below so the new margins
                    // take effect.
                    FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();

                    if (keyboardHidden) {
                        bottomLayoutParams.setMargins(ScreenUtils.dp2px(params.getActivity(), 18), 0, ScreenUtils.dp2px(params.getActivity(), 18), ScreenUtils.dp2px(params.getActivity(), 20));
                        // With the keyboard hidden, root stays clickable only while a panel is
                        // open.
                        root.setClickable(gameLayout.getVisibility() == View.VISIBLE
                                || sortLayout.getVisibility() == View.VISIBLE
                                || pickLayout.getVisibility() == View.VISIBLE);
                    } else {
                        // With the keyboard shown: 5 dp, plus the keyboard height when
                        // adjustForKeyboard is set. E.g. 15 px + 720 = 735 px.
                        int margin = ScreenUtils.dp2px(params.getActivity(), 5);
                        if (params.isAdjustForKeyboard()) margin += keyboardHeight;
                        bottomLayoutParams.setMargins(ScreenUtils.dp2px(params.getActivity(), 18), 0, ScreenUtils.dp2px(params.getActivity(), 18), margin);
                        // Keeps the root clickable while typing, so a tap outside the bar reaches
                        // onRootClick, which clears focus and so hides the keyboard.
                        root.setClickable(true);
                    }

                    bottomLayout.setLayoutParams(bottomLayoutParams);
                }

                // Updated on every pass, including passes where the height didn't change.
                lastKeyboardHeight = keyboardHeight;
            }
        });
    }

    /**
     * Marks the tapped row by disabling it and re-enables all others. The row's index picks the
     * key from sortKeys, so row 0 stores the empty key.
     */
    private void onSortClicked(View view) {
        int childCount = sortViews.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) sortViews.getChildAt(i);
            child.setEnabled(true);
            if (child.equals(view)) {
                child.setEnabled(false);
                cardParams.atk_sort = sortKeys[i];
            }
        }
        // The listener is optional; the panel closes either way.
        if (params.getListener() != null)
            params.getListener().onParamsChanged(cardParams);
        refresh();
    }

    /**
     * Tapping the tab of an open panel just closes it. Otherwise refresh first closes the other
     * panels so at most one is visible, then this one opens with a dimmed icon, a selected label
     * and a clickable root.
     */
    private void toggleGamePanel() {
        if (gameLayout.getVisibility() == View.VISIBLE) {
            refresh();
        } else {
            refresh();
            gameLayout.setVisibility(View.VISIBLE);
            gameIcon.setAlpha(0.6f);
            gameText.setSelected(true);
            root.setClickable(true);
        }
    }

    /**
     * Only this panel commits on close: fillParams copies its choices into cardParams before the
     * listener is told. Closing it by a root tap or back calls refresh alone and copies nothing.
     */
    private void togglePickPanel() {
        if (pickLayout.getVisibility() == View.VISIBLE) {
            if (pickPanel != null) pickPanel.fillParams(cardParams);
            if (params.getListener() != null) params.getListener().onParamsChanged(cardParams);
            refresh();
        } else {
            refresh();
            pickLayout.setVisibility(View.VISIBLE);
            pickIcon.setAlpha(0.6f);
            pickText.setSelected(true);
            root.setClickable(true);
        }
    }

    /**
     * Same open/close pattern as toggleGamePanel.
     */
    private void toggleSortPanel() {
        if (sortLayout.getVisibility() == View.VISIBLE) {
            refresh();
        } else {
            refresh();
            sortLayout.setVisibility(View.VISIBLE);
            sortIcon.setAlpha(0.6f);
            sortText.setSelected(true);
            root.setClickable(true);
        }
    }

    /**
     * Resets all three panels to closed and their tabs to normal. Each opener calls this first,
     * then re-shows only its own panel.
     */
    private void refresh() {
        // A non-clickable root lets touches on empty areas reach the activity content beneath it.
        root.setClickable(false);

        gameLayout.setVisibility(View.GONE);
        gameIcon.setAlpha(1f);
        gameText.setSelected(false);

        sortLayout.setVisibility(View.GONE);
        sortIcon.setAlpha(1f);
        sortText.setSelected(false);

        pickLayout.setVisibility(View.GONE);
        pickIcon.setAlpha(1f);
        pickText.setSelected(false);
    }

    /**
     * Uses the same selection scheme as onSortClicked. Row i maps to params.getSources().get(i),
     * which relies on fillGames having made one row per source in list order.
     */
    private void onSourceSelected(View view) {
        int childCount = gameViews.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) gameViews.getChildAt(i);
            child.setEnabled(true);
            if (child.equals(view)) {
                child.setEnabled(false);
                cardParams.source = params.getSources().get(i).getValue();
                // The source tab's label shows the chosen row's text.
                gameText.setText(child.getText());
            }
        }
        if (params.getListener() != null)
            params.getListener().onParamsChanged(cardParams);
        refresh();
    }

    /**
     * Builds one full-width list row. The current choice is shown by disabling its row, so the two
     * states carry different colours.
     */
    private TextView createTagView(String sort) {
        TextView tag = new TextView(params.getActivity());
        tag.setText(sort);
        tag.setTextSize(16);
        tag.setGravity(Gravity.CENTER);
        // The disabled state is listed first because a ColorStateList uses the first state set
        // that matches.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled},};
        int[] colors = new int[]{
                ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_D8D8D8 : R.color.color_323232),
                ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_2967EA : R.color.color_1351D2)
        };
        tag.setTextColor(new ColorStateList(states, colors));
        tag.setPadding(0, ScreenUtils.dip2px(params.getActivity(), 8), 0, ScreenUtils.dip2px(params.getActivity(), 8));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tag.setLayoutParams(layoutParams);
        return tag;
    }

    /**
     * Themes the bottom bar for night or day, hides the source tab when no source list was given,
     * and attaches the tab clicks and search handling.
     */
    private void bindBottomBar() {
        bottomLayout.setCardBackgroundColor(ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_282828 : R.color.white));
        searchIcon.setImageResource(params.isNight() ? R.drawable.calrinia_search_n : R.drawable.calrinia_search);
        searchEdit.setHintTextColor(ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_546C9E : R.color.color_A6BEF0));
        searchLine.setBackgroundColor(ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_2967EA : R.color.color_1351D2));
        // Tab labels are set selected while their panel is open and then take the first colour;
        // order matters because the first matching set wins.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}};
        int[] colors = new int[]{
                ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_0E3DA0 : R.color.color_79A4FD),
                ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_2967EA : R.color.color_1351D2)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        gameIcon.setImageResource(params.isNight() ? R.drawable.calrinia_ic_source_n : R.drawable.calrinia_ic_source);
        gameText.setTextColor(colorStateList);
        sortIcon.setImageResource(params.isNight() ? R.drawable.calrinia_ic_sort_n : R.drawable.calrinia_ic_sort);
        sortText.setTextColor(colorStateList);
        pickIcon.setImageResource(params.isNight() ? R.drawable.calrinia_ic_pick_n : R.drawable.calrinia_ic_pick);
        pickText.setTextColor(colorStateList);
        // An empty but non-null list leaves the tab visible with no rows, since fillGames returns
        // early.
        if (params.getSources() == null) gameTab.setVisibility(View.GONE);
        gameTab.setOnClickListener(view -> onGameTabClick(view));
        sortTab.setOnClickListener(view -> onSortTabClick(view));
        pickTab.setOnClickListener(view -> onPickTabClick(view));
        setupSearch(params.getActivity());
    }

    /**
     * Creates one row per source in list order, with row 0 preselected (disabled) and its name on
     * the tab. cardParams.source stays unset until a row is tapped.
     */
    private void fillGames() {
        gameLayout.setCardBackgroundColor(ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_0E1123 : R.color.white));
        List<SourceBean> sourceBeans = params.getSources();
        if (sourceBeans == null || sourceBeans.isEmpty()) return;
        gameViews.removeAllViews();
        for (int i = 0; i < sourceBeans.size(); i++) {
            TextView child = createTagView(sourceBeans.get(i).getName());
            child.setOnClickListener(view -> onGameItemClick(view));
            child.setEnabled(i == 0 ? false : true);
            gameViews.addView(child);
        }
        gameText.setText(sourceBeans.get(0).getName());
    }

    /**
     * Hands the multi-section picker to CardFilterPanel, which builds its items into pickViews
     * from the builder's five lists.
     */
    private void fillPicks() {
        pickLayout.setCardBackgroundColor(ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_0E1123 : R.color.white));
        pickPanel = new CardFilterPanel(params.getActivity(), params.isNight(), pickViews);
        pickPanel.initData(params.getExpansions(), params.getFormats(), params.getTypes(), params.getRarities(), params.getRaces());
        pickPanel.buildItems();
    }

    /**
     * Row labels come from the string array, row i matching sortKeys[i]; row 0 starts selected.
     */
    private void fillSorts() {
        sortLayout.setCardBackgroundColor(ContextCompat.getColor(params.getActivity(), params.isNight() ? R.color.color_0E1123 : R.color.white));
        String[] sorts = params.getActivity().getResources().getStringArray(R.array.calrinia_sort);
        sortViews.removeAllViews();
        for (int i = 0; i < sorts.length; i++) {
            TextView child = createTagView(sorts[i]);
            child.setOnClickListener(view -> onSortItemClick(view));
            child.setEnabled(i == 0 ? false : true);
            sortViews.addView(child);
        }
    }

    /**
     * Inflates without a parent, so show supplies the layout params. Each tab is read by child
     * position: index 0 must be the ImageView and index 1 the TextView.
     */
    private void buildView() {
        root = (FrameLayout) LayoutInflater.from(params.getActivity()).inflate(R.layout.calrinia_dialog_card_pick, null);
        root.setOnClickListener(view -> onRootClick(view));
        // setOnClickListener makes a view clickable, so clickability is switched off again until a
        // panel opens.
        root.setClickable(false);
        bottomLayout = root.findViewById(R.id.dialog_card_pick_bottom_layout);
        // The clickable bar, like the clickable panels below, consumes taps so they don't reach
        // the root's close handler.
        bottomLayout.setClickable(true);

        searchIcon = root.findViewById(R.id.dialog_card_pick_bottom_search_img);
        searchEdit = root.findViewById(R.id.dialog_card_pick_bottom_search_edit);
        searchLine = root.findViewById(R.id.dialog_card_pick_bottom_search_line);
        gameTab = root.findViewById(R.id.dialog_card_pick_bottom_game);
        gameIcon = (ImageView) gameTab.getChildAt(0);
        gameText = (TextView) gameTab.getChildAt(1);
        sortTab = root.findViewById(R.id.dialog_card_pick_bottom_sort);
        sortIcon = (ImageView) sortTab.getChildAt(0);
        sortText = (TextView) sortTab.getChildAt(1);
        pickTab = root.findViewById(R.id.dialog_card_pick_bottom_pick);
        pickIcon = (ImageView) pickTab.getChildAt(0);
        pickText = (TextView) pickTab.getChildAt(1);
        bindBottomBar();

        sortLayout = root.findViewById(R.id.dialog_card_pick_sort_layout);
        sortLayout.setClickable(true);
        // The first child of each panel card holds its rows.
        sortViews = (LinearLayout) sortLayout.getChildAt(0);
        fillSorts();

        pickLayout = root.findViewById(R.id.dialog_card_pick_layout);

        pickLayout.setClickable(true);
        pickViews = (LinearLayout) root.findViewById(R.id.dialog_card_pick_views);
        fillPicks();

        gameLayout = root.findViewById(R.id.dialog_card_pick_game_layout);
        gameLayout.setClickable(true);
        gameViews = (LinearLayout) gameLayout.getChildAt(0);
        fillGames();
    }

    /**
     * Clearing focus first hides the keyboard through the focus listener, then the panel toggles.
     */
    private void onGameTabClick(View view) {
        searchEdit.clearFocus();
        toggleGamePanel();
    }

    private void onSortTabClick(View view) {
        searchEdit.clearFocus();
        toggleSortPanel();
    }

    private void onPickTabClick(View view) {
        searchEdit.clearFocus();
        togglePickPanel();
    }

    private void onGameItemClick(View view) {
        onSourceSelected(view);
    }

    private void onSortItemClick(View view) {
        onSortClicked(view);
    }

    private void onRootClick(View view) {
        searchEdit.clearFocus();
        refresh();
    }

    /**
     * Returns true only when nothing was closed, so the host may handle back itself; false means
     * the press was consumed. The pick panel goes first, and if its handler returns false nothing
     * else is closed.
     */
    public boolean onBackPressed() {
        if (pickPanel != null && !pickPanel.handleBackPressed()) return false;

        if (sortLayout.getVisibility() == View.VISIBLE ||
                gameLayout.getVisibility() == View.VISIBLE ||
                pickLayout.getVisibility() == View.VISIBLE) {
            refresh();
            return false;
        }

        return true;
    }

    /**
     * Adds root to the activity's content frame, filling it with bottom gravity. The local params
     * hides the builder field of the same name.
     */
    public void show(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        decorView.addView(root, params);
    }

    /**
     * Receives the dialog's single CardListParams instance after each committed change.
     */
    public interface OnParamsChangedListener {
        void onParamsChanged(CardListParams params);
    }
}
