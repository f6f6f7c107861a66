/*
 * Connects a DataErrorView to a CardListPresenter model, which reports back through this object's
 * LoadCallback methods. Results reach the view only while it is attached, so callbacks arriving
 * after detachView are dropped. loadData and updateData forward their parameter maps to the
 * model's loadList and loadCollectedList.
 */
package app.ui.presenter;

import app.card.presenter.CardListPresenter;
import app.presenter.BasePresenter;
import app.presenter.LoadCallback;
import app.view.DataErrorView;

import java.util.Map;

public class MapPresenter implements BasePresenter<DataErrorView>, LoadCallback {

    private DataErrorView view;
    private CardListPresenter model;

    public MapPresenter(DataErrorView view) {
        attachView(view);
        this.view = view;
        model = new CardListPresenter(this);
    }
    private void releaseModel() {
        if (model != null) {
            model.resume();
        }
    }

    @Override
    public void detachView() {
        this.view = null;
        // The view is cleared before the model's resume() is called, so a callback raised during
        // that call finds no view.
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

    public void loadData(Map<String, Object> params) {
        model.loadList(params);
    }

    public void updateData(Map<String, Object> params) {
        model.loadCollectedList(params);
    }
}
