/*
 * Static helpers that turn chat and system-notice data into display text and act on taps within
 * that text. Message beans become a preview string, or an image JSON payload, or text labelled
 * with its source. System notices become spannable text in which backtick placeholders are
 * replaced by coloured, clickable links. A tap on a link goes to handleUrl for in-app routing or
 * to openUrl for the web screen. Methods that need resources read the app context from
 * MyApplication.getContext(), and no state is kept between calls.
 */
package app.chat.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.MatchMsgBean;
import com.evvirel.iplaymtg.bbs.activity.BBSPostDetailActivity;
import com.evvirel.iplaymtg.chat.activity.OtherMsgActivity;
import com.evvirel.iplaymtg.chat.beans.MainSimpleBean;
import com.evvirel.iplaymtg.chat.beans.SysMsgBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.ArticleReviewDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.link.route.LinkRouter;
import app.listener.ValueListener;
import app.util3.DeepLinkRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MessageUtils {

    /**
     * Source codes 1, 2 and 3 each map to their own string resource. Any other value, including 0
     * or a negative number, falls back to R.string.frome_old_app.
     */
    public static String getSourceName(int source) {
        String sourceName;
        Context context = MyApplication.getContext();
        switch (source) {
            case 1:
                sourceName = context.getString(R.string.from_wb);
                break;
            case 2:
                sourceName = context.getString(R.string.from_iphone);
                break;
            case 3:
                sourceName = context.getString(R.string.from_android);
                break;
            default:
                sourceName = context.getString(R.string.frome_old_app);
                break;
        }
        return sourceName;
    }

    /**
     * For type "img" the result is a JSON object string holding width, height and url, with url
     * taken from the bean's content. For every other type the raw content is returned. If building
     * the JSON fails, the result stays the empty string.
     */
    public static String getMatchMsgContent(MatchMsgBean bean) {
        String content = "";
        if (bean.getType().equals("img")) {
            try {
                JSONObject imageJson = new JSONObject();
                imageJson.put("width", bean.getWidth());
                imageJson.put("height", bean.getHeight());
                imageJson.put("url", bean.getContent());
                content = imageJson.toString().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            content = bean.getContent();
        }
        return content;
    }

    /**
     * An "img" last message is shown as the image string resource in square brackets. If
     * getLast_type() is null, the equals call throws and the catch returns the raw last content
     * instead.
     */
    public static String getLastMessage(ChatBean bean) {
        Context context = MyApplication.getContext();
        try {
            if (bean.getLast_type().equals("img")) {
                return "[" + context.getString(R.string.image) + "]";
            } else {
                return bean.getLast_content();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bean.getLast_content();
        }
    }

    /**
     * Does the same packing as getMatchMsgContent, but for MsgBean, whose height getter is
     * getHeigth.
     */
    public static String getMsgContent(MsgBean bean) {
        String content = "";
        if (bean.getType().equals("img")) {
            try {
                JSONObject imageJson = new JSONObject();
                imageJson.put("width", bean.getWidth());
                imageJson.put("height", bean.getHeigth());
                imageJson.put("url", bean.getContent());
                content = imageJson.toString().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            content = bean.getContent();
        }
        return content;
    }

    /**
     * 构建系统通知
     * @param msg 消息实体
     */
    public static SpannableStringBuilder buildLinkedContent(Gson gson, final SysMsgBean msg, final Context context, final ValueListener valueListener, int mode, final boolean isNews) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // The link field is a JSON list of MainSimpleBean. If it is malformed, the
            // JsonSyntaxException catch returns the still-empty builder, so the notice shows no
            // text rather than its plain content.
            ArrayList<MainSimpleBean> linkBeanList = gson.fromJson(msg.getLink(), new TypeToken<List<MainSimpleBean>>() {
            }.getType());
            String sContent = msg.getContent();
            builder = new SpannableStringBuilder(sContent);
            int start;
            int end;
            for (final MainSimpleBean item : linkBeanList) {
                try {
                    String txt = item.getContent();
                    // Each item's placeholder is its id wrapped in backticks. For example, in "Hi
                    // `7` replied" with content "Alice", start is 3 and end is 6. After the
                    // replace the text is "Hi Alice replied", and newEnd is 3 + 5 = 8, so the
                    // spans cover "Alice".
                    String key = "`" + item.getId() + "`";
                    start = sContent.indexOf(key);
                    end = start + key.length();
                    int newEnd = start + txt.length();
                    builder = builder.replace(start < 0 ? 0 : start, end, txt);
                    // The text is re-read after each replacement so the next indexOf works on the
                    // shifted positions left by earlier, differently sized replacements.
                    sContent = builder.toString();

                    //设置可点击链接
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // url is tried first, then innerUrl, and both go through handleUrl and
                            // report the notice id to the listener. outerUrl opens the web screen
                            // and does not notify the listener. The SPAN_INCLUSIVE_EXCLUSIVE flag
                            // used for both spans widens them for text inserted at their start but
                            // not at their end.
                            if (!TextUtils.isEmpty(item.getUrl())) {
                                MessageUtils.handleUrl(context, item.getUrl(), mode, isNews);
                                if (valueListener != null) {
                                    valueListener.onValue(msg.getId());
                                }
                            } else if (!TextUtils.isEmpty(item.getInnerUrl())) {//点击了内部链接
                                MessageUtils.handleUrl(context, item.getInnerUrl(), mode, isNews);
                                if (valueListener != null) {
                                    valueListener.onValue(msg.getId());
                                }
                            } else if (!TextUtils.isEmpty(item.getOuterUrl())) {
                                MessageUtils.openUrl(context, item.getOuterUrl());
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    }, start, newEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    //设置变色
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_app_text_color)), start, newEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    // A failing item is logged and skipped, so the remaining placeholders are
                    // still replaced.
                    e.printStackTrace();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Packs the url into a Bundle under "url", which OtherMsgActivity receives as its extras.
     */
    public static Intent createWebIntent(Context context, String url) {
        Intent intent = new Intent(context, OtherMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 处理链接跳转
     */
    public static void handleUrl(Context context, String url, int mode, boolean isNews) {
        try {
            // Only links that LinkRouter.isInnerLink accepts are acted on; anything else returns
            // without starting an activity. Any exception thrown while parsing or launching is
            // printed and swallowed.
            if (LinkRouter.isInnerLink(url)) {
                HashMap<String, String> dataMap = new HashMap<>();
                //把链接拆解成参数
                if (url.contains("?")) {
                    // The query after the first "?" is split into pairs. For example,
                    // "...?type=bbspost_link&id=12&comment" gives type=bbspost_link, id=12 and
                    // comment mapped to "". Because of split("="), a pair like "a=b=c" keeps only
                    // "b".
                    String data = url.substring(url.indexOf("?") + 1);
                    String[] datas = data.split("&");
                    for (String item : datas) {
                        String[] value = item.split("=");
                        if (value.length > 1) {
                            dataMap.put(value[0], TextUtils.isEmpty(value[1]) ? "" : value[1]);
                        } else {
                            dataMap.put(value[0], "");
                        }
                    }
                } else {
                    return;
                }
                if (dataMap.size() < 1) {
                    return;
                }
                // A missing type, or an id or comment that is not numeric, throws. The outer catch
                // absorbs it, so no screen opens.
                if (dataMap.get("type").equals("article_comment")) {
                    Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
                    intent.putExtra("news", isNews);
                    intent.putExtra("commentId", Integer.parseInt(dataMap.get("id")));
                    context.startActivity(intent);
                } else if (dataMap.get("type").equals("bbspost_link")) {
                    Intent intent;
                    if (dataMap.containsKey("comment")) {
                        intent = new Intent(context, BBSPostDetailActivity.class);
                        intent.putExtra("news", isNews);
                        intent.putExtra("commentId", Integer.parseInt(dataMap.get("comment")));
                    } else {
                        intent = LinkRouter.buildPostListIntent(context, dataMap.get("id"), 2, mode);
                    }
                    context.startActivity(intent);
                } else if (dataMap.get("type").equals("bbspost_url")) {
                    Intent intent;
                    if (dataMap.containsKey("comment")) {
                        intent = new Intent(context,  BBSPostDetailActivity.class);
                        intent.putExtra("news", isNews);
                        intent.putExtra("commentId", Integer.parseInt(dataMap.get("comment")));
                    } else {
                        intent = LinkRouter.buildWebPostIntent(context, dataMap.get("id"), mode, 1);
                    }
                    context.startActivity(intent);
                } else {
                    Log.e("dataMap", "==" + dataMap.toString());
                    // Every other type is handed to DeepLinkRouter with the "notify" source tag,
                    // the whole parameter map and the mode.
                    DeepLinkRouter.startIntent(context, dataMap, "notify", mode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开第三方网页
     */
    public static void openUrl(Context context, String url) {
        // This is the path for outer links. It always starts OtherMsgActivity with the url extra.
        Intent intent = createWebIntent(context, url);
        context.startActivity(intent);
    }

    /**
     * 通知是否有新消息
     */
    public static void notifyNewThingChanged(Context context, boolean flag) {
        // The flag is written before the broadcast. apply() updates the in-memory preferences at
        // once, so receivers that read "isNewThing" see the new value even though the disk write
        // is asynchronous.
        SharedPreferences sp = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isNewThing", flag).apply();

        Intent intent = new Intent();
        intent.setAction("Change_New_Thing");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 通知消息接收状态
     */
    public static void notifyNewMsgAccept(Context context) {
        // Sends a bare action with no extras through LocalBroadcastManager, so only receivers
        // registered inside this process get it.
        Intent intent = new Intent();
        intent.setAction("NEW_MSG_ACCEPT_STATE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
