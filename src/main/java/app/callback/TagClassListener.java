/*
 * Callback contract handing one TagClassBean to whichever object implements it.
 */
package app.callback;

import com.evvirel.iplaymtg.news.bean.TagClassBean;

public interface TagClassListener {
    void onTagClassSelected(TagClassBean tagClassBean);
}
