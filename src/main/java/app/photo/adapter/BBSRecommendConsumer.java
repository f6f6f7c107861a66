/*
 * Click consumer that stores the arguments of one bind call and, when accept fires, forwards them
 * to BBSRecommendAdapter.invokeTopicClick with the emitted object appended.
 */
package app.photo.adapter;

import com.evvirel.iplaymtg.news.adapter.BBSRecommendAdapter;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendBean;

import app.util3.ActionConsumer;

public final class BBSRecommendConsumer implements ActionConsumer {
    public final BBSRecommendAdapter adapter;
    public final RsFeedRecommendBean bean;
    public final int position;
    public final BBSRecommendAdapter.BBSVH holder;
    public final String[] values;

    public BBSRecommendConsumer(BBSRecommendAdapter adapter, RsFeedRecommendBean bean, int position, BBSRecommendAdapter.BBSVH holder, String[] values) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
        this.holder = holder;
        this.values = values;
    }

    @Override
    public final void accept(Object obj) {
        // The fields are final and set once, so every call reuses the values captured at bind
        // time, including that position.
        this.adapter.invokeTopicClick(this.bean, this.position, this.holder, this.values, obj);
    }
}
