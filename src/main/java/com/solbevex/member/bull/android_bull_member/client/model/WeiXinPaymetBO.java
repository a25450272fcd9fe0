/*
 * Read-only holder that Gson fills by reflection from a WeChat Pay order. The class has only
 * getters, so its fields are set by parsing alone.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed WeChat Pay order of a pay result; its fields fill the SDK's PayReq.
 */
public class WeiXinPaymetBO {

  /**
   * Each field stays null when its key is missing from the JSON.
   */
  @SerializedName("appId")
  private String appId = null;

  @SerializedName("partnerId")
  private String partnerId = null;

  @SerializedName("prepayId")
  private String prepayId = null;

  /**
   * Java does not allow a field named package, so the field is package1 and the annotation maps it
   * to the JSON key package.
   */
  @SerializedName("package")
  private String package1 = null;

  @SerializedName("nonceStr")
  private String nonceStr = null;

  @SerializedName("timeStamp")
  private String timeStamp = null;

  @SerializedName("sign")
  private String sign = null;

  public String getAppId() {
    return appId;
  }

  public String getPartnerId() {
    return partnerId;
  }

  public String getPrepayId() {
    return prepayId;
  }

  public String getPackage1() {
    return package1;
  }

  public String getNonceStr() {
    return nonceStr;
  }

  public String getTimeStamp() {
    return timeStamp;
  }

  public String getSign() {
    return sign;
  }
}
