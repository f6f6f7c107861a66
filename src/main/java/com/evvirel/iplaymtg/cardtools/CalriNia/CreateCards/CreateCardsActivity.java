/*
 * Screen for building a new deck or editing an existing one. It gathers visibility, name, tags
 * with a description, an optional hero skill, and main, extra and spare card lists into a
 * CreateDeckParams object, then submits it through DeckPresenter. The card lists live in two
 * fields: mainCards, which holds main and extra cards together, and spareCards. Every change to
 * them goes through updateMainCards or updateSpareCards. These sort the list, expand each card
 * into one grid cell per copy for the three pager pages, push the distinct cards into deckParams
 * and refresh the submit button. Cards come back from AddCardActivity through onActivityResult,
 * and copy counts, tags and skills come back from dialog callbacks. Presenter replies arrive in
 * showData or showError.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.CreateCards;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.AddCard.AddCardActivity;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.CreateDeckJson;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.CreateDeckParams;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.HeroBean;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.HeroJson;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.AutoWrapView;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.CreateCardsTabLayout;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.FullyGridLayoutManager;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.ResizeViewPager;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckInfoBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.square.CalriNiaDeckDetailsActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;

import app.ui.calrinia.dialog.CardCountDialog;
import app.ui.calrinia.dialog.TagEditDialog;
import ygo.dialog.skill.SelectSkillDialog;
import app.deck.api.DeckPresenter;
import app.deck.api.DeckSession;
import app.util3.KeyboardUtils;
import app.view.DataErrorView;
import app.util3.JsonUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCardsActivity extends BaseActivity implements DataErrorView, CreateCardsTabLayout.TabClickListener {

    /**
     * Request codes passed to AddCardActivity. onActivityResult uses them to decide whether the
     * returned list replaces mainCards or spareCards.
     */
    private static final int REQUEST_ADD_MAIN_CARDS = 1001;
    private static final int REQUEST_ADD_SPARE_CARDS = 1002;

    @Bind(R.id.create_cards_layout)
    public RelativeLayout create_cards_layout;

    @Bind(R.id.create_cards_title_layout)
    public RelativeLayout create_cards_title_layout;
    @Bind(R.id.create_cards_close)
    public ImageView create_cards_close;
    @Bind(R.id.create_cards_title)
    public TextView create_cards_title;
    @Bind(R.id.create_cards_ok)
    public TextView create_cards_ok;
    @Bind(R.id.create_cards_bg)
    public RelativeLayout create_cards_bg;
    @Bind(R.id.create_cards_show_state_layout)
    public RelativeLayout create_cards_show_state_layout;
    @Bind(R.id.create_cards_show_state_img)
    public ImageView create_cards_show_state_img;
    @Bind(R.id.create_cards_show_state_tv)
    public TextView create_cards_show_state_tv;

    @Bind(R.id.create_cards_name_layout)
    public RelativeLayout create_cards_name_layout;
    @Bind(R.id.create_cards_name_img)
    public ImageView create_cards_name_img;
    @Bind(R.id.create_cards_name_tv)
    public TextView create_cards_name_tv;
    @Bind(R.id.create_cards_name)
    public EditText create_cards_name;

    @Bind(R.id.create_cards_tag_layout)
    public RelativeLayout create_cards_tag_layout;
    @Bind(R.id.create_cards_tag_img)
    public ImageView create_cards_tag_img;
    @Bind(R.id.create_cards_tag_tv)
    public TextView create_cards_tag_tv;
    @Bind(R.id.create_cards_tag_tags)
    public AutoWrapView create_cards_tag_tags;
    @Bind(R.id.create_cards_tag_desc)
    public TextView create_cards_tag_desc;

    @Bind(R.id.create_cards_skill_layout)
    public RelativeLayout create_cards_skill_layout;
    @Bind(R.id.create_cards_skill_img)
    public ImageView create_cards_skill_img;
    @Bind(R.id.create_cards_skill_tv)
    public TextView create_cards_skill_tv;
    @Bind(R.id.create_cards_skill)
    public TextView create_cards_skill;

    @Bind(R.id.create_cards_tab_view_layout)
    public RelativeLayout create_cards_tab_view_layout;
    @Bind(R.id.create_cards_tabs)
    public CreateCardsTabLayout tabLayout;
    @Bind(R.id.create_cards_pager)
    public ResizeViewPager viewPager;

    @Bind(R.id.create_cards_add_cards_layout)
    public CardView create_cards_add_cards_layout;
    @Bind(R.id.create_cards_add_main_cards)
    public View create_cards_add_main_cards;
    @Bind(R.id.create_cards_add_main_cards_img)
    public ImageView create_cards_add_main_cards_img;
    @Bind(R.id.create_cards_add_main_cards_tv)
    public TextView create_cards_add_main_cards_tv;

    @Bind(R.id.create_cards_add_spare_cards)
    public View create_cards_add_spare_cards;
    @Bind(R.id.create_cards_add_spare_cards_img)
    public ImageView create_cards_add_spare_cards_img;
    @Bind(R.id.create_cards_add_spare_cards_tv)
    public TextView create_cards_add_spare_cards_tv;

    /**
     * One adapter per pager page. The main and extra adapters are both filled from the single
     * mainCards list, split by isExtraType in updateMainCards.
     */
    private CardsAdapter mainCardsAdapter;
    private CardsAdapter extraCardsAdapter;
    private CardsAdapter spareCardsAdapter;

    /**
     * Each entry is one distinct card whose getSelect_num gives its number of copies. mainCards
     * holds extra-deck cards too, because initData3 merges them in and updateMainCards separates
     * them again.
     */
    private ArrayList<CardBean> mainCards;
    private ArrayList<CardBean> spareCards;

    /**
     * Created in initTheme, so initTheme must run before initData3 and setListeners, which both
     * read and write it.
     */
    private CreateDeckParams deckParams;
    private Dialog pushingDialog;
    private DeckPresenter presenter;
    /**
     * Stays null until the presenter's HeroJson reply arrives in showData.
     */
    private List<HeroBean> heroes;

    private DeckBean deckBean;
    /**
     * Null or empty when the deck has no tags. renderTags turns it into the chip views and into
     * deckParams.tags.
     */
    private List<String> tags;

    /**
     * Kept as fields so onBackPressed can close whichever dialog is open before leaving the
     * screen.
     */
    public CardCountDialog cardDialog;
    public TagEditDialog tagDialog;
    public SelectSkillDialog skillDialog;

    /**
     * Starts the screen for a new deck. The source extra is read in initData3 and defaults to 1
     * when absent.
     */
    public static void startWithSource(Context context, int source) {
        Intent intent = new Intent(context, CreateCardsActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in edit mode. initData3 copies the deck's id, so the submit button saves
     * instead of creating.
     */
    public static void startWithDeck(Context context, DeckBean deckBean) {
        Intent intent = new Intent(context, CreateCardsActivity.class);
        intent.putExtra("deckBean", deckBean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calrinia_activity_create_cards);
        ButterKnife.bind(this);
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this,
                create_cards_title_layout, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        initTheme();
        initTabContent();
        initData3();
        setListeners();
        presenter = new DeckPresenter(this);
    }

    /**
     * Night colours and icons are applied only when isNight is set; otherwise the layout's own
     * resources stay. The rounded section backgrounds are built in both modes, with the colour
     * picked by isNight.
     */
    private void initTheme() {
        if (isNight) {
            create_cards_layout.setBackgroundColor(getResources().getColor(R.color.color_1E1E1E));
            create_cards_bg.setBackgroundColor(getResources().getColor(R.color.color_000000));
            create_cards_close.setImageResource(R.drawable.new_night_back);
            create_cards_title.setTextColor(getResources().getColor(R.color.new_app_back_color));

            create_cards_show_state_img.setImageResource(R.drawable.calrinia_ic_create_deck_show_state_n);
            create_cards_show_state_tv.setTextColor(ContextCompat.getColor(this, R.color.color_137FEF));
            create_cards_name_img.setImageResource(R.drawable.calrinia_ic_create_deck_name_n);
            create_cards_name_tv.setTextColor(ContextCompat.getColor(this, R.color.color_137FEF));
            create_cards_name.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
            create_cards_tag_img.setImageResource(R.drawable.calrinia_ic_create_deck_edit_tag_n);
            create_cards_tag_tv.setTextColor(ContextCompat.getColor(this, R.color.color_137FEF));
            create_cards_tag_desc.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
            create_cards_skill_img.setImageResource(R.drawable.calrinia_ic_create_deck_skill_n);
            create_cards_skill_tv.setTextColor(ContextCompat.getColor(this, R.color.color_137FEF));
            create_cards_skill.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
            create_cards_add_cards_layout.setCardBackgroundColor(ContextCompat.getColor(this, R.color.color_282828));
            create_cards_add_main_cards_img.setImageResource(R.drawable.calrinia_ic_create_deck_add_main_n);
            create_cards_add_main_cards_tv.setTextColor(ContextCompat.getColor(this, R.color.color_1380f0));
            create_cards_add_spare_cards_img.setImageResource(R.drawable.calrinia_ic_create_deck_add_spare_n);
            create_cards_add_spare_cards_tv.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
        }

        create_cards_show_state_layout.setBackground(DeckSession.createSolidDrawable(CreateCardsActivity.this,
                isNight ? R.color.color_222222 : R.color.white, 4));
        create_cards_name_layout.setBackground(DeckSession.createSolidDrawable(CreateCardsActivity.this,
                isNight ? R.color.color_222222 : R.color.white, 4));
        create_cards_tag_layout.setBackground(DeckSession.createSolidDrawable(CreateCardsActivity.this,
                isNight ? R.color.color_222222 : R.color.white, 4));
        create_cards_skill_layout.setBackground(DeckSession.createSolidDrawable(CreateCardsActivity.this,
                isNight ? R.color.color_222222 : R.color.white, 4));
        create_cards_tab_view_layout.setBackground(DeckSession.createSolidDrawable(CreateCardsActivity.this,
                isNight ? R.color.color_222222 : R.color.white, 4));
        create_cards_ok.setBackground(DeckSession.createSolidDrawable(CreateCardsActivity.this, R.color.color_28B4A6, 4));
        // The submit button starts disabled and dimmed. updateOkButton enables it once the deck
        // has a name and main cards.
        create_cards_ok.setEnabled(false);
        create_cards_ok.setAlpha(0.6f);

        deckParams = new CreateDeckParams();
        // Created once and reused for every submit. showData and showError cancel it when the
        // presenter answers.
        pushingDialog = LoadingDialogs.createLoadingDialogWithTip(CreateCardsActivity.this, getString(R.string.pushing));
    }

    /**
     * Builds three identical five-column card grids (main, extra, spare) as the pager's pages.
     * Tapping a cell hides the keyboard and opens the copy-count dialog.
     */
    private void initTabContent() {
        RecyclerView mainCardsView = new NoNestedRecyclerView(CreateCardsActivity.this);
        // The grids sit inside the screen's own scrolling layout, so nested scrolling is turned
        // off and the grid is laid out at full height by FullyGridLayoutManager.
        mainCardsView.setNestedScrollingEnabled(false);
        mainCardsView.setItemAnimator(null);
        mainCardsView.setLayoutManager(new FullyGridLayoutManager(CreateCardsActivity.this, 5));
        mainCardsView.addItemDecoration(new LadderRecyclerItemDecoration(5,
                ScreenUtils.dip2px(CreateCardsActivity.this, 1),
                ScreenUtils.dip2px(CreateCardsActivity.this, 5)));
        mainCardsAdapter = new CardsAdapter(CreateCardsActivity.this, isNight);
        mainCardsAdapter.setOnItemClickListener(new LadderBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                create_cards_name.clearFocus();
                KeyboardUtils.hideKeyboard(create_cards_name, CreateCardsActivity.this);
                // Each copy's cell holds the same CardBean object that is stored in mainCards, so
                // the dialog edits that card's count directly. True marks a main-side card, which
                // limits it by the spare list.
                showCardDialog(mainCardsAdapter.getItem(position), true);
            }
        });
        mainCardsView.setAdapter(mainCardsAdapter);

        RecyclerView extraCardsView = new NoNestedRecyclerView(CreateCardsActivity.this);
        extraCardsView.setNestedScrollingEnabled(false);
        extraCardsView.setItemAnimator(null);
        extraCardsView.setLayoutManager(new FullyGridLayoutManager(CreateCardsActivity.this, 5));
        extraCardsView.addItemDecoration(new LadderRecyclerItemDecoration(5,
                ScreenUtils.dip2px(CreateCardsActivity.this, 1),
                ScreenUtils.dip2px(CreateCardsActivity.this, 5)));
        extraCardsAdapter = new CardsAdapter(CreateCardsActivity.this, isNight);
        extraCardsAdapter.setOnItemClickListener(new LadderBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                create_cards_name.clearFocus();
                KeyboardUtils.hideKeyboard(create_cards_name, CreateCardsActivity.this);
                // Extra-deck cards are also stored in mainCards, so they are treated as main-side
                // (true) when the copy limit is computed.
                showCardDialog(extraCardsAdapter.getItem(position), true);
            }
        });
        extraCardsView.setAdapter(extraCardsAdapter);

        RecyclerView spareCardsView = new NoNestedRecyclerView(CreateCardsActivity.this);
        spareCardsView.setNestedScrollingEnabled(false);
        spareCardsView.setItemAnimator(null);
        spareCardsView.setLayoutManager(new FullyGridLayoutManager(CreateCardsActivity.this, 5));
        spareCardsView.addItemDecoration(new LadderRecyclerItemDecoration(5,
                ScreenUtils.dip2px(CreateCardsActivity.this, 1),
                ScreenUtils.dip2px(CreateCardsActivity.this, 5)));
        spareCardsAdapter = new CardsAdapter(CreateCardsActivity.this, isNight);
        spareCardsAdapter.setOnItemClickListener(new LadderBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                create_cards_name.clearFocus();
                KeyboardUtils.hideKeyboard(create_cards_name, CreateCardsActivity.this);
                // False marks a spare card, so its copy limit is counted against mainCards
                // instead.
                showCardDialog(spareCardsAdapter.getItem(position), false);
            }
        });
        spareCardsView.setAdapter(spareCardsAdapter);

        tabLayout.setup(isNight ? R.color.color_9B9B9B : R.color.color_000000,
                isNight ? R.color.color_525252 : R.color.color_9B9B9B,
                isNight ? R.color.color_9B9B9B : R.color.color_000000, this);
        List<View> list = new ArrayList<>();
        list.add(mainCardsView);
        list.add(extraCardsView);
        list.add(spareCardsView);
        CardsPagerAdapter adapter = new CardsPagerAdapter(CreateCardsActivity.this, list);
        viewPager.setAdapter(adapter);
        // There are only three pages, so a limit of 3 keeps every grid alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        // Keeps the custom tab strip's indicator and selected tab in step with swipes. Tab taps go
        // the other way, through onTabClick.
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
     * Fills deckParams and the card lists from the intent. Without a deckBean it is a new deck
     * with a default name; with one, every field is copied from the deck being edited. All three
     * lists start empty, so a parse failure still leaves usable lists.
     */
    private void initData3() {
        deckBean = getIntent().getParcelableExtra("deckBean");
        mainCards = new ArrayList<>();
        List<CardBean> extraCards = new ArrayList<>();
        spareCards = new ArrayList<>();
        String skillDesc = "";
        if (deckBean == null) {
            // Defaults to 1 when the caller passed no source. Sources 1 and 2 keep the skill row
            // visible further down.
            deckParams.source = getIntent().getIntExtra("source", 1);

            String userName = preferences.getString("userName", "");
            deckParams.deck_name = userName + getString(R.string.decks_of);
        } else {
            deckParams.deck_id = "" + deckBean.getDeck_id();
            deckParams.source = deckBean.getSource();
            deckParams.deck_name = deckBean.getDeck_name();
            // The stored flag "1" maps to "yes"; any other value maps to "no".
            deckParams.is_visible = "1".equals(deckBean.is_visible()) ? "yes" : "no";

            // Any exception in parsing or copying is only logged. The editor then opens with
            // whatever lists had been filled up to that point, possibly empty.
            try {
                DeckInfoBean deckInfoBean = JsonUtils.getInstance().getGson().fromJson(deckBean.getDeck_info(), DeckInfoBean.class);
                // This may be null if the JSON has no extra cards. countSelected and the merge
                // below both allow for that.
                extraCards = deckInfoBean.getExtra_cards();
                mainCards = new ArrayList<>();
                spareCards = new ArrayList<>();
                mainCards.addAll(deckInfoBean.getMain_cards());
                spareCards.addAll(deckInfoBean.getBackup_cards());
            } catch (Exception e) {
                e.printStackTrace();
            }

            deckParams.desc = deckBean.getDescription();

            String tag = deckBean.getTags();
            if (!TextUtils.isEmpty(tag)) {
                tags = new ArrayList<>();
                // Tags are stored as one "#"-separated string. For example, "aggro#combo" becomes
                // the list [aggro, combo].
                if (tag.contains("#")) {
                    tags.addAll(Arrays.asList(tag.split("#")));
                } else {
                    tags.add(tag);
                }
            }

            String skill = deckBean.getSkill();
            if (!TextUtils.isEmpty(skill)) {
                try {
                    JSONObject jsonObject = new JSONObject(skill);
                    // The skill is a JSON object. optString gives "" for a missing key, so the
                    // shown text is the hero name, two spaces, then the skill name.
                    skillDesc = jsonObject.optString("heroname") + "  " + jsonObject.optString("skill");
                    deckParams.setSkill(jsonObject.optString("heroname"), jsonObject.optString("skill"), jsonObject.optString("heroimg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (deckBean != null) {
            create_cards_ok.setText(R.string.edit_ok);
        }
        // The row text always mirrors deckParams.is_visible, which the show-state click handler
        // later toggles.
        if (deckParams.is_visible.equals("no")) {
            create_cards_show_state_tv.setText(R.string.show_state_invisible);
        } else {
            create_cards_show_state_tv.setText(R.string.show_state_visible);
        }
        create_cards_name.setText(deckParams.deck_name);

        renderTags();

        // Only sources 1 and 2 have hero skills. Any other source hides the skill row, so
        // showSkillSelector cannot be reached for it.
        if (deckParams.source == 1 || deckParams.source == 2) {
            if (!TextUtils.isEmpty(skillDesc)) {
                create_cards_skill_tv.setText(R.string.person_skill);
                create_cards_skill.setText(skillDesc);
            }
        } else {
            create_cards_skill_layout.setVisibility(View.GONE);
        }

        // These counts are set before extraCards is merged into mainCards. After the merge,
        // counting mainCards would include the extra cards. updateMainCards then recounts from the
        // merged list.
        tabLayout.setMainCardsNum(countSelected(mainCards));
        tabLayout.setExtraCardsNum(countSelected(extraCards));
        tabLayout.setSpareCardsNum(countSelected(spareCards));

        // Extra cards join the main list. From here on, whether a card is main or extra is decided
        // only by its type attribute in updateMainCards.
        if (mainCards != null && extraCards != null) {
            mainCards.addAll(extraCards);
        }

        updateMainCards();
        updateSpareCards();
    }

    /**
     * Sums the copy counts rather than the number of entries; null or empty gives 0. For example,
     * cards with select_num 2, 1 and 3 give 6.
     */
    private int countSelected(List<CardBean> cards) {
        if (cards != null && cards.size() > 0) {
            int total = 0;
            for (int i = 0; i < cards.size(); i++) {
                total += cards.get(i).getSelect_num();
            }
            return total;
        } else {
            return 0;
        }
    }

    private void setListeners() {
        create_cards_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        create_cards_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deck id is set only in initData3's edit branch. So a new deck is created and
                // an edited one is saved. Either reply comes back through showData or showError,
                // which close the loading dialog.
                pushingDialog.show();
                if (TextUtils.isEmpty(deckParams.deck_id)) {
                    presenter.createDeck(deckParams.getParams());
                } else {
                    presenter.saveDeck(deckParams.getParams());
                }
            }
        });

        create_cards_show_state_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_cards_name.clearFocus();
                KeyboardUtils.hideKeyboard(create_cards_name, CreateCardsActivity.this);
                // Flips between "yes" and "no", with the row text following the flag.
                if (deckParams.is_visible.equals("no")) {
                    deckParams.is_visible = "yes";
                    create_cards_show_state_tv.setText(R.string.show_state_visible);
                } else {
                    deckParams.is_visible = "no";
                    create_cards_show_state_tv.setText(R.string.show_state_invisible);
                }
            }
        });

        create_cards_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps deckParams.deck_name equal to the field text on every edit. An empty name
                // disables the submit button.
                deckParams.deck_name = create_cards_name.getText().toString();
                updateOkButton();
            }
        });
        create_cards_name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_cards_name.requestFocus();
            }
        });

        create_cards_tag_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_cards_name.clearFocus();
                KeyboardUtils.hideKeyboard(create_cards_name, CreateCardsActivity.this);

                showTagEditor();
            }
        });

        create_cards_skill_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_cards_name.clearFocus();
                KeyboardUtils.hideKeyboard(create_cards_name, CreateCardsActivity.this);

                showSkillSelector();
            }
        });

        create_cards_add_main_cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_cards_name.clearFocus();
                KeyboardUtils.hideKeyboard(create_cards_name, CreateCardsActivity.this);
                // Passes the list being edited first and the other list second, along with the
                // main-side flag. The picker's result comes back to onActivityResult under this
                // request code.
                AddCardActivity.start(CreateCardsActivity.this, mainCards, spareCards, true, REQUEST_ADD_MAIN_CARDS, deckParams.source);
            }
        });

        create_cards_add_spare_cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_cards_name.clearFocus();
                KeyboardUtils.hideKeyboard(create_cards_name, CreateCardsActivity.this);
                // The same picker with the lists swapped and the flag false, so the returned list
                // replaces spareCards.
                AddCardActivity.start(CreateCardsActivity.this, spareCards, mainCards, false,
                        REQUEST_ADD_SPARE_CARDS, deckParams.source);
            }
        });
    }

    /**
     * Rebuilds everything derived from mainCards. It sorts by sort value, then numeric card id,
     * and splits cards into main and extra by type attribute. Each card is repeated once per copy
     * for the grids, for example one card with select_num 2 fills two cells. Then it updates the
     * tab counts, the distinct card lists in deckParams and the submit button.
     */
    private void updateMainCards() {
        if (mainCards == null) {
            mainCards = new ArrayList<>();
        }
        Collections.sort(mainCards, new Comparator<CardBean>() {
            @Override
            public int compare(CardBean card, CardBean t1) {
                // For equal sort values, cards are ordered by numeric card id. For example, ids
                // "12" and "7" give 12 - 7 = 5, so 7 comes first. An id that is not a number makes
                // the pair compare equal.
                if (card.getSort() > t1.getSort()) {
                    return 1;
                } else if (card.getSort() < t1.getSort()) {
                    return -1;
                } else {
                    try {
                        int cardId = Integer.parseInt(card.getCard_id());
                        int id = Integer.parseInt(t1.getCard_id());
                        return cardId - id;
                    } catch (Exception e) {
                    }
                    return 0;
                }
            }
        });
        List<CardBean> mainCardBeans = new ArrayList<>();
        List<CardBean> extraCardBeans = new ArrayList<>();
        List<CardBean> completeMainCards = new ArrayList<>();
        List<CardBean> completeExtraCards = new ArrayList<>();
        for (int i = 0; i < mainCards.size(); i++) {
            CardBean cardBean = mainCards.get(i);

            if (isExtraType(mainCards.get(i).getType_attribute())) {
                extraCardBeans.add(cardBean);
                // A select_num of 0 or less adds no cells, so such a card stays in extraCardBeans
                // but shows nothing in the grid.
                for (int y = 0; y < cardBean.getSelect_num(); y++) {
                    completeExtraCards.add(cardBean);
                }
            } else {
                mainCardBeans.add(cardBean);
                for (int y = 0; y < cardBean.getSelect_num(); y++) {
                    completeMainCards.add(cardBean);
                }
            }
        }
        tabLayout.setMainCardsNum(completeMainCards.size());
        tabLayout.setExtraCardsNum(completeExtraCards.size());
        // The adapters get the expanded per-copy lists, while deckParams gets one entry per
        // distinct card with its count.
        mainCardsAdapter.setItems(completeMainCards);
        extraCardsAdapter.setItems(completeExtraCards);
        deckParams.setMainCards(mainCardBeans);
        deckParams.setExtraCards(extraCardBeans);
        updateOkButton();
    }

    /**
     * Works like updateMainCards for the spare list, without the main/extra split.
     */
    private void updateSpareCards() {
        if (spareCards == null) {
            spareCards = new ArrayList<>();
        }
        Collections.sort(spareCards, new Comparator<CardBean>() {
            @Override
            public int compare(CardBean card, CardBean t1) {
                if (card.getSort() > t1.getSort()) {
                    return 1;
                } else if (card.getSort() < t1.getSort()) {
                    return -1;
                } else {
                    try {
                        int cardId = Integer.parseInt(card.getCard_id());
                        int id = Integer.parseInt(t1.getCard_id());
                        return cardId - id;
                    } catch (Exception e) {
                    }
                    return 0;
                }
            }
        });

        List<CardBean> completeSpareCards = new ArrayList<>();
        for (int i = 0; i < spareCards.size(); i++) {
            CardBean cardBean = spareCards.get(i);

            for (int y = 0; y < cardBean.getSelect_num(); y++) {
                completeSpareCards.add(cardBean);
            }
        }

        tabLayout.setSpareCardsNum(completeSpareCards.size());
        spareCardsAdapter.setItems(completeSpareCards);
        // deckParams receives spareCards itself, one entry per distinct card, rather than the
        // per-copy list shown in the grid.
        deckParams.setSpareCards(spareCards);
        updateOkButton();
    }

    /**
     * The button is enabled only when the name is non-empty and the main_cards held by deckParams,
     * set through setMainCards in updateMainCards, is non-empty. Extra or spare cards alone leave
     * it disabled.
     */
    private void updateOkButton() {
        if (TextUtils.isEmpty(deckParams.deck_name)) {
            create_cards_ok.setEnabled(false);
            create_cards_ok.setAlpha(0.6f);
            return;
        }
        if (deckParams.main_cards != null && deckParams.main_cards.size() > 0) {
            create_cards_ok.setEnabled(true);
            create_cards_ok.setAlpha(1f);
        } else {
            create_cards_ok.setEnabled(false);
            create_cards_ok.setAlpha(0.6f);
        }
    }

    /**
     * A card counts as extra when its type attribute contains any of four string resources. An
     * empty attribute means main deck.
     */
    private boolean isExtraType(String type_attribute) {
        if (TextUtils.isEmpty(type_attribute)) {
            return false;
        }
        return type_attribute.contains(getString(R.string.type_attribute_fuse)) ||
                type_attribute.contains(getString(R.string.type_attribute_synchronization)) ||
                type_attribute.contains(getString(R.string.type_attribute_excess)) ||
                type_attribute.contains(getString(R.string.type_attribute_link));
    }

    /**
     * Sets the card's maximum copies to 3 minus the copies of the same card id in the opposite
     * list. For example, with one copy already in spareCards, the main-side dialog allows 2. If
     * the card is absent from that list, the limit stays 3. The choice comes back through
     * onSelect.
     */
    private void showCardDialog(CardBean cardBean, boolean isMain) {
        String card_id = cardBean.getCard_id();
        List<CardBean> cards = isMain ? spareCards : mainCards;

        // copies already in the other deck count against the limit of three
        int k = 3;
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                if (card_id.equals(cards.get(i).getCard_id())) {
                    k = 3 - cards.get(i).getSelect_num();
                    break;
                }
            }
        }

        cardBean.setMaxNumber(k);
        cardDialog = new CardCountDialog(this, isNight, cardBean, isMain);
        cardDialog.showIn(CreateCardsActivity.this);
        cardDialog.setOnSelectListener(new CardCountDialog.OnSelectListener() {
            @Override
            public void onSelect(boolean isMain, CardBean card) {
                // When a count drops to 0, the card object is removed from its list. The matching
                // update method then rebuilds the grids and deckParams from the changed list.
                if (isMain) {
                    if (card.getSelect_num() == 0) {
                        mainCards.remove(card);
                    }
                    updateMainCards();
                } else {
                    if (card.getSelect_num() == 0) {
                        spareCards.remove(card);
                    }
                    updateSpareCards();
                }
            }
        });
        cardDialog.makeVisible();
    }

    private void showTagEditor() {
        // The dialog gets the configured tag choices, the current tags (which may be null) and the
        // description currently shown.
        tagDialog = new TagEditDialog(this, isNight,
                DeckSession.getConfig().getTags(),tags, create_cards_tag_desc.getText().toString());
        tagDialog.setCallback(new TagEditDialog.TagConfirmListener() {
            @Override
            public void onConfirm(List<String> newTags, String desc) {
                // The confirmed tags and description replace the old ones. renderTags then
                // rebuilds the chips and deckParams.tags from them.
                tags = newTags;
                deckParams.desc = desc;
                renderTags();
            }
        });
        tagDialog.attachTo(this);
        tagDialog.show();
    }

    /**
     * Rebuilds the chip row from tags and recomputes deckParams.tags each time. It is reset to ""
     * first so that an empty list clears it. For [a, b], "a#b#" is built and its last character
     * dropped, giving "a#b".
     */
    private void renderTags() {
        create_cards_tag_tags.removeAllViews();
        deckParams.tags = "";
        if (tags == null || tags.isEmpty()) {
            create_cards_tag_tags.setVisibility(View.GONE);
        } else {
            create_cards_tag_tags.setVisibility(View.VISIBLE);

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < tags.size(); i++) {
                TextView textView = new TextView(this);
                textView.setPadding(ScreenUtils.dip2px(this, 13), ScreenUtils.dip2px(this, 3),
                        ScreenUtils.dip2px(this, 13), ScreenUtils.dip2px(this, 3));
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(this, isNight ? R.color.color_9B9B9B : R.color.color_151515));
                textView.setBackground(DeckSession.createStrokeSolidDrawable(this, isNight ? R.color.color_222222 : R.color.white,
                        0.5f, isNight ? R.color.color_787878 : R.color.color_000000, 3));
                textView.setText(tags.get(i));

                create_cards_tag_tags.addView(textView);

                stringBuffer.append(tags.get(i)).append("#");
            }
            deckParams.tags = stringBuffer.substring(0, stringBuffer.length() - 1);
        }
        // The description line shows only when deckParams.desc is non-empty.
        if (TextUtils.isEmpty(deckParams.desc)) {
            create_cards_tag_desc.setVisibility(View.GONE);
        } else {
            create_cards_tag_desc.setText(deckParams.desc);
            create_cards_tag_desc.setVisibility(View.VISIBLE);
        }
    }

    private void showSkillSelector() {
        // Heroes are loaded lazily. The first tap only requests them, and showData calls back here
        // once a HeroJson with heroes arrives. An empty reply means every later tap requests again.
        if (heroes == null || heroes.isEmpty()) {
            presenter.loadHero(deckParams.source);
        } else {
            // A new dialog is built on each tap from the cached heroes. The chosen hero and skill
            // are written into both the row text and deckParams.
            skillDialog = new SelectSkillDialog(this, isNight, heroes);
            skillDialog.attachTo(this);
            skillDialog.setListener(new SelectSkillDialog.SkillSelectListener() {
                @Override
                public void onSkillSelected(String heroName, String heroIcon, String skillName) {
                    create_cards_skill_tv.setText(R.string.person_skill);
                    create_cards_skill.setText(heroName + "  " + skillName);
                    deckParams.setSkill(heroName, skillName, heroIcon);
                }
            });
            skillDialog.show();
        }
    }

    @Override
    public void onTabClick(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void showData(Object data) {
        if (data == null) return;

        if (data instanceof HeroJson) {
            // Heroes are cached. When the reply is non-empty, the selector the user tapped for is
            // opened now.
            heroes = ((HeroJson) data).data;
            if (heroes != null && !heroes.isEmpty()) {
                showSkillSelector();
            }
        } else if (data instanceof CreateDeckJson) {
            if (pushingDialog != null && pushingDialog.isShowing()) {
                pushingDialog.cancel();
            }
            String key = ((CreateDeckJson) data).deck_id;
            ToastUtils.showToastWithAppContext(getString(R.string.create_success));
            // The new deck's id arrives as a string and is parsed to an int for the details
            // screen.
            CalriNiaDeckDetailsActivity.start(this, Integer.parseInt(key));

            finish();
        } else if (data instanceof ResponseBody) {
            if (pushingDialog != null && pushingDialog.isShowing()) {
                pushingDialog.cancel();
            }
            ToastUtils.showToastWithAppContext(getString(R.string.operation_success));
            // Only a save produces this reply, and saveDeck is called only when deck_id was set
            // from deckBean. So deckBean is set here.
            CalriNiaDeckDetailsActivity.start(CreateCardsActivity.this, deckBean.getDeck_id());
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MAIN_CARDS && resultCode == RESULT_OK && data != null) {
            mainCards = data.getParcelableArrayListExtra("selectedList");
            updateMainCards();
        }
        if (requestCode == REQUEST_ADD_SPARE_CARDS && resultCode == RESULT_OK && data != null) {
            spareCards = data.getParcelableArrayListExtra("selectedList");
            updateSpareCards();
        }
    }

    @Override
    public void showError(String message) {
        // The loading dialog is closed for any failure, so the user can submit again.
        if (pushingDialog != null && pushingDialog.isShowing()) {
            pushingDialog.cancel();
        }
        // A message containing "402" is treated as an expired login and opens the login screen.
        // Any other message is shown as it is.
        if (!TextUtils.isEmpty(message) && message.contains("402")) {
            ToastUtils.showToastWithAppContext(getString(R.string.login_state_have_lose_efficacy));
            UserManager.getInstance().openLoginDefault(this);
        } else {
            ToastUtils.showToastWithAppContext(message);
        }
    }

    @Override
    public void onBackPressed() {
        if (tagDialog != null && tagDialog.isShowing()) {
            tagDialog.dismiss();
            tagDialog = null;
            return;
        }
        if (skillDialog != null && skillDialog.isShowing()) {
            skillDialog.dismiss();
            skillDialog = null;
            return;
        }
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
            cardDialog = null;
            return;
        }
        super.onBackPressed();
    }
}
