/*
 * Combines a comment result with a post-list result, such as in an RxJava zip, by passing both to
 * PostPresenter.attachCommentToPost and emitting the post list.
 */
package app.deck.presenter;

import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;

import io.reactivex.rxjava3.functions.BiFunction;

public final class PostReplyMerger implements BiFunction {
    public final static PostReplyMerger instance = new PostReplyMerger();

    @Override
    public final Object apply(Object o, Object o2) throws Throwable {
        // The argument order is fixed: the comment comes first and the post list second, otherwise
        // these casts throw ClassCastException.
        CommentBeanJson object = (CommentBeanJson)o;
        BBSPostListJson object2 = (BBSPostListJson)o2;
        PostPresenter.attachCommentToPost(object, object2);
        // Emits the same post-list object it received.
        return object2;
    }
}
