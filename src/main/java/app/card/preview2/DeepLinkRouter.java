/*
 * Turns tool names and wanxiu innerlink URLs into screen launches, builds deck-detail, deck-list
 * and card-search intents for each game string, and maps calrinia type codes to drawable IDs.
 * handleInnerLink reads the link's query values by position and picks a route. It can send a
 * "tool" name to resolveToolIntent, which may itself launch startCardSearch or the login screen,
 * or start a screen directly. Anything it cannot route goes to
 * app.util3.DeepLinkRouter.openUrlFromSource. The navigation methods are static and start screens
 * through the Context passed in. Games are named by strings such as "hearthstone", "magic",
 * "gwent", "verse" or "herolegend" in the "gameStr" extra, and some screens also read an int
 * "game" code.
 */
package app.card.preview2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.activity.DeckSearchActivity;
import com.evvirel.iplaymtg.cardtools.artifact.ArtifactCardSearchActivity;
import com.evvirel.iplaymtg.cardtools.common.CardActivity;
import com.evvirel.iplaymtg.cardtools.common.CardCollectionActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckCollectionActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckListActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckSetMainActivity;
import com.evvirel.iplaymtg.cardtools.common.PackageDownloadActivity;
import com.evvirel.iplaymtg.cardtools.common.SeriesListActivity;
import com.evvirel.iplaymtg.cardtools.gwent.GwentSearchActivity;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDeckAndSquareActivity;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentSearchAndCollectActivity;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentThreeSelectOne;
import com.evvirel.iplaymtg.cardtools.hex.HexSearchActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDecksSetActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredSearchAndCollectActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohDeckUserActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohSearchCardsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorCardsListsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckSearchActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDecksDetailAndSearchActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicCounterActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDraftSelectSeriesActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicPriceActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicSearchActivity;
import com.evvirel.iplaymtg.cardtools.pokemongo.PMElfListActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckUserActivity;
import com.evvirel.iplaymtg.cardtools.stone.SelectSeriesActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneArenaOptionActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSearchCardsActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseSearchActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity.CardFindActivity;
import com.evvirel.iplaymtg.gamecenter.carddetail.GameDetailActivity;
import com.evvirel.iplaymtg.news.activity.FeaturedActivity;
import com.evvirel.iplaymtg.news.activity.LiveListActivity;
import com.evvirel.iplaymtg.news.activity.RecommendListActivity;

import app.presenter.UserPresenter;
import app.radio.floating.FloatWindow;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;

public class DeepLinkRouter {

    private static SharedPreferences prefs;
    private static HashMap<String, Object> cache = new HashMap<>();
    private static UserPresenter pendingHelper;

