/*
 * Supplies the shared plumbing for presenters: localized failure texts, a lifecycle-bound stream
 * terminator, and a default way to turn a request error into a failure callback. Streams composed
 * with the transformer from bindToLifecycle run until resume() next pushes a value into the shared
 * subject.
 */
package app.deck.presenter;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.tool.rest.RestClient;

import app.presenter.LoadCallback;
import app.util3.EmptyUtils;
import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class BasePresenter {
    private static final int DEFAULT_VALUE = 1;
    /**
     * Resolved once, when the class is initialized; if the application context is not yet
     * available then, the built-in literal is kept for the life of the process.
     */
    public static final String dataErrorMessage = !EmptyUtils.isNull(MyApplication.getContext()) ? MyApplication.getContext().getString(R.string.data_error) : "数据异常";
    public static final String dataErrorFallback = !EmptyUtils.isNull(MyApplication.getContext()) ? MyApplication.getContext().getString(R.string.data_error) : "数据异常";
    /**
     * Follows the same resolve-once rule as the data error text, using the check_network resource.
     */
    public static final String networkErrorMessage = !EmptyUtils.isNull(MyApplication.getContext()) ? MyApplication.getContext().getString(R.string.check_network) : "请检查网络状态";
    /**
     * A BehaviorSubject replays its latest value to late subscribers; bindToLifecycle skips
     * that replayed value so bindings made after resume() wait for the next one.
     */
    private final BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();
    private RestClient restClient = RestClient.Companion.getInstance();

    /**
     * Ends a bound stream when the subject emits 1, which only resume() does. For example, after
     * one earlier resume(), hasValue is true, skip(1) drops the replayed 1, and a request bound
     * now ends at the second resume() call.
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return com.trello.rxlifecycle4.RxLifecycle.bindUntilEvent(
                this.lifecycleSubject.skip(this.lifecycleSubject.hasValue() ? 1 : 0), 1);
    }

    /**
     * Tries to surface the server's own message for HTTP errors and falls back to the generic data
     * error text for everything else, including network failures.
     */
    public void handleError(LoadCallback back, Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            try {
                // The error body can only be read once, so it is turned into a string before being
                // parsed.
                String content = httpException.response().errorBody().string();
                JSONObject obj = new JSONObject(content);
                int retCode = obj.optInt("retCode");
                // optString returns an empty string when retMsg is missing, so the callback may
                // receive "" rather than the fallback text.
                String retMsg = obj.optString("retMsg");
                back.onFailure(retMsg);
            } catch (IOException e1) {
                e1.printStackTrace();
                back.onFailure(dataErrorMessage);
            } catch (JSONException e1) {
                e1.printStackTrace();
                back.onFailure(dataErrorMessage);
            }
        } else {
            back.onFailure(dataErrorMessage);
        }
    }

    /**
     * Each call ends every stream bound through bindToLifecycle before it; streams bound later
     * wait for the following call.
     */
    public void resume() {
        this.lifecycleSubject.onNext(1);
    }
}
