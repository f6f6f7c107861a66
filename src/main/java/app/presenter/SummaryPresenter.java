/*
 * Connects a DataErrorView to a ConfigRepository that the constructor creates with this presenter
 * as its callback. Each load method calls one repository method, and results reach the view only
 * while it is attached. Errors are shown only if they are not empty. detachView clears the view
 * and then calls resume on the repository.
 */
package app.presenter;

import android.content.Context;

import app.deck.presenter.ConfigRepository;
import app.util3.EmptyUtils;
import app.view.DataErrorView;

import java.util.Map;

public class SummaryPresenter implements BasePresenter<DataErrorView>, LoadCallback {
    private DataErrorView view;
    private Context context;
    private ConfigRepository loader;

    public SummaryPresenter(DataErrorView statusView, Context context) {
        attachView(statusView);
        this.view = statusView;
        this.context = context;

        loader = new ConfigRepository(this);
    }

    private void cancelRequest() {
        if (loader != null)
            loader.resume();
    }

    @Override
    public void onSuccess(Object data) {
        if (view != null)
            view.showData(data);
    }

    @Override
    public void onFailure(String error) {
        if (view != null)
            if (!EmptyUtils.isEmptyString(error))
                view.showError(error);
    }

    @Override
    public void detachView() {
        // Cleared before cancelRequest, so any result that arrives afterwards finds no view.
        view = null;
        cancelRequest();
    }

    @Override
    public void attachView(DataErrorView baseView) {
        view = baseView;
    }


    public void loadAll() {
        loader.loadShopConfig();
    }


    /**
     * The parameter map is passed to loadTemplate as given.
     */
    public void search(Map<String, Object> param) {
        loader.loadTemplate(param);
    }


    public void refresh() {
        loader.loadGlobalConfig();
    }
}