    /**
     * 按工具名构建跳转 Intent。
     * <p>
     * 搜卡类工具直接启动搜卡页并返回 null；需登录的工具在未登录时打开登录页并返回 null；
     * 未知工具名返回 null。
     */
    public static Intent resolveToolIntent(Context context, String toolName, boolean isLogin) {
        // Stays null for any name no branch matches, including a null toolName, because every test
        // is written as constant.equals(toolName) and cannot throw.
        Intent intent = null;
        if ("hs_arena".equals(toolName)) {
            intent = new Intent(context, StoneArenaOptionActivity.class);
        } else if ("hs_data_manage".equals(toolName)) {
            intent = new Intent(context, PackageDownloadActivity.class);
            // Data-manage screens get both an int "game" code and a "gameStr"; deck and collection
            // screens below get only "gameStr".
            Bundle b = new Bundle(); b.putInt("game", 1); b.putString("gameStr", "hearthstone");
            intent.putExtras(b);
        } else if ("hs_pack".equals(toolName)) {
            intent = new Intent(context, SelectSeriesActivity.class);
        } else if ("pokemon_info".equals(toolName)) {
            intent = new Intent(context, PMElfListActivity.class);
            Bundle b = new Bundle(); b.putInt("game", 1); b.putString("gameStr", "hearthstone");
            intent.putExtras(b);
        } else if ("hs_deck".equals(toolName)) {
            intent = new Intent(context, DeckSetMainActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "hearthstone");
            intent.putExtras(b);
        } else if ("yxzg_deck".equals(toolName)) {
            intent = new Intent(context, DeckSetMainActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "herolegend");
            intent.putExtras(b);
        } else if ("hs_card_search".equals(toolName)) {
            // Search tools launch their screen at once through startCardSearch and leave intent
            // null. The caller therefore gets null even though a screen was started, and "yxzg"
            // names map to the "herolegend" search.
            startCardSearch(context, "hearthstone", 0, 0, false, false, new ArrayList<>());
        } else if ("yxzg_card_search".equals(toolName)) {
            startCardSearch(context, "herolegend", 0, 0, false, false, new ArrayList<String>());
        } else if ("yxzg_card_search".equals(toolName)) {
            startCardSearch(context, "herolegend", 0, 0, false, false, new ArrayList<>());
        } else if ("yxzg_card_collection".equals(toolName)) {
            // Collection and my-decks tools are login-gated: when isLogin is false the default
            // login screen opens and null is returned, so nothing else is launched.
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            Bundle b = new Bundle(); b.putString("gameStr", "herolegend");
            intent = new Intent(context, CardCollectionActivity.class); intent.putExtras(b);
        } else if ("sv_card_search".equals(toolName)) {
            startCardSearch(context, "verse", 0, 0, false, false, new ArrayList<>());
        } else if ("sv_card_collection".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            Bundle b = new Bundle(); b.putString("gameStr", "verse");
            intent = new Intent(context, CardCollectionActivity.class); intent.putExtras(b);
        } else if ("gwent_card_search".equals(toolName)) {
            startCardSearch(context, "gwent", 0, 0, false, false, new ArrayList<>());
        } else if ("magic_card_search".equals(toolName)) {
            startCardSearch(context, "magic", 0, 0, false, false, new ArrayList<>());
        } else if ("magic_card_collection".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            intent = new Intent(context, CardCollectionActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "magic"); intent.putExtras(b);
        } else if ("hs_card_collection".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            intent = new Intent(context, CardCollectionActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "hearthstone"); intent.putExtras(b);
        } else if ("hex_card_collection".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            intent = new Intent(context, CardCollectionActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "hex"); intent.putExtras(b);
        } else if ("sgs_card_collection".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            intent = new Intent(context, CardCollectionActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "sanguosha"); intent.putExtras(b);
        } else if ("gwent_card_collection".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            intent = new Intent(context, CardCollectionActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "gwent"); intent.putExtras(b);
        } else if ("magic_deck".equals(toolName)) {
            intent = new Intent(context, DeckSetMainActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "magic"); intent.putExtras(b);
        } else if ("gwent_deck".equals(toolName)) {
            intent = new Intent(context, DeckSetMainActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "gwent"); intent.putExtras(b);
        } else if ("gwent_mydecks".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            intent = new Intent(context, DeckCollectionActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "gwent"); intent.putExtras(b);
        } else if ("verse_deck".equals(toolName)) {
            intent = new Intent(context, DeckSetMainActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "verse"); intent.putExtras(b);
        } else if ("verse_mydecks".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            intent = new Intent(context, DeckCollectionActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "verse"); intent.putExtras(b);
        } else if ("magic_mydecks".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            intent = new Intent(context, DeckCollectionActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "magic"); intent.putExtras(b);
        } else if ("hs_mydecks".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            // Hearthstone and herolegend personal decks use their own screens, while gwent, verse
            // and magic share DeckCollectionActivity, told apart only by "gameStr".
            intent = new Intent(context, HsDeckUserActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "hearthstone"); intent.putExtras(b);
        } else if ("yxzg_mydecks".equals(toolName)) {
            if (!isLogin) { UserManager.getInstance().openLoginDefault(context); return null; }
            intent = new Intent(context, LohDeckUserActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "herolegend"); intent.putExtras(b);
        } else if ("magic_counter".equals(toolName)) {
            intent = new Intent(context, MagicCounterActivity.class);
        } else if ("magic_data_manage".equals(toolName)) {
            intent = new Intent(context, PackageDownloadActivity.class);
            Bundle b = new Bundle(); b.putInt("game", 2); b.putString("gameStr", "magic");
            intent.putExtras(b);
        } else if ("magic_draw".equals(toolName)) {
            intent = new Intent(context, MagicDraftSelectSeriesActivity.class);
        } else if ("sgs_card_search".equals(toolName)) {
            // Here "game" holds a String ("sanguosha"), not the int code that
            // PackageDownloadActivity and CardActivity read under the same key.
            intent = new Intent(context, SeriesListActivity.class);
            Bundle b = new Bundle(); b.putString("game", "sanguosha"); intent.putExtras(b);
        } else if ("sgs_deck".equals(toolName)) {
            intent = new Intent(context, DeckSetMainActivity.class);
            Bundle b = new Bundle(); b.putString("gameStr", "sanguosha"); intent.putExtras(b);
        } else if ("sgs_data_manage".equals(toolName)) {
            intent = new Intent(context, PackageDownloadActivity.class);
            Bundle b = new Bundle(); b.putInt("game", 3); b.putString("gameStr", "sanguosha");
            intent.putExtras(b);
        } else if ("gwent_data_manage".equals(toolName)) {
            intent = new Intent(context, PackageDownloadActivity.class);
            Bundle b = new Bundle(); b.putInt("game", 5); b.putString("gameStr", "gwent");
            intent.putExtras(b);
        } else if ("verse_data_manage".equals(toolName)) {
            intent = new Intent(context, PackageDownloadActivity.class);
            Bundle b = new Bundle(); b.putInt("game", 6); b.putString("gameStr", "verse");
            intent.putExtras(b);
        }
        // Null means either an unknown tool name or that this method already started a screen
        // itself (search or login).
        return intent;
    }

