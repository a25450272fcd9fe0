/*
 * Carries an area code, a coupon id and an hour and a minute scale as a Gson-mapped JSON object,
 * set through plain setters or through chained fluent methods that return this. Nothing here
 * validates or combines the two scales; each is stored as the boxed Integer received and stays
 * null when its key is missing. equals, hashCode and toString all cover all four fields.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ApiParkingScaleVO   {

  @SerializedName("areaCode")
  private String areaCode = null;

  @SerializedName("couponId")
  private Long couponId = null;

  @SerializedName("hourScale")
  private Integer hourScale = null;

  @SerializedName("minuteScale")
  private Integer minuteScale = null;

  public ApiParkingScaleVO areaCode(String areaCode) {
    this.areaCode = areaCode;
    return this;
  }


  /**
   * 地区code
   * @return areaCode
  **/
  @ApiModelProperty(value = "地区code")
  public String getAreaCode() {
    return areaCode;
  }

  public void setAreaCode(String areaCode) {
    this.areaCode = areaCode;
  }

  public ApiParkingScaleVO couponId(Long couponId) {
    this.couponId = couponId;
    return this;
  }


  /**
   * 优惠券id
   * @return couponId
  **/
  @ApiModelProperty(value = "优惠券id")
  public Long getCouponId() {
    return couponId;
  }

  public void setCouponId(Long couponId) {
    this.couponId = couponId;
  }

  public ApiParkingScaleVO hourScale(Integer hourScale) {
    this.hourScale = hourScale;
    return this;
  }


  /**
   * 小时刻度
   * @return hourScale
  **/
  @ApiModelProperty(value = "小时刻度")
  public Integer getHourScale() {
    return hourScale;
  }

  public void setHourScale(Integer hourScale) {
    this.hourScale = hourScale;
  }

  /**
   * No range is enforced: a minuteScale of 90 is kept as is and is not carried over into
   * hourScale.
   */
  public ApiParkingScaleVO minuteScale(Integer minuteScale) {
    this.minuteScale = minuteScale;
    return this;
  }


  /**
   * 分钟刻度
   * @return minuteScale
  **/
  @ApiModelProperty(value = "分钟刻度")
  public Integer getMinuteScale() {
    return minuteScale;
  }

  public void setMinuteScale(Integer minuteScale) {
    this.minuteScale = minuteScale;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiParkingScaleVO apiParkingScaleVO = (ApiParkingScaleVO) o;
    // Two objects match only when all four fields match under Objects.equals, with null equal to
    // null; couponId is compared by value, not by reference.
    return Objects.equals(this.areaCode, apiParkingScaleVO.areaCode) &&
        Objects.equals(this.couponId, apiParkingScaleVO.couponId) &&
        Objects.equals(this.hourScale, apiParkingScaleVO.hourScale) &&
        Objects.equals(this.minuteScale, apiParkingScaleVO.minuteScale);
  }

  @Override
  public int hashCode() {
    // Built from the same four fields as equals, so equal objects hash alike; changing a field
    // after using the object as a map key leaves it under its old hash.
    return Objects.hash(areaCode, couponId, hourScale, minuteScale);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiParkingScaleVO {\n");
    
    sb.append("    areaCode: ").append(toIndentedString(areaCode)).append("\n");
    sb.append("    couponId: ").append(toIndentedString(couponId)).append("\n");
    sb.append("    hourScale: ").append(toIndentedString(hourScale)).append("\n");
    sb.append("    minuteScale: ").append(toIndentedString(minuteScale)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * A null value prints as the text null, and embedded newlines gain four spaces of indent so
   * nested text lines up inside the braces.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
