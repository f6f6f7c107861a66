/*
 * Shows a full-screen overlay that displays only the image of one card at a time and lets the user
 * page through the list, copy the card's name, download, look more or close. There are two
 * builders: createView wraps most handlers in try/catch, and createViewForType(type) adapts the
 * same layout for "realmduels" or "gwent". That adaptation hides three search images, sets
 * per-type image sizes and, for those two types, also starts an ImageSaveTask after notifying the
 * listener. Both builders assign the shared view and arrow fields, so setIndex and setSingleCard
 * act on whichever view was built last. updateImage, driven by the arrows and setIndex, redraws
 * from the shared index and reports the end of the list through the listener.
 */
package app.card.preview2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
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
import com.evvirel.iplaymtg.cardtools.bean.SercretCardBean;

import app.util3.ImageLoader;
import app.util3.ImageSaveTask;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;

/**
 * Holds the state that the handlers of either builder share: list, position, single-card flag and
 * the built view.
 */
public class HsCardPreview {

    /**
     * Callbacks the preview delegates to; positions are indexes into the current card list.
     */
    public interface HsPreviewListener {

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
     * Any CardBean subtype is accepted here, since only the common series abbreviation and image
     * getters are used to draw.
     */
    private ArrayList<CardBean> cards;

    //当前所在页, 默认是0
    private int index = 0;
    //当前显示的是不是单卡预览
    private boolean isSingleCard = false;

    //对外的接口
    private HsPreviewListener listener;

    //最外面的容器view
    private View view;

    /**
     * Assigned only by createView; createViewForType keeps its overlay in a local variable
     * instead.
     */
    private RelativeLayout overly;
    /**
     * Hidden by setSingleCard only if a builder has already assigned them.
     */
    private ImageView nextCardView, backCardView; //下一张，上一张

    /**
     * Keeps the given list itself; setCards and setSingleCard later swap it for another.
     */
    public HsCardPreview(Context context, ArrayList<CardBean> cards) {
        super();
        this.context = context;
        this.cards = cards;
    }

    //更新UI
    private void updateImage() {
        // Single-card mode always draws element 0 and ignores index.
        if (isSingleCard) {
            ImageView imageView = view.findViewById(R.id.card_img_iv);
            ImageLoader.loadArticleImage(imageView,
                    CardStrings.cardImagePath(context, "hearthstone", "card", cards.get(0).getSeriesAbbr(),
                            cards.get(0).getImg()),
                    cards.get(0).getImg(), 0);
        } else {
            // An empty or null list leaves the current image in place.
            if (cards == null || cards.size() == 0) {
                return;
            }
            // index may equal cards.size() after a next tap; that case is reported as the end
            // instead of being drawn.
            if (index < 0 || index > cards.size()) {
                return;
            }
            /*
            当已经翻到了最后一页
             */
            if (index == cards.size()) {
                // Example: with 3 cards a step to index 3 is pulled back to 2, onReachedEnd fires,
                // and card 2 stays on screen.
                index--;
                listener.onReachedEnd();
            } else {
                ImageView imageView = view.findViewById(R.id.card_img_iv);
                // The path uses the game key "hearthstone" and kind "card" with the card's series
                // abbreviation and image name; no card ids are checked, so every card is drawn in
                // turn.
                ImageLoader.loadArticleImage(imageView,
                        CardStrings.cardImagePath(context, "hearthstone", "card", cards.get(index).getSeriesAbbr(),
                                cards.get(index).getImg()),
                        cards.get(index).getImg(), 0);
            }
        }
    }