    /**
     * 根据属性类型返回游戏王属性图标 Id，未知时返回 -1
     */
    public static int calriniaAttributeIcon(String type) {
        if (EmptyUtils.isEmptyString(type)) {
            // Unknown attributes return -1, while calriniaLimitIcon and calriniaRarityIcon return 0.
            // Callers must test for the matching sentinel.
            return -1;
        }
        // Codes are compared as exact strings, so "01" or " 1" falls through to -1; for example
        // "3" gives calrinia_dark.
        if (type.equals("1")) {
            return R.drawable.calrinia_light;
        } else if (type.equals("2")) {
            return R.drawable.calrinia_land;
        } else if (type.equals("3")) {
            return R.drawable.calrinia_dark;
        } else if (type.equals("4")) {
            return R.drawable.calrinia_water;
        } else if (type.equals("5")) {
            return R.drawable.calrinia_fire;
        } else if (type.equals("6")) {
            return R.drawable.calrinia_god;
        } else if (type.equals("7")) {
            return R.drawable.calrinia_wind;
        }
        return -1;
    }

    /**
     * 根据禁限类型返回图标 Id（-1 禁止，1/2/3 限制数量，4 另一种限制），未知时返回 0
     */
    public static int calriniaLimitIcon(String type) {
        if (EmptyUtils.isEmptyString(type)) {
            return 0;
        }
        // "-1" here is a text code meaning banned, matched as a string, and is unrelated to the -1
        // sentinel of calriniaAttributeIcon; "4" maps to calrinia_limit_l.
        if (type.equals("-1")) {
            return R.drawable.calrinia_ban;
        } else if (type.equals("1")) {
            return R.drawable.calrinia_limit_1;
        } else if (type.equals("2")) {
            return R.drawable.calrinia_limit_2;
        } else if (type.equals("3")) {
            return R.drawable.calrinia_limit_3;
        } else if (type.equals("4")) {
            return R.drawable.calrinia_limit_l;
        }
        return 0;
    }

