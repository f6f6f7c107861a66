/*
 * Passes calls from a DataView to a DeckDataPresenter: each public send, load or record method
 * forwards its arguments to one model method. The model is created in the constructor with this
 * presenter as its ResultCallback, and it reports back through onData and onError, which hand the
 * outcome to the view while one is attached. A few methods choose the model call from cmd or a
 * boolean flag, and submitToken builds its own parameter map. detachView breaks the link by
 * clearing the view reference, clearing the ClickThrottle and calling the model's resume, so any
 * result that comes in afterwards is dropped instead of shown.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.deck.presenter.DeckDataPresenter;
import app.util3.ClickThrottle;
import app.view.DataView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataPresenter implements BasePresenter<DataView>, ResultCallback {

    private Context context;
    /**
     * Set to null by detachView; onData and onError check it before every use.
     */
    private DataView view;
    /**
     * Created once in the constructor and never reassigned in this class, so every forwarding
     * method uses it directly.
     */
    private DeckDataPresenter model;
    /**
     * Handed out through getHelper and cleared in detachView.
     */
    private ClickThrottle helper;

    /**
     * 初始化
     *
     * @param view    view
     * @param context context
     */
    public DataPresenter(DataView view, Context context) {
        attachView(view);
        this.view = view;
        this.context = context;
        // Passing this registers the presenter as the model's ResultCallback, which is how onData
        // and onError get called.
        model = new DeckDataPresenter(this, context);
        helper = new ClickThrottle();
    }

    /**
     * 取消请求
     */
    private void cancelModel() {
        // Calling resume here is the only model call that detachView makes.
        if (model != null) {
            model.resume();
        }
    }

    public void sendEventWithParams(String cmd, Map<String, Object> params) {
        model.loadArtifacts(cmd, params);
    }

    public void setTabPosition(int positon) {
        model.loadSubModule(positon);
    }

    public void sendCodeEvent(String moduleCode, int taskCode, String from) {

        model.loadCardInfo(moduleCode, taskCode, from);
    }

    public void sendCountedEvent(String cmd, int id, int pageNow, HashMap<String, Object> params) {
        model.loadUnpackCards(cmd, id, pageNow, params);
    }

    public void recordCodeEvent(String moduleCode, int taskCode, String from) {

        model.loadCardInfo2(moduleCode, taskCode, from);
    }

    public void sendMapEvent(String cmd, HashMap<String, Object> params) {
        model.finishUnpack(cmd, params);
    }

    public void recordSimpleEvent(String moduleCode, int taskCode, String from) {

        model.getHundredCardInfo(moduleCode, taskCode, from);
    }

    public void uploadFileEvent(String moduleCode, Map<String, Object> params, String picTag, File file) {
        model.shareStone(moduleCode, params, picTag, file);
    }

    public void trackEventCount(String moduleCode, int taskCode, String from) {

        model.loadLorCardInfo(moduleCode, taskCode, from);
    }

    public void dropEntry(String moduleCode) {
        model.loadHearthStoneSeries(moduleCode);
    }

    public void trackEventWithMap(String moduleCode, Map<String, Object> params) {
        model.loadDeckCondition(moduleCode, params);
    }

    public void saveRecord(String moduleCode, Map<String, Object> params) {
        model.searchCards(moduleCode, params);
    }

    public void sendCompositeEvent(String moduleCode, int taskCode, String from, int fromInfo) {
        model.loadCardPage(moduleCode, taskCode, from, fromInfo);
    }

    public void sendIndexedEvent(String moduleCode, int taskCode, Map<String, Object> params) {
        model.loadCalriNiaSeries(moduleCode, taskCode, params);
    }

    public void submitToken(String clazz, String token, String module) {
        // TextUtils.isEmpty treats both null and "" as empty, so no request is sent in those
        // cases; clazz and module are put into the map even when they are null.
        if (TextUtils.isEmpty(token)) return;
        // The keys clazz, token and module make up the whole map handed to refreshTags.
        Map<String, Object> map = new HashMap<>();
        map.put("clazz", clazz);
        map.put("token", token);
        map.put("module", module);
        model.refreshTags(map);
    }

    public void sendCountEvent(String cmd, int code) {
        model.loadDeckCode(cmd, code);
    }

    public void sendMappedEvent(String cmd, Map<String, Object> params) {
        model.loadDecks(cmd, params);
    }

    public void sendTypedEvent(String cmd, String name, String description, int code) {
        model.loadCardSearch(cmd, name, description, code);
    }

    public void sendRangeEvent(String cmd, int minX, int maxY) {
        model.loadDeckCardList(cmd, minX, maxY);
    }

    public void sendDetailedEvent(String cmd, int code, String name, String description, String id) {
        model.collectCard(cmd, code, name, description, id);
    }

    public void sendLevelEvent(String cmd, int code) {
        model.loadDeckShareImage(cmd, code);
    }

    public void sendQuadEvent(String cmd, String name, String description, String id) {
        model.validateDeck(cmd, name, description, id);
    }

    public void sendLabelEvent(String cmd, int code, String id) {
        model.loadDeckDetail(cmd, code, id);
    }

    public void sendOptionsEvent(String cmd, Map<String, Object> params) {
        model.likeGameCenter(cmd, params);
    }

    public void sendMarkEvent(String cmd, int code, String from) {
        model.loadDeckInfo(cmd, code, from);
    }

    public void sendMarkMapEvent(String cmd, Map<String, Object> params) {
        model.followAndSubscribe(cmd, params);
    }

    public void resetState() {
        // Takes no arguments and passes none to the model.
        model.loadDeckGameList();
    }

    public void uploadFiles(List<File> files) {
        model.uploadImages(files);
    }

    public void sendOrderEvent(String cmd, Map<String, Object> params) {
        model.loadDecks2(cmd, params);
    }

    public void sendOrderMapEvent(String cmd, Map<String, Object> params) {
        model.loadDraftList(cmd, params);
    }

    public void sendPageEvent(String cmd, Map<String, Object> params) {
        model.queryDeckSearch(cmd, params);
    }

    public void sendPageMapEvent(String cmd, Map<String, Object> params) {
        model.loadJsonResult(cmd, params);
    }

    /**
     * cmd is dereferenced by equals, so it must be non-null. Routing works like this: hundred with
     * isSecond goes to searchDecks, lor with isSecond goes to loadCombinedCondition, and
     * everything else, including hundred or lor with isSecond false, goes to queryDeckSearch. For
     * example, ("lor", params, false) ends in queryDeckSearch.
     */
    public void fetchByCategory(String cmd, Map<String, Object> params, boolean isSecond) {

        if (cmd.equals("hundred")) {
            if (isSecond) {
                model.searchDecks(cmd, params);
            } else {
                model.queryDeckSearch(cmd, params);
            }
        } else if (cmd.equals("lor")) {
            if (isSecond) {
                model.loadCombinedCondition(cmd, params);
            } else {
                model.queryDeckSearch(cmd, params);
            }
        } else {
            model.queryDeckSearch(cmd, params);
        }
    }

    public void sendFlaggedEvent(String cmd, String name, int code, String from) {
        // This is the four-argument overload of loadDeckDetail; sendLabelEvent, sendLambdaEvent
        // and sendMuEvent reach other overloads, picked by argument types.
        model.loadDeckDetail(cmd, name, code, from);
    }

    public void sendSetEvent(String cmd, String name, int code) {
        model.loadDeckSets(cmd, name);
    }

    public void sendRecordEvent(String cmd, Map<String, Object> params) {
        model.createDeck(cmd, params);
    }

    public void sendStatusEvent(String cmd, Map<String, Object> params) {
        model.loadDeckSetList(cmd, params);
    }

    public void sendStatusMapEvent(String cmd, Map<String, Object> params) {
        model.submitDeck(cmd, params);
    }

    public void sendTaskEvent(String cmd, Map<String, Object> params) {
        model.loadLorDecks(cmd, params);
    }

    /**
     * Unlike fetchByCategory, this method checks the flag first, so cmd is compared only when flag
     * is true and may be null when flag is false. When flag is false the call always goes to
     * loadNewDeck; when flag is true, an unknown cmd also falls back to loadNewDeck. For example,
     * ("hundred", p, true) goes to loadDeckPertainWithConditions.
     */
    public void loadWithFlag(String cmd, Map<String, Object> params, boolean flag) {

        if (flag) {
            if (cmd.equals("hundred")) {
                model.loadDeckPertainWithConditions(cmd, params);
            } else if (cmd.equals("lor")) {
                model.loadDeckWithCondition(cmd, params);
            } else {
                model.loadNewDeck(cmd, params);
            }
        } else {
            model.loadNewDeck(cmd, params);
        }
    }

    public void sendUnitEvent(String cmd, Map<String, Object> params) {
        model.queryHundredSets(cmd, params);
    }

    /**
     * A true flag goes to loadCardWithCondition and a false flag to loadNewDeckCondition; cmd is
     * passed through without being examined.
     */
    public void loadOrSkip(String cmd, Map<String, Object> params, boolean flag) {

        if (flag) {
            model.loadCardWithCondition(cmd, params);
        } else {
            model.loadNewDeckCondition(cmd, params);
        }
    }

    public void sendValueEvent(String cmd, String name) {
        model.loadTags(cmd, name);
    }

    /**
     * Makes the same model call as sendPageEvent and the default branch of fetchByCategory.
     */
    public void sendVariantEvent(String cmd, Map<String, Object> params) {
        model.queryDeckSearch(cmd, params);
    }

    public void sendWordEvent(String cmd) {
        model.loadConditions(cmd);
    }

    public void sendWideEvent(int code, String cmd, String name, String description) {
        model.updateCollectionTags(code, cmd, name, description);
    }

    public void sendExtentEvent(String cmd, int minX, int maxY) {
        model.loadMagicDraftCards(cmd, minX, maxY);
    }

    public void sendExtraEvent(String cmd, Map<String, Object> params) {
        model.loadCardPreview(cmd, params);
    }

    public void sendYieldEvent(String cmd, String name, int type) {
        model.loadDraftDecks(cmd, name, type);
    }

    public void sendZoneEvent(String cmd) {
        // Uses the one-argument loadSeries; sendNuTwoEvent reaches the three-argument overload.
        model.loadSeries(cmd);
    }

    /**
     * Called by the model on success; the data is dropped when no view is attached.
     */
    @Override
    public void onData(Object object) {
        if (view != null) view.showData(object);
    }

    public void sendAlphaEvent(String cmd) {
        model.loadFactionCards(cmd);
    }

    /**
     * The try block stops an exception thrown by the view's showResult from spreading back into
     * the model; the exception is only printed.
     */
    @Override
    public void onError(Object result) {
        try {
            if (view != null) view.showResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same ClickThrottle for the whole life of the presenter; after detachView it has
     * been cleared but not replaced.
     */
    public ClickThrottle getHelper() {
        return helper;
    }

    /**
     * Passes 0 to loadFollowList; sendSecondEvent makes the same call with 1.
     */
    public void sendFirstEvent(String cmd) {
        model.loadFollowList(cmd, 0);
    }

    /**
     * The view is cleared first, so onData and onError ignore any later result; then the throttle
     * is cleared and cancelModel calls resume on the model.
     */
    @Override
    public void detachView() {
        view = null;
        if (helper != null) helper.clear();
        cancelModel();
    }

    public void sendSecondEvent(String cmd) {
        model.loadFollowList(cmd, 1);
    }

    @Override
    public void attachView(DataView view) {
        this.view = view;
    }

    public void sendBetaEvent(String cmd, Map<String, Object> params) {
        model.loadGameList(cmd, params);
    }

    public void sendGammaEvent(String cmd, String name, String source) {
        model.changeModules(cmd, name, source);
    }

    public void sendGammaMapEvent(String cmd, Map<String, Object> params) {
        model.loadFeeds(cmd, params);
    }

    public void sendDeltaEvent(String cmd, String name, String source) {
        model.copyDeck(cmd, name, source);
    }

    public void sendDeltaMapEvent(String cmd, Map<String, Object> params) {
        model.loadGameDetail(cmd, params);
    }

    public void sendEpsilonEvent(String cmd, int key, String from) {
        model.sendRequest(cmd, key, from);
    }

    public void sendRawMap(Map<String, Object> params) {
        model.loadEvaluates(params);
    }

    public void sendZetaEvent(String key, String url, String token) {
        model.createDeckFromCode(key, url, token);
    }

    public void sendPairMaps(Map<String, Object> mapCard, Map<String, Object> mapHero) {
        model.loadYiCode(mapCard, mapHero);
    }

    public void sendEtaEvent(String cmd, String url, String token) {
        model.createDeckByToken(cmd, url, token);
    }

    public void sendThetaEvent(String cmd, Map<String, Object> map) {
        model.loadHearthStoneCards(cmd, map);
    }

    public void sendIotaEvent(String cmd, String name, String url) {
        // Uses the three-string createDeck overload; sendRecordEvent reaches the map-based one.
        model.createDeck(cmd, name, url);
    }

    public void sendKappaEvent(String cmd) {
        model.loadDraftCards(cmd);
    }

    public void sendLambdaEvent(String cmd, String name, String url) {
        model.loadDeckDetail(cmd, name, url);
    }

    public void sendMuEvent(String cmd, String name, int id) {
        // The argument order changes here: the int id goes first and cmd goes last, to match this
        // loadDeckDetail overload.
        model.loadDeckDetail(id, name, cmd);
    }

    public void sendNuEvent(String cmd, String name, String lor, String race, String star) {
        model.createDeckWithLeader(cmd, name, lor, race, star);
    }

    /**
     * Like resetState and clearAllTwo, takes no arguments and passes none to the model.
     */
    public void clearAll() {
        model.loadHearthStoneHeroes();
    }

    public void sendXiEvent(String cmd, String name, String lor, String race) {
        model.createDeckWithCards(cmd, name, lor, race);
    }

    public void sendOmicronEvent(String type) {
        model.loadLandCards(type);
    }

    public void sendPiEvent(String type, Map<String, Object> params) {
        model.loadCardData(type, params);
    }

    public void sendRhoEvent(String type) {
        model.loadFactionList(type);
    }

    public void sendSigmaEvent(String type, int code, String name) {
        // Uses the three-argument collectCard; sendDetailedEvent reaches the five-argument
        // overload.
        model.collectCard(type, code, name);
    }

    public void sendTauEvent(String type, String name) {
        model.loadSkillList(type, name);
    }

    public void sendUpsilonEvent(String type, String name, String lor) {
        model.deleteDecks(type, name, lor);
    }

    public void sendPhiEvent(String type, Map<String, Object> params) {
        model.loadNewDeckWithConditionJson(type, params);
    }

    public void sendChiEvent(String type, String name, String lor) {
        model.uncollectDeck(type, name, lor);
    }

    public void sendPsiEvent(String type) {
        // Uses the one-argument loadDeckCondition; trackEventWithMap reaches the overload that
        // also takes a map.
        model.loadDeckCondition(type);
    }

    public void sendOmegaEvent(String type, Map<String, Object> params) {
        model.loadRankList(type, params);
    }

    public void sendAlphaTwoEvent(String type, String name, int code) {
        model.loadCollection(type, name, code);
    }

    /**
     * Passes 0 to loadFollowModules; sendDeltaTwoEvent makes the same call with 1.
     */
    public void sendBetaTwoEvent(String type) {
        model.loadFollowModules(type, 0);
    }

    public void sendGammaTwoEvent(String type, String name, int code) {
        model.removeDeckFromCollection(type, name, code);
    }

    public void sendDeltaTwoEvent(String type) {
        model.loadFollowModules(type, 1);
    }

    public void sendEpsilonTwoEvent(String type, String name, int code) {
        model.sendDeckAction(type, name, code);
    }

    public void sendZetaTwoEvent(String type) {
        model.loadSearchOptions(type);
    }

    public void sendEtaTwoEvent(String type, String name, String lor) {
        model.deleteDeck(type, name, lor);
    }

    public void sendThetaTwoEvent(int type, String name) {
        model.sendRecord(type, name);
    }

    public void sendIotaTwoEvent(String type, int code) {
        model.changeModule(type, code);
    }

    public void sendKappaTwoEvent(String type, int code) {
        model.loadSeriesList(type, code);
    }

    public void sendMuTwoEvent(String type) {
        model.loadMapData(type);
    }

    public void sendNuTwoEvent(String type, int firstLevel, int secondLevel) {
        // Both level ints go to the model unchanged, in the same order.
        model.loadSeries(type, firstLevel, secondLevel);
    }

    public void clearAllTwo() {
        model.loadDeckConditions();
    }

    public void sendXiTwoEvent(String type) {
        model.loadAllSeries(type);
    }
}
