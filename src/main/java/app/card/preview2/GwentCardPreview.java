/*
 * Shows a full-screen overlay for one card at a time from a list: the card image plus name, camp,
 * attribute, stance, rule and forge/resolve text, each read from the card cast to GwentCardBean.
 * The caller builds it with a context and a list, and may call setSingleCard and setListener. It
 * calls createView and then setIndex. createView wires click handlers that move the shared index
 * field and call updateContent to redraw. updateContent runs only from the arrow handlers and from
 * setIndex once the view exists, so setIndex after createView is what first fills the fields.
 * Closing, downloading, "look more" and reaching the end are all handed to the listener, which
 * every path dereferences directly, so it has to be set before the user can tap.
 */
package app.card.preview2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;

import app.util3.ImageLoader;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;

/**
 * Holds the state the handlers share: the list, the current position, the single-card flag and the
 * view they draw into.
 */
public class GwentCardPreview {

    /**
     * Callbacks the preview delegates to; positions passed are the current index into the card
     * list.
     */
    public interface GwentPreviewListener {
        /*
         点击了屏幕、或者点击了finish按钮
          */
        public void onFinish();

        /*
        点击了查看更多
         */
        public void onLookMore(int position);

        /*
        点击了下载图片
         */
        public void onDownloadImage(int position);

        /*
        已经翻到了最后一页了，不能再翻了, 回到最后一页
         */
        public void onReachedEnd();
    }

    //这两个变量是必须的
    private Context context;
    /**
     * In list mode every entry that updateContent shows is cast to GwentCardBean, so any other
     * bean type at the shown index throws ClassCastException.
     */
    private ArrayList<CardBean> cards;

    //当前所在页, 默认是0
    private int index = 0;
    //当前显示的是不是单卡预览
    private boolean isSingleCard = false;

    //对外的接口
    private GwentPreviewListener listener;

    //最外面的容器view
    private View view;

    /**
     * Kept as fields so setSingleCard can hide them, which works only after createView has
     * assigned them; createView itself never reads isSingleCard.
     */
    private ImageView nextCardView, backCardView; //下一张，上一张

    /**
     * Keeps the given list itself; setCards and setSingleCard later swap it for another list.
     */
    public GwentCardPreview(Context context, ArrayList<CardBean> cards) {
        super();
        this.context = context;
        this.cards = cards;
    }

