package app.database;

import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;

import java.util.List;

/**
 * Callback interface for loading pokemon genius list
 */
public interface GeniusCallback {
    void onGeniusListLoaded(List<GeniusBean> geniusBeans);

    void onGeniusComplete();

    /**
     * Failures arrive as a message string, not an exception.
     */
    void onGeniusError(String error);
}
