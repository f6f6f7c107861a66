/*
 * Turns in-app link strings and their parsed key/value parameters into navigation. A URL comes in
 * through open, openUrl or the other openUrl* wrappers, which ignore empty URLs and call
 * handleUrl. handleUrl splits inner links into a parameter map for startIntentInView, sends web
 * links to the browser and sends assistant links to an external app. buildIntent dispatches on the
 * map's type value: some branches return an Intent for the caller to start, while others start a
 * screen, show a dialog or open login themselves and return null. Gated routes read the login flag
 * from the app's private preferences, and targets held back for login or start-up are stored in
 * AppConstants or preferences.
 */
package app.util3;

import com.evvirel.iplaymtg.config.Config;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.act.activity.ActMainActivity;
import com.evvirel.iplaymtg.battle.activity.BattleMainActivity;
import com.evvirel.iplaymtg.battle.activity.MatchJumpActivity;
import com.evvirel.iplaymtg.bbs.activity.BBSPostDetailActivity;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.bbs.activity.PostVideoActivity;
import com.evvirel.iplaymtg.cardtools.CalriNia.MyCard.MyCardActivity;
import com.evvirel.iplaymtg.cardtools.activity.DecksActivity;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDeckAndSquareActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredMyDecksActivity;
import com.evvirel.iplaymtg.cardtools.ladder.LadderActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorMyDecksActivity;
import com.evvirel.iplaymtg.cardtools.magic.DeckCollectionActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsEditDeckActivity;
import com.evvirel.iplaymtg.cardtools.stone.SelectSeriesActivity;
import com.evvirel.iplaymtg.cardtools.tavernbanner.activity.TavernBannerActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseMyDeckActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity.CardFindActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.square.CalriNiaSquareActivity;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.chat.activity.MainMsgActivity;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.StartActivity;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.common.bean.ShareBean;
import com.evvirel.iplaymtg.gamecenter.carddetail.GameActivity;
import com.evvirel.iplaymtg.gamecenter.carddetail.GameCenterActivity;
import com.evvirel.iplaymtg.news.ArticleReviewDetailActivity;
import com.evvirel.iplaymtg.news.RankingListActivity;
import com.evvirel.iplaymtg.news.activity.ArticleVideoActivity;
import com.evvirel.iplaymtg.news.activity.FeaturedActivity;
import com.evvirel.iplaymtg.news.activity.H5DialogActivity;
import com.evvirel.iplaymtg.news.activity.Html5Activity;
import com.evvirel.iplaymtg.news.activity.Html5GameActivity;
import com.evvirel.iplaymtg.news.activity.Html5HorizontalActivity;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.evvirel.iplaymtg.news.activity.RecommendListActivity;
import com.evvirel.iplaymtg.news.radio.radio_activity.User_RadioPlayList_Activity;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.shop.activity.OrderDetailActivity;
import com.evvirel.iplaymtg.shop.activity.ShopMainActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.activity.AchievementActivity;
import com.evvirel.iplaymtg.user.activity.AuthorizedLoginActivity;
import com.evvirel.iplaymtg.user.activity.FansOrFocusActivity;
import com.evvirel.iplaymtg.user.activity.MyGoodsActivity;
import com.evvirel.iplaymtg.user.activity.UserCollectionActivity;
import com.evvirel.iplaymtg.user.activity.UserDraftBoxActivity;
import com.evvirel.iplaymtg.user.activity.UserFireDetailActivity;
import com.evvirel.iplaymtg.user.activity.UserHateInfoActivity;
import com.evvirel.iplaymtg.user.activity.UserTaskActivity;
import com.evvirel.iplaymtg.user.activity.UserTaskDetailActivity;
import com.evvirel.iplaymtg.user.bean.UserDraftBean;
import com.evvirel.iplaymtg.user.zxing.CaptureActivity;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.ImageShareDialog;
import com.google.gson.Gson;

import app.constants.AppConstants;
import app.lifecycle.ActivityTracker;
import app.link.route.LinkRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Has only static methods and no fields; the state it uses lives in preferences, AppConstants,
 * ActivityTracker and MyApplication.
 */
public class DeepLinkRouter {

