/*
 * Connects a DataErrorView to a single PostModel, which is built with this presenter as its
 * LoadCallback. Each public request method makes one PostModel call with its arguments. The
 * model's results come back through onSuccess and onFailure, which pass data or a non-empty error
 * to the view. detachView clears the view and then calls resume on the model; any result arriving
 * after that is dropped by the view null checks.
 */
package app.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.deck.presenter.PostModel;
import app.util3.EmptyUtils;
import app.view.DataErrorView;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ExtraPresenter implements BasePresenter<DataErrorView>, LoadCallback {
    /**
     * Null after detachView; onSuccess and onFailure check it before every view call.
     */
    private DataErrorView view;
    private Context context;
    private PostModel userModel;

    public ExtraPresenter(DataErrorView view, Context activity) {
        attachView(view);
        this.view=view;
        this.context=activity;
        // The model gets this presenter as its callback, which is how its results reach onSuccess
        // and onFailure.
        userModel =new PostModel(this);
    }

    private void releaseModels() {
        if (userModel !=null) {
            userModel.resume();
        }
    }

    public void saveUserDetail(int kuId, String appId, String domainSyncId, long apkSize, long addressData, String distance, int downloadStatus, int position, int start, @NonNull String downloadTime, long version_code, int icon_url, int usedCount, int page_size) {
        userModel.sendDetailedMessage(kuId, appId, domainSyncId, apkSize, addressData, distance, downloadStatus, position, start, downloadTime, version_code,icon_url, usedCount, page_size);
    }

    @Override
    public void onSuccess(Object o) {
        if (view!=null) {
            view.showData(o);
        }
    }

    @Override
    public void onFailure(String error) {
        if (view!=null) {
            // An error that EmptyUtils counts as empty produces no view call at all.
            if (!EmptyUtils.isEmptyString(error)) {
                view.showError(error);
            }
        }
    }

    @Override
    public void detachView() {
        // The view is cleared first, so results arriving from here on are ignored.
        view=null;
        releaseModels();
    }

    @Override
    public void attachView(DataErrorView view) {
        this.view=view;
    }

    public void saveUserMap(@NotNull Map<String, Object> params) {
        userModel.searchComments(params);
    }

    public void loadSearchTags(Map<String, Object> params) {
        userModel.loadSearchTags(params);
    }

    public void loadSubjectFeeds(int subjectId, int lastFeedId) {
        userModel.loadSubjectFeeds(subjectId, lastFeedId);
    }

    public void loadSubjectInfo(int feedId) {
        userModel.loadSubjectInfo(feedId);
    }

    public void deleteUserById(int kuId) {
        userModel.loadHotWords(kuId);
    }

    public void submitUserInfo(Map<String,Object> params) {
        userModel.prefetch(params);
    }
}
