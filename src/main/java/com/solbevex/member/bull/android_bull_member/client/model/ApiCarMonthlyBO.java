/*
 * Describes one monthly-plan vehicle entry as a Gson-mapped data object holding a plan id, an
 * expiry time, a plan name, a parking location string, a plate number and a numeric status code.
 * Every field starts as null, so keys missing from the JSON stay null. The fluent methods set a
 * field and return this, and the plain setters and getters do the same without chaining. equals,
 * hashCode and toString read all six fields, so a new field must be added to each of them.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * 包月车辆
 */
@ApiModel(description = "包月车辆")

public class ApiCarMonthlyBO {
  @SerializedName("id")
  private Long id = null;

  /**
   * java.util.Date is mutable, and the setter and the fluent method store the reference they
   * receive, so later changes to that Date object show up here and in equals and hashCode.
   */
  @SerializedName("monthlyExpiredTime")
  private Date monthlyExpiredTime = null;

  @SerializedName("monthlyName")
  private String monthlyName = null;

  @SerializedName("monthlyParking")
  private String monthlyParking = null;

  @SerializedName("numberPlate")
  private String numberPlate = null;

  /**
   * Declared as Integer so a missing status stays null rather than 0, which is outside the 1 to 3
   * codes listed on the getter.
   */
  @SerializedName("status")
  private Integer status = null;

  public ApiCarMonthlyBO id(Long id) {
    this.id = id;
    return this;
  }

   /**
   * id
   * @return id
  **/
  @ApiModelProperty("id")
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Stores the given Date reference as it is, and passing null clears the expiry.
   */
  public ApiCarMonthlyBO monthlyExpiredTime(Date monthlyExpiredTime) {
    this.monthlyExpiredTime = monthlyExpiredTime;
    return this;
  }

   /**
   * 包月过期时间
   * @return monthlyExpiredTime
  **/
  @ApiModelProperty("包月过期时间")
  public Date getMonthlyExpiredTime() {
    return monthlyExpiredTime;
  }

  public void setMonthlyExpiredTime(Date monthlyExpiredTime) {
    this.monthlyExpiredTime = monthlyExpiredTime;
  }

  public ApiCarMonthlyBO monthlyName(String monthlyName) {
    this.monthlyName = monthlyName;
    return this;
  }

   /**
   * 包月名称
   * @return monthlyName
  **/
  @ApiModelProperty("包月名称")
  public String getMonthlyName() {
    return monthlyName;
  }

  public void setMonthlyName(String monthlyName) {
    this.monthlyName = monthlyName;
  }

  public ApiCarMonthlyBO monthlyParking(String monthlyParking) {
    this.monthlyParking = monthlyParking;
    return this;
  }

   /**
   * 包月的停车场或道路
   * @return monthlyParking
  **/
  @ApiModelProperty("包月的停车场或道路")
  public String getMonthlyParking() {
    return monthlyParking;
  }

  public void setMonthlyParking(String monthlyParking) {
    this.monthlyParking = monthlyParking;
  }

  public ApiCarMonthlyBO numberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
    return this;
  }

   /**
   * 车牌号
   * @return numberPlate
  **/
  @ApiModelProperty("车牌号")
  public String getNumberPlate() {
    return numberPlate;
  }

  public void setNumberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
  }

  public ApiCarMonthlyBO status(Integer status) {
    this.status = status;
    return this;
  }

   /**
   * 状态:1:已开通 2:未生效 3:未开通
   * @return status
  **/
  @ApiModelProperty("状态:1:已开通 2:未生效 3:未开通")
  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiCarMonthlyBO apiCarMonthlyBO = (ApiCarMonthlyBO) o;
    // The Date field is compared through Date.equals, which compares millisecond times, so two
    // separate Date objects for the same instant count as equal.
    return Objects.equals(this.id, apiCarMonthlyBO.id) &&
        Objects.equals(this.monthlyExpiredTime, apiCarMonthlyBO.monthlyExpiredTime) &&
        Objects.equals(this.monthlyName, apiCarMonthlyBO.monthlyName) &&
        Objects.equals(this.monthlyParking, apiCarMonthlyBO.monthlyParking) &&
        Objects.equals(this.numberPlate, apiCarMonthlyBO.numberPlate) &&
        Objects.equals(this.status, apiCarMonthlyBO.status);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals uses, so changing the stored Date after adding this
    // object to a HashSet changes its hash and can make it impossible to find.
    return Objects.hash(id, monthlyExpiredTime, monthlyName, monthlyParking, numberPlate, status);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiCarMonthlyBO {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    // Date.toString produces a single line, so toIndentedString passes it through unchanged.
    sb.append("    monthlyExpiredTime: ").append(toIndentedString(monthlyExpiredTime)).append("\n");
    sb.append("    monthlyName: ").append(toIndentedString(monthlyName)).append("\n");
    sb.append("    monthlyParking: ").append(toIndentedString(monthlyParking)).append("\n");
    sb.append("    numberPlate: ").append(toIndentedString(numberPlate)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      // A null field prints as the text null instead of throwing.
      return "null";
    }
    // Indents continuation lines by four spaces, and a single-line value passes through unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
