/*
 * Declares an empty holder class with no fields or behavior.
 */
package com.evvirel.iplaymtg.news.media;

public class InfoHudViewHolder {}
