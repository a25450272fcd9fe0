/*
 * Holds one vehicle plate entry for a list response, with its monthly-pass name, location, expiry
 * time and a usage status code. Gson fills each field from the JSON key named in its
 * @SerializedName, and the Swagger annotations describe the getters for API documentation. Fields
 * can be set through plain setters or through fluent methods that return this for chaining.
 * equals, hashCode and toString each read the same six fields, which keeps them consistent with
 * one another.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * 车牌号BO-list
 */
@ApiModel(description = "车牌号BO-list")
        

public class ApiPlateBO   {
  /**
   * The annotation fixes the JSON key, so renaming the Java field does not change the wire name.
   * The boxed Long stays null when the key is absent instead of defaulting to 0.
   */
  @SerializedName("id")
  private Long id = null;

  @SerializedName("monthlyExpiredTime")
  private Date monthlyExpiredTime = null;

  @SerializedName("monthlyName")
  private String monthlyName = null;

  @SerializedName("monthlyParking")
  private String monthlyParking = null;

  @SerializedName("numberPlate")
  private String numberPlate = null;

  /**
   * This is a boxed Integer, so a missing status is null. Writing int s = getStatus() on such an
   * object throws NullPointerException during unboxing.
   */
  @SerializedName("status")
  private Integer status = null;

  /**
   * Fluent setter: it assigns the value and returns this, so new
   * ApiPlateBO().id(5L).numberPlate(p).status(1) builds an instance in one expression.
   */
  public ApiPlateBO id(Long id) {
    this.id = id;
    return this;
  }

   /**
   * id
   * @return id
  **/
  @ApiModelProperty(value = "id")
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public ApiPlateBO monthlyExpiredTime(Date monthlyExpiredTime) {
    this.monthlyExpiredTime = monthlyExpiredTime;
    return this;
  }

   /**
   * 包月过期时间
   * @return monthlyExpiredTime
  **/
  @ApiModelProperty(value = "包月过期时间")
  public Date getMonthlyExpiredTime() {
    return monthlyExpiredTime;
  }

  public void setMonthlyExpiredTime(Date monthlyExpiredTime) {
    this.monthlyExpiredTime = monthlyExpiredTime;
  }

  public ApiPlateBO monthlyName(String monthlyName) {
    this.monthlyName = monthlyName;
    return this;
  }

   /**
   * 包月名称
   * @return monthlyName
  **/
  @ApiModelProperty(value = "包月名称")
  public String getMonthlyName() {
    return monthlyName;
  }

  public void setMonthlyName(String monthlyName) {
    this.monthlyName = monthlyName;
  }

  public ApiPlateBO monthlyParking(String monthlyParking) {
    this.monthlyParking = monthlyParking;
    return this;
  }

   /**
   * 包月的停车场或道路
   * @return monthlyParking
  **/
  @ApiModelProperty(value = "包月的停车场或道路")
  public String getMonthlyParking() {
    return monthlyParking;
  }

  public void setMonthlyParking(String monthlyParking) {
    this.monthlyParking = monthlyParking;
  }

  public ApiPlateBO numberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
    return this;
  }

   /**
   * 车牌号
   * @return numberPlate
  **/
  @ApiModelProperty(value = "车牌号")
  public String getNumberPlate() {
    return numberPlate;
  }

  public void setNumberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
  }

  public ApiPlateBO status(Integer status) {
    this.status = status;
    return this;
  }

   /**
   * 状态:1:未使用  2:预订中 3:停车中
   * @return status
  **/
  @ApiModelProperty(value = "状态:1:未使用  2:预订中 3:停车中")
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
    // The exact class is compared rather than using instanceof, so a subclass instance never
    // equals an ApiPlateBO, even with identical field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiPlateBO apiPlateBO = (ApiPlateBO) o;
    // Objects.equals treats two nulls as equal, so two fresh objects with no fields set compare
    // equal. Dates match when their millisecond values match.
    return Objects.equals(this.id, apiPlateBO.id) &&
        Objects.equals(this.monthlyExpiredTime, apiPlateBO.monthlyExpiredTime) &&
        Objects.equals(this.monthlyName, apiPlateBO.monthlyName) &&
        Objects.equals(this.monthlyParking, apiPlateBO.monthlyParking) &&
        Objects.equals(this.numberPlate, apiPlateBO.numberPlate) &&
        Objects.equals(this.status, apiPlateBO.status);
  }

  @Override
  public int hashCode() {
    // The same six fields as equals are hashed in a fixed order, so equal plates hash alike. A
    // null field contributes 0 inside Objects.hash.
    return Objects.hash(id, monthlyExpiredTime, monthlyName, monthlyParking, numberPlate, status);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiPlateBO {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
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
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Continuation lines are indented: a value printing as a, newline, b becomes a, newline, four
    // spaces, b, so nested output lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
