/*
 * Holds one unpaid parking order with its arrival and departure times, plate number and amount,
 * filled by Gson from the annotated keys or through fluent and plain setters. equals, hashCode and
 * toString all cover all five fields in the same order.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * 待收费订单BO
 */
@ApiModel(description = "待收费订单BO")
public class ApiChargeOrderBO  {

 
  /**
   * comeTime and leaveTime are independent nullable Dates; nothing enforces that leaveTime is
   * after comeTime, or that either one is present.
   */
  @SerializedName("comeTime")
  private Date comeTime = null;

  /**
   * id is a boxed Long; compare two ids with equals, because == compares references and can fail
   * for equal values above 127.
   */
  @SerializedName("id")
  private Long id = null;

  @SerializedName("leaveTime")
  private Date leaveTime = null;

  @SerializedName("numberPlate")
  private String numberPlate = null;

  /**
   * price may be null when the key is missing; callers must check it before calling add or
   * compareTo on it.
   */
  @SerializedName("price")
  private BigDecimal price = null;

  /**
   * Returns this so that the setters can be chained while building an order.
   */
  public ApiChargeOrderBO comeTime(Date comeTime) {
    this.comeTime = comeTime;
    return this;
  }

   /**
   * 来车时间
   * @return comeTime
  **/
  @ApiModelProperty(value = "来车时间")
  public Date getComeTime() {
    return comeTime;
  }

  public void setComeTime(Date comeTime) {
    this.comeTime = comeTime;
  }

  public ApiChargeOrderBO id(Long id) {
    this.id = id;
    return this;
  }

   /**
   *  订单id
   * @return id
  **/
  @ApiModelProperty(value = "订单id")
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public ApiChargeOrderBO leaveTime(Date leaveTime) {
    this.leaveTime = leaveTime;
    return this;
  }

   /**
   * 走车时间
   * @return leaveTime
  **/
  @ApiModelProperty(value = "走车时间")
  public Date getLeaveTime() {
    return leaveTime;
  }

  public void setLeaveTime(Date leaveTime) {
    this.leaveTime = leaveTime;
  }

  public ApiChargeOrderBO numberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
    return this;
  }

   /**
   *  车牌号
   * @return numberPlate
  **/
  @ApiModelProperty(value = "车牌号")
  public String getNumberPlate() {
    return numberPlate;
  }

  public void setNumberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
  }

  public ApiChargeOrderBO price(BigDecimal price) {
    this.price = price;
    return this;
  }

   /**
   *  金额
   * @return price
  **/
  @ApiModelProperty(value = "金额")
  public BigDecimal getPrice() {
    return price;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }


  /**
   * The getClass() check makes a subclass instance never equal to an ApiChargeOrderBO.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiChargeOrderBO apiChargeOrderBO = (ApiChargeOrderBO) o;
    // BigDecimal.equals is scale-sensitive: orders with price 5.0 and 5.00 are unequal here even
    // though compareTo says the amounts match.
    return Objects.equals(this.comeTime, apiChargeOrderBO.comeTime) &&
        Objects.equals(this.id, apiChargeOrderBO.id) &&
        Objects.equals(this.leaveTime, apiChargeOrderBO.leaveTime) &&
        Objects.equals(this.numberPlate, apiChargeOrderBO.numberPlate) &&
        Objects.equals(this.price, apiChargeOrderBO.price);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, keeping the two consistent.
    return Objects.hash(comeTime, id, leaveTime, numberPlate, price);
  }


  @Override
  public String toString()  {

    // Emits the fields in declaration order, each through toIndentedString.
    String sb = "class ApiChargeOrderBO {\n" +
        "    comeTime: " + toIndentedString(comeTime) + "\n" +
        "    id: " + toIndentedString(id) + "\n" +
        "    leaveTime: " + toIndentedString(leaveTime) + "\n" +
        "    numberPlate: " + toIndentedString(numberPlate) + "\n" +
        "    price: " + toIndentedString(price) + "\n" +
        "}";
    return sb;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // A value whose text is "p\nq" prints as "p\n    q", so continuation lines stay indented under
    // the field label.
    return o.toString().replace("\n", "\n    ");
  }

}
