/*
 * Declares an empty class that carries no fields or behaviour.
 */
package com.evvirel.iplaymtg.news.bean;

public class FoxInfo {
}
