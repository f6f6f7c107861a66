/*
 * Callback contract handing one TopicUserBean to whichever object implements it.
 */
package app.callback;

import com.evvirel.iplaymtg.news.bean.TopicUserBean;

public interface TopicUserListener {
    void onTopicUser(TopicUserBean user);
}
