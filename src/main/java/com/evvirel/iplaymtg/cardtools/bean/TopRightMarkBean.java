package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Bus event telling the home page that the top-right mark changed. It carries no data.
 */
public class TopRightMarkBean {
}