    /**
     * Compares the value under type through one long chain, mostly with equals and in a few
     * branches ignoring case; the first match wins. Any type that matches no branch goes to the
     * last else, which hands the module value and the login flag to the preview2 router. Returns
     * null when type is absent, when a branch acts on its own instead of building an Intent, or
     * when a branch's own conditions fail. Integer.parseInt throws on a missing or non-numeric id,
     * so the start methods below wrap this call in try/catch.
     */
    public static Intent buildIntent(@NotNull Context context, HashMap<String, String> hashMap, String source, int type, View view, int from) {
        // Without a type there is nothing to dispatch on, and the repeated equals calls on
        // hashMap.get("type") below depend on it being present.
        if (!hashMap.containsKey("type")) {
            return null;
        }
        // Starts the post-video screen directly, with view as the transition anchor, and returns
        // null. The video URL defaults to an empty string, and nothing happens without an id.
        if (hashMap.get("type").equals("bbspost_video")) {
            if (hashMap.containsKey("id")) {
                String videoUrl = "";
                if (hashMap.containsKey("url")) {
                    videoUrl = hashMap.get("url");
                }
                PostVideoActivity.startWithAnchor(context, Integer.parseInt(hashMap.get("id")), videoUrl, view, type, from);
            }
        }
        else if (hashMap.get("type").equals("card")) {
            // Needs both game and id, otherwise the final null is returned; for example type=card,
            // game=magic, id=12 builds the detail intent for card 12 of that game.
            if (hashMap.containsKey("game") && hashMap.containsKey("id")) {
                String game = hashMap.get("game");
                Intent intent = CardViewUtils.createCardDetailIntent(context, Integer.parseInt(hashMap.get("id")), game);
                return intent;
            }
        }
        else if (hashMap.get("type").equals("h5_dialog")) {
            // Receives the whole map so the dialog screen can read its own keys; returns null.
            H5DialogActivity.launch(context, hashMap);
        }
        else if (hashMap.get("type").equals("seedMenu")) {
            // Routes by clazz and then by module. Unmatched values start nothing and end in null,
            // and every matched sub-branch except recommend starts its screen directly.
            if (hashMap.containsKey("clazz")) {
                if (hashMap.get("clazz").equals("cardSearch")) {
                    // Card search opens only for the calrinia module.
                    if (hashMap.containsKey("module") && hashMap.get("module").equals("calrinia")) {
                        CardFindActivity.start(context);
                    }
                } else if (hashMap.get("clazz").equals("decksquare")) {
                    // Every listed module except calrinia opens the same deck list screen with its
                    // module name, while calrinia has a separate square screen.
                    if (hashMap.containsKey("module")) {
                        if (hashMap.get("module").equals("magic")) {
                            DecksActivity.Companion.launch(context, "magic");
                        } else if (hashMap.get("module").equals("hearthstone")) {
                            DecksActivity.Companion.launch(context, "hearthstone");
                        } else if (hashMap.get("module").equals("verse")) {
                            DecksActivity.Companion.launch(context, "verse");
                        } else if (hashMap.get("module").equals("gwent")) {
                            DecksActivity.Companion.launch(context, "gwent");
                        } else if (hashMap.get("module").equals("hundred")) {
                            DecksActivity.Companion.launch(context, "hundred");
                        } else if (hashMap.get("module").equals("lor")) {
                            DecksActivity.Companion.launch(context, "lor");
                        } else if (hashMap.get("module").equals("calrinia")) {
                            CalriNiaSquareActivity.start(context);
                        }
                    }
                } else if (hashMap.get("clazz").equals("deckmine")) {
                    // Each module has its own my-decks screen; hearthstone passes 2 and gwent
                    // passes true as extra launch arguments.
                    if (hashMap.containsKey("module")) {
                        if (hashMap.get("module").equals("magic")) {
                            DeckCollectionActivity.start(context, "magic");
                        } else if (hashMap.get("module").equals("hearthstone")) {
                            HsEditDeckActivity.start(context, "hearthstone", 2);
                        } else if (hashMap.get("module").equals("verse")) {
                            VerseMyDeckActivity.launch(context, "verse");
                        } else if (hashMap.get("module").equals("gwent")) {
                            GwentDeckAndSquareActivity.start(context, "gwent", true);
                        } else if (hashMap.get("module").equals("hundred")) {
                            HundredMyDecksActivity.start(context, "hundred");
                        } else if (hashMap.get("module").equals("lor")) {
                            LorMyDecksActivity.start(context, "lor");
                        } else if (hashMap.get("module").equals("calrinia")) {
                            // Of the deckmine modules, only calrinia checks the stored login flag;
                            // when it is false the login flow opens instead.
                            if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                                MyCardActivity.launch(context);
                            } else {
                                UserManager.getInstance().openLoginDefault(context);
                            }
                        }
                    }
                } else if ("recommend".equals(hashMap.get("clazz"))) {
                    // Counts every key rather than looking for recommendId: type, clazz and any
                    // third key give 3. A missing or empty recommendId becomes 0, so
                    // type=seedMenu&clazz=recommend&x=1 still returns an intent with recommendId
                    // 0.
                    if (hashMap.size() >= 3) {
                        String recommendId = hashMap.get("recommendId");
                        Intent intent = new Intent(context, FeaturedActivity.class);
                        intent.putExtra("recommendId", Integer.parseInt(TextUtils.isEmpty(recommendId) ? "0" : recommendId));
                        return intent;
                    }
                } else if (hashMap.get("clazz").equals("battlegrounds")) {
                    if (hashMap.containsKey("module") && hashMap.get("module").equals("hs")) {
                        TavernBannerActivity.start(context, 0);
                    }
                } else if (hashMap.get("clazz").equals("standrard")) {
                    if (hashMap.containsKey("module") && hashMap.get("module").equals("hs")) {
                        LadderActivity.start(context);
                    }
                }
            }
        } else if ("member".equalsIgnoreCase(hashMap.get("type"))) {
            // Member pages need login. When logged out, the login flow opens and the URL is not
            // kept.
            if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                try {
                    if (hashMap.containsKey("url")) {
                        // The url parameter is percent-decoded before use, and an empty result
                        // opens nothing. UTF-8 is always supported, so the catch exists only
                        // because the exception is checked.
                        String url = URLDecoder.decode(hashMap.get("url"),"UTF-8");
                        if (!EmptyUtils.isEmptyString(url)) {
                            Html5Activity.startWithFrom(context, url, "member");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        } else if (Objects.equals(hashMap.get("type"), "innerweb")) {
            try {
                if (hashMap.containsKey("url")) {
                    String url = URLDecoder.decode(hashMap.get("url"),"UTF-8");
                    if (!EmptyUtils.isEmptyString(url)) {
                        Html5Activity.startWithFrom(context, url, "innerweb");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (Objects.equals(hashMap.get("type"), "mtgactivity")) {
            try {
                if (hashMap.containsKey("url")) {
                    String url = URLDecoder.decode(hashMap.get("url"),"UTF-8");
                    if (!EmptyUtils.isEmptyString(url)) {
                        Html5Activity.startWithFrom(context, url, "mtgactivity");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (hashMap.get("type").equals("media")) {
            // The next branches hand id to LinkRouter builders as a string, so LinkRouter does its
            // own parsing; from and, where needed, type are passed through.
            return LinkRouter.buildVideoIntent(context, hashMap.get("id"), hashMap.get("screenDirection"), from);
        } else if (hashMap.get("type").equals("mall")) {
            return LinkRouter.buildShopDetailIntent(context, hashMap.get("id"), from);
        } else if (hashMap.get("type").equals("forum_link")) {
            return LinkRouter.buildPostListIntent(context, hashMap.get("id"), from, type);
        } else if (hashMap.get("type").equals("article_link") || hashMap.get("type").equals("article")) {
            // article_link and article share one builder, with source passed as the statistics
            // label.
            return LinkRouter.buildArticleIntent(context, hashMap.get("id"), 1, from, 0, source, "", type);
        } else if (hashMap.get("type").equals("video")) {
            // Here id is parsed in this method, so a non-numeric id throws before LinkRouter is
            // reached.
            return LinkRouter.buildArticleVideoIntent(context, Integer.parseInt(hashMap.get("id")), hashMap.get("url"), 0, type);
        } else if (hashMap.get("type").equals("reward")) {
            // reward and userpage return an intent only when logged in; otherwise they open login
            // and fall through to the final null.
            if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                return LinkRouter.buildRewardIntent(context, hashMap.get("id"));
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        } else if (hashMap.get("type").equals("userpage")) {
            if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                return LinkRouter.buildHomePageIntent(context, hashMap.get("id"));
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        } else if (hashMap.get("type").equals("rewardlist")) {
            Intent intent = new Intent(context, RankingListActivity.class);
            // The id must be numeric because it is stored as an int extra.
            intent.putExtra("articleId", Integer.parseInt(hashMap.get("id")));
            return intent;
        } else if (hashMap.get("type").equals("game")) {
            // Skips ids that are empty or start with a brace, so a JSON-looking value is never
            // passed on as a game id; in that case null is returned.
            if (!EmptyUtils.isEmptyString(hashMap.get("id")) && !hashMap.get("id").startsWith("{"))
                return LinkRouter.buildGameDetailIntent(context, hashMap.get("id"), from);
        } else if (hashMap.get("type").equals("promotion")) {
            if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                // Flag 1 makes createMainIntent only build the intent, so the caller starts it
                // once.
                return createMainIntent(context, 1);
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        }
        else if (hashMap.get("type").equals("deckSet")) {
            // Deck set links go to the preview2 router with game, the numeric setid and the name.
            return app.card.preview2.DeepLinkRouter.buildDeckListIntent(context, hashMap.get("game"), Integer.parseInt(hashMap.get("setid")), hashMap.get("name"));
        }
        else if (hashMap.get("type").equals("match")) {
            // match ignores every other parameter, while match_link forwards game only when
            // present.
            Intent intent = new Intent(context, MatchJumpActivity.class);
            return intent;
        } else if (hashMap.get("type").equals("match_link")) {
            Intent intent = new Intent(context, BattleMainActivity.class);
            if (hashMap.containsKey("game")) {
                intent.putExtra("game", hashMap.get("game"));
            }
            return intent;
        } else if (hashMap.get("type").equals("createpost")) {
            if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                Intent intent = new Intent(context, PostTopicActivity.class);
                // A fresh UserDraftBean gives the compose screen an empty draft.
                intent.putExtra("userDraft", new UserDraftBean());
                return intent;
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        } else if (hashMap.get("type").equals("scan")) {
            if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                Intent intent = new Intent(context, CaptureActivity.class);
                return intent;
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        } else if (hashMap.get("type").equals("gamecenter")) {
            // Any host other than this one literal, including a missing host, opens the general
            // game screen.
            String host = hashMap.get("host");
            if ("netease".equals(host)) {
                Intent intent = new Intent(context, GameCenterActivity.class);
                return intent;
            } else {
                Intent intent = new Intent(context, GameActivity.class);
                return intent;
            }
        } else if (hashMap.get("type").equals("mall_home")) {
            Intent intent = new Intent(context, ShopMainActivity.class);
            Bundle bundle = new Bundle();
            // from travels in a Bundle so the shop screen knows where it was opened from.
            bundle.putInt("from", from);
            intent.putExtras(bundle);
            return intent;
        } else if (hashMap.get("type").equals("deck_detail")) {
            // Deck details need game and a numeric id and are built by the preview2 router.
            return app.card.preview2.DeepLinkRouter.buildDeckDetailsIntent(context, hashMap.get("game"), Integer.parseInt(hashMap.get("id")));
        } else if (hashMap.get("type").equals("openpack")) {
            // Only hearthstone has a pack-opening screen, and other games return null. The game
            // value must be present because equals is called on it.
            if (hashMap.get("game").equals("hearthstone")) {
                Intent intent = new Intent(context, SelectSeriesActivity.class);
                return intent;
            }
        } else if (hashMap.get("type").equalsIgnoreCase("video_article")) {
            // Passes source as statistics, from, and the numeric id as aid. This branch and the
            // next user screens compare type ignoring case, so Fire and fire both match.
            Intent intent = new Intent(context, ArticleVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("statistics", source);
            bundle.putInt("from", from);
            bundle.putInt("aid", Integer.parseInt(hashMap.get("id")));
            intent.putExtras(bundle);
            return intent;
        } else if (hashMap.get("type").equalsIgnoreCase("fire")) {
            Intent intent = new Intent(context, UserFireDetailActivity.class);
            return intent;
        } else if (hashMap.get("type").equalsIgnoreCase("draftbox")) {
            Intent intent = new Intent(context, UserDraftBoxActivity.class);
            return intent;
        } else if (hashMap.get("type").equalsIgnoreCase("collection")) {
            Intent intent = new Intent(context, UserCollectionActivity.class);
            return intent;
        } else if (hashMap.get("type").equalsIgnoreCase("invite")) {
            Intent intent = new Intent(context, UserTaskDetailActivity.class);
            return intent;
        } else if (hashMap.get("type").equalsIgnoreCase("black")) {
            Intent intent = new Intent(context, UserHateInfoActivity.class);
            return intent;
        } else if (hashMap.get("type").equalsIgnoreCase("im_chat")) {
            Gson gson = JsonUtils.getInstance().getGson();
            // The support contact is stored as JSON under kefu_user. Gson yields null for the
            // empty default, so with nothing stored no chat opens. Otherwise the chat starts
            // directly and null is returned.
            KefuUserBean kefuUserBean = gson.fromJson(context.getSharedPreferences("iplaymtg", 0).getString("kefu_user", ""), KefuUserBean.class);
            if (kefuUserBean != null) {
                ChatActivity.start(context, kefuUserBean.getMallkefu(), 1, "mallkefu", context.getString(R.string.iplaymtg_feedback));
            }
        } else if (hashMap.get("type").equalsIgnoreCase("task")) {
            Intent intent = new Intent();
            intent.setClass(context, UserTaskActivity.class);
            return intent;
        } else if (hashMap.get("type").equalsIgnoreCase("mall_order")) {
            Intent intent = new Intent();
            intent.setClass(context, OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            // The order id stays a string, unlike most ids here, so it is not parsed.
            bundle.putString("orderId", hashMap.get("id"));
            intent.putExtras(bundle);
            return intent;
        } else if (hashMap.get("type").equals("bbspost_url") || hashMap.get("type").equals("bbspost_richtext")) {
            // A comment parameter takes precedence over id: the detail screen gets the numeric
            // comment id, otherwise the web-post intent is built from id.
            if (hashMap.containsKey("comment")) {
                Intent intent = new Intent(context, BBSPostDetailActivity.class);
                intent.putExtra("commentId", Integer.parseInt(hashMap.get("comment")));
                return intent;
            } else {
                return LinkRouter.buildWebPostIntent(context, hashMap.get("id"), type, from);
            }
        }
        else if (hashMap.get("type").equals("bbspost_link")) {
            // Same precedence as above, but without a comment it builds the post list; for example
            // type=bbspost_link&id=5&comment=9 opens comment 9, not list 5.
            if (hashMap.containsKey("comment")) {
                Intent intent = new Intent(context, BBSPostDetailActivity.class);
                intent.putExtra("commentId", Integer.parseInt(hashMap.get("comment")));
                return intent;
            } else {
                return LinkRouter.buildPostListIntent(context, hashMap.get("id"), from, type);
            }
        }
        else if (hashMap.get("type").equals("article_comment")) {
            Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
            intent.putExtra("commentId", Integer.parseInt(hashMap.get("id")));
            return intent;
        }
        else if (hashMap.get("type").equals("item")) {
            Intent intent = new Intent(context, MyGoodsActivity.class);
            // itemType picks badge, name_color or border through the type extra; any other or
            // missing itemType still returns the intent, with no extra.
            if (hashMap.containsKey("itemType") && hashMap.get("itemType").equals("badge")) {
                intent.putExtra("type", "badge");
                return intent;
            }
            else if (hashMap.containsKey("itemType") && hashMap.get("itemType").equals("name_color")) {
                intent.putExtra("type", "name_color");
                return intent;
            }
            else if (hashMap.containsKey("itemType") && hashMap.get("itemType").equals("border")) {
                intent.putExtra("type", "border");
                return intent;
            }
            return intent;
        }
        else if (hashMap.get("type").equals("badge")) {
            // badge and achievement open the same screen.
            Intent intent = new Intent(context, AchievementActivity.class);
            return intent;
        }
        else if (hashMap.get("type").equals("achievement")) {
            Intent intent = new Intent(context, AchievementActivity.class);
            return intent;
        }
        else if (hashMap.get("type").equals("fan")) {
            Intent intent = new Intent();
            intent.setClass(context, FansOrFocusActivity.class);
            Bundle bundle = new Bundle();
            // This branch sends 2 as the type value to FansOrFocusActivity.
            bundle.putInt("type", 2);
            int uid = 0;
            // uid comes from the user parameter when given, otherwise from the logged-in user's
            // stored userId, or 0 if none is stored.
            if (hashMap.containsKey("user")) {
                uid = Integer.parseInt(hashMap.get("user"));
            }
            else {
                uid = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getInt("userId", 0);
            }
            bundle.putInt("uid", uid);
            intent.putExtras(bundle);
            return intent;
        }
        else if (hashMap.get("type").equals("tag")) {
            Intent intent = new Intent();
            intent.setClass(context, LabelDetailsActivity.class);
            Bundle bundle = new Bundle();
            // tagId must be numeric, while position is passed through as a string and is null when
            // absent.
            bundle.putInt("tagId", Integer.parseInt(hashMap.get("id")));
            bundle.putString("position", hashMap.get("position"));
            intent.putExtras(bundle);
            return intent;
        }
        else if ("message".equalsIgnoreCase(hashMap.get("type"))) {
            Intent intent = new Intent();
            intent.setClass(context, MainMsgActivity.class);
            return intent;
        }
        else if ("playlist".equalsIgnoreCase(hashMap.get("type"))) {
            Intent intent = new Intent();
            intent.setClass(context, User_RadioPlayList_Activity.class);
            return intent;
        }
        else if ("seedRecommend".equals(hashMap.get("type"))) {
            Intent intent = new Intent();
            // The seed id is read from tagId, not from id; an empty or missing value becomes 0 and
            // the title is left empty.
            String seedId = hashMap.get("tagId");
            intent.setClass(context, RecommendListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("seedId", Integer.parseInt(TextUtils.isEmpty(seedId) ? "0" : seedId));
            bundle.putString("seedTitle", "");
            intent.putExtras(bundle);
            return intent;
        }
        else if ("h5_aKeyToLogin".equalsIgnoreCase(hashMap.get("type")) || "weblogin".equalsIgnoreCase(hashMap.get("type"))) {
            // Both login types only open the login flow and return null.
            UserManager.getInstance().openLoginDefault(context);
        }
        else if ("miniprogram".equalsIgnoreCase(hashMap.get("type"))) {
            try {
                // The decoded url opens in the game web screen. This branch and the next three
                // differ only in the screen they start and the tag they pass.
                String acceptUrl = URLDecoder.decode(hashMap.get("url"), "UTF-8");
                Html5GameActivity.g0(context, acceptUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if ("minigame".equalsIgnoreCase(hashMap.get("type"))) {
            try {
                String acceptUrl = URLDecoder.decode(hashMap.get("url"), "UTF-8");
                // minigame also passes the whole map to the horizontal game screen.
                Html5HorizontalActivity.startGame(context, acceptUrl, hashMap);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if ("miniactivity".equalsIgnoreCase(hashMap.get("type"))) {
            try {
                String acceptUrl = URLDecoder.decode(hashMap.get("url"), "UTF-8");
                Html5Activity.startWithFrom(context, acceptUrl, "tools");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if ("extactivity".equalsIgnoreCase(hashMap.get("type"))) {
            try {
                String acceptUrl = URLDecoder.decode(hashMap.get("url"), "UTF-8");
                Html5Activity.startWithFrom(context, acceptUrl, "extactivity");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if ("webshareimg".equalsIgnoreCase(hashMap.get("type"))) {
            // parameters holds the share data, and the boolean chooses image sharing over link
            // sharing.
            showShareDialog(context, hashMap.get("parameters"), true);
        }
        else if ("webshareurl".equalsIgnoreCase(hashMap.get("type"))) {
            showShareDialog(context, hashMap.get("parameters"), false);
        }
        else if ("shop".equalsIgnoreCase(hashMap.get("type"))) {
            try {
                String url = URLDecoder.decode(hashMap.get("url"),"UTF-8");
                // Only login=1, compared ignoring case, requires login. When logged out, the login
                // flow opens with flag 2, and any other login value opens the shop page at once.
                if (hashMap.containsKey("login") && hashMap.get("login").equalsIgnoreCase("1")) {
                    if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                        NewShopWebActivity.launch(context, url, true, true);
                    } else {
                        // Remembered so the shop page can be opened once the user has logged in
                        AppConstants.pendingShopUrl = url;
                        UserManager.getInstance().openLoginWithFlag(context, 2);
                    }
                } else {
                    NewShopWebActivity.launch(context, url, true, true);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if ("market".equalsIgnoreCase(hashMap.get("type"))) {
            try {
                // Finishes every activity in the tracker, then starts MainActivity directly with
                // the shop-home flags and the decoded url; returns null.
                for (int i = 0; i < ActivityTracker.activityStack.size(); i++) {
                    ActivityTracker.activityStack.get(i).finish();
                }
                String url = URLDecoder.decode(hashMap.get("url"), "UTF-8");
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("BACK_SHOP_HOME_PAGE", true);
                intent.putExtra("BACK_SHOP_HOME_PAGE_URL", url);
                context.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if ("authorize_login".equalsIgnoreCase(hashMap.get("type"))) {
            try {
                // app_id and receiver are stored in AppConstants before the login check so
                // authorization can go on after login with flag 3. A non-numeric app_id is caught
                // here and nothing opens.
                int app_id = Integer.parseInt(hashMap.get("app_id"));
                String receiver = hashMap.get("receiver");
                AppConstants.authorizeAppId = app_id;
                AppConstants.authorizePackage = receiver;

                if (SharedPreferencesUtils.getInstance().isUserLoginState()) {
                    AuthorizedLoginActivity.start(context, app_id, receiver);
                } else {
                    UserManager.getInstance().openLoginWithFlag(context, 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if ("steamapp".equalsIgnoreCase(hashMap.get("type"))) {
            // When logged in, steamapp does nothing; when logged out, it only opens login.
            if (!context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                UserManager.getInstance().openLoginDefault(context);
            }
        }
        else {
            // Fallback for every unmatched type: the preview2 router decides from module and the
            // login flag, which is read through the application context.
            return app.card.preview2.DeepLinkRouter.resolveToolIntent(context, hashMap.get("module"), context.getApplicationContext().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false));
        }
        // Reached by every branch that started something itself or whose conditions failed.
        return null;
    }

    /**
     * Classifies by substring rather than by scheme: the inner-link marker anywhere in the URL
     * wins, then any URL containing http, which also covers https, then assistant. Other URLs, and
     * inner links without a question mark, do nothing.
     */
    private static void handleUrl(@NotNull Context context, String url, String source, int type, View view, int from) {
        if (url.contains("wanxiu://innerlink")) {
            HashMap<String, String> hsMap = new HashMap<>();
            if (url.contains("?")) {
                // Split the query string into key/value pairs
                String[] kvpairs = url.split("\\?")[1].split("&");
                for (String pair : kvpairs) {
                    // A pair with no value, such as type or type=, maps to an empty string. With
                    // several equals signs only the part before the second is kept, so a=b=c
                    // stores a as b. Duplicate keys keep the last value.
                    String[] kv = pair.split("=");
                    if (kv.length > 1) {
                        hsMap.put(kv[0], TextUtils.isEmpty(kv[1]) ? "" : kv[1]);
                    } else {
                        hsMap.put(kv[0], "");
                    }
                }
                try {
                    // Only maps with a type key are dispatched, with this method's source, type,
                    // view and from.
                    if (hsMap.size() >= 1 && hsMap.containsKey("type")) {
                        startIntentInView(context, hsMap, source, type, view, from);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (url.contains("http") || url.contains("https")) {
            // Opened through AppUtils as a web link, with no parameter parsing.
            AppUtils.openInBrowser(context, url);
        } else if (url.contains("assistant")) {
            AppUtils.openUrlWithExternalApp(context, url);
        }
    }

    public static void openUrl(@NotNull Context context, String url) {
        // Default entry: source other, type 0 and from 2.
        openUrlWithType(context, url, "other", 0, 2);
    }

    public static void openUrlWithMode(@NotNull Context context, String url, int type) {
        // The int argument is passed as from, not as type; openInnerUrl uses it with 1.
        openUrlWithType(context, url, "other", 0, type);
    }

    public static void openUrlInView(@NotNull Context context, String url, View view, int type) {
        // view is the transition anchor for branches that use one, and from is fixed at 2.
        openUrlWithViewAndType(context, url, "other", type, view);
    }

    public static void openUrlFromSource(@NotNull Context context, String url, String from) {
        // The string argument becomes the source label, as handleAdLink passes ad; type is 0 and
        // from is 2.
        openUrlSafe(context, url, from, 0);
    }

    public static void openUrlSafe(@NotNull Context context, String url, String source, int type) {
        try {
            // Empty URLs are ignored, and any exception from routing is printed rather than
            // thrown.
            if (EmptyUtils.isEmptyString(url)) {
                return;
            }
            handleUrl(context, url, source, type, null, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrlWithType(@NotNull Context context, String url, String source, int type, int from) {
        try {
            if (EmptyUtils.isEmptyString(url)) {
                return;
            }
            // The general form that the wrappers without a view reach, with every routing value
            // chosen by the caller.
            handleUrl(context, url, source, type, null, from);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrlWithViewAndType(@NotNull Context context, String url, String source, int type, View view) {
        try {
            if (EmptyUtils.isEmptyString(url)) {
                return;
            }
            // Same as above but carries a view, with from fixed at 2.
            handleUrl(context, url, source, type, view, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startIntent(@NotNull Context context, HashMap<String, String> paramMap, String source, int type) {
        try {
            // Builds with no view and from 2, and starts only a returned intent; branches that act
            // on their own return null, so they are not started a second time.
            Intent intent = buildIntent(context, paramMap, source, type, null, 2);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startIntentInView(@NotNull Context context, HashMap<String, String> paramMap, String source, int type, View view, int from) {
        try {
            // Same as startIntent but passes view and from through, and is the path handleUrl uses
            // for inner links.
            Intent intent = buildIntent(context, paramMap, source, type, view, from);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrlAtPosition(@NotNull Context context, String url, int type) {
        // Passes the int as type with from fixed at 2; openUrlWithMode instead passes it as from.
        openUrlWithType(context, url, "other", type, 2);
    }

    public static Intent createMainIntent(Context context, int flag) {
        Intent intent = new Intent();
        intent.setClass(context, ActMainActivity.class);
        // Flag 0 starts ActMainActivity at once and still returns the intent; any other flag only
        // builds it, which the promotion branch relies on.
        if (flag == 0) {
            context.startActivity(intent);
        }
        return intent;
    }

    public static void openInnerUrl(Context context, String url) {
        Map<String, Activity> activities = MyApplication.getInstance().namedActivities;
        boolean hasMainActivity;
        // The main screen is taken as present when MyApplication's named activities hold the
        // mainActivity key.
        if (!EmptyUtils.isEmptyMap(activities) && activities.containsKey("mainActivity")) {
            hasMainActivity = true;
        } else {
            hasMainActivity = false;
        }
        if (!EmptyUtils.isEmptyString(url)) {
            // If it is present, the link opens at once with from 1. Otherwise it is saved under
            // innerUrl and the start screen launches. Empty URLs do nothing in either case.
            if (hasMainActivity) {
                openUrlWithMode(context, url, 1);
            } else {
                // App not running yet: keep the link and open it after start-up
                context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putString("innerUrl", url).commit();
                StartActivity.launch(context);
            }
        }
    }

    public static void handleAdLink(Context context, String url, String type) {
        try {
            // type picks the path: iyingdi handles only inner links, while web, or any URL
            // containing http, goes to the browser. URLs shorter than 5 characters are ignored on
            // both paths, and only NumberFormatException, as from seedId, is caught here.
            if (type.equals("iyingdi")) {
                if (url.length() < 5) {
                    return;
                }
                if (url.contains("wanxiu://innerlink")) {
                    HashMap<String, String> hsMap = new HashMap<>();
                    if (url.contains("?")) {
                        String[] kvpairs = url.split("\\?")[1].split("&");
                        for (String pair : kvpairs) {
                            String[] kv = pair.split("=");
                            if (kv.length > 1) {
                                hsMap.put(kv[0], TextUtils.isEmpty(kv[1]) ? "" : kv[1]);
                            } else {
                                hsMap.put(kv[0], "");
                            }
                        }
                        // Needs at least two parameters, such as type and id, so a map with type
                        // alone is ignored. Known types call LinkRouter's direct openers with from
                        // 2, and other types fall back to openUrlFromSource with source ad, which
                        // parses the URL again through handleUrl and buildIntent.
                        if (hsMap.size() >= 2) {
                            if (hsMap.get("type").equals("media")) {
                                LinkRouter.playVideo(context, hsMap.get("id"), hsMap.get("screenDirection"));
                            } else if (hsMap.get("type").equals("mall")) {
                                LinkRouter.openShopDetail(context, hsMap.get("id"), 2);
                            } else if (hsMap.get("type").equals("forum_link")) {
                                LinkRouter.startPostList(context, hsMap.get("id"), 2, 0);
                            } else if (hsMap.get("type").equals("article_link")) {
                                int tagId = 0;
                                // seedId becomes the tag id, or 0 when missing or empty.
                                if (!EmptyUtils.isEmptyString(hsMap.get("seedId"))) {
                                    tagId = Integer.parseInt(hsMap.get("seedId"));
                                }
                                LinkRouter.openArticle(context, hsMap.get("id"), 1, 2, tagId, "ad", 0);
                            } else if (hsMap.get("type").equals("game")) {
                                LinkRouter.openGameDetailFrom(context, hsMap.get("id"), 2);
                            } else if (hsMap.get("type").equals("userpage")) {
                                if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false)) {
                                    LinkRouter.openHomePage(context, hsMap.get("id"));
                                } else {
                                    UserManager.getInstance().openLoginDefault(context);
                                }
                            } else if (hsMap.get("type").equals("rewardlist")) {
                                LinkRouter.openRewardList(context, hsMap.get("id"));
                            } else {
                                // Every type not matched above is routed through the general path,
                                // with ad as the source.
                                openUrlFromSource(context, url, "ad");
                            }
                        }
                    }
                }
            } else if (type.equals("web") || url.contains("http") || url.contains("https")) {
                if (url.length() < 5) {
                    return;
                }
                AppUtils.openInBrowser(context, url);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private static void showShareDialog(Context context, String params, boolean image) {
        // params is parsed into a ShareBean, and nothing is shown when parsing yields null.
        ShareBean shareBean = AppUtils.parseShareBean(params);
        if (shareBean != null) {
            String title = shareBean.getTitle();
            String description = shareBean.getContent();
            String imageUrl = shareBean.getImage();
            String url = shareBean.getUrl();
            if (image) {
                // Image sharing needs the storage write permission to be granted already;
                // otherwise a toast is shown and no permission request is made.
                boolean hasPermission = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) {
                    ToastUtils.showToastMessage(context, context.getString(R.string.no_read_write_limits));
                } else {
                    ImageShareDialog imageDialog = new ImageShareDialog(context);
                    imageDialog.setSourcePath(imageUrl);
                    imageDialog.show();
                }
            } else {
                CustomShareDialog shareDialog = new CustomShareDialog(context, 6);
                // Link sharing: the description falls back to the title, and the image falls back
                // to a default share image on the configured image host. url is passed as both
                // link arguments.
                shareDialog.setShareContent(title, !EmptyUtils.isEmptyString(description) ? description : title,
                        EmptyUtils.isEmptyString(imageUrl) ? Config.host("http://images.example/") + "install/app_topic_share.png" : imageUrl,
                        url, url);
                shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
                    @Override
                    public void onFeedbackClick() {
                        // Feedback opens a chat with the feedback contact from the stored
                        // kefu_user JSON, the same record im_chat reads, and does nothing when
                        // that record is absent.
                        Gson gson = JsonUtils.getInstance().getGson();
                        KefuUserBean kefuUserBean = gson.fromJson(context.getSharedPreferences("iplaymtg", 0).getString("kefu_user", ""), KefuUserBean.class);
                        if (kefuUserBean != null) {
                            ChatActivity.start(context, kefuUserBean.getFeedback(), 1, "feedback", context.getString(R.string.iplaymtg_feedback));
                        }
                    }

                    @Override
                    public void onReloadClick() {
                        super.onReloadClick();
                    }
                });
                shareDialog.showFeedbackDialog();
            }
        }
    }

    public static void open(@NotNull Context context, String url) {
        // Alias of openUrl with its defaults.
        openUrl(context, url);
    }

    public static void open(@NotNull Context context, String url, String from) {
        // Alias of openUrlFromSource, with from used as the source label.
        openUrlFromSource(context, url, from);
    }

    public static void route(@NotNull Context context, HashMap<String, String> paramMap, String source, int type) {
        // Alias of startIntent: builds with from 2 and no view, and starts the intent only if one
        // is returned.
        startIntent(context, paramMap, source, type);
    }
}
