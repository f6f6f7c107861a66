/*
 * Runs a two-step game screen for an account: a selector page and a type page in a pager with
 * swiping turned off, so only code changes the page. onCreate takes an AccountBean from the
 * intent, hands it to the selector fragment, builds both pages, then calls initViews and sets the
 * listeners. Choosing a type opens the type page only when no account was passed. The type page
 * returns to the selector on cancel or after a choice, handing over the chosen type. Back on the
 * type page returns to the selector.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.user.bean.AccountBean;
import com.evvirel.iplaymtg.user.bean.SocialAccountTypeBean;
import com.evvirel.iplaymtg.user.fragment.UserGameSelectorFragment;
import com.evvirel.iplaymtg.user.fragment.UserGameTypeFragment;
import com.evvirel.iplaymtg.view.CustomHorizontalViewPager;

import app.util3.StatusBarHelper;

import java.util.ArrayList;

public class UserGameDetailActivity extends BaseFragmentActivity implements View.OnClickListener {


    private SeedsPagerAdapter pagerAdapter;
    private CustomHorizontalViewPager pager;

    private ArrayList<Fragment> pages = new ArrayList<Fragment>();
    private String label;


    private Context context;
    private SharedPreferences prefs;
    private boolean isNight = false;
    private View rootView;
    private UserGameSelectorFragment selectorFragment;
    private UserGameTypeFragment typeFragment;
    private AccountBean account;

    private void initViews() {
        pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        rootView = findViewById(R.id.root_view);

        // Swiping is off, so only setCurrentItem calls move between the two pages.
        pager.setPagingEnabled(false);
        pager.setAdapter(pagerAdapter);
        // pages is already filled because onCreate adds both fragments before calling initViews.
        pagerAdapter.setFragments(pages);

        prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // isNight is read here, so the status-bar call in onCreate must follow initViews.
        isNight = prefs.getBoolean("isNight", false);
        if(isNight){
            rootView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_4a));
        }
    }



    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // From the type page, back returns to the selector instead of closing the activity.
        if (pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_game_detail);

        context = this;



        // Null when the intent has no "accountBean" extra; that null decides whether onChooseType
        // opens the type page.
        account = (AccountBean) getIntent().getSerializableExtra("accountBean");

        Bundle bundle = new Bundle();
        bundle.putSerializable("accountBean", account);
        selectorFragment = new UserGameSelectorFragment();
        selectorFragment.setArguments(bundle);
        typeFragment = new UserGameTypeFragment();
        pages.add(selectorFragment);
        pages.add(typeFragment);

        // Needs context set and pages filled, both done above.
        initViews();

        selectorFragment.setActionListener(new UserGameSelectorFragment.ActionListener() {
            @Override
            public void onChooseType() {

                // With an account present, the type page is not opened.
                if(account == null){
                    pager.setCurrentItem(1);
                }
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        typeFragment.setOnGameTypeListener(new UserGameTypeFragment.GameTypeListener() {
            @Override
            public void onCancel() {
                pager.setCurrentItem(0);
            }

            @Override
            public void onGameTypeSelected(SocialAccountTypeBean type) {
                // Returns to the selector first, then passes it the chosen type.
                pager.setCurrentItem(0);
                selectorFragment.setSelectedType(type);
            }
        });

        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }
}
