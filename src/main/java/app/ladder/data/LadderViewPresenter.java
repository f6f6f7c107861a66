/*
 * Bridges a DataErrorView and a LadderPresenter. Load calls are forwarded unchanged to the
 * presenter, and its replies come back through showError and showData, which pass them to the
 * attached view. detachView clears the view and disposes every pending request.
 */
package app.ladder.data;

import app.presenter.BasePresenter;
import app.view.DataErrorView;

/**
 * Ladder View Presenter
 */
public class LadderViewPresenter implements BasePresenter<DataErrorView> {

    private LadderPresenter presenter;
    private DataErrorView   view;

    /**
     * The view is attached before the presenter is built, and the presenter receives this object
     * as its callback.
     */
    public LadderViewPresenter(DataErrorView view){
        attachView(view);
        this.presenter = new LadderPresenter(this);
    }

    @Override
    public void attachView(DataErrorView view) {
        this.view = view;
    }

    public void loadCareerRanking() {
        this.presenter.loadCareerRanking();
    }

    /**
     * Disposing through presenter.resume stops pending replies, which matters because showError
     * and showData dereference view, now null.
     */
    @Override
    public void detachView() {
        view = null;
        if(presenter!=null){
            presenter.resume();
        }
    }

    public void loadConfig() {
        this.presenter.loadConfig();
    }

    public void loadStandardDeskList(String classId, int page, int pageSize, int versionCode) {
        this.presenter.loadStandardDeskList(classId, page, pageSize, versionCode);
    }
    public void loadWildDeskList(String classId, int page, int pageSize, int versionCode) {
        this.presenter.loadWildDeskList(classId, page, pageSize, versionCode);
    }

    public void loadMatchups(String archetypeId, String rankRange, String classId) {
        this.presenter.loadMatchups(archetypeId, rankRange, classId);
    }

    public void loadArchetypeInfo(String archetypeId, String rankRange) {
        this.presenter.loadArchetypeInfo(archetypeId, rankRange);
    }

    public void loadPopularDesks(String archetypeId, String rankRange, int page, int pageSize, int versionCode) {
        this.presenter.loadPopularDesks(archetypeId, rankRange, page, pageSize, versionCode);
    }

    public void loadPopularityList(String rankRange) {
        this.presenter.loadPopularityList(rankRange);
    }

    public void loadArchetypeList(String rankRange) {
        this.presenter.loadArchetypeList(rankRange);
    }

    public void loadWindDeskList() {
        this.presenter.loadWindDeskList();
    }

    /**
     * Requires an attached view; the presenter calls it with either its generic message or the
     * server's retMsg.
     */
    public void showError(String message) {
        this.view.showError(message);
    }

    public void showData(Object data) {
        this.view.showData(data);
    }
}
