/*
 * Wraps a list of MedalsBean in the public data field, which stays null until it is assigned.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class MedalsResponse {
    public List<MedalsBean> data;
}
