/*
 * Connects a DataLoadView to a MatchRepository that is created on first use. Each fetch method
 * shows the view's loading indicator, creates the repository with this presenter as its callback
 * if needed, and passes its arguments on to one repository method. Results come back through
 * onSuccess or onFailure, which hide the loading indicator and hand the data, or an error message
 * that is not empty, to the view. The view reference is the shared state, and every view call is
 * guarded by a null check, so callbacks that arrive after detachView do nothing. detachView clears
 * the view, calls resume on the repository if one exists, and clears the ClickThrottle.
 */
package app.presenter;

import app.deck.presenter.MatchRepository;
import app.util3.ClickThrottle;
import app.util3.EmptyUtils;
import app.view.DataLoadView;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Implements LoadCallback itself, which is why every fetch method can pass this to the
 * MatchRepository constructor.
 */
public class ListPresenter implements BasePresenter<DataLoadView>, LoadCallback {
    private DataLoadView view;
    /**
     * Null until the first fetch call, then reused by every later call, so one repository serves
     * all requests from this presenter.
     */
    private MatchRepository loader;
    /**
     * Created in the constructor and cleared in detachView.
     */
    private ClickThrottle disposables;

    public ListPresenter(DataLoadView view) {
        attachView(view);
        disposables = new ClickThrottle();
    }

    @Override
    public void onSuccess(Object data) {
        if (view != null) {
            view.hideLoading();
            // The loading indicator is already hidden at this point, and any exception thrown by
            // the view while it handles the data is caught and printed here, so it is not thrown
            // back into onSuccess's caller.
            try {
                view.getDataSuccess(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String error) {
        if (view != null) {
            // An error that EmptyUtils treats as empty skips getDataFail, but the loading
            // indicator is still hidden below, so the view never stays stuck in its loading state.
            if (!EmptyUtils.isEmptyString(error))
                view.getDataFail(error);
            view.hideLoading();
        }
    }

    @Override
    public void detachView() {
        // Cleared before the repository and throttle are touched, so any callback that arrives
        // afterwards sees null and is ignored.
        view = null;
        // Null if no fetch method has run yet, in which case there is nothing to resume.
        if (loader != null)
            loader.resume();
        if (disposables != null)
            disposables.clear();
    }

    @Override
    public void attachView(DataLoadView baseView) {
        view = baseView;
    }


    public void fetchFiltered(String apiUrl, String typeId, String level, int mainCode) {
        if (view != null)
            view.showLoading();
        // The same lazy creation appears in every fetch method, so the methods can be called in
        // any order and the first one creates the repository.
        if (loader == null)
            loader = new MatchRepository(this);
        // The last two arguments are both 1 when mainCode is 0 and both 0 otherwise; for example,
        // mainCode 3 passes 3, 0, 0, and mainCode 0 passes 0, 1, 1.
        loader.getMatchList(apiUrl, typeId, level, mainCode, mainCode == 0 ? 1 : 0, mainCode == 0 ? 1 : 0);
    }


    public void fetchById(String usn, int status) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getMatchDetail(usn, status);
    }


    public void fetchPaged(String token, String listId, int flag, boolean clearCache) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getFinishedMatches(token, listId, flag, clearCache);
    }


    public void fetchPair(String id, String token) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getFactions(id, token);
    }


    public void fetchAll() {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getGameList();
    }


    public void fetchWindow(String uid, int offset, int size) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getChatMessages(uid, offset, size);
    }


    public void fetchWithQuery(Map<String, Object> param) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getRanking(param);
    }


    public void fetchSorted(String token, int draw, int yellow) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getMatchPlayers(token, draw, yellow);
    }


    public void fetchCounted(String usn, int type, int id) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getVsDetail(usn, type, id);
    }


    public void fetchBatch(String param, int id, int scoreAdd) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getPickInfo(param, id, scoreAdd);
    }


    public void fetchSingle(String param, int code) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.getMatchUser(param, code);
    }


    public void fetchRange(String param, int id, int scoreAdd, int raw) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        // All four arguments are passed on unchanged and in order, and the outcome arrives through
        // onSuccess or onFailure like every other call.
        loader.banChatUser(param, id, scoreAdd, raw);
    }


    public void fetchSlice(String token, int draw, int yellow) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.setChatManager(token, draw, yellow);
    }


    public void fetchTagged(String token, int status) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.joinMatch(token, status);
    }


    public void fetchDetailed(String uid, String msgId, int code, String read, String sign) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.submitPick(uid, msgId, code, read, sign);
    }


    public void fetchComplex(String appealCode, int offset, String selfUid, String oppositeUid, int pageSize, String sign) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.sendChatMessage(appealCode, offset, selfUid, oppositeUid, pageSize, sign);
    }


    public void fetchStatus(String cid, int code, String domainDesc, String cornordUrl) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.submitAppeal(cid, code, domainDesc, cornordUrl);
    }


    public void fetchOrdered(String token, int draw, int yellow, String lastOffest) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.banPlayer(token, draw, yellow, lastOffest);
    }


    public void fetchRanked(String token, int draw, int yellow, int lastOffest) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.submitScore(token, draw, yellow, lastOffest);
    }

    /**
     * The file list is passed to uploadImages as given, and the outcome is reported through the
     * same callbacks as the other requests.
     */
    public void uploadFiles(List<File> files) {
        if (view != null)
            view.showLoading();
        if (loader == null)
            loader = new MatchRepository(this);
        loader.uploadImages(files);
    }

}
