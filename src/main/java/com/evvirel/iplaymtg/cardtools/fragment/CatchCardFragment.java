/*
 * Shows one zone of a card-tracking tool (hand, battlefield or cemetery, chosen by the "classes"
 * argument) as a list with a header of counts. onCreateView binds views, reads arguments and
 * preferences, builds the list and a menu popup, then subscribes to a shared event bus. A
 * CatchCardBean adds a copy of a card to the matching zone, a SelectModeBean from another zone
 * changes the sort mode, and a RESET_CATCH event empties the list. After each add or removal the
 * fragment posts its card count as a CardNumberBean and redraws the header. In non-hand zones a
 * popup menu picks a sort mode, which is applied locally and also broadcast on the bus.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.CatchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardNumberBean;
import com.evvirel.iplaymtg.cardtools.bean.CatchCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SelectModeBean;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.util3.ScreenUtils;
import app.util3.EventBus;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class CatchCardFragment extends Fragment {

    /**
     * Zone codes compared against the "classes" argument and against the zone values carried by
     * bus events; one fragment class serves all three zones.
     */
    public static int MODE_HAND = 3;
    public static int MODE_BATTLEFIELD = 4;
    public static int MODE_CEMETERY = 5;
    private EventBus eventBus;
    /**
     * The zone this instance shows; events tagged with a different zone are ignored or handled
     * differently.
     */
    private int classesMode;
    private String gameName;
    private boolean isNight;
    /**
     * Sequence number stamped on each added card, starting at 0 and reset to 0 by RESET_CATCH.
     */
    private int orderId = 0;
    private Context context;
    private CatchCardListAdapter adapter;
    private SharedPreferences preferences;
    private Bitmap backgroundBitmap;
    /**
     * Turn shown in the hand header; it also picks the background image, which is only loaded for
     * turns 1 to 10.
     */
    private int round = 1;
    /**
     * Second number in the hand header, taken from getLast of a CatchCardBean whose getFrom is
     * positive.
     */
    private int extraCount = 0;
    private String handTextFormat;
    private String menuTextFormat;
    private String turnTextFormat;
    private int pendingIndex = 0;
    private PopupWindow menuPopup;
    private MyBgImg bgImageLoader;
    /**
     * Latest list size cached by refreshCardCount and shown by refreshHeader.
     */
    private int handCount;
    private int selectedCount;
    private View menuView;

    @Bind(R.id.hand_num)
    public TextView handNum;
    @Bind(R.id.mana_num)
    public ImageView manaNum;
    @Bind(R.id.hand_dv1)
    public View handDv1;
    @Bind(R.id.fragment1_list)
    public RecyclerView recyclerView;
    @Bind(R.id.round_num)
    public TextView roundNum;
    @Bind(R.id.page1)
    public LinearLayout page1;

    /**
     * Must run before initViews, which reads the context, gameName, classesMode and preferences
     * set here.
     */
    private void initArguments() {
        // With handCount 3 and extraCount 27, the hand header reads the hand label, 3, the unit
        // text, two spaces, the library label, ":27" and the unit text again.
        handTextFormat = getString(R.string.hand_deck) + "%d" + getString(R.string.expand) + "  "
                + getString(R.string.decks_library) + ":%d" + getString(R.string.expand);
        menuTextFormat = "%s" + "%d" + getString(R.string.expand);
        turnTextFormat = getString(R.string.turn) + ":%d %s";

        // Missing arguments fall back to the "magic" game and the hand zone.
        gameName = getArguments().getString("gameStr", "magic");
        classesMode = getArguments().getInt("classes", MODE_HAND);
        context = getActivity();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
    }

    private void initViews() {
        //菜单区
        menuView = createMenuView();
        // Full-screen focusable popup holding the menu; it is shown only from the manaNum click in
        // non-hand zones.
        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        //列表区
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CatchCardListAdapter(context, isNight, gameName,
                preferences.getBoolean("ShowArticleImg", true), classesMode);
        recyclerView.setAdapter(adapter);

        // A removal recomputes the count and header just as an added card does.
        adapter.setListener(new CatchCardListAdapter.CardActionListener() {
            @Override
            public void onSelectedLast(int pos) {
                recyclerView.smoothScrollToPosition(pos);
            }

            @Override
            public void onCardRemoved() {
                refreshCardCount();
                refreshHeader();
            }
        });

        // For battlefield and cemetery zones the icon becomes the menu button; in a hearthstone or
        // verse hand, loadBackground later fills it with a turn image.
        if (gameName.equals("hearthstone") || gameName.equals("verse")) {
            manaNum.setVisibility(View.VISIBLE);
        }
        if (classesMode == MODE_CEMETERY || classesMode == MODE_BATTLEFIELD) {
            manaNum.setVisibility(View.VISIBLE);
            manaNum.setImageResource(R.drawable.nav_catch_iocn);
        }

        // The hand zone's icon gets no click action.
        if (classesMode != CatchCardFragment.MODE_HAND) {
            manaNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the popup centred over page1, shifted 30 px up, and plays the entry
                    // animation on its content.
                    menuPopup.showAtLocation(page1, Gravity.CENTER, 0, -30);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_up_in);
                    // The popup animation runs for 300 ms.
                    animation.setDuration(300);
                    menuView.startAnimation(animation);
                }
            });
        }

        // Night mode swaps divider and text colours and uses the night menu icon; in a hearthstone
        // or verse hand that icon stays until refreshHeader loads a turn image.
        if (isNight) {
            handDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            roundNum.setTextColor(context.getResources().getColor(R.color.night_title_color));
            handNum.setTextColor(context.getResources().getColor(R.color.night_title_color));
            manaNum.setImageResource(R.drawable.nav_catch_iocn_night);
        }
    }

    /**
     * Subscribes to every object type on the shared bus and dispatches by instanceof. The adapter
     * must already exist, because the first two branches use it without a null check.
     */
    private void registerEvents() {
        eventBus = EventBus.getInstance();
        subscribe(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) throws Exception {
                if (object instanceof CatchCardBean) {
                    CatchCardBean catchCardBean = (CatchCardBean) object;
                    // A positive getFrom updates the turn and extra count even when the card
                    // belongs to another zone.
                    if (catchCardBean.getFrom() > 0) {
                        round = catchCardBean.getFrom();
                        extraCount = catchCardBean.getLast();
                    }
                    // Only the fragment whose zone matches adds the card, after clearing the
                    // current selection.
                    if (catchCardBean.getClasses() == classesMode) {
                        adapter.clearSelection();
                        try {
                            // orderId is stamped on the copy and passed to addCard before it
                            // increments, so the first card gets 0 and the next 1. An exception
                            // from cloning or adding is printed and the remaining steps are
                            // skipped.
                            CardBean cardBean = catchCardBean.getBean().clone();
                            cardBean.setOrderId(orderId);
                            adapter.addCard(cardBean, orderId++);
                            refreshCardCount();
                            refreshHeader();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (object instanceof SelectModeBean) {
                    SelectModeBean selectModeBean = (SelectModeBean) object;
                    // Events this fragment posted carry its own zone as type and are skipped here;
                    // the hand zone also ignores sort changes from other zones.
                    if (selectModeBean.getType() != classesMode) {
                        if (classesMode != CatchCardFragment.MODE_HAND) {
                            adapter.setSortMode(selectModeBean.getClasses());
                        }
                    }
                } else if (object instanceof HandleEvent) {
                    HandleEvent handleEvent = (HandleEvent) object;
                    // refreshCardCount is not called here, so no CardNumberBean is posted on
                    // reset.
                    if (handleEvent.getEventType() == HandleEvent.EventType.RESET_CATCH) {
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                        round = 1;
                        orderId = 0;
                        handCount = 0;
                        refreshHeader();
                    }
                }
            }
        });
    }

    /**
     * The menu panel is sized to 90 by 100 dp with a 112 dp top margin, converted to pixels for
     * this screen.
     */
    private View createMenuView() {
        View view = LayoutInflater.from(context).inflate(R.layout.catch_menu_layout, null);
        LinearLayout menuLayout = (LinearLayout) view.findViewById(R.id.menu_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(context, 90.0F), ScreenUtils.dp2px(context, 100.0F));
        layoutParams.setMargins(0, ScreenUtils.dp2px(context, 112.0F), 0, 0);
        menuLayout.setLayoutParams(layoutParams);

        TextView tvOrder = (TextView) view.findViewById(R.id.select_order_tv);
        TextView tvClasses = (TextView) view.findViewById(R.id.select_classes_tv);
        TextView tvSelectedCard = (TextView) view.findViewById(R.id.select_mana_tv);

        // Each menu item closes the popup at once, then applies and broadcasts its mode through
        // selectMode.
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                adapter.setSortMode(CatchCardListAdapter.SORT_DEFAULT);
                selectMode(CatchCardListAdapter.SORT_DEFAULT);
            }
        });

        tvClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                selectMode(CatchCardListAdapter.GROUP_BY_SERIES);
            }
        });

        tvSelectedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                selectMode(CatchCardListAdapter.SORT_BY_COST);
            }
        });

        // Tapping the backdrop plays the exit animation and dismisses the popup only when it ends,
        // so the animation is visible before the window goes away.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_down_out);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        menuPopup.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
                menuView.startAnimation(animation);
            }
        });

        return view;
    }

    /**
     * A missing adapter counts as 0. The count is posted together with this zone's code, and this
     * fragment's own subscriber has no branch for CardNumberBean.
     */
    private void refreshCardCount() {
        handCount = adapter == null ? 0 : adapter.getTotalSize();
        CardNumberBean cardNumberBean = new CardNumberBean();
        cardNumberBean.setCount(handCount);
        cardNumberBean.setClasses(classesMode);
        EventBus.getInstance().post(cardNumberBean);
    }

    /**
     * The hand zone shows card and extra counts plus the turn, with a game-specific label for
     * hearthstone and verse, which also reload the turn image; for example, turn 4 in another game
     * gives the turn label, ":4 " and nothing after.
     */
    private void refreshHeader() {
        if (classesMode == MODE_HAND) {
            handNum.setText(String.format(handTextFormat, handCount, extraCount));
            if (gameName.equals("hearthstone")) {
                roundNum.setText(String.format(turnTextFormat, round, " " + getString(R.string.pebble) + ":"));
                loadBackground();
            } else if (gameName.equals("verse")) {
                roundNum.setText(String.format(turnTextFormat, round, " " + getString(R.string.select_mana) + ":"));
                loadBackground();
            } else {
                roundNum.setText(String.format(turnTextFormat, round, ""));
            }
        } else if (classesMode == MODE_BATTLEFIELD) {
            handNum.setText(String.format(menuTextFormat, getString(R.string.battlefield), handCount));
        } else if (classesMode == MODE_CEMETERY) {
            handNum.setText(String.format(menuTextFormat, getString(R.string.cemetery), handCount));
        }
    }

    /**
     * Uses the eventBus field, so registerEvents must set it first. Errors are only logged, and
     * the disposable is filed under this fragment, the same key passed to eventBus.unregister in
     * onDestroyView.
     */
    public void subscribe(Class clazz, Consumer consumer) {
        Disposable disposable = eventBus.subscribe4(clazz, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        eventBus.addDisposable(this, disposable);
    }

    /**
     * Turns above 10 keep the current image. The loader is created on first use. The previous
     * bitmap is recycled before the next one is loaded from a path built from the turn, so turn 3
     * in hearthstone loads img/stone/mana/HS3.png.
     */
    private void loadBackground() {
        if (round > 10) {
            return;
        }
        if (bgImageLoader == null) {
            bgImageLoader = new MyBgImg(context);
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        if (gameName.equals("verse")) {
            backgroundBitmap = bgImageLoader.getBgBitmap("img/verse/color/" + round + ".png");
        } else {
            backgroundBitmap = bgImageLoader.getBgBitmap("img/stone/mana/HS" + round + ".png");
        }
        manaNum.setImageBitmap(backgroundBitmap);

    }

    /**
     * Posts the mode with this zone as type, so receivers can skip their own posts.
     */
    private void selectMode(int mode) {
        adapter.setSortMode(mode);
        SelectModeBean selectModeBean = new SelectModeBean();
        selectModeBean.setClasses(mode);
        selectModeBean.setType(classesMode);
        EventBus.getInstance().post(selectModeBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first, arguments and preferences are read before initViews builds the
        // list, and events are registered last so handlers find the adapter in place.
        View view = inflater.inflate(R.layout.catch_card_fragment1, container, false);
        ButterKnife.bind(this, view);
        initArguments();
        initViews();
        registerEvents();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, empties the adapter and unregisters this fragment from the
        // bus, undoing what onCreateView set up.
        ButterKnife.unbind(this);
        if (adapter != null) {
            adapter.clear();
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears the list selection when the fragment is hidden; the null check covers calls made
        // before onCreateView has built the adapter.
        if (!isVisibleToUser) {
            if (adapter != null) {
                adapter.clearSelection();
            }
        }
    }
}
