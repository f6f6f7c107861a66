/*
 * Collects the option lists, night flag, source list, change listener and host activity that a
 * CardPickDialog reads. Each setter stores the reference it is given and returns this builder for
 * chaining. build() passes the builder itself to the dialog, which reads the option lists only
 * while building its views. So those lists and the activity must be set before build().
 */
package app.cardfilter.ui;

import android.app.Activity;

import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SourceBean;

import java.util.List;

public class CardPickBuilder {
    private Activity activity;
    private List<String> rarities;
    private List<String> types;
    private List<String> races;
    private List<String> formats;
    private List<String> expansions;
    private boolean night;
    /**
     * A null list makes the dialog hide its source tab. Otherwise source row i selects element i,
     * so the order here fixes the mapping.
     */
    private List<SourceBean> sources;
    private CardPickDialog.OnParamsChangedListener listener;
    /**
     * When true, the dialog lifts its bottom bar by the measured keyboard height on top of its 5
     * dp margin.
     */
    private boolean adjustForKeyboard = false;

    /**
     * The dialog keeps this builder and reads the listener, sources, activity and keyboard flag
     * again on later events, so changing those afterwards affects an existing dialog.
     */
    public CardPickDialog build() {
        return new CardPickDialog(this);
    }

    public List<String> getRaces() {
        return races;
    }

    public List<SourceBean> getSources() {
        return sources;
    }

    public List<String> getExpansions() {
        return expansions;
    }

    public List<String> getFormats() {
        return formats;
    }

    public CardPickDialog.OnParamsChangedListener getListener() {
        return listener;
    }

    public List<String> getRarities() {
        return rarities;
    }

    public Activity getActivity() {
        return activity;
    }

    public List<String> getTypes() {
        return types;
    }

    public boolean isAdjustForKeyboard() {
        return adjustForKeyboard;
    }

    public boolean isNight() {
        return night;
    }

    public CardPickBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CardPickBuilder setRaces(List<String> races) {
        this.races = races;
        return this;
    }

    public CardPickBuilder setSources(List<SourceBean> sources) {
        this.sources = sources;
        return this;
    }

    public CardPickBuilder setFormats(List<String> formats) {
        this.formats = formats;
        return this;
    }

    public CardPickBuilder setAdjustForKeyboard(boolean adjustForKeyboard) {
        this.adjustForKeyboard = adjustForKeyboard;
        return this;
    }

    public CardPickBuilder setExpansions(List<String> expansions) {
        this.expansions = expansions;
        return this;
    }

    public CardPickBuilder setNight(boolean night) {
        this.night = night;
        return this;
    }

    public CardPickBuilder setListener(CardPickDialog.OnParamsChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public CardPickBuilder setRarities(List<String> rarities) {
        this.rarities = rarities;
        return this;
    }

    public CardPickBuilder setTypes(List<String> types) {
        this.types = types;
        return this;
    }
}
