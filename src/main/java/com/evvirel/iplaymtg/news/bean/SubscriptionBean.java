/*
 * Carries a list of SeedBean entries along with two flags, first and success. Both flags default
 * to false when never set.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class SubscriptionBean {
  private boolean first;
  private List<SeedBean> seedtags;
  private boolean success;

  public List<SeedBean> getSeedtags() {
    return seedtags;
  }

  public boolean isFirst() {
    return first;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setFirst(boolean first) {
    this.first = first;
  }

  public void setSeedtags(List<SeedBean> seedtags) {
    this.seedtags = seedtags;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
