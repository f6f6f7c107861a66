package com.evvirel.iplaymtg.news.bean;

/**
 * Marker row of a feed list: the place up to which the user has read ("refresh here"). It holds
 * nothing; the adapters only test for its type.
 */
public class NewsRefreshBean extends RsFeedRecommendListBean {
}
