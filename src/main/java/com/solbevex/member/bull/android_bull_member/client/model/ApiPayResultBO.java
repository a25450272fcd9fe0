/*
 * Holds a payment response: a signature string alipaPpaySignature, a serial number sn, a mobile
 * number and a nested WeiXinPaymetBO, each read from the JSON key in its @SerializedName. Fields
 * are set through setters or fluent methods returning this, and they stay null when their key is
 * absent. equals, hashCode and toString cover only alipaPpaySignature, sn and weiXinPaymet, not
 * mobile.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ApiPayResultBO   {

  @SerializedName("alipaPpaySignature")
  private String alipaPpaySignature = null;

  @SerializedName("sn")
  private String sn = null;

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  @SerializedName("mobile")
  private String mobile = null;

  /**
   * Gson builds this nested object from the JSON object under this key, or leaves it null when the
   * key is missing.
   */
  @SerializedName("weiXinPaymet")
  private WeiXinPaymetBO weiXinPaymet = null;

  public ApiPayResultBO alipaPpaySignature(String alipaPpaySignature) {
    this.alipaPpaySignature = alipaPpaySignature;
    return this;
  }

   /**
   * Get alipaPpaySignature
   * @return alipaPpaySignature
  **/
  @ApiModelProperty(value = "")
  public String getAlipaPpaySignature() {
    return alipaPpaySignature;
  }

  public void setAlipaPpaySignature(String alipaPpaySignature) {
    this.alipaPpaySignature = alipaPpaySignature;
  }

  public ApiPayResultBO sn(String sn) {
    this.sn = sn;
    return this;
  }

   /**
   * 支付的流水号
   * @return sn
  **/
  @ApiModelProperty(value = "支付的流水号")
  public String getSn() {
    return sn;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  public ApiPayResultBO weiXinPaymet(WeiXinPaymetBO weiXinPaymet) {
    this.weiXinPaymet = weiXinPaymet;
    return this;
  }

   /**
   * Get weiXinPaymet
   * @return weiXinPaymet
  **/
  @ApiModelProperty(value = "")
  public WeiXinPaymetBO getWeiXinPaymet() {
    return weiXinPaymet;
  }

  public void setWeiXinPaymet(WeiXinPaymetBO weiXinPaymet) {
    this.weiXinPaymet = weiXinPaymet;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiPayResultBO apiPayResultBO = (ApiPayResultBO) o;
    // weiXinPaymet is compared through WeiXinPaymetBO.equals, so this result is only as strict as
    // that class's equality.
    return Objects.equals(this.alipaPpaySignature, apiPayResultBO.alipaPpaySignature) &&
        Objects.equals(this.sn, apiPayResultBO.sn) &&
        Objects.equals(this.weiXinPaymet, apiPayResultBO.weiXinPaymet);
  }

  @Override
  public int hashCode() {
    return Objects.hash(alipaPpaySignature, sn, weiXinPaymet);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiPayResultBO {\n");
    
    sb.append("    alipaPpaySignature: ").append(toIndentedString(alipaPpaySignature)).append("\n");
    sb.append("    sn: ").append(toIndentedString(sn)).append("\n");
    sb.append("    weiXinPaymet: ").append(toIndentedString(weiXinPaymet)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents each line of the nested weiXinPaymet text by four more spaces so it sits inside this
   * object's braces; a null field prints as null.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
