/*
 * Empty placeholder class in the shop package with no members.
 */
package com.evvirel.iplaymtg.shop;

public class HAXFragment {

}
