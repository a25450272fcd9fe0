/*
 * Holds one parking payment as Gson maps it: the amount to pay, a discount amount and the id of
 * the coupon used. Each field starts null and is set by a plain setter or by a fluent setter that
 * returns this. equals, hashCode and toString cover all three fields, and the code does no
 * arithmetic between the amounts.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

public class ApiParkingAmountBO   {
  /**
   * BigDecimal keeps the decimal value exactly as parsed. Nothing here relates amount to
   * couponAmount or checks that either is non-negative.
   */
  @SerializedName("amount")
  private BigDecimal amount = null;

  @SerializedName("couponAmount")
  private BigDecimal couponAmount = null;

  @SerializedName("userCouponId")
  private Long userCouponId = null;

  /**
   * Fluent setter, e.g. new ApiParkingAmountBO().amount(a).userCouponId(7L) sets two fields in one
   * expression.
   */
  public ApiParkingAmountBO amount(BigDecimal amount) {
    this.amount = amount;
    return this;
  }

   /**
   * 缴费金额
   * @return amount
  **/
  @ApiModelProperty(value = "缴费金额")
  public BigDecimal getAmount() {
    return amount;
  }

  public void setAmount(BigDecimal amount) {
    this.amount = amount;
  }

  public ApiParkingAmountBO couponAmount(BigDecimal couponAmount) {
    this.couponAmount = couponAmount;
    return this;
  }

   /**
   * 优惠金额
   * @return couponAmount
  **/
  @ApiModelProperty(value = "优惠金额")
  public BigDecimal getCouponAmount() {
    return couponAmount;
  }

  public void setCouponAmount(BigDecimal couponAmount) {
    this.couponAmount = couponAmount;
  }

  public ApiParkingAmountBO userCouponId(Long userCouponId) {
    this.userCouponId = userCouponId;
    return this;
  }

   /**
   * 优惠券id
   * @return userCouponId
  **/
  @ApiModelProperty(value = "优惠券id")
  public Long getUserCouponId() {
    return userCouponId;
  }

  public void setUserCouponId(Long userCouponId) {
    this.userCouponId = userCouponId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiParkingAmountBO apiParkingAmountBO = (ApiParkingAmountBO) o;
    // BigDecimal.equals also compares scale, so amounts 1.0 and 1.00 make two objects unequal even
    // though compareTo would report them as equal.
    return Objects.equals(this.amount, apiParkingAmountBO.amount) &&
        Objects.equals(this.couponAmount, apiParkingAmountBO.couponAmount) &&
        Objects.equals(this.userCouponId, apiParkingAmountBO.userCouponId);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals. BigDecimal hashes depend on scale too, so 1.0 and 1.00
    // hash differently, matching equals.
    return Objects.hash(amount, couponAmount, userCouponId);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiParkingAmountBO {\n");
    
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    couponAmount: ").append(toIndentedString(couponAmount)).append("\n");
    sb.append("    userCouponId: ").append(toIndentedString(userCouponId)).append("\n");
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
    // Null prints as "null", and each line of a multi-line value after the first is indented four
    // spaces.
    return o.toString().replace("\n", "\n    ");
  }

}
