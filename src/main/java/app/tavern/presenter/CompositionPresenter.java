/*
 * Connects a DataErrorView to its own CompositionFetcher. The load methods call the fetcher
 * directly, and the fetcher's onSuccess and onFailure callbacks are shown on the view only while
 * one is attached. The constructor attaches the view before creating the fetcher with this as its
 * callback.
 */
package app.tavern.presenter;

import android.content.Context;

import app.presenter.LoadCallback;
import app.presenter.BasePresenter;
import app.tavern.fetch.CompositionFetcher;
import app.view.DataErrorView;

/**
 * Each callback checks view for null, so a result that arrives after detachView is silently
 * dropped.
 */
public class CompositionPresenter implements BasePresenter<DataErrorView>, LoadCallback {

    private DataErrorView view;
    private Context context;
    private CompositionFetcher fetcher;

    public CompositionPresenter(DataErrorView view, Context context) {
        attachView(view);
        this.view = view;
        this.context = context;
        fetcher = new CompositionFetcher(this);
    }

    private void cancelRequest() {
        if (fetcher != null) {
            fetcher.resume();
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (view != null) {
            view.showData(data);
        }
    }

    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.showError(message);
        }
    }

    /**
     * The view is cleared before cancelRequest runs, so any callback that fires afterwards finds
     * no view.
     */
    @Override
    public void detachView() {
        this.view = null;
        cancelRequest();
    }

    @Override
    public void attachView(DataErrorView view) {
        this.view = view;
    }

    /**
     * The arguments keep their order when passed on to fetchCompositionInfo.
     */
    public void loadCompositionInfo(String compositionDbfId, String mmrPercent){
        fetcher.fetchCompositionInfo(compositionDbfId,mmrPercent);
    }

    public void loadCompositionList(String mmrPercent){
        fetcher.fetchCompositionList(mmrPercent);
    }

}
