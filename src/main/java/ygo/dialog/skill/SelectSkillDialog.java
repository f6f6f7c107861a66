/*
 * Runs a two-page picker drawn over an activity's content: a hero grid, then the chosen hero's
 * skill list. The constructor builds every view and starts on the hero page. attachTo adds the
 * overlay hidden to the activity's content frame and show reveals it. Tapping a hero stores it and
 * switches to its skills; back returns to the heroes. Tapping a skill reports hero name, image and
 * skill to the listener and closes. Closing, from the close area, a skill pick or a tap on the
 * backdrop, hides the overlay and removes it from its parent.
 */
package ygo.dialog.skill;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.HeroBean;
import com.evvirel.iplaymtg.cardtools.CalriNia.Dialog.SelectSkill.HeroAdapter;
import com.evvirel.iplaymtg.cardtools.CalriNia.Dialog.SelectSkill.SkillAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;

import app.deck.api.DeckSession;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.List;

public class SelectSkillDialog {

    /**
     * Set by the constructor and replaced by attachTo, which decides which window the overlay
     * joins.
     */
    private Activity activity;
    private boolean nightMode;
    private List<HeroBean> heroes;
    private SkillSelectListener listener;

    private RelativeLayout rootLayout;
    private ImageView backButton;
    private TextView titleText;
    private ImageView closeButton;
    private RecyclerView heroList;
    private ImageView heroImage;
    private RecyclerView skillList;

    private HeroAdapter heroAdapter;
    private SkillAdapter skillAdapter;

    /**
     * Null until a hero is tapped; the skill page and skill clicks both read from it.
     */
    private HeroBean selectedHero;

    /**
     * The heroes list is used both as the adapter's items and for position lookups, so the two
     * stay aligned.
     */
    public SelectSkillDialog(Activity activity, boolean nightMode, List<HeroBean> heroes) {
        this.activity = activity;
        this.nightMode = nightMode;
        this.heroes = heroes;
        initViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.calrinia_dialog_select_skill, null);
        // A tap on the backdrop closes the dialog without reporting a skill.
        rootLayout.setOnClickListener(v -> onRootClick(v));
        rootLayout.getChildAt(0).setBackground(
                DeckSession.createSolidDrawable(activity, nightMode ? R.color.color_0E1123 : R.color.white, 7));
        backButton = (ImageView) rootLayout.findViewById(R.id.dialog_back);
        backButton.setImageResource(nightMode ? R.drawable.calrinia_ic_create_deck_back_n : R.mipmap.back_icon);
        // Hidden at first because the dialog opens on the hero page, which has nowhere to go back
        // to.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeroPage();
            }
        });
        titleText = (TextView) rootLayout.findViewById(R.id.dialog_title);
        titleText.setTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_769BEB : R.color.color_323232));
        titleText.setText(R.string.select_skill);
        closeButton = (ImageView) rootLayout.findViewById(R.id.dialog_close);
        closeButton.setImageResource(nightMode ? R.drawable.calrinia_ic_create_deck_close_n : R.drawable.calrinia_ic_create_deck_close);
        rootLayout.findViewById(R.id.dialog_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // |--- heroList
        heroList = (RecyclerView) rootLayout.findViewById(R.id.dialog_hero_list);
        heroList.setItemAnimator(null);
        heroList.setLayoutManager(new GridLayoutManager(activity, 3));
        // The column count of 3 passed to the decoration matches the grid's span count.
        heroList.addItemDecoration(new LadderRecyclerItemDecoration(3, ScreenUtils.dip2px(activity, 7), ScreenUtils.dip2px(activity, 15)));
        heroAdapter = new HeroAdapter(activity, nightMode);
        heroAdapter.setItems(heroes);
        heroAdapter.setOnItemClickListener(new LadderBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes heroes, the same list given to heroAdapter.
                selectedHero = heroes.get(position);
                showSkillPage();
            }
        });
        heroList.setAdapter(heroAdapter);
        // |--- heroImage
        heroImage = rootLayout.findViewById(R.id.dialog_hero_img);
        heroImage.setVisibility(View.GONE);
        // |--- skillList
        skillList = (RecyclerView) rootLayout.findViewById(R.id.dialog_skill_list);
        skillList.setVisibility(View.GONE);
        skillList.setItemAnimator(null);
        skillList.setLayoutManager(new LinearLayoutManager(activity));
        skillList.addItemDecoration(new LadderRecyclerItemDecoration(ScreenUtils.dip2px(activity, 15), 0));
        skillAdapter = new SkillAdapter(activity, nightMode);
        skillList.setAdapter(skillAdapter);
        skillAdapter.setOnItemClickListener(new LadderBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes selectedHero.attribute, the list showSkillPage gave to
                // skillAdapter.
                String heroName = selectedHero.hero_name;
                String heroImage = selectedHero.hero_img;
                String skill = selectedHero.attribute.get(position);
                // A listener is optional; without one the pick is simply dropped.
                if (listener != null) {
                    listener.onSkillSelected(heroName, heroImage, skill);
                }
                // Closes after every skill pick, whether or not a listener was set.
                dismiss();
            }
        });
    }

    private void onRootClick(View v) {
        dismiss();
    }

    private void showHeroPage() {
        backButton.setVisibility(View.GONE);
        titleText.setText(R.string.select_skill);
        heroList.setVisibility(View.VISIBLE);
        heroImage.setVisibility(View.GONE);
        skillList.setVisibility(View.GONE);
    }

    private void showSkillPage() {
        backButton.setVisibility(View.VISIBLE);
        // The hero's name replaces the generic title until showHeroPage restores it.
        titleText.setText(selectedHero.hero_name);
        heroList.setVisibility(View.GONE);
        heroImage.setVisibility(View.VISIBLE);
        // The hero image is loaded again each time the skill page opens, so it always matches
        // selectedHero.
        GlideUtils.loadSmart(heroImage, selectedHero.hero_img);
        skillList.setVisibility(View.VISIBLE);
        skillAdapter.setItems(selectedHero.attribute);
    }

    /**
     * Adds the overlay full size and hidden; show is needed to reveal it. Calling this while
     * already attached fails, because a view can have only one parent.
     */
    public void attachTo(Activity activity) {
        this.activity = activity;
        FrameLayout root = (FrameLayout) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        root.addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Needs the overlay to be attached, since it removes it from its parent. The current page is
     * kept, so showing again after a new attachTo resumes where it left off.
     */
    public void dismiss() {
        rootLayout.setVisibility(View.GONE);
        ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
    }

    public boolean isShowing() {
        // False after dismiss or before show, since both leave the overlay GONE.
        return rootLayout != null && rootLayout.getVisibility() == View.VISIBLE;
    }

    public void setListener(SkillSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Only changes visibility; it has no visible effect unless attachTo has added the overlay.
        rootLayout.setVisibility(View.VISIBLE);
    }

    public interface SkillSelectListener {
        void onSkillSelected(String hero, String heroImage, String skill);
    }
}
