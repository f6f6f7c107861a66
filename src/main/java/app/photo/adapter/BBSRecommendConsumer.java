package app.photo.adapter;

import com.evvirel.iplaymtg.news.adapter.BBSRecommendAdapter;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendBean;

import app.util3.ActionConsumer;

/**
 * Captures the arguments of one bind call, so invokeTopicClick runs later with the emitted object
 * appended as the last argument.
 */
public final class BBSRecommendConsumer implements ActionConsumer {
    public final BBSRecommendAdapter adapter;
    public final RsFeedRecommendBean bean;
    public final int position;
    public final BBSRecommendAdapter.BBSVH holder;
    public final String[] values;

    public BBSRecommendConsumer(BBSRecommendAdapter bBSRecommendAdapter, RsFeedRecommendBean rsFeedRecommendBean, int i, BBSRecommendAdapter.BBSVH bBSVH, String[] strArr) {
        this.adapter = bBSRecommendAdapter;
        this.bean = rsFeedRecommendBean;
        this.position = i;
        this.holder = bBSVH;
        this.values = strArr;
    }

    @Override
    public final void accept(Object obj) {
        this.adapter.invokeTopicClick(this.bean, this.position, this.holder, this.values, obj);
    }
}
