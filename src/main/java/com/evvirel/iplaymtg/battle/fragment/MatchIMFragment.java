/*
 * Runs a match's group chat screen: it pages in older messages, shows them in a RecyclerView, and
 * sends text, sticker and photo messages to the match's group chat. onCreateView binds the views,
 * reads stored settings and the match (initArguments), wires the listeners (initViews), then
 * fetches the first page. ListPresenter answers through getDataSuccess and getDataFail with either
 * a MatchChatJson page or a MatchMsgBean send result. Each outgoing message is first added locally
 * under a negative id from nextLocalId, and later results find it again by that id. Photos are
 * uploaded first, and the Handler sends the uploaded result. Incoming messages, picked photos and
 * stickers arrive as EventBus events while the fragment is visible to the user.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.adapter.MsgListAdapter;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchsBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchChatJson;
import com.evvirel.iplaymtg.battle.rxBean.MatchMsgBean;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.chat.beans.ImageChatBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.ExpressionsBean;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.radio.radio_popwindow.ExpressionPopwindow;
import com.evvirel.iplaymtg.view.SpEditText;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.battle.listener.MatchMessageListener;
import app.chat.message.MessageUtils;
import app.link.route.LinkRouter;
import app.presenter.ListPresenter;
import app.view.DataLoadView;
import app.util3.BitmapUtils;
import app.util3.FileStorage;
import app.util3.JsonUtils;
import app.util3.KeyboardUtils;
import app.util3.MqttManager;
import app.util3.EventBus;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MatchIMFragment extends BaseFragment implements DataLoadView {
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;
    @Bind(R.id.swiperefreshlayout)
    public SmartRefreshLayout swiperefreshlayout;
    @Bind(R.id.et_sendmessage)
    public SpEditText etSendmessage;
    @Bind(R.id.iv_emoticons_normal)
    public ImageView ivEmoticonsNormal;
    @Bind(R.id.iv_emoticons_checked)
    public ImageView ivEmoticonsChecked;
    @Bind(R.id.btn_send)
    public TextView btnSend;
    @Bind(R.id.edittext_layout)
    public RelativeLayout edittextLayout;
    @Bind(R.id.rl_bottom)
    public LinearLayout rlBottom;
    @Bind(R.id.bar_bottom)
    public LinearLayout barBottom;
    /**
     * Read from the stored "isNight" flag; it drives applyNightTheme, the top bar colour and the
     * adapter's styling.
     */
    private boolean nightMode;
    @Bind(R.id.managerInfoTv)
    public TextView managerInfoTv;
    @Bind(R.id.managerTv)
    public TextView managerTv;
    @Bind(R.id.managerDv)
    public View managerDv;
    @Bind(R.id.managerDv1)
    public View managerDv1;
    @Bind(R.id.managerRl)
    public RelativeLayout managerRl;

    @Bind(R.id.rl_rights)
    public RelativeLayout rl_rights;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;

    /**
     * Id of the oldest loaded message, taken from the first list item after each page, and 0
     * before any page arrives. fetchWindow uses it as the paging cursor and addMessages receives
     * it too.
     */
    private int lastMsgId = 0;
    /**
     * Set once a page returns fewer than 30 messages. After that, requestMessages only stops the
     * refresh animation.
     */
    private boolean allLoaded = false;
    /**
     * Blocks a second fetchWindow while one is pending. Both the success and failure paths clear
     * it, so a failed load does not lock paging.
     */
    private boolean isLoading = false;
    private Context context;
    private SharedPreferences prefs;
    private String token;

    /**
     * nextLocalId starts at -1 and is decremented for each locally created message, giving -1, -2,
     * -3 and so on. Send results and the upload Handler match against these ids.
     */
    private int userId, nextLocalId = -1;
    private String userName;

    private ListPresenter presenter;

    private BattleMatchsBean matchBean;

    private ImageChatBean imageChatBean;
    private MsgListAdapter adapter;
    private boolean hideManager = false;
    private String inputText;
    private PopupWindow popupWindow;

    /**
     * Set to 1 between onResume and onPause. Photo and sticker events that arrive while it is 0
     * are ignored.
     */
    private int resumed = 0;
    /**
     * Receives ImageChatBean.upLoadFile callbacks, with arg1 carrying the local message id that
     * was passed to the upload. The search runs from the end because locally created messages are
     * appended there, and it stops at the first match.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://发送失败
                    for (int i = adapter.getMessages().size()-1;i>=0;i--) {
                        if (adapter.getMessages().get(i).getId() == msg.arg1) {
                            adapter.getMessages().get(i).setMsg_status(2);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 1://图片上传成功,发送图片连接到群
                    for (int i = adapter.getMessages().size()-1;i>=0;i--) {
                        if (adapter.getMessages().get(i).getId() == msg.arg1) {
                            adapter.getMessages().get(i).setContent((String)msg.obj);
                            // The content now holds the upload result, so getMatchMsgContent
                            // builds the outgoing message from it. Passing the same local id lets
                            // the later send result update this row.
                            presenter.fetchComplex(token,matchBean.getMatch().getGroupChat(),
                                    "img",
                                    MessageUtils.getMatchMsgContent(adapter.getMessages().get(i)),
                                    adapter.getMessages().get(i).getId(),"");
                            break;
                        }
                    }
                    break;
            }



        }
    };



    @Override
    public void getDataSuccess(Object o) {
        if (o instanceof MatchChatJson) {
            MatchChatJson chatJson = (MatchChatJson) o;
            if (swiperefreshlayout != null) {
                swiperefreshlayout.finishRefresh();
            }
            if (chatJson.getSuccess()) {
                if (chatJson.getMsgList().size() > 0) {
                    // a is the item count before the page is added, and 0 for the first page.
                    // Example: 20 items are shown and 30 older ones are placed before them, giving
                    // 50 items. The scroll goes to 50 - 20 - 1 = 29, the last of the new rows, so
                    // the messages already on screen stay just below. On the first page, a = 0
                    // scrolls to the newest row.
                    int a = lastMsgId == 0 ? 0 : adapter.getItemCount();
                    adapter.addMessages(chatJson.getMsgList(), lastMsgId);
                    if (recyclerview != null) {
                        recyclerview.getLayoutManager().scrollToPosition(adapter.getItemCount() - a -1);
                    }
                    // The next fetchWindow asks relative to this oldest id.
                    lastMsgId = adapter.getMessages().get(0).getId();
                    // A page of exactly 30 leaves allLoaded false, so the next pull issues another
                    // request.
                    if (chatJson.getMsgList().size() < 30) {
                        allLoaded = true;
                    }
                }
                if (isLoading) {
                    isLoading = false;
                }
            } else {
                // No messages are added and lastMsgId is unchanged, so a retry asks for the same
                // window.
                isLoading = false;
                ToastUtils.showToastWithAppContext(chatJson.getMsg());
            }
        } else if (o instanceof MatchMsgBean) {
            MatchMsgBean matchMsgBean = (MatchMsgBean) o;
            // Status 2 is the failed state, the same value the Handler sets when an upload fails.
            if (matchMsgBean.getMsg_status() == 2) {//发送失败
                ToastUtils.showToastMessage(context, matchMsgBean.getMsg());
            }
            // Copies the server's status onto the local message with the same id. If none matches,
            // the list is still redrawn and nothing changes.
            for (int i = adapter.getMessages().size() - 1; i >= 0; i--) {
                if (adapter.getMessages().get(i).getId() == matchMsgBean.getId()) {
                    adapter.getMessages().get(i).setMsg_status(matchMsgBean.getMsg_status());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * Stops the pull animation and frees isLoading so a later pull can fetch again. An empty error
     * text shows no toast.
     */
    @Override
    public void getDataFail(String s) {
        if (swiperefreshlayout != null) {
            swiperefreshlayout.finishRefresh();
        }
        if (isLoading) {
            isLoading = false;
        }
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showToastWithAppContext(s);
        }
    }

    /**
     * Required by DataLoadView; this screen draws no separate loading indicator.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * The order matters. ButterKnife.bind fills the view fields. initArguments supplies context,
     * prefs, presenter and matchBean, which initViews, applyNightTheme and requestMessages all
     * read. requestMessages also needs the adapter created in initViews.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_chat_layout, null);
        ButterKnife.bind(this, view);
        initArguments();
        initViews();
        applyNightTheme();
        requestMessages();
        if (nightMode) {
            view.findViewById(R.id.rl_top).setBackgroundColor(ContextCompat.getColor(context,R.color.color_4a));
        }
        return view;
    }

    /**
     * Clears the match-chat-open flag that initArguments set on MqttManager, after the view fields
     * have been nulled by unbind.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        MqttManager.getInstance().setMatchChatOpen(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = 0;
    }

    /**
     * Three cases: older history remains and no load is running, so fetch the window before
     * lastMsgId; a load is already running; or everything is loaded. In the last two cases the
     * pull animation is simply stopped.
     */
    private void requestMessages() {
        if (!allLoaded) {
            if (isLoading) {
                swiperefreshlayout.finishRefresh();
            } else {
                isLoading = true;
                presenter.fetchWindow(token, matchBean.getMatch().getGroupChat(), lastMsgId);
            }
        } else {
            swiperefreshlayout.finishRefresh();
        }
    }

    /**
     * The EventBus subscription follows visibility: it is added when the fragment becomes visible
     * to the user and removed when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            subscribeEvents();
        } else {
            EventBus.getInstance().unregister(this);
        }
    }

    /**
     * Must run before the other setup steps. The arguments must hold a Serializable "matchBean",
     * and the stored "Token" is null when absent because token starts out null.
     */
    private void initArguments() {
        context = getActivity();
        presenter = new ListPresenter(this);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", token);
        nightMode = prefs.getBoolean("isNight", false);
        userName = prefs.getString("userName", "");
        userId = prefs.getInt("userId", 0);
        matchBean = (BattleMatchsBean) getArguments().getSerializable("matchBean");

        MqttManager.getInstance().setMatchChatOpen(true);
        // Tells MqttManager which group chat channel is currently open.
        MqttManager.getInstance().setLastChannelId(matchBean.getMatch().getGroupChat());
    }

    /**
     * Sets the static LinkRouter picker settings before launching. The picked photos come back as
     * a PhotosBean event and are read from LinkRouter.selectedPhotos.
     */
    private void openPhotoPicker() {
        Intent intent = new Intent(context, All_Photos_Activity.class);
        LinkRouter.pickCount = 3;
        LinkRouter.selectedIndex = 4;
        intent.putExtra("photonumber", 3);
        startActivity(intent);
    }

    private void subscribeEvents() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance()
                .subscribe4(Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof MatchMsgBean) {
                            MatchMsgBean msgBean = (MatchMsgBean) o;
                            // Own messages are skipped because this fragment already added them
                            // locally when they were sent.
                            if (msgBean.getUserId() == userId) {
                                return;
                            }
                            adapter.getMessages().add(msgBean);
                            adapter.notifyDataSetChanged();
                            recyclerview.smoothScrollToPosition(adapter.getItemCount());
                        } else if (o instanceof PhotosBean) {
                            if (resumed == 1) {
                                // a offsets the upload ids, so three photos handled within the
                                // same second get x, x+1 and x+2.
                                int a = 0;
                                for (MyPhotoBean myPhotoBean : LinkRouter.selectedPhotos) {
                                    ImageChatBean imageChatBean = new ImageChatBean(context);
                                    int x = (int) (System.currentTimeMillis() / 1000);
                                    imageChatBean.id = x + a;
                                    a++;
                                    imageChatBean.status = 0;//未上传
                                    imageChatBean.url = "";
                                    imageChatBean.path = myPhotoBean.getImgFile();
                                    imageChatBean.imgFile = new File(imageChatBean.path);

                                    //发送图片到group
                                    MatchMsgBean chatBean = new MatchMsgBean();
                                    chatBean.setType("img");
                                    chatBean.setUserId(userId);
                                    chatBean.setChatBean(imageChatBean);
                                    int[] whsizes = FileStorage.getImageSize(imageChatBean.path);
                                    // Each photo is displayed at 60% of its pixel size; for
                                    // example, 1000×800 becomes 600×480.
                                    chatBean.setWidth((int) (whsizes[0] * 0.6));
                                    chatBean.setHeight((int) (whsizes[1] * 0.6));
                                    chatBean.setMsg_status(1);
                                    // This local id is separate from imageChatBean.id. The Handler
                                    // and the send result match on this one.
                                    chatBean.setId(nextLocalId--);
                                    imageChatBean.upLoadFile(handler,chatBean.getId());

                                    adapter.getMessages().add(chatBean);
                                    adapter.notifyDataSetChanged();
                                    recyclerview.smoothScrollToPosition(adapter.getItemCount());
                                    myPhotoBean.setSelector(false);
                                }
                                // Emptied after handling, and each photo is deselected, so the
                                // next pick starts empty.
                                LinkRouter.selectedPhotos.clear();
                            }
                        } else if (o instanceof ExpressionsBean) {
                            if (resumed == 1) {
                                ExpressionsBean expressionsBean = (ExpressionsBean) o;
                                MatchMsgBean chatBean = new MatchMsgBean();
                                chatBean.setType("img");
                                // A sticker already has an image link as its content, so it is
                                // sent at once at a fixed 200×200 with no upload.
                                chatBean.setWidth(200);
                                chatBean.setHeight(200);
                                chatBean.setContent(expressionsBean.getImg());
                                chatBean.setUserId(userId);
                                chatBean.setMsg_status(1);
                                chatBean.setId(nextLocalId--);
                                adapter.getMessages().add(chatBean);
                                adapter.notifyDataSetChanged();
                                recyclerview.smoothScrollToPosition(adapter.getItemCount());
                                presenter.fetchComplex(token,matchBean.getMatch().getGroupChat(),
                                        chatBean.getType(),
                                        MessageUtils.getMatchMsgContent(chatBean),
                                        chatBean.getId(),"");
                            }
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * The input is trimmed before it reaches this method, so whitespace-only text counts as empty
     * and shows the image button instead of Send. INVISIBLE keeps that button's space while Send
     * is shown.
     */
    private void refreshSendButton() {
        if (TextUtils.isEmpty(inputText)) {
            btnSend.setVisibility(View.GONE);
            ivEmoticonsChecked.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            ivEmoticonsChecked.setVisibility(View.INVISIBLE);
        }
    }


    private void initViews() {
        if (hideManager) {
            managerRl.setVisibility(View.GONE);
        }

        // When bit 4096 of the stored userKey is clear and getSignined() returns 0, touches on the
        // input area are consumed and a hint replaces typing.
        if ((prefs.getInt("userKey",0) & 4096) <= 0) {
            if (matchBean.getUser().getSignined() == 0) {
                edittextLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;   //不让edittext获取焦点输入内容
                    }
                });
                etSendmessage.setHint(R.string.statement_but_sign_success);
            }
        }

        managerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored value makes Gson return null, and then nothing opens.
                String kefuUserJson = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("kefu_user", "");
                KefuUserBean kefuUserBean = JsonUtils.getInstance().getGson().fromJson(kefuUserJson, KefuUserBean.class);
                if (kefuUserBean != null) {
                    ChatActivity.start(context, kefuUserBean.getGamekefu(), 1, "gamekefu", getString(R.string.mtg_match_master));
                }
            }
        });
        // The popup is full screen and focusable. Touching outside it, or anywhere on its own
        // view, dismisses it.
        popupWindow = new PopupWindow(createPopupView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);

        adapter = new MsgListAdapter(context, userId, userName, nightMode, prefs.getInt("userKey",0));
        recyclerview.smoothScrollToPosition(adapter.getItemCount());
        adapter.setSenderHead(prefs.getString("imgUrl1", ""));
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The animation is stopped at once. New rows appear later, through getDataSuccess.
                swiperefreshlayout.finishRefresh();
                requestMessages();
            }
        });
        adapter.setOnMessageListener(new MatchMessageListener() {
            @Override
            public void onMatchMessageSent(MatchMsgBean matchMsgBean) {//点击发送消息到群
                if (matchMsgBean.getType().equals("txt")) {
                    presenter.fetchComplex(token,matchBean.getMatch().getGroupChat(),
                            matchMsgBean.getType(),
                            MessageUtils.getMatchMsgContent(matchMsgBean),
                            matchMsgBean.getId(),matchMsgBean.getAtUserIds());
                } else {
                    if (TextUtils.isEmpty(matchMsgBean.getContent()))
                        matchMsgBean.getChatBean().upLoadFile(handler,matchMsgBean.getId());
                    else
                        presenter.fetchComplex(token,matchBean.getMatch().getGroupChat(),
                                matchMsgBean.getType(),
                                MessageUtils.getMatchMsgContent(matchMsgBean),
                                matchMsgBean.getId(),matchMsgBean.getAtUserIds());
                }
            }

            @Override
            public void onMatchMessageReceived(MatchMsgBean matchMsgBean) {
                try {
                    // Inserts an @name mention span that carries the tapped sender's user id.
                    etSendmessage.insertAtSpan("@" + matchMsgBean.getUserName(),
                            false,
                            2,
                            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_app_text_color)),
                            matchMsgBean.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        etSendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusable mode is switched back on before requesting focus, then the keyboard is
                // shown and the list scrolls to the end.
                etSendmessage.setFocusable(true);
                etSendmessage.setFocusableInTouchMode(true);
                etSendmessage.requestFocus();
                KeyboardUtils.focusAndShowKeyboard(context, etSendmessage);
                recyclerview.smoothScrollToPosition(adapter.getItemCount());
            }
        });
        etSendmessage.setOnAfterListener(new SpEditText.OnAfterString() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps a trimmed copy that both the Send button visibility and the send action
                // use.
                inputText = etSendmessage.getText().toString().trim();
                refreshSendButton();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the message locally in the sending state before the request, so it appears
                // at once. The mention ids are read before setText("") clears the field.
                MatchMsgBean chatBean = new MatchMsgBean();
                chatBean.setType("txt");
                chatBean.setUserId(userId);
                chatBean.setMsg_status(1);//正在发送
                chatBean.setId(nextLocalId--);
                chatBean.setContent(inputText);
                adapter.getMessages().add(chatBean);
                adapter.notifyDataSetChanged();
                recyclerview.smoothScrollToPosition(adapter.getItemCount());
                //发送文字消息到group
                chatBean.setAtUserIds(etSendmessage.getUserIdsString());
                presenter.fetchComplex(token,matchBean.getMatch().getGroupChat(),
                        "txt",
                        inputText,
                        chatBean.getId(),chatBean.getAtUserIds());
                etSendmessage.setText("");
            }
        });
        // Hides the keyboard and opens the camera/gallery choice popup over the list.
        ivEmoticonsChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(context, etSendmessage);
                popupWindow.showAtLocation(recyclerview, Gravity.CENTER, 0, -30);

            }
        });

        // Opens the sticker panel. A chosen sticker comes back as an ExpressionsBean event.
        ivEmoticonsNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressionPopwindow expressionPopwindow = new ExpressionPopwindow(context);
                expressionPopwindow.showAtBottom();
                KeyboardUtils.hideKeyboard(context, v);
            }
        });

    }

    /**
     * Only recolours views in night mode; day mode keeps the layout's own styling.
     */
    private void applyNightTheme() {
        if (nightMode) {
            barBottom.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            ivEmoticonsNormal.setImageResource(R.drawable.nav_msg_emoji_night);
            ivEmoticonsChecked.setImageResource(R.drawable.nav_msg_pic_night);
            etSendmessage.setTextColor(context.getResources().getColor(R.color.second_title_color));
            etSendmessage.setBackgroundResource(R.drawable.bg_edit_msg_stoke_night);
            managerTv.setTextColor(context.getResources().getColor(R.color.color_787878));
            managerDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
    }


    private View createPopupView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView tv_carmer = (TextView) view.findViewById(R.id.user_img_camera);
        TextView tv_file = (TextView) view.findViewById(R.id.user_img_file);
        TextView tv_cancel = (TextView) view.findViewById(R.id.user_img_cancel);
        tv_carmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(context.getString(R.string.camera_rights));
                    tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
                    PermissionGen.needPermission(MatchIMFragment.this, 100,
                            new String[]{
                                    Manifest.permission.CAMERA
                            }
                    );
                } else {
                    rl_rights.setVisibility(View.GONE);
                    takePhoto();
                }
            }
        });
        tv_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(context.getString(R.string.storage_rights));
                    tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
                    PermissionGen.needPermission(MatchIMFragment.this, 200,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            }
                    );
                } else {
                    rl_rights.setVisibility(View.GONE);
                    openPhotoPicker();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * The ImageChatBean is kept in a field so onActivityResult can read its path after the camera
     * returns. The id is the current time in seconds. On Android N and later the output uri comes
     * from FileProvider, with read permission granted to the camera app. Request code 2 is the one
     * onActivityResult checks.
     */
    private void takePhoto() {
        /**
         * 获取SD卡状态并判断是否插入SD卡
         */
        imageChatBean = new ImageChatBean(context);
        int x = (int) (System.currentTimeMillis() / 1000);
        imageChatBean.id = x;
        imageChatBean.status = 0;//未上传
        imageChatBean.url = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageChatBean.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", imageChatBean.imgFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageChatBean.uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageChatBean.uri);
            }
            startActivityForResult(intent, 2);// 采用ForResult打开
        } else {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_sd));
        }
    }

    /**
     * Public so other code can insert a mention for all. The span uses id -1, and
     * insertAtRemaining uses -2.
     */
    public void insertAtAll() {
        try {
            etSendmessage.insertAtSpan("@" + getString(R.string.at_all),
                    false,
                    3,
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_app_text_color)),
                    -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertAtRemaining() {
        try {
            etSendmessage.insertAtSpan("@" + getString(R.string.at_remaining_contestants),
                    false,
                    3,
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_app_text_color)),
                    -2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请权限后的回调方法
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        // Camera granted: hide the notice and continue with the capture.
        rl_rights.setVisibility(View.GONE);
        takePhoto();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        // Camera refused: hide the notice and show why no photo can be taken.
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        // Storage refused: hide the notice and explain that images cannot be picked.
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        // Storage granted: hide the notice and open the picker.
        rl_rights.setVisibility(View.GONE);
        openPhotoPicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 2 is handled. Unlike picked photos, a camera
        // photo keeps its full measured size after it is passed to BitmapUtils.compressImageFile.
        // If any step throws, the error is printed and the message is not added. super runs in
        // every case.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            try {
                MatchMsgBean chatBean = new MatchMsgBean();
                chatBean.setType("img");
                chatBean.setChatBean(imageChatBean);
                chatBean.setMsg_status(1);
                chatBean.setId(nextLocalId--);
                chatBean.setUserId(userId);
                BitmapUtils.compressImageFile(new File(imageChatBean.path));
                int[] whSize = FileStorage.getImageSize(imageChatBean.path);
                chatBean.setWidth(whSize[0]);
                chatBean.setHeight(whSize[1]);
                imageChatBean.upLoadFile(handler,chatBean.getId());
                adapter.getMessages().add(chatBean);
                adapter.notifyDataSetChanged();
                recyclerview.smoothScrollToPosition(adapter.getItemCount());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
