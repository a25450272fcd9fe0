/*
 * Carries three optional message texts that the server can send about parking: one about unpaid
 * orders, one about balance and one about payment setup. Each is a String that starts null and is
 * set by a plain or fluent setter. equals, hashCode and toString compare or print all three, and
 * the code gives no special meaning to null versus an empty string.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ApiParkingConditionBO   {
  /**
   * Each field maps to a JSON key of the same name, and a missing key leaves it null.
   */
  @SerializedName("arrearsOrderNews")
  private String arrearsOrderNews = null;

  @SerializedName("balanceNews")
  private String balanceNews = null;

  @SerializedName("paymentNews")
  private String paymentNews = null;

  /**
   * Returns this, so several messages can be set in one chained expression.
   */
  public ApiParkingConditionBO arrearsOrderNews(String arrearsOrderNews) {
    this.arrearsOrderNews = arrearsOrderNews;
    return this;
  }

   /**
   * 欠费订单过多信息
   * @return arrearsOrderNews
  **/
  @ApiModelProperty(value = "欠费订单过多信息")
  public String getArrearsOrderNews() {
    return arrearsOrderNews;
  }

  public void setArrearsOrderNews(String arrearsOrderNews) {
    this.arrearsOrderNews = arrearsOrderNews;
  }

  public ApiParkingConditionBO balanceNews(String balanceNews) {
    this.balanceNews = balanceNews;
    return this;
  }

   /**
   * 余额不足信息
   * @return balanceNews
  **/
  @ApiModelProperty(value = "余额不足信息")
  public String getBalanceNews() {
    return balanceNews;
  }

  public void setBalanceNews(String balanceNews) {
    this.balanceNews = balanceNews;
  }

  public ApiParkingConditionBO paymentNews(String paymentNews) {
    this.paymentNews = paymentNews;
    return this;
  }

   /**
   * 需要开通无感支付信息
   * @return paymentNews
  **/
  @ApiModelProperty(value = "需要开通无感支付信息")
  public String getPaymentNews() {
    return paymentNews;
  }

  public void setPaymentNews(String paymentNews) {
    this.paymentNews = paymentNews;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiParkingConditionBO apiParkingConditionBO = (ApiParkingConditionBO) o;
    // Compares the three strings with null-safe Objects.equals, so null and "" count as different
    // values.
    return Objects.equals(this.arrearsOrderNews, apiParkingConditionBO.arrearsOrderNews) &&
        Objects.equals(this.balanceNews, apiParkingConditionBO.balanceNews) &&
        Objects.equals(this.paymentNews, apiParkingConditionBO.paymentNews);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields equals compares, which keeps equal objects' hashes equal.
    return Objects.hash(arrearsOrderNews, balanceNews, paymentNews);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The output looks like "class ApiParkingConditionBO {" followed by one indented line per
    // field, e.g. "    balanceNews: null", and then "}".
    sb.append("class ApiParkingConditionBO {\n");

    sb.append("    arrearsOrderNews: ").append(toIndentedString(arrearsOrderNews)).append("\n");
    sb.append("    balanceNews: ").append(toIndentedString(balanceNews)).append("\n");
    sb.append("    paymentNews: ").append(toIndentedString(paymentNews)).append("\n");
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
    // A message that contains newlines has each following line indented by four spaces, so it
    // stays under its field label.
    return o.toString().replace("\n", "\n    ");
  }

}
