/*
 * Collects search filters and turns them into a request map with snake_case keys. It leaves out
 * every string field that is null or empty and every number that is zero or below, so unset
 * defaults never reach the server.
 */
package app.search.query;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchParams {
    public String keyword;
    public String type;
    public String keywordFrom;
    public String timeLimit;
    public String sort;
    public int seriesId;
    public int source;
    public int page;
    public int pageSize;

    /**
     * Example: keyword "dragon", page 0 and pageSize 15 yield {keyword=dragon, page_size=15}. Page
     * is dropped because 0 counts as unset, and the map is empty when nothing is set.
     */
    public Map<String, Object> toQueryMap() {
        Map<String, Object> query = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) query.put("keyword", keyword);
        if (!TextUtils.isEmpty(type)) query.put("type", type);
        if (!TextUtils.isEmpty(keywordFrom)) query.put("keyword_from", keywordFrom);
        if (!TextUtils.isEmpty(timeLimit)) query.put("time_limit", timeLimit);
        if (!TextUtils.isEmpty(sort)) query.put("sort", sort);
        if (seriesId > 0) query.put("series_id", seriesId);
        if (source > 0) query.put("source", source);
        if (page > 0) query.put("page", page);
        if (pageSize > 0) query.put("page_size", pageSize);
        return query;
    }

}
