/*
 * A base for search pages whose two search hooks do nothing unless a subclass overrides them.
 */
package com.evvirel.iplaymtg.cardtools.Search;

import com.evvirel.iplaymtg.common.base.BaseFragment;

public class SearchFragment extends BaseFragment {

    public void searchByKeyword(String keyword) {
    }

    public void searchByFilters(String type, String keywordFrom, String timeLimit) {
    }
}
