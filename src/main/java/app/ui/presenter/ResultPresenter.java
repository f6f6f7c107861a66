/*
 * Connects a DataErrorView to a CardDetailPresenter model that reports back through this object's
 * onSuccess and onFailure. Results are forwarded only while a view is attached. loadPage forwards
 * to collectCard, refresh forwards to loadDetail, and detachView clears the view before calling
 * the model's resume().
 */
package app.ui.presenter;

import app.card.presenter.CardDetailPresenter;
import app.presenter.BasePresenter;
import app.presenter.LoadCallback;
import app.view.DataErrorView;

public class ResultPresenter implements BasePresenter<DataErrorView>, LoadCallback {

    private DataErrorView view;
    private CardDetailPresenter model;

    public ResultPresenter(DataErrorView view) {
        attachView(view);
        this.view = view;
        model = new CardDetailPresenter(this);
    }
    private void releaseModel() {
        if (model != null) {
            model.resume();
        }
    }

    @Override
    public void detachView() {
        this.view = null;
        releaseModel();
    }

    @Override
    public void onSuccess(Object data) {
        if (view != null) {
            view.showData(data);
        }
    }

    @Override
    public void onFailure(String error) {
        if (view != null) {
            view.showError(error);
        }
    }

    @Override
    public void attachView(DataErrorView view) {
        this.view = view;
    }

    public void loadPage(int cardId, String changeId) {
        model.collectCard(cardId, changeId);
    }

    public void refresh(int cardId) {
        model.loadDetail(cardId);
    }
}
