/*
 * Passes each deck request from its caller straight to a DeckRepository that the presenter creates
 * for itself, and hands the repository's results back to the attached DataErrorView. The view is
 * attached before the repository is built. showData and showError only reach the view while one is
 * attached, so results arriving after detachView are dropped.
 */
package app.deck.api;

import app.presenter.BasePresenter;
import app.view.DataErrorView;

import java.util.Map;

public class DeckPresenter implements BasePresenter<DataErrorView> {
    private DeckRepository repository;
    private DataErrorView view;

    public DeckPresenter(DataErrorView view){
        attachView(view);
        repository = new DeckRepository(this);
    }

    @Override
    public void attachView(DataErrorView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cleared before the repository call so that any result still in flight falls into the
        // null checks in showError and showData.
        this.view = null;
        if (repository != null) {
            repository.resume();
        }
    }

    public void showError(String message){
        if (view != null) {
            view.showError(message);
        }
    }

    /**
     * Receives whatever type the repository produced: parsed beans, raw ResponseBody objects or
     * HandleEvent markers. The view has to check which one it got.
     */
    public void showData(Object message){
        if (view != null) {
            view.showData(message);
        }
    }

    public void loadSeries(int page, int mode){
        repository.loadSeries(page, mode);
    }

    public void likeDeck(int max, String type){
        repository.likeDeck(max, type);
    }

    public void openDeck(int max, String type){
        repository.openDeck(max, type);
    }

    public void copyDeck(int type){
        repository.copyDeck(type);
    }

    public void saveDeck(Map<String, Object> query){
        repository.saveDeck(query);
    }

    public void loadMyDecks(int type, String sort, int page, int pageSize){
        repository.loadMyDecks(type, sort, page, pageSize);
    }

    public void loadConfig(){
        repository.loadConfig();
    }

    public void loadDeckList(Map<String, Object> query){
        repository.loadDeckList(query);
    }

    public void loadHero(int type){
        repository.loadHero(type);
    }

    public void loadDeck(int deckId){
        repository.loadDeck(deckId);
    }

    public void loadBbsPosts(Map<String, Object> query){
        repository.loadBbsPosts(query);
    }

    public void loadImage(String url){
        repository.loadImage(url);
    }

    public void loadDeckOut(int deckId){
        repository.loadDeckOut(deckId);
    }

    public void createDeck(Map<String, Object> query){
        repository.createDeck(query);
    }

    /** A first load or refresh gets the deck with its first comment page; a later page, comments only. */
    public void loadDeckFiltered(int deckId, Map<String, Object> extra, boolean includeFlag){
        // With the flag set, loadDeckDetails zips the deck with the comment query in extra;
        // without it only extra is used and deckId is ignored.
        if (includeFlag) {
            repository.loadDeckDetails(deckId, extra);
        } else {
            repository.loadBbsPosts(extra);
        }
    }
}
