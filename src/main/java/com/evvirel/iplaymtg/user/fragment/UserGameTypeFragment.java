/*
 * Shows a list of game types and reports the user's back tap or row choice to a host through
 * GameTypeListener. The presenter calls back into showData or showError with its results, and
 * showData replaces gameTypes and redraws the whole list. The inner adapter reads the outer
 * fragment's fields (gameTypes, isNight, context, listener) directly, so it always sees their
 * current values. Night mode is read once when the view is created and is applied both to the
 * header views and to every bound row.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.user.bean.GameListJson;
import com.evvirel.iplaymtg.user.bean.SocialAccountTypeBean;
import com.evvirel.iplaymtg.user.bean.SocialAccountTypeData;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UserGameTypeFragment  extends BaseFragment implements View.OnClickListener, DataErrorView {
    private Context context;
    private boolean isNight = false;
    private View rootView;
    private ImageView backIcon;
    private TextView titleText;
    private RecyclerView recyclerView;
    private UserPresenter presenter;
    private MyEasyAdapter adapter;
    private GameTypeListener listener;
    private SharedPreferences preferences;
    private String token;
    private View divider;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list for the adapter, read on every count and bind. showData swaps in a new list
     * reference instead of changing this one in place, and the inner adapter sees the new list
     * because it reads this field each time.
     */
    private List<SocialAccountTypeBean> gameTypes = new ArrayList<>();
    private GameListJson gameInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container only supplies layout params and the
        // fragment machinery attaches the view itself.
        rootView = inflater.inflate(R.layout.user_game_type_fragment, container, false);
        context = getActivity();
        // initData must run before initView and setNight, because it creates the presenter used by
        // the refresh listener and loads isNight, which setNight and onBindViewHolder both check.
        initData();
        initView();
        setNight();
        return rootView;
    }

    private void initData() {
        presenter = new UserPresenter(this, context);
        // Uses the same "iplaymtg" preferences file and "isNight" key as the other list fragments,
        // so night mode here matches theirs.
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        presenter.cancelAllRequests();
    }

    private void initView() {
        backIcon = rootView.findViewById(R.id.goods_details_cancel);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        titleText = rootView.findViewById(R.id.shop_title);
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        divider = rootView.findViewById(R.id.dv1);
        adapter = new MyEasyAdapter();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.cancelAllRequests();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        backIcon.setOnClickListener(this);
    }

    private void setNight() {
        // There is no else branch, so in day mode the header keeps the look it was inflated with.
        if(isNight){
            backIcon.setImageResource(R.mipmap.back_night_icon);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back icon is the only view registered with this click handler. A tap does
            // nothing if no listener was set.
            case R.id.goods_details_cancel:
                if(listener != null){
                    listener.onCancel();
                }
                break;
        }
    }

    @Override
    public void showData(Object resultBean) {
        // Results of any other type are ignored.
        if(resultBean instanceof SocialAccountTypeData){
            if(refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
            // 更新数据
            gameTypes = ((SocialAccountTypeData) resultBean).getData();
            // A full refresh is needed because the whole list may have changed size and content.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showError(String message) {
        // The spinner is stopped on failure as well, so it never keeps spinning after a failed
        // request.
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        ToastUtils.showToastWithAppContext(message);
    }

    /**
     * Callbacks to the hosting screen: onCancel for the back icon and onGameTypeSelected with the
     * tapped row's bean.
     */
    public interface GameTypeListener{
        void onCancel();
        void onGameTypeSelected(SocialAccountTypeBean typeBean);
    }

    public void setOnGameTypeListener(GameTypeListener listener){
        this.listener = listener;
    }

    /**
     * Reuses the change-mail row layout. The constructor hides the root layout, save, edit and
     * delete views so that only the info text, content area and divider are used.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout changeHeadLayout;
        private LinearLayout contentLayout;
        private TextView infoText;
        private ContainsEmojiEditText mailEdit;
        private TextView saveText;
        private ImageView deleteIcon;
        private RelativeLayout rootLayout;
        private View divider;

        public MyViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root_layout);
            changeHeadLayout = view.findViewById(R.id.change_head);
            contentLayout = view.findViewById(R.id.content_layout);
            divider = view.findViewById(R.id.change_info_dv0);
            infoText = view.findViewById(R.id.mail_info);
            deleteIcon = view.findViewById(R.id.delete_old);
            mailEdit = view.findViewById(R.id.change_mail);
            saveText = view.findViewById(R.id.save_mail);
            rootLayout.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
            mailEdit.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            // Day text colour is set once per holder. Night colours are applied later in
            // onBindViewHolder, which overrides this one.
            infoText.setTextColor(ContextCompat.getColor(context,R.color.color_4a));
        }
    }

    public class MyEasyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private MyEasyAdapter() {}

        @Override
        public int getItemCount() {
            // Guards against getData() having returned null, which gives an empty list instead of
            // a crash.
            return gameTypes != null ?  gameTypes.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            SocialAccountTypeBean gameBean = gameTypes.get(position);
            myHolder.infoText.setText(gameBean.getSocial_name());
            // The listener is set again on every bind, so a recycled view reports the bean at its
            // current position. For example, a view moved from row 0 to row 5 reports
            // gameTypes.get(5).
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onGameTypeSelected(gameBean);
                    }
                }
            });
            // isNight is fixed for the life of the fragment, so every row gets the same colours
            // and no reset branch is needed.
            if(isNight){
                myHolder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
                myHolder.contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
                myHolder.infoText.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Inflated without a parent, so the row gets default layout params rather than ones
            // from the RecyclerView.
            view = LayoutInflater.from(context).inflate(R.layout.frame_change_mail, null);
            return new MyViewHolder(view);
        }
    }

}
