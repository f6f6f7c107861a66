/*
 * Result of creating a VIP order: a success flag plus an Order record, both with plain accessors.
 * VipBean is a separate nested record for a VIP entry. It can be sent through Android Parcels; its
 * writeToParcel and Parcel constructor must list the same fields in the same order. None of the
 * outer fields refer to VipBean.
 */
package com.evvirel.iplaymtg.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CreateVipBean implements Serializable {

   /**
    * Public and also reachable through getOrder and setOrder, so it can be replaced either way.
    */
   public Order order;
   /**
    * false until set.
    */
   private boolean success;

   public Order getOrder() {
      return order;
   }

   public boolean isSuccess() {
      return success;
   }

   public void setOrder(Order order) {
      this.order = order;
   }

   public void setSuccess(boolean success) {
      this.success = success;
   }

   /**
    * Static nested record, so it can be created without an outer instance; all numbers are plain
    * ints without unit conversion, and crated keeps its spelling in both field and accessors.
    */
   public static class Order {
      private int buyDays;
      private int crated;
      private int id;
      private int money;
      private String orderNo;
      private int payTime;
      private String source;
      private int status;
      private int userId;
      private String userIp;
      private int vipType;

      public int getBuyDays() {
         return buyDays;
      }

      public int getCrated() {
         return crated;
      }

      public int getId() {
         return id;
      }

      public int getMoney() {
         return money;
      }

      public String getOrderNo() {
         return orderNo;
      }

      public int getPayTime() {
         return payTime;
      }

      public String getSource() {
         return source;
      }

      public int getStatus() {
         return status;
      }

      public int getUserId() {
         return userId;
      }

      public String getUserIp() {
         return userIp;
      }

      public int getVipType() {
         return vipType;
      }

      public void setBuyDays(int buyDays) {
         this.buyDays = buyDays;
      }

      public void setCrated(int crated) {
         this.crated = crated;
      }

      public void setId(int id) {
         this.id = id;
      }

      public void setMoney(int money) {
         this.money = money;
      }

      public void setOrderNo(String orderNo) {
         this.orderNo = orderNo;
      }

      public void setPayTime(int payTime) {
         this.payTime = payTime;
      }

      public void setSource(String source) {
         this.source = source;
      }

      public void setStatus(int status) {
         this.status = status;
      }

      public void setUserId(int userId) {
         this.userId = userId;
      }

      public void setUserIp(String userIp) {
         this.userIp = userIp;
      }

      public void setVipType(int vipType) {
         this.vipType = vipType;
      }
   }

   /**
    * Static nested record, independent of any CreateVipBean instance; the eleven fields below are
    * the full parcel payload.
    */
   public static class VipBean implements Parcelable {
      private int created;
      private int days;
      private int endTime;
      private int id;
      private String orderNo;
      private int startTime;
      private int status;
      private int userId;
      private String vipFrame;
      private String vipIcon;
      private int vipType;

      public int getCreated() {
         return created;
      }

      public int getDays() {
         return days;
      }

      public int getEndTime() {
         return endTime;
      }

      public int getId() {
         return id;
      }

      public String getOrderNo() {
         return orderNo;
      }

      public int getStartTime() {
         return startTime;
      }

      public int getStatus() {
         return status;
      }

      public int getUserId() {
         return userId;
      }

      public String getVipFrame() {
         return vipFrame;
      }

      public String getVipIcon() {
         return vipIcon;
      }

      public int getVipType() {
         return vipType;
      }

      public void setCreated(int created) {
         this.created = created;
      }

      public void setDays(int days) {
         this.days = days;
      }

      public void setEndTime(int endTime) {
         this.endTime = endTime;
      }

      public void setId(int id) {
         this.id = id;
      }

      public void setOrderNo(String orderNo) {
         this.orderNo = orderNo;
      }

      public void setStartTime(int startTime) {
         this.startTime = startTime;
      }

      public void setStatus(int status) {
         this.status = status;
      }

      public void setUserId(int userId) {
         this.userId = userId;
      }

      public void setVipFrame(String vipFrame) {
         this.vipFrame = vipFrame;
      }

      public void setVipIcon(String vipIcon) {
         this.vipIcon = vipIcon;
      }

      public void setVipType(int vipType) {
         this.vipType = vipType;
      }

      @Override
      public int describeContents() {
         // 0 means the parcel carries no file descriptors.
         return 0;
      }

      /**
       * A Parcel stores values by position, not name, so this sequence of eleven values must match
       * the Parcel constructor exactly. If days were written before created, for example, the
       * reader would put the days value into created and vice versa.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeInt(this.created);
         dest.writeInt(this.days);
         dest.writeInt(this.endTime);
         dest.writeInt(this.id);
         // writeString accepts null, and readString returns it as null, so a missing orderNo
         // survives the round trip.
         dest.writeString(this.orderNo);
         dest.writeInt(this.startTime);
         dest.writeInt(this.status);
         dest.writeInt(this.userId);
         dest.writeString(this.vipFrame);
         dest.writeString(this.vipIcon);
         dest.writeInt(this.vipType);
      }

      /**
       * Declaring the Parcel constructor removes Java's implicit no-arg one, so it is kept here
       * explicitly; it leaves every field at 0 or null.
       */
      public VipBean() {}

      /**
       * Reads in the same order writeToParcel wrote; adding a field means inserting it at the same
       * position in both methods.
       */
      public VipBean(Parcel in) {
         this.created = in.readInt();
         this.days = in.readInt();
         this.endTime = in.readInt();
         this.id = in.readInt();
         this.orderNo = in.readString();
         this.startTime = in.readInt();
         this.status = in.readInt();
         this.userId = in.readInt();
         this.vipFrame = in.readString();
         this.vipIcon = in.readString();
         this.vipType = in.readInt();
      }

      /**
       * Android looks up this public static field named CREATOR to rebuild VipBean objects from a
       * Parcel.
       */
      public static final Parcelable.Creator<VipBean> CREATOR = new Parcelable.Creator<VipBean>() {
         @Override
         public VipBean createFromParcel(Parcel source) {
            return new VipBean(source);
         }

         @Override
         public VipBean[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new VipBean[size];
         }
      };
   }
}
