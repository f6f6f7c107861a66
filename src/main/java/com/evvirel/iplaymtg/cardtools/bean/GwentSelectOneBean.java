/*
 * Declares no fields or methods beyond what it inherits from Object.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class GwentSelectOneBean {
}