    /**
     * 根据稀有度返回图标 Id，未知时返回 0
     */
    public static int calriniaRarityIcon(String type) {
        if (EmptyUtils.isEmptyString(type)) {
            return 0;
        }
        // Rarity codes run from "1" (calrinia_super) down to "4" (calrinia_normal); anything else,
        // for example "5", returns 0.
        if (type.equals("1")) {
            return R.drawable.calrinia_super;
        } else if (type.equals("2")) {
            return R.drawable.calrinia_rare;
        } else if (type.equals("3")) {
            return R.drawable.calrinia_rarity;
        } else if (type.equals("4")) {
            return R.drawable.calrinia_normal;
        }
        return 0;
    }

    /**
     * 处理 wanxiu://innerlink 内链并按参数跳转对应页面；http 链接交给浏览器打开。
     */
    public static void handleInnerLink(Context context, String link, boolean isLogin, String seedTitle) {
        // Matches the scheme anywhere in the text (contains, not a prefix test). Links that
        // contain neither this scheme nor "http" are ignored silently.
        if (link.contains("wanxiu://innerlink")) {
            // Requires a '?' in the link; with none, split returns a single element and indexing
            // [1] throws ArrayIndexOutOfBoundsException.
            String subLink = link.split("\\?")[1];
            String[] len = subLink.split("&");
            SparseArray<String> array = new SparseArray<>();
            int index = 0;
            for (String s : len) {
                // A pair with no value, such as "k=" or "k", splits to one element and throws. A
                // value containing '=' keeps only the part before the next '=', so "u=a=b" stores
                // "a".
                array.put(index++, s.split("=")[1]);
            }

            // Fewer than two values cannot name a route, so such links go to the generic URL
            // opener at the bottom.
            if (array.size() >= 2) {
                if ("tool".equals(array.get(0))) {
                    // The second value is the tool name passed to resolveToolIntent.
                    Intent toolIntent = resolveToolIntent(context, array.get(1), isLogin);
                    if (toolIntent == null) {
                        // 没有可启动的 Intent 时按普通链接处理
                        app.util3.DeepLinkRouter.openUrlFromSource(context, link, "other");
                        return;
                    }
                    // Only the tool route hides the floating window before starting its screen;
                    // the seedMenu, game and seed-list routes do not.
                    FloatWindow.hide();
                    context.startActivity(toolIntent);
                } else if ("seedMenu".equals(array.get(0))) {
                    String type = array.get(1);
                    // seedMenu routes read the menu kind from the second value and, for most
                    // kinds, the game from the third. A missing third value makes array.get(2)
                    // return null and game.equals throw NullPointerException.
                    if (type.equals("cardSearch")) {
                        // 卡牌搜索
                        String game = array.get(2);
                        Intent intent = new Intent();
                        intent.setClass(context, CardActivity.class);
                        Bundle bundle = new Bundle();
                        // CardActivity is the default target. Branches that set another class
                        // either return early or fall through to the shared
                        // putExtras/startActivity below.
                        bundle.putInt("type", 0);//0搜卡
                        // The int "game" codes are hs 1, magic 2, gwent 5, verse 6, yxzg 7, calrinia
                        // 8, artifact 9, hundred 10. They line up with the "game" ints put by
                        // resolveToolIntent's data-manage branches (1, 2, 3, 5, 6), so keep both
                        // in step.
                        if (game.equals("hs")) {
                            bundle.putInt("game", 1);
                        } else if (game.equals("magic")) {
                            bundle.putInt("game", 2);
                        } else if (game.equals("gwent")) {
                            bundle.putString("gameStr", "gwent");
                            bundle.putInt("game", 5);
                            intent.putExtras(bundle);
                            intent.setClass(context, GwentSearchAndCollectActivity.class);
                            context.startActivity(intent);
                            return;
                        } else if (game.equals("verse")) {
                            bundle.putInt("game", 6);
                        } else if (game.equals("yxzg")) {
                            bundle.putInt("game", 7);
                        } else if (game.equals("calrinia")) {
                            bundle.putInt("game", 8);
                            // Calrinia search goes through CardFindActivity's own start method, so
                            // the bundle built here is not handed to it.
                            CardFindActivity.start(context);
                            return;
                        } else if (game.equals("lor")) {
                            // Lor keeps the shared bundle (type 0, no "game") but swaps the target
                            // to LorDeckSearchActivity before the common launch below.
                            intent.setClass(context, LorDeckSearchActivity.class);
                        } else if (game.equals("artifact")) {
                            bundle.putInt("game", 9);
                            bundle.putString("gamStr", "artifact");
                            intent.putExtras(bundle);
                            intent.setClass(context, ArtifactCardSearchActivity.class);
                            context.startActivity(intent);
                            return;
                        } else if (game.equals("hundred")) {
                            bundle.putString("gameStr", "hundred");
                            bundle.putInt("game", 10);
                            intent.putExtras(bundle);
                            intent.setClass(context, HundredSearchAndCollectActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        // Reached by hs, magic, verse, yxzg, lor and any unrecognised game. An
                        // unrecognised game opens CardActivity with type 0 and no "game" value.
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (type.equals("cardPrice")) {
                        String game = array.get(2);
                        Intent intent = new Intent();
                        // Only magic has a price screen; cardPrice links for other games start
                        // nothing and do not fall back to the URL opener.
                        if (game.equals("magic")) {
                            intent.setClass(context, MagicPriceActivity.class);
                            context.startActivity(intent);
                        }
                    } else if (type.equals("deck")) {
                        // 卡组查询
                        String game = array.get(2);
                        Intent intent = new Intent();
                        intent.setClass(context, CardActivity.class);
                        Bundle bundle = new Bundle();
                        // Same CardActivity target as cardSearch, told apart only by type 1. Gwent
                        // here sets "gameStr" but no int "game".
                        bundle.putInt("type", 1);//0搜卡1卡组
                        if (game.equals("hs")) {
                            bundle.putInt("game", 1);
                        } else if (game.equals("magic")) {
                            bundle.putInt("game", 2);
                        } else if (game.equals("gwent")) {
                            bundle.putString("gameStr", "gwent");
                            intent.putExtras(bundle);
                            intent.setClass(context, GwentDeckAndSquareActivity.class);
                            context.startActivity(intent);
                            return;
                        } else if (game.equals("verse")) {
                            bundle.putInt("game", 6);
                        } else if (game.equals("yxzg")) {
                            bundle.putInt("game", 7);
                        } else if (game.equals("lor")) {
                            // Lor falls through to the shared launch with LorCardsListsActivity
                            // and the type-1 bundle.
                            intent.setClass(context, LorCardsListsActivity.class);
                        } else if (game.equals("calrinia")) {
                            // Calrinia and artifact decks only show the coming-soon toast and
                            // return without starting any screen.
                            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.coming_soon));
                            return;
                        } else if (game.equals("artifact")) {
                            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.coming_soon));
                            return;
                        } else if (game.equals("hundred")) {
                            // Hundred decks are opened by HundredDecksSetActivity's own start
                            // method, so this bundle is not used.
                            HundredDecksSetActivity.start(context);
                            return;
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (type.equals("cardCompare")) {
                        // 卡牌对比
                        if (array.size() > 3) {
                            String title = array.get(3);
                            String game = array.get(2);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("seedID", Integer.parseInt(game));
                            bundle.putString("moduleName", title);
                            intent.putExtras(bundle);
                            intent.setClass(context, GwentThreeSelectOne.class);
                            context.startActivity(intent);
                        }
                    } else if (type.equals("recommend")) {
                        // 推荐
                        if (array.size() > 3) {
                            String url = array.get(2);
                            Intent intent = new Intent(context, FeaturedActivity.class);
                            intent.putExtra("recommendId", Integer.parseInt(url));
                            context.startActivity(intent);
                        }
                    } else {
                        // Unknown seedMenu kinds are handed to the generic opener.
                        // app.util3.DeepLinkRouter is fully qualified because the simple name
                        // would resolve to this class.
                        app.util3.DeepLinkRouter.openUrlFromSource(context, link, "other");
                    }
                } else if (array.size() >= 2 && "game".equals(array.get(0))) {
                    //游戏详情
                    String id = array.get(1);
                    // For "game" the id is the second value, for example "…?t=game&i=57" opens
                    // GameDetailActivity with id 57; a non-numeric id throws
                    // NumberFormatException.
                    Intent intent = new Intent(context, GameDetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(id));
                    context.startActivity(intent);
                } else if (array.get(0).equals("seedRecommend")) {
                    //推荐列表
                    Intent intent = new Intent();
                    intent.setClass(context, RecommendListActivity.class);
                    Bundle bundle = new Bundle();
                    // The seed id comes from the third value, so a link with only two values makes
                    // array.get(2) return null and parseInt throw. The title is the caller's
                    // seedTitle, not a link value.
                    bundle.putInt("seedId", Integer.parseInt(array.get(2)));
                    bundle.putString("seedTitle", seedTitle);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (array.get(0).equals("seedLive")) {
                    //直播列表
                    int id = Integer.parseInt(array.get(2));
                    Intent intent = new Intent(context, LiveListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("seedId", id);
                    bundle.putString("seedTitle", seedTitle);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    // Reached for any first value other than tool, seedMenu, game, seedRecommend
                    // or seedLive.
                    app.util3.DeepLinkRouter.openUrlFromSource(context, link, "other");
                }
            } else {
                app.util3.DeepLinkRouter.openUrlFromSource(context, link, "other");
            }
        } else if (link.contains("http") || link.contains("https")) {
            AppUtils.openInBrowser(context,link);
        }
    }

    /**
     * 按 gameStr 构建卡组详情页 Intent，bundle 含 deckId / gameStr / isCreate=false。
     */
    public static Intent buildDeckDetailsIntent(Context context, String gameStr, int id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Switching on a String throws NullPointerException when gameStr is null. Any other
        // string, including "herolegend" or "sanguosha", falls to DeckActivity.
        switch (gameStr) {
            case "hearthstone":
                intent.setClass(context, HsDeckActivity.class);
                break;
            case "verse":
                intent.setClass(context, VerseDeckActivity.class);
                break;
            case "magic":
                intent.setClass(context, MagicDetailsActivity.class);
                break;
            case "lor":
                intent.setClass(context, LorDeckDetailsActivity.class);
                break;
            case "gwent":
                intent.setClass(context, GwentDetailsActivity.class);
                break;
            case "hundred":
                intent.setClass(context, HundredDeckDetailsActivity.class);
                break;
            default:
                intent.setClass(context, DeckActivity.class);
                break;
        }
        // Every target receives the same three extras, with isCreate fixed to false so the screen
        // opens an existing deck.
        bundle.putInt("deckId", id);
        bundle.putString("gameStr", gameStr);
        bundle.putBoolean("isCreate", false);
        intent.putExtras(bundle);
        return intent;
    }

    /** 构建卡组详情 Intent 并启动。 */
    public static void openDeckDetails(Context context, String gameStr, int id) {
        Intent intent = buildDeckDetailsIntent(context, gameStr, id);
        if (intent != null) context.startActivity(intent);
    }

    /**
     * 构建卡组列表页 Intent：
     * hundred → DeckSearchActivity；lor → LorDecksDetailAndSearchActivity（bundle decksId=id）；
     * 其余 → DeckListActivity。bundle 含 gameStr / setId / setName。
     */
    public static Intent buildDeckListIntent(Context context, String gameStr, int id, String setName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // gameStr.equals throws NullPointerException on null. "hundred" opens DeckSearchActivity
        // with the set extras added below.
        if (gameStr.equals("hundred")) {
            intent.setClass(context, DeckSearchActivity.class);
        } else if (gameStr.equals("lor")) {
            intent.setClass(context, LorDecksDetailAndSearchActivity.class);
            // Lor receives the id twice, as "decksId" here and as "setId" below, so either key
            // carries it.
            bundle.putInt("decksId", id);
        } else {
            intent.setClass(context, DeckListActivity.class);
        }
        // These extras are added for every branch after the class is chosen.
        bundle.putString("gameStr", gameStr);
        bundle.putInt("setId", id);
        bundle.putString("setName", setName);
        intent.putExtras(bundle);
        return intent;
    }

    /** 构建卡组列表 Intent 并启动。 */
    public static void openDeckList(Context context, String gameStr, int setId, String setName) {
        Intent intent = buildDeckListIntent(context, gameStr, setId, setName);
        if (intent != null) context.startActivity(intent);
    }

    /**
     * 处理 wanxiu:// 游戏内链：第一、二个参数值为 type、game 时，以第四个参数值为 Id 打开 GameDetailActivity。
     * fromSource 未使用。
     */
    public static void handleGameLink(Context context, String fromSource, String source) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the split below.
        if (TextUtils.isEmpty(source)) return;
        if (source.contains("wanxiu://innerlink")) {
            // Same positional parsing as handleInnerLink, with the same preconditions: a '?' must
            // be present and every pair needs a value.
            String subLink = source.split("\\?")[1];
            String[] len = subLink.split("&");
            SparseArray<String> array = new SparseArray<>();
            int index = 0;
            for (String s : len) {
                array.put(index++, s.split("=")[1]);
            }
            // Unlike handleInnerLink's "game" route, the first two values must be "type" and
            // "game" and the id is the fourth. "…?a=type&b=game&c=x&d=42" opens GameDetailActivity
            // with id 42, and a link with only three values hands null to parseInt, which throws.
            if ("type".equals(array.get(0)) && "game".equals(array.get(1))) {
                String id = array.get(3);
                Intent intent = new Intent();
                intent.setClass(context, GameDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", Integer.parseInt(id));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 按 gameStr 打开对应的搜卡页面，bundle 含 isCollect(int)、isCreateDeck、tags、sid，
     * 除炉石外还含 deckId。
     */
    public static void startCardSearch(Context context, String gameStr, int sid, int deckId,
                                       boolean isCollect, boolean isCreateDeck,
                                       ArrayList<String> tags) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // isCollect travels as an int (1 or 0), while isCreateDeck stays a boolean; the screens
        // read them with matching getters.
        bundle.putInt("isCollect", isCollect ? 1 : 0);
        bundle.putBoolean("isCreateDeck", isCreateDeck);
        bundle.putStringArrayList("tags", tags);
        // Matched game strings are hearthstone, magic, herolegend, hex, gwent and verse.
        // Hearthstone gets "sid" but no "deckId", while every other game gets both.
        if (gameStr.equals("hearthstone")) {
            intent.setClass(context, StoneSearchCardsActivity.class);
            bundle.putInt("sid", sid);
            intent.putExtras(bundle);
        } else if (gameStr.equals("magic")) {
            bundle.putInt("sid", sid);
            bundle.putInt("deckId", deckId);
            intent.setClass(context, MagicSearchActivity.class);
            intent.putExtras(bundle);
        } else if (gameStr.equals("herolegend")) {
            bundle.putInt("sid", sid);
            bundle.putInt("deckId", deckId);
            intent.setClass(context, LohSearchCardsActivity.class);
            intent.putExtras(bundle);
        } else if (gameStr.equals("hex")) {
            bundle.putInt("sid", sid);
            bundle.putInt("deckId", deckId);
            intent.setClass(context, HexSearchActivity.class);
            intent.putExtras(bundle);
        } else if (gameStr.equals("gwent")) {
            bundle.putInt("sid", sid);
            bundle.putInt("deckId", deckId);
            intent.setClass(context, GwentSearchActivity.class);
            intent.putExtras(bundle);
        } else if (gameStr.equals("verse")) {
            bundle.putInt("sid", sid);
            bundle.putInt("deckId", deckId);
            intent.setClass(context, VerseSearchActivity.class);
            intent.putExtras(bundle);
        }
        // A game without a search screen here (sanguosha's collection) starts nothing.
        if (intent.getComponent() != null) context.startActivity(intent);
    }


    /**
     * Public pass-through to startCardSearch with identical arguments and behaviour, including
     * starting nothing for an unmatched game string.
     */
    public static void openCardSearch(Context context, String gameStr, int sid, int deckId,
                                      boolean isCollect, boolean isCreateDeck, ArrayList<String> tags) {
        startCardSearch(context, gameStr, sid, deckId, isCollect, isCreateDeck, tags);
    }
}
