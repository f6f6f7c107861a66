/*
 * Connects a PagedDataView to two models: a ChatPresenter that takes most shop and chat requests,
 * and a PostModel used only for content reports. Both models are built with this presenter as
 * their LoadCallback. Each request method makes one model call, and several of them first put the
 * view into its loading state. Results that the models report to onSuccess or onFailure are passed
 * on to the view, followed by hideLoading. detachView clears the view, clears the ClickThrottle
 * and calls resume on both models, after which late results are dropped by the view null checks.
 */
package app.presenter;

import android.content.Context;

import com.evvirel.iplaymtg.common.MyApplication;

import app.deck.presenter.ChatPresenter;
import app.deck.presenter.PostModel;
import app.util3.ClickThrottle;
import app.util3.EmptyUtils;
import app.view.PagedDataView;

import java.util.Map;

/**
 * This class implements the raw BasePresenter, so attachView takes an Object and narrows it with a
 * cast.
 */
public class ShopPresenter implements BasePresenter,LoadCallback{
    private Context context;
    private PagedDataView shopView;
    private ChatPresenter goodsModel;
    private PostModel userModel;
    private ClickThrottle requestManager;

    public ShopPresenter(PagedDataView view){
        attachView(view);
        this.shopView=view;
        // Uses the application-wide context from MyApplication rather than the context of a
        // screen.
        context= MyApplication.getContext();
        goodsModel=new ChatPresenter(this);
        userModel=new PostModel(this);
        requestManager=new ClickThrottle();
    }

    private void releaseModels() {
        if (goodsModel!=null) {
            goodsModel.resume();
        }
        if (userModel!=null) {
            userModel.resume();
        }
    }

    public void queryGoodsPage(int rcid, int page, String sex) {
        goodsModel.loadPosts(rcid, page, sex);
    }

    public void queryGoodsByType(int category, int source, String content) {
        goodsModel.loadNotifications(category, source, content);
    }

    public void fetchGoodsCount() {
        goodsModel.loadShopChannels();
    }

    /**
     * The loading state shown here is hidden again by onSuccess or onFailure. Requests that skip
     * showLoading still trigger hideLoading when their reply arrives.
     */
    public void loadGoodsList(int who) {
        if (shopView!=null) {
            shopView.showLoading();
        }
        goodsModel.loadChannelList(who);
    }

    public void removeGoods(int event_carp) {
        if (shopView!=null) {
            shopView.showLoading();
        }
        goodsModel.deleteShopChat(event_carp);
    }

    /**
     * Sends the literal "block" with uid to changeFollowState; unblockGoods sends "unblock"
     * through the same model call.
     */
    public void blockGoods(int uid, String event_carp) {
        if (shopView!=null) {
            shopView.showLoading();
        }
        goodsModel.changeFollowState("block",uid);
    }

    public void deleteGoods(int vid) {
        goodsModel.markShopRead(vid);
    }

    public void unblockGoods(int id, String formIp) {
        if (shopView!=null) {
            shopView.showLoading();
        }
        goodsModel.changeFollowState("unblock",id);
    }

    public void submitGoodsMap(Map<String,Object> map,int uid) {
        if (shopView!=null) {
            shopView.showLoading();
        }
        goodsModel.editUserChat(map,uid);
    }

    public void queryGoodsRank(int id, int result) {
        goodsModel.setNoticeRead(id,result);
    }

    public void queryGoodsBySearch(String channelData, int eventCarp, int category) {
        goodsModel.loadKefuChats(channelData, eventCarp, category);
    }

    public void deleteGoodsByName(String islandId) {
        goodsModel.loadShopOrder(islandId);
    }

    public void updateGoodsLevel(int chatId, int event_carp, int channelType) {
        goodsModel.loadShopNotices(chatId, event_carp, channelType);
    }

    /**
     * This is the only request routed to the PostModel, and its reply comes back through the same
     * onSuccess and onFailure as the chat model's.
     */
    public void updateGoodsField(int postId, int parentType, int parentId, String reason) {
        userModel.reportContent(postId, parentType, parentId, reason);
    }

    public void submitGoodsForm(Map<String, Object> map, int result) {
        if (shopView!=null) {
            shopView.showLoading();
        }
        goodsModel.modifyUserChat(map,result);
    }

    public void updateGoodsStatus(int id, int chatId) {
        goodsModel.loadKefuData(id,chatId);
    }

    public void setGoodsType(int chatId, int topStatus) {
        goodsModel.setShopTop(chatId, topStatus);
    }

    public void searchGoods(String noticeIds) {
        goodsModel.deletePosts(noticeIds);
    }

    public void queryGoodsTitle(String didTime) {
        goodsModel.deleteMessages(didTime);
    }

    public void updateGoodsCount(int chatId, int parentId, int params) {
        goodsModel.loadPrivateChat(chatId, parentId, params);
    }

    public void submitGoodsOrder(String category, String version, String systemId) {
        goodsModel.markShopOrder(category, version, systemId);
    }

    public void queryGoodsOrder(String channelData, int eventCarp, int category) {
        goodsModel.loadShopHistory(channelData, eventCarp, category);
    }

    public void loadGoodsDetail(int chatId) {
        goodsModel.deletePrivateChat(chatId);
    }

    public void saveGoodsInfo(int chatId, int event_carp, int category) {
        goodsModel.loadShopOrders(chatId, event_carp, category);
    }

    /**
     * Data is delivered before hideLoading, so the view already holds the new page when the
     * indicator goes away.
     */
    @Override
    public void onSuccess(Object object) {
        if (shopView!=null) {
            shopView.getDataSuccess(object);
            shopView.hideLoading();
        }
    }

    @Override
    public void onFailure(String error) {
        if (shopView!=null) {
            if (!EmptyUtils.isEmptyString(error)) {
                shopView.getDataFail(error);
            }
            // Runs even when the error text is empty and no error is shown, so a failure never
            // leaves the indicator up while a view is attached.
            shopView.hideLoading();
        }
    }

    /**
     * Any value other than a PagedDataView or null fails here with ClassCastException; null is
     * accepted and leaves the presenter detached.
     */
    @Override
    public void attachView(Object view) {
        shopView= (PagedDataView) view;
    }

    /**
     * The view is cleared first, so replies fired while the throttle is cleared and both models
     * are resumed reach no screen.
     */
    @Override
    public void detachView() {
        shopView=null;
        if (requestManager != null) {
            requestManager.clear();
        }
        releaseModels();
    }


}