    /**
     * Builds the plain variant. It clears view first so a failed inflation yields null. Any later
     * setup exception is printed and the partly wired view is returned.
     */
    @SuppressLint("InflateParams")
    public View createView() {
        view = null;

        try {
            view = LayoutInflater.from(context).inflate(R.layout.frame_hs_card_layout, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getWindowWidth(context), ScreenUtils.getWindowHeight(context));
            view.setLayoutParams(params);
            // Consuming every touch on the root keeps events from reaching anything behind the
            // overlay.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            RelativeLayout outer = view.findViewById(R.id.card_img_rl);
            // Stored in the field rather than a local, unlike in createViewForType.
            overly = view.findViewById(R.id.overly_view);
            ImageView cardImg = view.findViewById(R.id.card_img_iv);
            ImageView finishBtn = view.findViewById(R.id.finish_btn_iv);
            nextCardView = view.findViewById(R.id.next_card_iv);
            backCardView = view.findViewById(R.id.back_card_iv);
            LinearLayout lookMoreLi = view.findViewById(R.id.look_more_ll);
            LinearLayout copyNameLi = view.findViewById(R.id.copy_name_ll);
            LinearLayout downImgLi = view.findViewById(R.id.download_img_ll);

            //设置图片的宽度
            final int width = ScreenUtils.getWindowWidth(context);
            // With a window 1080 wide the image is 540 by 770, because 1080 / 7 truncates to 154
            // before multiplying by 5.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width / 2, width / 7 * 5);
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

            // Returning true for ACTION_DOWN is what makes Android deliver ACTION_UP here, so one
            // tap closes once.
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
                    // If updateImage throws, the index has already moved and stays moved; the
                    // exception is only printed.
                    try {
                        index++;
                        updateImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //上一页
            backCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only exactly 0 stops the step back; updateImage then ignores negative
                        // values that setIndex may have stored.
                        if (index == 0) {
                            return;
                        }
                        index--;
                        updateImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //下载图片
            downImgLi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception from the listener, including a null listener, is printed
                        // instead of propagating.
                        listener.onDownloadImage(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //复制名字到剪切板
            copyNameLi.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("ServiceCast")
                @Override
                public void onClick(View v) {
                    try {
                        // The system service object extends the older
                        // android.text.ClipboardManager, which is why this cast succeeds.
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        //将名字 复制到剪切板
                        String name = "";
                        // Beans matching none of these types copy an empty string, and the toast
                        // still appears.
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Builds the typed variant; type is compared case-sensitively with "realmduels" and "gwent",
     * and a null type matches neither. For any other value the image keeps its layout size and the
     * download row gets no click handler, so onDownloadImage is never called.
     */
    @SuppressLint("InflateParams")
    public View createViewForType(String type) {
        view = null;

        try {
            view = LayoutInflater.from(context).inflate(R.layout.frame_hs_card_layout, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getWindowWidth(context), ScreenUtils.getWindowHeight(context));
            view.setLayoutParams(params);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            RelativeLayout outer = view.findViewById(R.id.card_img_rl);
            RelativeLayout overly = view.findViewById(R.id.overly_view);
            // These three images are looked up only to be hidden; this variant never shows them.
            ImageView idImageView = view.findViewById(R.id.imagesearch_11);
            ImageView algorithmImageView = view.findViewById(R.id.imagesearch_22);
            ImageView engineImageView = view.findViewById(R.id.imagesearch_33);
            idImageView.setVisibility(View.GONE);
            algorithmImageView.setVisibility(View.GONE);
            engineImageView.setVisibility(View.GONE);
            TextView downImgTv = view.findViewById(R.id.text_download_img_ll);
            // Only the "realmduels" variant relabels the download row; the others keep the
            // layout's text.
            if ("realmduels".equals(type)) {
                downImgTv.setText(R.string.download_pic);
            }
            ImageView cardImg = view.findViewById(R.id.card_img_iv);
            ImageView finishBtn = view.findViewById(R.id.finish_btn_iv);
            nextCardView = view.findViewById(R.id.next_card_iv);
            backCardView = view.findViewById(R.id.back_card_iv);
            LinearLayout lookMoreLi = view.findViewById(R.id.look_more_ll);
            LinearLayout copyNameLi = view.findViewById(R.id.copy_name_ll);
            LinearLayout downImgLi = view.findViewById(R.id.download_img_ll);
            //点击关闭
            finishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFinish();
                }
            });

            //设置图片的宽度
            if ("realmduels".equals(type)) {
                // For width 1080 this gives 540 by 918, since 1080 / 20 is 54 and 54 * 17 is 918.
                final int width = ScreenUtils.getWindowWidth(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        width / 2, width / 20 * 17);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                cardImg.setLayoutParams(layoutParams);
            } else if ("gwent".equals(type)) {
                final int width = ScreenUtils.getWindowWidth(context);
                // For width 1080 this gives 720 by 792: 1080 / 3 * 2 is 720, and 1080 / 30 * 11 *
                // 2 is 36 * 22.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        width / 3 * 2,
                        width / 30 * 11 * 2);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                cardImg.setLayoutParams(layoutParams);
            }

            // Consumes touches on the card container so they are not handled as taps on other
            // views.
            outer.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Closes on ACTION_UP only; consuming ACTION_DOWN keeps the rest of the gesture coming
            // here.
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
                // Unlike createView, these arrow handlers have no try/catch, so an exception from
                // updateImage reaches the caller of the click.
                @Override
                public void onClick(View v) {
                    index++;
                    updateImage();
                }
            });

            //上一页
            backCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0) {
                        return;
                    }
                    index--;
                    updateImage();
                }
            });

            //下载图片
            if ("realmduels".equals(type)) {
                // The listener is told first, then the image is saved here with the card's image
                // value as the URL and the class handler for messages.
                downImgLi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDownloadImage(index);
                        boolean isHistory = cards.get(index) instanceof SercretCardBean;
                        String url = cards.get(index).getImg();
                        ImageSaveTask saveTask = new ImageSaveTask(url, context, handler, null);
                        saveTask.execute();
                    }
                });
            } else if ("gwent".equals(type)) {
                // Same flow as the "realmduels" branch: notify the listener, then start a save of
                // the current card's image.
                downImgLi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDownloadImage(index);
                        boolean isHistory = cards.get(index) instanceof GwentCardBean;
                        String url = cards.get(index).getImg();
                        ImageSaveTask saveTask = new ImageSaveTask(url, context, handler, null);
                        saveTask.execute();
                    }
                });
            }

            //复制名字到剪切板
            copyNameLi.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("ServiceCast")
                @Override
                public void onClick(View v) {
                    // The system service object extends the older android.text.ClipboardManager,
                    // which is why this cast succeeds.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    //将名字 复制到剪切板
                    String name = "";
                    // Here SercretCardBean takes the second branch, and GwentCardBean, second in
                    // createView, comes last.
                    if (cards.get(index) instanceof HearthStoneBean) {
                        name = ((HearthStoneBean) cards.get(index)).getCname();
                    } else if (cards.get(index) instanceof SercretCardBean) {
                        name = ((SercretCardBean) cards.get(index)).getName();
                    } else if (cards.get(index) instanceof LohCardBean) {
                        name = ((LohCardBean) cards.get(index)).getName();
                    } else if (cards.get(index) instanceof GwentCardBean) {
                        name = ((GwentCardBean) cards.get(index)).getCname();
                    }
                    cm.setText(name);
                    //提示 复制成功
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                }
            });

            //点击关闭
            finishBtn.setOnClickListener(new View.OnClickListener() {
                // Same close action as the handler set earlier; this assignment is the one that
                // remains on the button.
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
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Replaces the list with a new one holding only this card and hides the arrows of the last
     * built view, if one exists. Nothing here resets isSingleCard, so later drawing always uses
     * element 0.
     */
    public void setSingleCard(CardBean singleCard) {
        this.cards = new ArrayList<>();
        this.cards.add(singleCard);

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
     * Stores the position unchecked and redraws only once a builder has created the view;
     * updateImage ignores out-of-range values and reports index == size as the end.
     */
    public void setIndex(int index) {
        this.index = index;
        if (view == null) {
            return;
        }
        updateImage();
    }

    /**
     * Needed before any tap that closes, downloads, looks more or reaches the end, since most of
     * those paths call it unchecked.
     */
    public void setListener(HsPreviewListener listener) {
        this.listener = listener;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this preview. It
     * only reads the message code, so messages from the save tasks cause no further action here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
}
