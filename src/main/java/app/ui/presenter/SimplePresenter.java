/*
 * Connects a DataErrorView to a ConfigPresenter model, with this object as the model's callback.
 * loadData starts loadConfig, and results or errors are passed to the view only while one is
 * attached. detachView nulls the view first, then calls the model's resume().
 */
package app.ui.presenter;

import app.card.presenter.ConfigPresenter;
import app.presenter.BasePresenter;
import app.presenter.LoadCallback;
import app.view.DataErrorView;

public class SimplePresenter implements BasePresenter<DataErrorView>, LoadCallback {

    private DataErrorView view;
    private ConfigPresenter model;

    public SimplePresenter(DataErrorView view) {
        attachView(view);
        this.view = view;
        model = new ConfigPresenter(this);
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

    public void loadData() {
        model.loadConfig();
    }
}
