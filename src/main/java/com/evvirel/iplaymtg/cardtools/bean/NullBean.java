package com.evvirel.iplaymtg.cardtools.bean;

/**
 * 内部放置 空数据 BEAN
 */
public class NullBean {
}
