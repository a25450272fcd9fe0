/*
 * Holds the response to a payment request: resultType tells the caller whether the payment went
 * through, price holds an amount, and bizIds and bizType identify the business items. isSuccess
 * reduces resultType to a boolean so callers can branch without checking the raw code. Fields are
 * set through setters or fluent methods returning this, and they stay null when absent. orderId is
 * outside equals, hashCode and toString, which compare and print only the other four fields.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

public class ApiPaymentBO {

  @SerializedName("bizIds")
  private String bizIds = null;

  private Long orderId=null;

  public Long getOrderId() {
    return orderId;
  }

  public void setOrderId(Long orderId) {
    this.orderId = orderId;
  }

  @SerializedName("bizType")
  private Integer bizType = null;

  @SerializedName("price")
  private BigDecimal price = null;

  @SerializedName("resultType")
  private Integer resultType = null;

  /**
   * bizIds is kept as one string; splitting a batch into separate ids is left to whoever reads the
   * value.
   */
  public ApiPaymentBO bizIds(String bizIds) {
    this.bizIds = bizIds;
    return this;
  }

  /**
   * A null resultType, from an absent key or an unset object, returns false. Any value other
   * than 1, including 2 for insufficient balance, returns false.
   */
  public boolean isSuccess(){
    // The null check must come first, because comparing with the int literal unboxes resultType,
    // which would throw NullPointerException on null.
    return resultType != null && resultType ==1;
  }
   /**
   * 业务ID(批量用逗号隔开)
   * @return bizIds
  **/
  @ApiModelProperty(value = "业务ID(批量用逗号隔开)")
  public String getBizIds() {
    return bizIds;
  }

  public void setBizIds(String bizIds) {
    this.bizIds = bizIds;
  }

  public ApiPaymentBO bizType(Integer bizType) {
    this.bizType = bizType;
    return this;
  }

   /**
   * 业务类型
   * @return bizType
  **/
  @ApiModelProperty(value = "业务类型")
  public Integer getBizType() {
    return bizType;
  }

  public void setBizType(Integer bizType) {
    this.bizType = bizType;
  }

  public ApiPaymentBO price(BigDecimal price) {
    this.price = price;
    return this;
  }

   /**
   * 需要充值的金额
   * @return price
  **/
  @ApiModelProperty(value = "需要充值的金额")
  public BigDecimal getPrice() {
    return price;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }

  public ApiPaymentBO resultType(Integer resultType) {
    this.resultType = resultType;
    return this;
  }

   /**
   * 1:成功 2:余额不足(跳充值页面)
   * @return resultType
  **/
  @ApiModelProperty(value = "1:成功 2:余额不足(跳充值页面)")
  public Integer getResultType() {
    return resultType;
  }

  public void setResultType(Integer resultType) {
    this.resultType = resultType;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiPaymentBO apiPaymentBO = (ApiPaymentBO) o;
    // BigDecimal.equals counts scale, so a price of 10.0 and one of 10.00 make two payments
    // unequal.
    return Objects.equals(this.bizIds, apiPaymentBO.bizIds) &&
        Objects.equals(this.bizType, apiPaymentBO.bizType) &&
        Objects.equals(this.price, apiPaymentBO.price) &&
        Objects.equals(this.resultType, apiPaymentBO.resultType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(bizIds, bizType, price, resultType);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiPaymentBO {\n");
    
    sb.append("    bizIds: ").append(toIndentedString(bizIds)).append("\n");
    sb.append("    bizType: ").append(toIndentedString(bizType)).append("\n");
    sb.append("    price: ").append(toIndentedString(price)).append("\n");
    sb.append("    resultType: ").append(toIndentedString(resultType)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Same indenting helper as the other models: null prints as the text null, and newlines inside a
   * value gain four spaces of indent.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