    //更新UI
    private void updateContent() {
        // The image always comes from element 0 while the text reads cards.get(index), so in
        // single-card mode index has to stay 0 for the text to resolve.
        if (isSingleCard) {
            ImageView imageView = view.findViewById(R.id.card_img_iv);
            TextView text1 = view.findViewById(R.id.text_gwent_card_1);
            TextView text2 = view.findViewById(R.id.text_gwent_card_22);
            TextView text3 = view.findViewById(R.id.text_gwent_card_33);
            TextView text4 = view.findViewById(R.id.text_gwent_card_44);
            TextView text5 = view.findViewById(R.id.text_gwent_card_66);
            TextView text6 = view.findViewById(R.id.text_gwent_card_77);

            // The path is built from the game key "gwent", the kind "card", the card's series
            // abbreviation and its image name; the image name is also passed separately to the
            // loader.
            ImageLoader.loadArticleImage(imageView,
                    CardStrings.cardImagePath(context, "gwent", "card", cards.get(0).getSeriesAbbr(),
                            cards.get(0).getImg()),
                    cards.get(0).getImg(), 0);
            text1.setText(context.getString(R.string.name_colon) + "   " + ((GwentCardBean) cards.get(index)).getCname() + " ");
            text2.setText(context.getString(R.string.camp_colon) + "   " + ((GwentCardBean) cards.get(index)).getFaction() + " ");
            // TextUtils.isEmpty is true for both null and "", so either case shows the no_property
            // string instead of an attribute.
            if (TextUtils.isEmpty(((GwentCardBean) cards.get(index)).getAttribute())) {
                text3.setText(context.getString(R.string.property_colon) + context.getString(R.string.no_property));
            } else {
                text3.setText((context.getString(R.string.property_colon) + ((GwentCardBean) cards.get(index)).getAttribute() + " "));
            }
            text4.setText(context.getString(R.string.stance) + ":   " + CardStrings.delocalizeAttackType(CardStrings.localizeRarity(((GwentCardBean) cards.get(index)).getLane())) + " ");
            text6.setText(((GwentCardBean) cards.get(index)).getRule() + " ");
            // Forge and decompose values are joined with a slash, e.g. forge 30 and decompose 10
            // show as "30/10" after the label.
            text5.setText(context.getString(R.string.forge_resolve) + "   " + ((GwentCardBean) cards.get(index)).getForge() + "/"
                    + ((GwentCardBean) cards.get(index)).getDecompose());
        } else {
            // An empty or null list leaves the view as it was, with no listener call.
            if (cards == null || cards.size() == 0) {
                return;
            }
            // index may legally equal cards.size(): the next arrow can step one past the last
            // card, and the branch below turns that into an end-of-list signal.
            if (index < 0 || index > cards.size()) {
                return;
            }
            /*
            当已经翻到了最后一页
             */
            if (index == cards.size()) {
                // Example: with 5 cards a step to index 5 is pulled back to 4 and onReachedEnd
                // fires; nothing is redrawn, so card 4 stays on screen.
                index--;
                listener.onReachedEnd();
            } else {
                ImageView imageView = view.findViewById(R.id.card_img_iv);
                // Variable names here are shifted by one from the single-card branch, but each id
                // still receives the same field: name, camp, attribute, stance, rule and
                // forge/resolve.
                TextView text1 = view.findViewById(R.id.text_gwent_card_1);
                TextView text2 = view.findViewById(R.id.text_gwent_card_1);
                TextView text3 = view.findViewById(R.id.text_gwent_card_22);
                TextView text4 = view.findViewById(R.id.text_gwent_card_33);
                TextView text5 = view.findViewById(R.id.text_gwent_card_44);
                TextView text6 = view.findViewById(R.id.text_gwent_card_66);
                TextView text7 = view.findViewById(R.id.text_gwent_card_77);
                ImageLoader.loadArticleImage(imageView,
                        CardStrings.cardImagePath(context, "gwent", "card", cards.get(index).getSeriesAbbr(),
                                cards.get(index).getImg()),
                        cards.get(index).getImg(), 0);
                text2.setText(context.getString(R.string.name_colon) + "   " + ((GwentCardBean) cards.get(index)).getCname() + " ");
                text3.setText(context.getString(R.string.camp_colon) + "   " + ((GwentCardBean) cards.get(index)).getFaction() + " ");
                if (TextUtils.isEmpty(((GwentCardBean) cards.get(index)).getAttribute())) {
                    text4.setText(context.getString(R.string.property_colon) + context.getString(R.string.no_property));
                } else {
                    text4.setText((context.getString(R.string.property_colon) + ((GwentCardBean) cards.get(index)).getAttribute() + " "));
                }
                text5.setText(context.getString(R.string.stance) + ":   " + CardStrings.delocalizeAttackType(CardStrings.localizeRarity(((GwentCardBean) cards.get(index)).getLane())) + " ");
                text7.setText(((GwentCardBean) cards.get(index)).getRule() + " ");
                text6.setText(context.getString(R.string.forge_resolve) + "   " + ((GwentCardBean) cards.get(index)).getForge() + "/"
                        + ((GwentCardBean) cards.get(index)).getDecompose());
            }
        }
    }


