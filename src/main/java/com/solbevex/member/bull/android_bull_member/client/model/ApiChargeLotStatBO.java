/*
 * Holds three nullable Integer counters that summarise a collector's parking spaces, filled by
 * Gson from the annotated keys or through setters. equals, hashCode and toString all cover the
 * three counters.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * 收费员车位统计BO
 */
@ApiModel(description = "收费员车位统计BO")
public class ApiChargeLotStatBO  {

 
  /**
   * Counts are boxed and stay null when a key is absent, so unboxing one into an int for display
   * throws NullPointerException. Nothing checks that toApplyLotNum is no greater than allLotNum.
   */
  @SerializedName("allLotNum")
  private Integer allLotNum = null;

  @SerializedName("toApplyLotNum")
  private Integer toApplyLotNum = null;

  @SerializedName("toPayNum")
  private Integer toPayNum = null;

  /**
   * Returns this so that the three counts can be set in one chained expression.
   */
  public ApiChargeLotStatBO allLotNum(Integer allLotNum) {
    this.allLotNum = allLotNum;
    return this;
  }

   /**
   *  全部车位数
   * @return allLotNum
  **/
  @ApiModelProperty(value = "全部车位数")
  public Integer getAllLotNum() {
    return allLotNum;
  }

  public void setAllLotNum(Integer allLotNum) {
    this.allLotNum = allLotNum;
  }

  public ApiChargeLotStatBO toApplyLotNum(Integer toApplyLotNum) {
    this.toApplyLotNum = toApplyLotNum;
    return this;
  }

   /**
   *  待申请车位数
   * @return toApplyLotNum
  **/
  @ApiModelProperty(value = "待申请车位数")
  public Integer getToApplyLotNum() {
    return toApplyLotNum;
  }

  public void setToApplyLotNum(Integer toApplyLotNum) {
    this.toApplyLotNum = toApplyLotNum;
  }

  public ApiChargeLotStatBO toPayNum(Integer toPayNum) {
    this.toPayNum = toPayNum;
    return this;
  }

   /**
   *  待缴费订单数
   * @return toPayNum
  **/
  @ApiModelProperty(value = "待缴费订单数")
  public Integer getToPayNum() {
    return toPayNum;
  }

  public void setToPayNum(Integer toPayNum) {
    this.toPayNum = toPayNum;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiChargeLotStatBO apiChargeLotStatBO = (ApiChargeLotStatBO) o;
    // Objects.equals on Integer compares values, so two separately parsed counts of 200 are equal
    // even though they fall outside the Integer cache.
    return Objects.equals(this.allLotNum, apiChargeLotStatBO.allLotNum) &&
        Objects.equals(this.toApplyLotNum, apiChargeLotStatBO.toApplyLotNum) &&
        Objects.equals(this.toPayNum, apiChargeLotStatBO.toPayNum);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal summaries always hash alike.
    return Objects.hash(allLotNum, toApplyLotNum, toPayNum);
  }


  @Override
  public String toString()  {

    // Lists the counters in declaration order, one per line.
    String sb = "class ApiChargeLotStatBO {\n" +
        "    allLotNum: " + toIndentedString(allLotNum) + "\n" +
        "    toApplyLotNum: " + toIndentedString(toApplyLotNum) + "\n" +
        "    toPayNum: " + toIndentedString(toPayNum) + "\n" +
        "}";
    return sb;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null counters print as "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
