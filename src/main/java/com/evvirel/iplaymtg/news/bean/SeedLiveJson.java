/*
 * Holds a list of LiveBean items together with an int follow count, a message string and a success
 * flag. There is no logic beyond getters and setters.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class SeedLiveJson {
  /**
   * A plain int, so it reads 0 when never set.
   */
  private int follow;
  private List<LiveBean> list;
  private String msg;
  private boolean success;

  public int getFollow() {
    return follow;
  }

  public List<LiveBean> getList() {
    return list;
  }

  public String getMsg() {
    return msg;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setFollow(int follow) {
    this.follow = follow;
  }

  public void setList(List<LiveBean> list) {
    this.list = list;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