    /**
     * Builds and wires the overlay. It first clears view, so if inflation throws the result is
     * null rather than an old view. An exception later in setup is printed and the partly wired
     * view is still returned.
     */
    @SuppressLint("InflateParams")
    public View createView() {
        view = null;

        try {
            view = LayoutInflater.from(context).inflate(R.layout.frame_gwent_card_layout, null);
            // Sizes the root to the full window width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getWindowWidth(context), ScreenUtils.getWindowHeight(context));
            view.setLayoutParams(params);
            // Returning true consumes every touch on the root, so events do not pass to whatever
            // lies behind the overlay.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            RelativeLayout outer = view.findViewById(R.id.card_img_rl);
            RelativeLayout overly = view.findViewById(R.id.overly_view);
            ImageView cardImg = view.findViewById(R.id.card_img_iv);
            ImageView finishBtn = view.findViewById(R.id.finish_btn_iv);
            nextCardView = view.findViewById(R.id.next_card_iv);
            backCardView = view.findViewById(R.id.back_card_iv);
            LinearLayout lookMoreLi = view.findViewById(R.id.look_more_ll);
            LinearLayout copyNameLi = view.findViewById(R.id.copy_name_ll);
            LinearLayout downImgLi = view.findViewById(R.id.download_img_ll);

            //设置图片的宽度
            final int width = ScreenUtils.getWindowWidth(context);
            // Integer division runs left to right; with a window 1080 wide the image is 648 by
            // 720, and with 1000 it is 600 by 660, since 1000 / 30 truncates to 33.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width / 10 * 6,
                    width / 30 * 10 * 2);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            cardImg.setLayoutParams(layoutParams);

            // Consumes touches on the card container so they are not handled as taps on other
            // views.
            outer.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Consuming ACTION_DOWN (returning true) is what lets Android deliver the later
            // ACTION_UP here; closing only on ACTION_UP gives one onFinish per tap.
            overly.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onFinish();
                    }
                    return true;
                }
            });

            //点击翻到下一页
            nextCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with 4 cards at index 1 and card 2 having id -1, the index ends at
                    // 3 and card 3 is drawn. From index 3 with no skip, the index reaches 4 and
                    // updateContent reports the end.
                    index++;
                    if (index < cards.size()) {
                        // Skips at most one following card whose id is negative. If that skip runs
                        // past the end, it restores the index, calls onReachedEnd and returns
                        // without refreshing.
                        if (cards.get(index).getId() < 0) {
                            index++;
                            if (index >= cards.size()) {
                                index -= 2;
                                listener.onReachedEnd();
                                return;
                            }
                        }
                    }
                    updateContent();
                }
            });

            //上一页
            backCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first card has no previous page, so index 0 or below leaves everything
                    // unchanged.
                    if (index <= 0) {
                        return;
                    }
                    // Example: at index 2 with card 1 having id 0, the index becomes 0 and card 0
                    // is shown. At index 1 with card 0 having id 0, it drops to -1 and is restored
                    // to 1.
                    index--;
                    if (index < cards.size()) {
                        // Going back skips one card whose id is zero or negative, where going
                        // forward skips only negative ids. If the skip lands below 0, it
                        // restores the index and returns without refreshing.
                        if (cards.get(index).getId() <= 0) {
                            index--;
                            if (index < 0) {
                                index += 2;
                                return;
                            }
                        }
                    }
                    updateContent();
                }
            });

            //下载图片
            downImgLi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the current position; the download itself is up to the
                    // listener.
                    listener.onDownloadImage(index);
                }
            });

            //复制名字到剪切板
            copyNameLi.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("ServiceCast")
                @Override
                public void onClick(View v) {
                    // The system service object extends the older android.text.ClipboardManager,
                    // which is why this cast succeeds; the lint suppression silences the warning
                    // about it.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    //将名字 复制到剪切板
                    String name = "";
                    // The name is chosen by the runtime bean type; any other type copies an empty
                    // string, and the toast is shown either way.
                    if (cards.get(index) instanceof HearthStoneBean) {
                        name = ((HearthStoneBean) cards.get(index)).getCname();
                    } else if (cards.get(index) instanceof GwentCardBean) {
                        name = ((GwentCardBean) cards.get(index)).getCname();
                    } else if (cards.get(index) instanceof LohCardBean) {
                        name = ((LohCardBean) cards.get(index)).getName();
                    }
                    cm.setText(name);
                    //提示 复制成功
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                }
            });

            //点击关闭
            finishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFinish();
                }
            });

            //查看更多
            lookMoreLi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLookMore(index);
                }
            });

        } catch (Exception e) {
            // Setup failures are only printed; the caller still receives view, which may be null.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Replaces the list with a new one holding only this card and turns on single-card mode.
     * Nothing in the class turns the flag off again, so a later setCards still draws through the
     * single-card branch.
     */
    public void setSingleCard(CardBean singleCard) {
        this.cards = new ArrayList<>();
        this.cards.add(singleCard);

        // The arrows exist only after createView, so calling this earlier hides nothing.
        if (nextCardView != null) {
            nextCardView.setVisibility(View.INVISIBLE);
        }

        if (backCardView != null) {
            backCardView.setVisibility(View.INVISIBLE);
        }

        this.isSingleCard = true;
    }

    /**
     * Swaps the list without redrawing or clamping index; the next setIndex or arrow tap draws
     * from it.
     */
    public void setCards(ArrayList<CardBean> cards) {
        this.cards = cards;
    }

    /**
     * Stores the position without range checks. In list mode updateContent ignores values below 0
     * or above the size and treats the size itself as reaching the end; the redraw is skipped
     * until createView has built the view.
     */
    public void setIndex(int index) {
        this.index = index;
        if (view == null) {
            return;
        }
        updateContent();
    }

    /**
     * Needed before any tap that closes, downloads, looks more or reaches the end, since those
     * calls use the field unchecked.
     */
    public void setListener(GwentPreviewListener listener) {
        this.listener = listener;
    }
}
