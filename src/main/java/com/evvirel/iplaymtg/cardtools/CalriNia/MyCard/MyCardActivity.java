/*
 * Shows the user's decks in one tab page per source, with an edit mode for picking decks to delete
 * and a bottom button that either deletes the picked decks or opens a source selection dialog.
 * onCreate binds the views, applies night colors, wires the clicks and then requests the config,
 * retrying every two seconds until a CalriNiaConfigBean arrives. Once it does, the config is
 * stored in DeckSession and setupTabsAndPager builds the fragments and attaches the pager. The
 * fragments report picks back through onDeckRemoved and onDeckAdded, which keep selectedDecks and
 * the bottom button's enabled look in step. The shared config is cleared again in onDestroy.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.MyCard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderPagerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderTabLayout;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SourceBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.CalriNiaConfigBean;
import com.evvirel.iplaymtg.common.base.BaseFragmentMainActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.view.CustomTabLayout;

import app.ui.calrinia.dialog.SourceSelectDialog;
import app.deck.api.DeckSession;
import app.deck.api.DeckPresenter;
import app.deck.callback.DeckCallback;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.LoadingDialogs;
import ad.utils.AdManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class MyCardActivity extends BaseFragmentMainActivity implements LadderTabLayout.OnLadderTabLayoutSelect, DeckCallback{
    @Bind(R.id.my_card_title_layout)
    public RelativeLayout my_card_title_layout;
    @Bind(R.id.my_card_layout)
    public RelativeLayout my_card_layout;
    @Bind(R.id.my_card_bg)
    public RelativeLayout my_card_bg;
    @Bind(R.id.my_card_close)
    public ImageView my_card_close;
    @Bind(R.id.my_card_title)
    public TextView my_card_title;
    @Bind(R.id.my_card_edit_img)
    public ImageView my_card_edit_img;
    @Bind(R.id.my_card_edit)
    public TextView my_card_edit;
    @Bind(R.id.my_card_tab)
    public CustomTabLayout tabLayout;
    @Bind(R.id.my_card_view_pager)
    public ViewPager viewPager;
    @Bind(R.id.my_card_bottom)
    public CardView my_card_bottom;
    @Bind(R.id.my_card_create_cards)
    public ImageView my_card_create_cards;

    /**
     * Null until the config has loaded. setupTabsAndPager then fills it with one list fragment per
     * source, in source order, and both the edit toggle and the post-delete reload walk every
     * entry.
     */
    public ArrayList<MyCardListFragment> fragments;
    /**
     * True while decks are being picked for deletion. In this mode the bottom button deletes;
     * otherwise it opens the source selector.
     */
    public boolean selectMode = false;
    /**
     * Created empty on entering edit mode and set back to null on leaving it, so it holds only the
     * picks made during the current edit session.
     */
    private List<DeckBean> selectedDecks;
    public Dialog loadingDialog;
    /**
     * Built on first use and then reused; onBackPressed drops it after dismissing, so the next tap
     * builds a fresh one.
     */
    public SourceSelectDialog sourceSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calrinia_activity_mycard);
        ButterKnife.bind(this);
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, my_card_title_layout, nightMode,true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        applyThemeAndLoadingDialog();
        setupClickListeners();
        loadCalriNiaConfig();
        // An interstitial ad is requested for the stored user id, which falls back to 0 when none
        // has been saved.
        AdManager.getInstance().showInterstitial(this, SharedPreferencesUtils.getInstance().getIntWithDefault("userId",0),null);
    }

    /**
     * Apply theme colors and create loading dialog.
     */
    private void applyThemeAndLoadingDialog() {
        if (nightMode) {
            my_card_layout.setBackgroundColor(getResources().getColor(R.color.color_1E1E1E));
            my_card_bg.setBackgroundColor(getResources().getColor(R.color.color_000000));
            my_card_close.setImageResource(R.drawable.new_night_back);
            my_card_title.setTextColor(getResources().getColor(R.color.white));
            my_card_edit_img.setImageResource(R.drawable.calrinia_ic_edit_deck_list_n);
            my_card_edit.setTextColor(getResources().getColor(R.color.color_7398E7));
            my_card_create_cards.setImageResource(R.drawable.calrinia_deck_create_n);
            my_card_bottom.setCardBackgroundColor(ContextCompat.getColor(this, R.color.color_282828));
        }
        // The loading dialog is made in both themes. The bottom button shows it before a delete,
        // and the delete callbacks cancel it.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.pushing));
    }

    /**
     * Setup click listeners for toolbar, edit button, and create-deck button.
     */
    private void setupClickListeners() {
        my_card_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        my_card_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        my_card_edit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        my_card_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who fails the login check gets no action from this button in either mode.
                if (!DeckSession.checkLogin(MyCardActivity.this)) {
                    return;
                }
                if (selectMode) {
                    loadingDialog.show();
                    deleteSelectedDecks();
                } else {
                    // Until the config has loaded there are no sources to offer, so the tap does
                    // nothing.
                    if (DeckSession.getConfig() == null) return;
                    if (sourceSelector == null)
                        sourceSelector = new SourceSelectDialog(
                                MyCardActivity.this, nightMode,
                                DeckSession.getConfig().getSource());
                    sourceSelector.showDialog();
                }
            }
        });
    }

    /**
     * Load yu-gi-oh configuration from the API, retrying after two seconds on failure.
     */
    private void loadCalriNiaConfig() {
        // Both a reported error and an unusable result schedule the same call again after 2000 ms,
        // so loading repeats until a config arrives. The isDestroyed check ends the loop once the
        // activity is gone.
        DeckPresenter presenter = new DeckPresenter(new DataErrorView() {
            @Override
            public void showError(String errorMsg) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) loadCalriNiaConfig();
                    }
                }, 2000);
            }

            @Override
            public void showData(Object deckBean) {
                // The null test is already covered by instanceof, which is false for null; any
                // result that is not a CalriNiaConfigBean is handled like an error.
                if (deckBean == null || !(deckBean instanceof CalriNiaConfigBean)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) loadCalriNiaConfig();
                        }
                    }, 2000);
                    return;
                }
                CalriNiaConfigBean config = (CalriNiaConfigBean) deckBean;
                // The config goes into DeckSession before the pages are built because
                // setupTabsAndPager and the bottom button both read it back from there.
                DeckSession.setConfig(config);
                setupTabsAndPager();
            }
        });
        presenter.loadConfig();
    }

    /**
     * Setup tab layout and view pager based on loaded config sources.
     */
    private void setupTabsAndPager() {
        // Titles and fragments are added in the same loop, so tab index and page index match. For
        // example, sources [A, B] give titles [A's name, B's name], with the page for A's value at
        // 0 and the page for B's value at 1.
        List<SourceBean> sources = DeckSession.getConfig().getSource();
        List<String> tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            tabTitles.add(sources.get(i).getName());
            // setSelectListener returns the fragment, which lets it be added in one step; this
            // activity is passed as its listener.
            fragments.add(MyCardListFragment.newInstance(sources.get(i).getValue()).setSelectListener(this));
        }
        if (tabLayout != null) {
            tabLayout.setNormalColor(R.color.color_9B9B9B)
                    .setSelectColor(nightMode ? R.color.white : R.color.color_000000)
                    .setIndicatorColor(nightMode ? R.color.white : R.color.color_000000)
                    .setIndicatorHeight(3)
                    .setIndicatorRadius(2)
                    .setIndicatorWidth(20)
                    .setTextSize(14)
                    .setTitles(tabTitles)
                    .setOnTabSelectListener(new CustomTabLayout.OnTabLayoutSelect() {
                        @Override
                        public void onTabSelect(int position, String tabName) {
                            // A tab tap moves the pager, and the page change listener below moves
                            // the tab in step when the user swipes.
                            viewPager.setCurrentItem(position);
                        }
                    })
                    .build();
        }
        LadderPagerAdapter adapter = new LadderPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the source count, so the pager keeps every page attached
        // while toggleEditMode and the post-delete reload call into each fragment.
        viewPager.setOffscreenPageLimit(sources.size());
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Toggle between normal mode and edit (delete-selection) mode.
     */
    private void toggleEditMode() {
        // The tap is ignored until the config has arrived and the pages exist.
        if (fragments == null) return;
        // Leaving edit mode discards the selection and re-enables the bottom button, bringing its
        // first two children back to full opacity. The create icons return and every fragment
        // leaves edit mode.
        if (selectMode) {
            selectMode = false;
            selectedDecks = null;
            my_card_bottom.setClickable(true);
            my_card_bottom.getChildAt(0).setAlpha(1);
            my_card_bottom.getChildAt(1).setAlpha(1);
            my_card_edit.setText(R.string.verser_create);
            my_card_edit_img.setVisibility(View.VISIBLE);
            my_card_create_cards.setVisibility(View.VISIBLE);
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).exitEditMode();
            }
        } else {
            // Entering edit mode starts an empty selection and disables the bottom button, dimming
            // it to 0.4 until onDeckRemoved reports a pick.
            selectMode = true;
            selectedDecks = new ArrayList<>();
            my_card_edit.setText(R.string.cancel);
            my_card_edit_img.setVisibility(View.GONE);
            my_card_create_cards.setVisibility(View.GONE);
            my_card_bottom.setClickable(false);
            my_card_bottom.getChildAt(0).setAlpha(0.4f);
            my_card_bottom.getChildAt(1).setAlpha(0.4f);
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).enterEditMode();
            }
        }
    }

    /**
     * Delete all currently selected decks via the API,
     * then reload all tab fragments.
     */
    private void deleteSelectedDecks() {
        // The picked deck ids are joined with commas and the trailing comma is removed: ids 12 and
        // 34 give "12,34," and then "12,34".
        StringBuilder decks = new StringBuilder();
        for (int i = 0; i < selectedDecks.size(); i++) {
            decks.append(selectedDecks.get(i).getDeck_id() + ",");
        }
        if (decks.length() > 0) decks.deleteCharAt(decks.length() - 1);
        String deckIds = decks.toString();
        // With nothing picked the id string is empty and no request is sent.
        if (TextUtils.isEmpty(deckIds)) {
            return;
        }

        DeckPresenter presenter = new DeckPresenter(new DataErrorView() {
            @Override
            public void showError(String errorMsg) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.cancel();
                ToastUtils.showToastWithAppContext(errorMsg);
            }

            @Override
            public void showData(Object result) {
                // Only a ResponseBody counts as success; it closes the loading dialog, shows a
                // toast, and leaves edit mode before the pages reload.
                if (result instanceof ResponseBody) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.cancel();
                    ToastUtils.showToastWithAppContext(getString(R.string.operation_success));
                    // selectMode is still true here, so this call takes the leaving branch,
                    // clearing the selection and restoring the bottom button before the pages
                    // reload.
                    toggleEditMode();
                    // Reload all fragments
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).resetAndLoad();
                    }
                }
            }
        });
        // The joined id string is sent through the presenter, and the outcome arrives in the
        // showError or showData callback above.
        presenter.loadImage(deckIds);
    }

    /**
     * Navigate to this activity.
     * @param activity an Activity Context
     */
    public static void launch(Context activity) {
        Intent intent = new Intent(activity, MyCardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onTabSelect(int position, String tabName) {
        // Tab selection from the ladder tab callback moves the pager the same way the custom tab
        // listener does.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onDeckRemoved(DeckBean deckBean) {
        // This callback adds the deck to the selection. Because at least one deck is now picked,
        // it also enables the bottom button at full opacity.
        selectedDecks.add(deckBean);
        my_card_bottom.setClickable(true);
        my_card_bottom.getChildAt(0).setAlpha(1);
        my_card_bottom.getChildAt(1).setAlpha(1);
    }

    @Override
    public void onDeckAdded(DeckBean deckBean) {
        // This callback takes the deck out of the selection. List.remove drops only the first
        // equal entry, and an absent deck leaves the list unchanged.
        if (selectedDecks.contains(deckBean)) {
            selectedDecks.remove(deckBean);
        }
        // When the last pick is removed, the bottom button is disabled and dimmed to 0.4 again,
        // matching its state on entering edit mode.
        if (selectedDecks.isEmpty()) {
            my_card_bottom.setClickable(false);
            my_card_bottom.getChildAt(0).setAlpha(0.4f);
            my_card_bottom.getChildAt(1).setAlpha(0.4f);
        }
    }

    @Override
    public void onBackPressed() {
        // Dismiss source selector if showing
        if (sourceSelector != null && sourceSelector.isShowing()) {
            sourceSelector.dismiss();
            sourceSelector = null;
            return;
        }
        // The back press leaves the activity only when no selector is showing.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The config is shared through DeckSession, so it is cleared here and the next visit to
        // this screen loads it again.
        DeckSession.clearConfig();
    }
}
