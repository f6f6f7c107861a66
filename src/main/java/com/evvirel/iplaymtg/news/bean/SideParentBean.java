/*
 * Declares an empty class with no fields or methods.
 */
package com.evvirel.iplaymtg.news.bean;

public class SideParentBean {
}
