/*
 * Wraps a public list of CollectBean entries; the list stays null until something assigns it.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class CollectJson {
    public List<CollectBean> data;
}
