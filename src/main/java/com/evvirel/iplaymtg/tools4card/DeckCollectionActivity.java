/*
 * Hosts a two-tab screen for a user's decks, swapping one container between a created-decks
 * fragment and a collected-decks fragment, and starts new decks from the add button. The game
 * number arrives as an intent extra, is copied into both fragments' arguments, and decides which
 * editor the add button opens. The user id and name come from the shared preferences file and are
 * stored on each new deck built here. onCreate must set the layout before initDatas, because
 * initDatas already places the collected-decks fragment into the layout's container.
 */
package com.evvirel.iplaymtg.tools4card;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.fragment.DeckCollectionFragment;
import com.evvirel.iplaymtg.fragment.MyDeckEditFragment;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.magic.MagicMyDeckActivity;
import com.evvirel.iplaymtg.view.sgs.SgsMyDeckActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSetDeckFactionActivity;

public class DeckCollectionActivity extends FragmentActivity implements
        View.OnClickListener {
    private Context context;
    private RadioGroup mGroup;
    private ImageView cancel, addNewDeck;
    private TextView title;
    private RadioButton add_decs, add_tags;
    private MyDeckEditFragment eidtFragment;
    private DeckCollectionFragment collectFragment;
    private SharedPreferences preferences;
    private TextView text_button, text_button1;
    /**
     * Extras of the launching intent; only "game" is read from them.
     */
    private Bundle data;
    /**
     * Selects the add-button branch: 1, 2 and 3 have handlers, and any other value, including the
     * default 0, makes the button do nothing.
     */
    private int game;
    /**
     * Falls back to 0 and uName to "iplaymtg" when the preferences hold no logged-in user.
     */
    private int uid;
    private String uName;
    private MyDeckCollectionManager manager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deck_collect_layout);
        context = this;
        initDatas();
        initViews();
    }

    /**
     * Builds both fragments once, so every later tab switch reuses the same two instances instead
     * of making new ones.
     */
    private void initDatas() {
        manager = new MyDeckCollectionManager(context);
        preferences = this.getSharedPreferences("iplaymtg", 0);
        uid = preferences.getInt("userId", 0);
        uName = preferences.getString("userName", "iplaymtg");
        data = this.getIntent().getExtras();
        game = data.getInt("game", 0);
        // One Bundle is shared as the arguments of both fragments, so each sees the same "game"
        // value.
        Bundle bundle = new Bundle();
        bundle.putInt("game", game);
        collectFragment = new DeckCollectionFragment();
        collectFragment.setArguments(bundle);
        eidtFragment = new MyDeckEditFragment();
        eidtFragment.setArguments(bundle);
        // Shows the collected-decks list first; the tab listener only reacts to later changes of
        // the checked button.
        setDefaultFragment(collectFragment);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initViews() {
        cancel = (ImageView) findViewById(R.id.deck_collect_page_cancel_iv);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeckCollectionActivity.this.finish();
            }
        });
        addNewDeck = (ImageView) findViewById(R.id.card_add_tag_page_save_iv);
        addNewDeck.setOnClickListener(this);
        title = (TextView) findViewById(R.id.deck_collect_page_title);
        Font.SetTextTypeFace(this, title, "zzgfylhgz");
        mGroup = (RadioGroup) findViewById(R.id.card_add_tag_tab_rg);
        add_decs = (RadioButton) findViewById(R.id.card_add_dec_rb);
        add_tags = (RadioButton) findViewById(R.id.card_add_tag_rb);
        text_button = (TextView) findViewById(R.id.text_button);
        text_button1 = (TextView) findViewById(R.id.text_button1);
        text_button1.setBackgroundColor(Color.rgb(6, 53, 108));
        add_decs.setText("我创建的套牌");
        add_tags.setText("我收藏的套牌");
        // Each tab swaps the container's fragment and then restyles both buttons, so the checked
        // tab gets the lighter background and text and the other gets the darker pair.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The "collected" tab shows collectFragment and the "created" tab below shows
                    // eidtFragment.
                    case R.id.card_add_tag_rb:
                        setDefaultFragment(collectFragment);
                        add_tags.setTextColor(Color.rgb(238, 238, 238));
                        add_decs.setTextColor(Color.rgb(144, 144, 144));
                        add_decs.setBackgroundColor(Color.rgb(24, 49, 81));
                        add_tags.setBackgroundColor(Color.rgb(51, 88, 136));
                        break;
                    case R.id.card_add_dec_rb:
                        add_tags.setBackgroundColor(Color.rgb(24, 49, 81));
                        add_decs.setBackgroundColor(Color.rgb(51, 88, 136));
                        setDefaultFragment(eidtFragment);
                        add_decs.setTextColor(Color.rgb(238, 238, 238));
                        add_tags.setTextColor(Color.rgb(144, 144, 144));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Replace removes whatever fragment is in the container first, so at most one of the two
     * fragments is attached at a time; commit schedules the change rather than running it at once.
     */
    private void setDefaultFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.deck_collect_fr, fragment);
        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StatService gets onPause here and onResume below as a pair, one call for each lifecycle
        // step.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_add_tag_page_save_iv:
                // Logs the add-button event to StatService before branching on the game.
                StatService.onEvent(context, "115", "pass", 1);
                switch (game) {
                    // Game 1 creates no deck here and only opens StoneSetDeckFactionActivity with
                    // no extras.
                    case 1:
                        Intent intent=new Intent(this, StoneSetDeckFactionActivity.class);
                        startActivity(intent);
                        break;
                    // Games 2 and 3 build a deck record named "我的套牌" with an empty faction and the
                    // stored user, then save it through the manager before opening the matching
                    // editor.
                    case 2:
                        MyDeckCollection md = new MyDeckCollection();
                        // The id comes from manager.getMinId() and is passed on as "deckId", so
                        // the editor receives the id of the record just saved.
                        md.deckid = manager.getMinId();
                        md.faction = "";
                        md.name = "我的套牌";
                        md.userid = uid;
                        md.player = uName;
                        md.game = 2;
                        manager.createNewDeck(md);
                        // The game-2 editor also gets eventID 0 and an empty format string next to
                        // the deck id.
                        Bundle bundle = new Bundle();
                        bundle.putInt("deckId", md.deckid);
                        bundle.putInt("eventID", 0);
                        bundle.putString("format", "");
                        Intent intent2 = new Intent(context,
                                MagicMyDeckActivity.class);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                        break;
                    // Unlike game 2, the game-3 editor receives only the deck id.
                    case 3:
                        Bundle bundle2 = new Bundle();
                        MyDeckCollection md2 = new MyDeckCollection();
                        md2.deckid = manager.getMinId();
                        md2.faction = "";
                        md2.name = "我的套牌";
                        md2.userid = uid;
                        md2.player = uName;
                        md2.game = 3;
                        manager.createNewDeck(md2);
                        bundle2.putInt("deckId", md2.deckid);
                        Intent intent3 = new Intent(context,
                                SgsMyDeckActivity.class);
                        intent3.putExtras(bundle2);
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
