/*
 * Represents one points log entry in a list: a coupon name, a creation time, a description and the
 * points amount of the operation. Gson binds the four fields by their @SerializedName keys, and
 * each field has a getter, a setter and a chainable fluent method. equals, hashCode and toString
 * use the same four fields, so equal entries hash alike and print alike.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * 积分BO-list
 */
@ApiModel(description = "积分BO-list")


public class ApiScoreBO   {
  @SerializedName("couponName")
  private String couponName = null;

  @SerializedName("createTime")
  private Date createTime = null;

  @SerializedName("logInfo")
  private String logInfo = null;

  /**
   * Boxed Long, so an absent value reads as null, not 0. Unboxing it to long in that case throws
   * NullPointerException.
   */
  @SerializedName("logIntegral")
  private Long logIntegral = null;

  /**
   * Fluent setter that returns this, so new ApiScoreBO().couponName(n).logIntegral(10L) builds an
   * entry in one expression.
   */
  public ApiScoreBO couponName(String couponName) {
    this.couponName = couponName;
    return this;
  }

   /**
   * 优惠券名称
   * @return couponName
  **/
  @ApiModelProperty(value = "优惠券名称")
  public String getCouponName() {
    return couponName;
  }

  public void setCouponName(String couponName) {
    this.couponName = couponName;
  }

  public ApiScoreBO createTime(Date createTime) {
    this.createTime = createTime;
    return this;
  }

   /**
   * 创建时间
   * @return createTime
  **/
  @ApiModelProperty(value = "创建时间")
  public Date getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }

  public ApiScoreBO logInfo(String logInfo) {
    this.logInfo = logInfo;
    return this;
  }

   /**
   * 描述
   * @return logInfo
  **/
  @ApiModelProperty(value = "描述")
  public String getLogInfo() {
    return logInfo;
  }

  public void setLogInfo(String logInfo) {
    this.logInfo = logInfo;
  }

  public ApiScoreBO logIntegral(Long logIntegral) {
    this.logIntegral = logIntegral;
    return this;
  }

   /**
   * 日志操作积分
   * @return logIntegral
  **/
  @ApiModelProperty(value = "日志操作积分")
  public Long getLogIntegral() {
    return logIntegral;
  }

  public void setLogIntegral(Long logIntegral) {
    this.logIntegral = logIntegral;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class is compared, so a subclass instance never equals an ApiScoreBO.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiScoreBO apiScoreBO = (ApiScoreBO) o;
    // Objects.equals makes two nulls equal. Two createTime values match when their millisecond
    // times are the same, so entries with identical values in all four fields are equal.
    return Objects.equals(this.couponName, apiScoreBO.couponName) &&
        Objects.equals(this.createTime, apiScoreBO.createTime) &&
        Objects.equals(this.logInfo, apiScoreBO.logInfo) &&
        Objects.equals(this.logIntegral, apiScoreBO.logIntegral);
  }

  @Override
  public int hashCode() {
    // Hashes the four fields in the same order as equals, with null contributing 0, so entries
    // that are equal always share a hash.
    return Objects.hash(couponName, createTime, logInfo, logIntegral);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiScoreBO {\n");
    
    sb.append("    couponName: ").append(toIndentedString(couponName)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    logInfo: ").append(toIndentedString(logInfo)).append("\n");
    sb.append("    logIntegral: ").append(toIndentedString(logIntegral)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Replaces each newline with a newline plus four spaces: a value printing as p, newline, q
    // becomes p, newline, four spaces, q, aligned under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
