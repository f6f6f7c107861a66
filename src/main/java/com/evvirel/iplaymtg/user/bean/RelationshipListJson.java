/*
 * Wraps a list of RelationshipListBean in the public data field, which stays null until it is
 * assigned.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class RelationshipListJson {


    public List<RelationshipListBean> data;

}
