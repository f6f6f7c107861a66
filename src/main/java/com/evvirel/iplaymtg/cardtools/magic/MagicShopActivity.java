/*
 * Shows one card's shop offers, or its other printings, depending on the "version" intent extra.
 * onCreate binds the views, reads the extras and saved preferences, sets the title and night
 * colors, then asks DataPresenter for the card data. The presenter answers through showData, which
 * stores the CardInfoBean and rebuilds the list through refreshShopView and buildShopList. cardId,
 * game, version and isNight are read once in initData and are shared by every builder method, so
 * initData must run before the others.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardInfoJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.ScreenUtils;

import java.util.Collections;
import java.util.List;

public class MagicShopActivity extends BaseActivity implements DataView{
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv; // 取消按钮
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv; // 右边按钮
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;


    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.rl_toolbar)
    public RelativeLayout toolbar;

    @Bind(R.id.linear_magicalshop)
    public LinearLayout linearMagicalshop;

    @Bind(R.id.page)
    public LinearLayout page;

    private int cardId;
    private String game;
    private DataPresenter presenter;
    private Context context;
    private String token;
    private boolean isNight;
    private SharedPreferences preferences;
    /**
     * Set to 1, it selects the all-versions title and list; any other value, including the default
     * 0, selects the shop-offer list.
     */
    private int version = 0;
    /**
     * Filled only by showData and null until then; refreshShopView does nothing while it is null.
     */
    private CardInfoBean cardInfo;


    private void initData(){
        context = this;
        preferences = getSharedPreferences("iplaymtg",
                MODE_PRIVATE);
        presenter = new DataPresenter(this,context);
        // The extras bundle is used without a null check, so the activity needs extras at start;
        // missing keys fall back to 0 or the empty string.
        Bundle bundle = getIntent().getExtras();
        cardId = bundle.getInt("cardId", 0);
        game = bundle.getString("game","");
        version = bundle.getInt("version", 0);

        // The saved "Token" is sent with the card request in onCreate; it is empty if none is
        // stored.
        token = preferences.getString("Token","");
        isNight = preferences.getBoolean("isNight", false) ;
    }

    private void initTitleBar(){
        pageCancelIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(version ==1){
            pageTitleTv.setText(R.string.all_versions);
        }else{
            pageTitleTv.setText(R.string.deck_shop_list);
        }
    }

    private void refreshShopView(){
        try {
            // game defaults to the empty string, so only an explicit "magic" passes. The cast
            // assumes the bean is a MagicCardInfoJson, and the id check drops data that belongs to
            // another card.
            if(cardInfo != null&& game.equals("magic")){
                if(cardId== ((MagicCardInfoJson) cardInfo).getCard().getId()) {
                    buildShopList((MagicCardInfoJson) cardInfo);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void buildShopList(MagicCardInfoJson info) throws Exception{
        // Clears earlier rows so a repeated showData replaces the list instead of adding to it.
        linearMagicalshop.removeAllViews();
        LinearLayout verLayout = CardViewUtils.createVerticalLayout(context);
        linearMagicalshop.addView(verLayout);
        if(version==1){
            // Index 0 hands the whole list to createSameCardsLayout, which reorders it in place
            // before the later indexes are read. Example: ids [7, 9, 4] with cardId 4 become [4,
            // 9, 7], so index 2 then renders card 7.
            for (int i = 0; i < info.getSameCards().size(); i++) {
                if (i == 0) {
                    verLayout.addView(createSameCardsLayout(info.getSameCards()));
                } else {
                    verLayout.addView(CardViewUtils.createMagicVersionView(context, info.getSameCards().get(i), isNight, false, game));
                }
            }
        }else {
            // One row per shop entry; an empty shop list leaves only the empty vertical container.
            for(int i=0;i<info.getShop().size();i++){
                verLayout.addView(CardViewUtils.createMagicShopView(context,info.getShop().get(i),isNight,false,game));
            }
        }
    }

    private void applyNightTheme(){
        // Only night mode is applied here; day mode keeps the colors from the layout.
        if(isNight){
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    private View createSameCardsLayout(List<MagicCardBean> datas){
        RelativeLayout rl = CardViewUtils.createRelativeRow(context);

        int tempId = 0;
        // Swaps the entry whose id equals cardId to index 0 of the caller's list, so the current
        // printing comes first; if no entry matches, the order is left unchanged.
        for(int i=0;i<datas.size();i++){
            if (datas.get(i).getId() == cardId) {
                Collections.swap(datas, 0, i);
                break;
            }
        }

        for(int i=0;i<datas.size();i++){
            // Only index 0 passes this check, so the row holds one icon and one text view, for the
            // entry that is now first.
            if(i==0){
                MagicCardBean bean = datas.get(i);
                // The local path and the cache URL both come from game, series abbreviation and
                // rarity; the placeholder icon follows night mode.
                String path = CardStrings.rarityImagePath(context, game, bean.getSeriesAbbr(), bean
                        .getRarity());

                String cachePath = CardStrings.rarityImageUrl(game,bean.getSeriesAbbr(),
                        bean.getRarity());

                ImageView imageView = new ImageView(this);
                GlideUtils.loadArticleImage(imageView, path, cachePath,
                        GlideUtils.squareIconRes(isNight));

                // For index 0 this gives id 12345, which the text view below uses as its RIGHT_OF
                // anchor.
                tempId = i + 12345;
                imageView.setId(tempId);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                        ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                if (i == 0) {
                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                if (i == 1) {
                    imageParams.addRule(RelativeLayout.BELOW, 12345);
                } else {
                    imageParams.addRule(RelativeLayout.BELOW, tempId - 1);
                }
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imageParams.setMargins(4, 12, 4, 12);
                imageView.setLayoutParams(imageParams);
                rl.addView(imageView);

                TextView priceTx = new TextView(this);
                // The current card shows its series name with the current-code label; any other
                // card shows its low and average prices.
                if (bean.getId() == cardId) {
                    priceTx.setText(bean.getSeriesName() + "(" + getString(R.string.settings_current_code)
                            + ")");
                } else {
                    priceTx.setText(bean.getSeriesName() + context.getString(R.string.low_price)
                            + bean.getPriceToTBL() + context.getString(R.string.average_price) + bean.getPriceToTBA());
                }
                priceTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                if (isNight) {
                    priceTx.setTextColor(AppConstants.ColorGray155);
                } else {
                    priceTx.setTextColor(Color.rgb(17, 17, 17));
                }
                // Text ids start at 123456 so they stay apart from the icon ids.
                priceTx.setId(123456 + i);
                priceTx.setGravity(Gravity.CENTER_VERTICAL);

                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                        ScreenUtils.getWindowWidth(context) - 80, ScreenUtils.dp2px(context, 20));

                if (i == 0) {
                    // For index 0 the params are replaced with full window width and aligned to
                    // the parent's top.
                    nameParams = new RelativeLayout.LayoutParams(
                            ScreenUtils.getWindowWidth(context), ScreenUtils.dp2px(context, 20));
                    nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                if (i == 1) {
                    nameParams.addRule(RelativeLayout.BELOW, 12345);
                } else {
                    nameParams.addRule(RelativeLayout.BELOW, tempId - 1);
                }
                nameParams.addRule(RelativeLayout.RIGHT_OF, tempId);
                nameParams.setMargins(4, 12, 4, 12);
                priceTx.setGravity(Gravity.CENTER_VERTICAL);
                priceTx.setLayoutParams(nameParams);
                // Both views carry the card id in their tag; click handlers are bound only for
                // cards other than the one shown.
                imageView.setTag("tag" + datas.get(i).getId());
                priceTx.setTag("tag" + datas.get(i).getId());
                if (datas.get(i).getId() != cardId) {
                    CardViewUtils.bindCardClickListener(imageView, game);
                    CardViewUtils.bindCardClickListener(priceTx, game);
                }
                rl.addView(priceTx);
            }
        }
        return rl;
    }

    @Override
    public void showResult(Object result) {
        // Casts the result to String and logs it under "card", so a non-String result is not
        // expected here.
        Logger.getInstance().error("card", (String) result);
    }

    @Override
    public void showData(Object result) {
        // Other result types are ignored.
        if(result instanceof CardInfoBean){
            cardInfo = (CardInfoBean) result;
            refreshShopView();
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magicashopactivity);
        // Binding follows setContentView so the required views exist when they are looked up.
        ButterKnife.bind(this);

        // initData comes first because the title, the theme and the request all read the values it
        // loads.
        initData();
        initTitleBar();
        applyNightTheme();
        // The reply arrives through showData, which fills cardInfo and builds the list.
        presenter.sendCodeEvent(game,cardId,token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter when the activity is torn down.
        presenter.detachView();
        System.gc();
    }

}
