package app.photo.adapter;

import com.evvirel.iplaymtg.news.adapter.MyAttentionAdapter;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendBean;

import app.util3.ActionConsumer;

/**
 * Captures the arguments of one bind call, so handleTopicImageClick runs later with the emitted object
 * appended as the last argument.
 */
public final class MyAttentionConsumer implements ActionConsumer {
    public final MyAttentionAdapter adapter;
    public final RsFeedRecommendBean bean;
    public final int position;
    public final MyAttentionAdapter.BBSVH holder;
    public final String[] values;

    public MyAttentionConsumer(MyAttentionAdapter adapter, RsFeedRecommendBean bean, int position, MyAttentionAdapter.BBSVH holder, String[] values) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
        this.holder = holder;
        this.values = values;
    }

    @Override
    public final void accept(Object obj) {
        this.adapter.handleTopicImageClick(this.bean, this.position, this.holder, this.values, obj);
    }
}
