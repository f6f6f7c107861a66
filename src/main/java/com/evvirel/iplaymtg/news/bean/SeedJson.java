/*
 * Carries one SeedBean and a success flag, both read and written through plain accessors.
 */
package com.evvirel.iplaymtg.news.bean;

public class SeedJson {
  private SeedBean seed;
  private boolean success;

  public SeedBean getSeed() {
    return seed;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setSeed(SeedBean seed) {
    this.seed = seed;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
