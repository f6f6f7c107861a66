/*
 * Connects a DataErrorView to a FeedRepository that the constructor creates with this presenter as
 * its callback. Each load method passes its arguments to one repository method and does not touch
 * the view. onSuccess hands the data to the view, and onFailure hands over an error only if it is
 * not empty. detachView clears the view and then calls resume on the repository, so later results
 * are dropped.
 */
package app.presenter;

import android.content.Context;

import app.deck.presenter.FeedRepository;
import app.util3.EmptyUtils;
import app.view.DataErrorView;

public class StatusPresenter implements BasePresenter<DataErrorView>, LoadCallback {
    private DataErrorView view;
    private Context context;
    private FeedRepository loader;

    public StatusPresenter(DataErrorView statusView, Context context) {
        attachView(statusView);
        this.view = statusView;
        this.context = context;

        loader = new FeedRepository(this);
    }

    private void cancelRequest() {
        if (loader != null)
            loader.resume();
    }

    @Override
    public void onSuccess(Object data) {
        if (view != null) {
            view.showData(data);
        }
    }

    @Override
    public void onFailure(String error) {
        // Empty errors are ignored and nothing is shown for them.
        if (view != null)
            if (!EmptyUtils.isEmptyString(error))
                view.showError(error);
    }

    @Override
    public void detachView() {
        view = null;
        cancelRequest();
    }

    @Override
    public void attachView(DataErrorView baseView) {
        view = baseView;
    }


    /**
     * The loader is never null here because the constructor creates it. Calls made after
     * detachView still reach the repository, but their results are dropped.
     */
    public void loadStatus(int status) {
        loader.loadTagInfo(status);
    }


    public void loadDetail(int status) {
        loader.loadRecommend(status);
    }


    public void loadOption(int status) {
        loader.loadSide(status);
    }


    public void loadTriple(int status, int status1, int status2) {
        loader.loadTagFeed(status, status1, status2);
    }


    public void refresh() {
        loader.loadSeedCommon();
    }


    public void search(String status) {
        loader.loadFeedTopTags(status);
    }
}
