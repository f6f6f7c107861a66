/*
 * Connects a DataErrorView to its own HeroFetcher. The load methods call the fetcher directly, and
 * its onSuccess and onFailure callbacks are shown on the view only while one is attached. The
 * constructor sets the view before creating the fetcher with this as its callback.
 */
package app.tavern.presenter;

import android.content.Context;

import app.presenter.LoadCallback;
import app.presenter.BasePresenter;
import app.tavern.fetch.HeroFetcher;
import app.view.DataErrorView;

public class HeroPresenter implements BasePresenter<DataErrorView>, LoadCallback {

    private DataErrorView view;
    private Context context;
    private HeroFetcher fetcher;

    public HeroPresenter(DataErrorView view, Context context) {
        attachView(view);
        this.view = view;
        this.context = context;
        fetcher = new HeroFetcher(this);
    }

    private void cancelRequest() {
        if (fetcher != null) {
            fetcher.resume();
        }
    }

    /**
     * A null view, which is the state after detachView, makes this a no-op, so late results are
     * dropped.
     */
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
     * The view is cleared before cancelRequest, so any callback that fires afterwards finds no
     * view.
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

    public void loadHeroInfo(String heroDbfId, String mmrPercent){
        fetcher.fetchHeroInfo(heroDbfId,mmrPercent);
    }

    /**
     * The arguments are passed through in the same order, mmrPercent then banMinion, which
     * fetchHeroList expects.
     */
    public void loadHeroList(String mmrPercent, String banMinion){
        fetcher.fetchHeroList(mmrPercent,banMinion);
    }

}
