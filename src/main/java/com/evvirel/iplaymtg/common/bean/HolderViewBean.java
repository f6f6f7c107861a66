/*
 * Declares an empty class with no fields or methods, so its instances carry no state.
 */
package com.evvirel.iplaymtg.common.bean;

public class HolderViewBean {
}
