/*
 * Shows a list of cards whose prices rose or fell and lets the user filter it by price source, day
 * or week, card series and deck source. onCreateView runs setup in a fixed order: views are bound,
 * initState reads arguments and preferences, initViews wires the click handlers, applyTheme colors
 * the screen and buildRequest sends the first query. Each filter handler changes one field and
 * calls buildRequest, which rewrites the shared requestParams map and passes it to DataPresenter
 * through fetchData. The presenter answers through showData or showResult, which clear loading,
 * refresh the adapter and choose between the list header and an empty-state image.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.MagicalPriceAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.common.base.BaseFragment;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MagicalPriceFragment extends BaseFragment implements DataView {
    private View rootView;
    @Bind(R.id.recycler_magical)
    public RecyclerView recyclerMagical;
    private DataPresenter presenter;
    private MagicalPriceAdapter adapter;
    private SharedPreferences preferences;
    private Context context;
    private boolean nightMode;
    /**
     * Read from preferences in initState. It decides whether buildRequest sends a token and which
     * empty image updateEmptyView shows.
     */
    private boolean loggedIn = false;
    private String token;
    /**
     * Set by fetchData and cleared by buildRequest and by both result callbacks.
     */
    private boolean loading = false;
    private int userId;
    private List<CardBean> cards = new ArrayList<>();
    @Bind(R.id.state)
    public ImageView state;
    @Bind(R.id.onthelist)
    public ImageView onthelist;
    /**
     * Tracks the price source that the state button currently shows: false means goldfish and true
     * means taobao.
     */
    private boolean taobaoSource = false;
    /**
     * Same kind of toggle for the onthelist button: false means daily prices and true means weekly
     * prices.
     */
    private boolean weekly = false;
    @Bind(R.id.text_all_standard)
    public TextView textAllStandard;
    @Bind(R.id.text_all_system)
    public TextView textAllSystem;
    @Bind(R.id.v0)
    public View v0;
    @Bind(R.id.text_all)
    public TextView textAll;
    @Bind(R.id.v3)
    public View v3;
    @Bind(R.id.text_standard)
    public TextView textStandard;
    @Bind(R.id.v4)
    public View v4;
    @Bind(R.id.text_modern)
    public TextView textModern;
    @Bind(R.id.ll_show)
    public LinearLayout llShow;
    @Bind(R.id.text_system)
    public TextView textSystem;
    @Bind(R.id.v5)
    public View v5;
    @Bind(R.id.text_collect)
    public TextView textCollect;
    @Bind(R.id.ll_show2)
    public LinearLayout llShow2;
    @Bind(R.id.nested_scroll_view)
    public NestedScrollView nestedScrollView;
    @Bind(R.id.v6)
    public View v6;
    @Bind(R.id.v7)
    public View v7;
    @Bind(R.id.v8)
    public View v8;
    @Bind(R.id.ll_title)
    public LinearLayout llTitle;
    @Bind(R.id.cover_view)
    public View coverView;
    @Bind(R.id.cover_view2)
    public View coverView2;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.page)
    public RelativeLayout page;
    /**
     * Shared between buildRequest and the presenter call. The map is reused rather than rebuilt,
     * so a key only disappears where buildRequest removes it, as it does with token.
     */
    private HashMap<String, Object> requestParams;
    /**
     * Filled only by copyParams. The two lists grow side by side, so index i in one matches index
     * i in the other.
     */
    private ArrayList<String> paramKeys = new ArrayList<>();
    private ArrayList<String> paramValues = new ArrayList<>();
    @Bind(R.id.text_card)
    public TextView textCard;
    @Bind(R.id.text_up)
    public TextView textUp;
    // 0 lists rising prices, 1 lists falling prices
    private int priceTrend;
    @Bind(R.id.text_price_title)
    public TextView textPriceTitle;
    @Bind(R.id.text_price_now)
    public TextView textPriceNow;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    /**
     * shopPlatform and priceType start null, and buildRequest sends goldfish and day until a
     * toggle sets them.
     */
    private String shopPlatform;
    private String priceType;
    private String standardLabel;
    private String systemDecksLabel;
    private String game;
    /**
     * order, series and collected start at the values the first request sends: descending order,
     * the standard series and system decks.
     */
    private String order = "desc";
    private String series = "standard";
    private int collected = 0;
    private int pageIndex = 0;
    private int pageSize = 0;
    private boolean useComplexFont;

    /**
     * Must run before initViews, because the handlers and the empty image depend on priceTrend,
     * nightMode and useComplexFont. It must also run before buildRequest, which writes into
     * requestParams. getArguments must return a bundle. A missing classes key reads as 0, so the
     * list defaults to rising prices, and a missing game key leaves game null.
     */
    private void initState() {
        context = getActivity();
        systemDecksLabel = getString(R.string.system_decks);
        standardLabel = getString(R.string.standard);
        Bundle bundle = getArguments();
        priceTrend = bundle.getInt("classes");
        game = bundle.getString("game");
        presenter = new DataPresenter(this, context);
        // Each preference read falls back to its default when the key is absent. A fresh install
        // therefore gets day mode, an empty token, logged out, user id 0 and useComplexFont false.
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        loggedIn = preferences.getBoolean("user_login_state", false);
        userId = preferences.getInt("userId", 0);
        useComplexFont = preferences.getBoolean("ComplexFont", false);
        requestParams = new HashMap<>();
    }

    private void initViews() {
        // The login prompt opens only for logged-out users. This is the image updateEmptyView
        // shows when the collection list is empty and nobody is logged in.
        nullView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loggedIn) {
                    UserManager.getInstance().openLoginWithFlag(context, 1);
                }
            }
        });
        // A priceTrend other than 0 or 1 gets the drop labels here but matches neither branch
        // below. In that case nullView keeps its layout image and order stays desc, so a value of
        // 2 shows drop text yet requests descending order.
        if (priceTrend == 0) {
            textUp.setText(R.string.up_down);
            textPriceNow.setText(R.string.price_rise);
        } else {
            textUp.setText(R.string.drop);
            textPriceNow.setText(R.string.price_down);
        }
        if (priceTrend == 0) {
            if (nightMode) {
                if (useComplexFont) {
                    nullView.setImageResource(R.drawable.null_magical_up_night_tw);
                } else {
                    nullView.setImageResource(R.drawable.null_magical_up_night);
                }
            } else {
                if (useComplexFont) {
                    nullView.setImageResource(R.drawable.null_magical_up_tw);
                } else {
                    nullView.setImageResource(R.drawable.null_magical_up);
                }
            }
            // Rising prices use desc and falling prices use asc. buildRequest copies this value
            // into the order key.
            order = "desc";
        } else if (priceTrend == 1) {
            if (nightMode) {
                if (useComplexFont) {
                    nullView.setImageResource(R.drawable.null_magical_down_night_tw);
                } else {
                    nullView.setImageResource(R.drawable.null_magical_down_night);
                }
            } else {
                if (useComplexFont) {
                    nullView.setImageResource(R.drawable.null_magical_down_tw);
                } else {
                    nullView.setImageResource(R.drawable.null_magical_down);
                }
            }
            order = "asc";
        }
        // Each click flips the source between goldfish and taobao and shows the icon for the
        // source being selected. The flag flips after buildRequest, but buildRequest reads
        // shopPlatform rather than the flag, so this order does not change the request.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taobaoSource) {
                    if (nightMode) {
                        if (useComplexFont) {
                            state.setImageResource(R.drawable.magical_price_inter_night_tw);
                        } else {
                            state.setImageResource(R.drawable.magical_price_inter_night);
                        }
                    } else {
                        if (useComplexFont) {
                            state.setImageResource(R.drawable.magical_price_inter_tw);
                        } else {
                            state.setImageResource(R.drawable.magical_price_inter);
                        }
                    }
                    shopPlatform = "goldfish";
                    buildRequest();
                    taobaoSource = false;
                } else {
                    if (nightMode) {
                        if (useComplexFont) {
                            state.setImageResource(R.drawable.magical_price_taobao_night_tw);
                        } else {
                            state.setImageResource(R.drawable.magical_price_taobao_night);
                        }
                    } else {
                        if (useComplexFont) {
                            state.setImageResource(R.drawable.magical_price_taobao_tw);
                        } else {
                            state.setImageResource(R.drawable.magical_price_taobao);
                        }
                    }
                    shopPlatform = "taobao";
                    buildRequest();
                    taobaoSource = true;
                }
            }
        });
        // Works like the source toggle but switches priceType between day and week. Because weekly
        // starts false, the first click requests week.
        onthelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekly) {
                    if (nightMode) {
                        onthelist.setImageResource(R.drawable.dayprice_night);
                    } else {
                        onthelist.setImageResource(R.drawable.dayprice);
                    }
                    priceType = "day";
                    buildRequest();
                    weekly = false;
                } else {
                    if (nightMode) {
                        onthelist.setImageResource(R.drawable.weekprice_night);
                    } else {
                        onthelist.setImageResource(R.drawable.weekprice);
                    }
                    priceType = "week";
                    buildRequest();
                    weekly = true;
                }
            }
        });
        // Closes the series menu first, so only one menu is open at a time, then opens or closes
        // the deck source menu llShow2 together with coverView. isShown also returns false when a
        // parent is hidden, not only when coverView itself is.
        textAllSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llShow != null) {
                    llShow.setVisibility(View.GONE);
                }
                coverView2.setVisibility(View.GONE);
                if (!coverView.isShown()) {
                    coverView.setVisibility(View.VISIBLE);
                    if (llShow2 != null) {
                        llShow2.setVisibility(View.VISIBLE);
                    }
                } else {
                    coverView.setVisibility(View.GONE);
                    if (llShow2 != null) {
                        llShow2.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Picks system decks: sends collected 0, closes the menu and cover, and resets the header
        // label.
        textSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llShow2 != null) {
                    llShow2.setVisibility(View.GONE);
                }
                systemDecksLabel = getString(R.string.system_decks);
                collected = 0;
                buildRequest();
                coverView.setVisibility(View.GONE);
                textAllSystem.setText(systemDecksLabel);
            }
        });
        // Picks collected decks with collected 1. When the user is logged out and the result is
        // empty, updateEmptyView shows the login image instead of the normal empty image.
        textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llShow2 != null) {
                    llShow2.setVisibility(View.GONE);
                }
                coverView.setVisibility(View.GONE);
                systemDecksLabel = getString(R.string.collection_decks);
                textAllSystem.setText(systemDecksLabel);
                collected = 1;
                buildRequest();
            }
        });
        // Makes llShow visible first, then lets coverView2 decide. If coverView2 was hidden it is
        // shown and the menu stays open; otherwise both are hidden, so repeated clicks toggle the
        // series menu.
        textAllStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llShow != null) {
                    llShow.setVisibility(View.VISIBLE);
                }
                if (llShow2 != null) {
                    llShow2.setVisibility(View.GONE);
                }
                coverView.setVisibility(View.GONE);
                if (!coverView2.isShown()) {
                    coverView2.setVisibility(View.VISIBLE);
                } else {
                    if (llShow != null) {
                        llShow.setVisibility(View.GONE);
                    }
                    coverView2.setVisibility(View.GONE);
                }
            }
        });
        // Each of the three series handlers closes the menu, updates the header and sends series
        // as standard, modern or total.
        textStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llShow != null) {
                    llShow.setVisibility(View.GONE);
                }
                textAllStandard.setText(R.string.standard);
                coverView2.setVisibility(View.GONE);
                series = "standard";
                buildRequest();
            }
        });
        textModern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llShow != null) {
                    llShow.setVisibility(View.GONE);
                }
                coverView2.setVisibility(View.GONE);
                textAllStandard.setText(R.string.modern);
                series = "modern";
                buildRequest();
            }
        });
        textAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llShow != null) {
                    llShow.setVisibility(View.GONE);
                }
                coverView2.setVisibility(View.GONE);
                textAllStandard.setText(R.string.all);
                series = "total";
                buildRequest();
            }
        });
        // Matches the default series standard, so the header is correct before any series is
        // chosen.
        textAllStandard.setText(standardLabel);
        // The adapter is created before the first request in onCreateView, so showData and
        // updateEmptyView can rely on it.
        adapter = new MagicalPriceAdapter(context, nightMode, false, game);
        recyclerMagical.setHasFixedSize(true);
        recyclerMagical.setLayoutManager(new LinearLayoutManager(context));
        recyclerMagical.setAdapter(adapter);
    }

    /**
     * Night mode recolors the dividers, background, column titles and icons. Day mode only sets
     * the two images and leaves the rest to the layout. The initial state icon matches the
     * goldfish source that the first request uses.
     */
    private void applyTheme() {
        if (nightMode) {
            v0.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            v3.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            v4.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            v5.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            v6.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            v7.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            v8.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            if (useComplexFont) {
                state.setImageResource(R.drawable.magical_price_inter_night_tw);
            } else {
                state.setImageResource(R.drawable.magical_price_inter_night);
            }
            onthelist.setImageResource(R.drawable.dayprice_night);
            textCard.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textUp.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textPriceTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            textPriceNow.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nullView2.setImageResource(R.drawable.login_night);
        } else {
            if (useComplexFont) {
                state.setImageResource(R.drawable.magical_price_inter_tw);
            } else {
                state.setImageResource(R.drawable.magical_price_inter);
            }
            nullView2.setImageResource(R.drawable.login_day);
        }
    }

    /**
     * Builds the whole query from the current filters on every call. With no toggle clicked,
     * priceTrend 1 and the user logged out, the map holds shop_platform goldfish, type day, series
     * standard, collected 0 and order asc. loading is cleared first, so fetchData always sends the
     * new parameters.
     */
    private void buildRequest() {
        loading = false;
        if (TextUtils.isEmpty(shopPlatform)) {
            requestParams.put("shop_platform", "goldfish");
        } else {
            requestParams.put("shop_platform", shopPlatform);
        }
        if (TextUtils.isEmpty(priceType)) {
            requestParams.put("type", "day");
        } else {
            requestParams.put("type", priceType);
        }
        // The map persists between calls, so the token is removed when logged out. Without the
        // removal, a token from an earlier call would still be sent.
        if (loggedIn) {
            requestParams.put("token", token);
        } else {
            requestParams.remove("token");
        }
        requestParams.put("series", series);
        // collected is stored as an Integer, not a string.
        requestParams.put("collected", collected);
        requestParams.put("order", order);
        fetchData();
    }

    // Skips the request while another one is still pending
    private void fetchData() {
        if (!loading) {
            // Set before the call, so a second fetchData made before a result arrives does
            // nothing. showData and showResult clear it again.
            loading = true;
            presenter.sendOmegaEvent("magic", requestParams);
        }
    }

    /**
     * Appends each entry of params to paramKeys and paramValues without clearing them, so repeated
     * calls keep older pairs and can repeat keys. Values go through String.valueOf, so a null
     * value is stored as the text null. A null map is ignored.
     */
    public void copyParams(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        Set<Map.Entry<String, Object>> entry = params.entrySet();
        for (Map.Entry<String, Object> entry1 : entry) {
            paramKeys.add(entry1.getKey());
            paramValues.add(String.valueOf(entry1.getValue()));
        }
    }

    /**
     * Chooses one of three states from the adapter's item count. An empty list shows the login
     * image when the user is logged out and collected decks are picked. Any other empty list shows
     * the normal empty image. A non-empty list shows the title row. Every view is null-checked
     * because unbind may have cleared it before a result arrives.
     */
    public void updateEmptyView() {
        if (adapter.getItemCount() <= 0) {
            if (!loggedIn && collected == 1) {
                if (nullView != null) {
                    nullView.setVisibility(View.GONE);
                }
                if (nullView2 != null) {
                    nullView2.setVisibility(View.VISIBLE);
                }
            } else {
                if (nullView2 != null) {
                    nullView2.setVisibility(View.GONE);
                }
                if (nullView != null) {
                    nullView.setVisibility(View.VISIBLE);
                }
            }
            if (llTitle != null) {
                llTitle.setVisibility(View.GONE);
            }
        } else {
            if (nullView2 != null) {
                nullView2.setVisibility(View.GONE);
            }
            if (nullView != null) {
                nullView.setVisibility(View.GONE);
            }
            if (llTitle != null) {
                llTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, then bound before any setup step, because initViews and
        // applyTheme use the bound fields.
        rootView = inflater.inflate(R.layout.fragment_magical_price, null);
        ButterKnife.bind(this, rootView);
        initState();
        initViews();
        applyTheme();
        buildRequest();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. After this, later callbacks only reach views through
        // updateEmptyView, which null-checks them.
        ButterKnife.unbind(this);
    }

    @Override
    public void showResult(Object object) {
        // Clears loading and hands the adapter a null list with 0. updateEmptyView then picks what
        // to show from the resulting item count.
        loading = false;
        adapter.updateCards(null, 0);
        updateEmptyView();
    }

    @Override
    public void showData(Object object) {
        // Only a MagicCardListJson is shown. Any other object is ignored and leaves loading set.
        if (object instanceof MagicCardListJson) {
            MagicCardListJson cardSet = (MagicCardListJson) object;
            adapter.updateCards(cardSet.getList(), 0);
            loading = false;
            updateEmptyView();
        }
    }
}
