/*
 * Holds one parking card as the server's JSON describes it; Gson fills each annotated field from
 * the key named in its @SerializedName. The class also serves as an item for an XBanner carousel
 * by extending SimpleBannerInfo. Values arrive through Gson, through fluent methods that return
 * the same instance for chaining, or through plain setters. Nothing validates or derives a value,
 * so each field stays null until one of these fills it. equals, hashCode and toString all work
 * over the same sixteen fields, which leave out canUseCouponPrice and preordainCard.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Implementing Serializable lets Java serialization write the card together with the object held
 * in preordainCard. If that object's runtime class is not serializable, writeObject throws
 * NotSerializableException.
 */
public class ApiCardBO extends SimpleBannerInfo implements Serializable {

 
  @SerializedName("alreadyPayPrice")
  private BigDecimal alreadyPayPrice = null;

  @SerializedName("authStatus")
  private Integer authStatus = null;

  @SerializedName("carId")
  private Long carId = null;

  @SerializedName("carParkName")
  private String carParkName = null;

  @SerializedName("carStatus")
  private Integer carStatus = null;

  @SerializedName("carType")
  private Integer carType = null;

  @SerializedName("chargeRule")
  private String chargeRule = null;

  @SerializedName("couponPrice")
  private BigDecimal couponPrice = null;

  @SerializedName("canUseCouponPrice")
  private BigDecimal canUseCouponPrice = null;

  @SerializedName("currentTime")
  private Date currentTime = null;

  @SerializedName("lotCode")
  private String lotCode = null;

  @SerializedName("numberPlate")
  private String numberPlate = null;

  @SerializedName("orderCode")
  private String orderCode = null;

  @SerializedName("prePayPrice")
  private BigDecimal prePayPrice = null;

  @SerializedName("price")
  private BigDecimal price = null;

  @SerializedName("time")
  private Date time = null;

  @SerializedName("totalPrice")
  private BigDecimal totalPrice = null;

  /**
   * Assigns the value and returns this, so calls such as new ApiCardBO().carId(1L).price(p) can be
   * chained; setAlreadyPayPrice does the same assignment without returning anything.
   */
  public ApiCardBO alreadyPayPrice(BigDecimal alreadyPayPrice) {
    this.alreadyPayPrice = alreadyPayPrice;
    return this;
  }

  /**
   * canUseCouponPrice has a getter and setter but no fluent method, and equals, hashCode and
   * toString never read it.
   */
  public BigDecimal getCanUseCouponPrice() {
    return canUseCouponPrice;
  }

  public void setCanUseCouponPrice(BigDecimal canUseCouponPrice) {
    this.canUseCouponPrice = canUseCouponPrice;
  }

  private ApiBookCardBO preordainCard = null;

  public ApiBookCardBO getPreordainCard() {
    return preordainCard;
  }

  public void setPreordainCard(ApiBookCardBO preordainCard) {
    this.preordainCard = preordainCard;
  }

  /**
   *  停车场已付费金额
   * @return alreadyPayPrice
  **/
  @ApiModelProperty(value = "停车场已付费金额")
  public BigDecimal getAlreadyPayPrice() {
    return alreadyPayPrice;
  }

  public void setAlreadyPayPrice(BigDecimal alreadyPayPrice) {
    this.alreadyPayPrice = alreadyPayPrice;
  }

  public ApiCardBO authStatus(Integer authStatus) {
    this.authStatus = authStatus;
    return this;
  }

   /**
   *  认证状态 1:未认证 2:已认证
   * @return authStatus
  **/
  @ApiModelProperty(value = "认证状态 1:未认证 2:已认证")
  public Integer getAuthStatus() {
    // authStatus is a raw Integer code, not an enum, so values outside the annotated set pass
    // through unchecked. Unboxing a null into an int throws NullPointerException.
    return authStatus;
  }

  public void setAuthStatus(Integer authStatus) {
    this.authStatus = authStatus;
  }

  public ApiCardBO carId(Long carId) {
    this.carId = carId;
    return this;
  }

   /**
   *  车辆ID
   * @return carId
  **/
  @ApiModelProperty(value = "车辆ID")
  public Long getCarId() {
    return carId;
  }

  public void setCarId(Long carId) {
    this.carId = carId;
  }

  public ApiCardBO carParkName(String carParkName) {
    this.carParkName = carParkName;
    return this;
  }

   /**
   *  停车场名称
   * @return carParkName
  **/
  @ApiModelProperty(value = "停车场名称")
  public String getCarParkName() {
    return carParkName;
  }

  public void setCarParkName(String carParkName) {
    this.carParkName = carParkName;
  }

  public ApiCardBO carStatus(Integer carStatus) {
    this.carStatus = carStatus;
    return this;
  }

   /**
   * 1：道路预付费停车中 2:道路后付费停车中 3:免费车辆停车中 4 停车场/道路停车中 5停车场/道路已缴费
   * @return carStatus
  **/
  @ApiModelProperty(value = "1：道路预付费停车中 2:道路后付费停车中 3:免费车辆停车中 4 停车场/道路停车中 5停车场/道路已缴费")
  public Integer getCarStatus() {
    // carStatus is passed through as received, with no range check; a switch over it needs a
    // default branch for codes not listed in the annotation.
    return carStatus;
  }

  public void setCarStatus(Integer carStatus) {
    this.carStatus = carStatus;
  }

  public ApiCardBO carType(Integer carType) {
    this.carType = carType;
    return this;
  }

   /**
   *  车辆类型 1:普通车辆 2:包月车辆 3:免费车辆
   * @return carType
  **/
  @ApiModelProperty(value = "车辆类型 1:普通车辆 2:包月车辆 3:免费车辆")
  public Integer getCarType() {
    return carType;
  }

  public void setCarType(Integer carType) {
    this.carType = carType;
  }

  public ApiCardBO chargeRule(String chargeRule) {
    this.chargeRule = chargeRule;
    return this;
  }

   /**
   *  收费规则
   * @return chargeRule
  **/
  @ApiModelProperty(value = "收费规则")
  public String getChargeRule() {
    return chargeRule;
  }

  public void setChargeRule(String chargeRule) {
    this.chargeRule = chargeRule;
  }

  public ApiCardBO couponPrice(BigDecimal couponPrice) {
    this.couponPrice = couponPrice;
    return this;
  }

   /**
   *  可用优惠券金额
   * @return couponPrice
  **/
  @ApiModelProperty(value = "可用优惠券金额")
  public BigDecimal getCouponPrice() {
    return couponPrice;
  }

  public void setCouponPrice(BigDecimal couponPrice) {
    this.couponPrice = couponPrice;
  }

  public ApiCardBO currentTime(Date currentTime) {
    this.currentTime = currentTime;
    return this;
  }

   /**
   *  当前时间
   * @return currentTime
  **/
  @ApiModelProperty(value = "当前时间")
  public Date getCurrentTime() {
    return currentTime;
  }

  public void setCurrentTime(Date currentTime) {
    this.currentTime = currentTime;
  }

  public ApiCardBO lotCode(String lotCode) {
    this.lotCode = lotCode;
    return this;
  }

   /**
   *  泊位号
   * @return lotCode
  **/
  @ApiModelProperty(value = "泊位号")
  public String getLotCode() {
    return lotCode;
  }

  public void setLotCode(String lotCode) {
    this.lotCode = lotCode;
  }

  public ApiCardBO numberPlate(String numberPlate) {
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

  public ApiCardBO orderCode(String orderCode) {
    this.orderCode = orderCode;
    return this;
  }

   /**
   *  订单编号
   * @return orderCode
  **/
  @ApiModelProperty(value = "订单编号")
  public String getOrderCode() {
    return orderCode;
  }

  public void setOrderCode(String orderCode) {
    this.orderCode = orderCode;
  }

  public ApiCardBO prePayPrice(BigDecimal prePayPrice) {
    this.prePayPrice = prePayPrice;
    return this;
  }

   /**
   *  预付费金额
   * @return prePayPrice
  **/
  @ApiModelProperty(value = "预付费金额")
  public BigDecimal getPrePayPrice() {
    return prePayPrice;
  }

  public void setPrePayPrice(BigDecimal prePayPrice) {
    this.prePayPrice = prePayPrice;
  }

  public ApiCardBO price(BigDecimal price) {
    this.price = price;
    return this;
  }

   /**
   *  需支付金额
   * @return price
  **/
  @ApiModelProperty(value = "需支付金额")
  public BigDecimal getPrice() {
    return price;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }

  public ApiCardBO time(Date time) {
    this.time = time;
    return this;
  }

   /**
   *  大于当前时间为倒计时，小于为顺计时
   * @return time
  **/
  @ApiModelProperty(value = "大于当前时间为倒计时，小于为顺计时")
  public Date getTime() {
    // The returned Date is the stored instance, not a copy, so mutating it through setTime on the
    // Date changes this card and its hashCode.
    return time;
  }

  public void setTime(Date time) {
    this.time = time;
  }

  public ApiCardBO totalPrice(BigDecimal totalPrice) {
    this.totalPrice = totalPrice;
    return this;
  }

   /**
   *  总费用
   * @return totalPrice
  **/
  @ApiModelProperty(value = "总费用")
  public BigDecimal getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(BigDecimal totalPrice) {
    this.totalPrice = totalPrice;
  }


  /**
   * Compares with getClass() instead of instanceof, so an instance of any subclass never equals an
   * ApiCardBO, even when all fields match. State inherited from SimpleBannerInfo is not compared.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiCardBO apiCardBO = (ApiCardBO) o;
    // Objects.equals on BigDecimal uses BigDecimal.equals, which is scale-sensitive: price 1.0
    // against 1.00 makes two cards unequal even though compareTo returns 0. Date fields compare by
    // their millisecond value.
    return Objects.equals(this.alreadyPayPrice, apiCardBO.alreadyPayPrice) &&
        Objects.equals(this.authStatus, apiCardBO.authStatus) &&
        Objects.equals(this.carId, apiCardBO.carId) &&
        Objects.equals(this.carParkName, apiCardBO.carParkName) &&
        Objects.equals(this.carStatus, apiCardBO.carStatus) &&
        Objects.equals(this.carType, apiCardBO.carType) &&
        Objects.equals(this.chargeRule, apiCardBO.chargeRule) &&
        Objects.equals(this.couponPrice, apiCardBO.couponPrice) &&
        Objects.equals(this.currentTime, apiCardBO.currentTime) &&
        Objects.equals(this.lotCode, apiCardBO.lotCode) &&
        Objects.equals(this.numberPlate, apiCardBO.numberPlate) &&
        Objects.equals(this.orderCode, apiCardBO.orderCode) &&
        Objects.equals(this.prePayPrice, apiCardBO.prePayPrice) &&
        Objects.equals(this.price, apiCardBO.price) &&
        Objects.equals(this.time, apiCardBO.time) &&
        Objects.equals(this.totalPrice, apiCardBO.totalPrice);
  }

  @Override
  public int hashCode() {
    // Hashes the same sixteen fields that equals compares, so equal cards hash equally; a field
    // added to one method and not the other breaks HashMap and HashSet lookups. Because the fields
    // are mutable, changing a card after it is stored in a hash set leaves it in the wrong bucket.
    return Objects.hash(alreadyPayPrice, authStatus, carId, carParkName, carStatus, carType, chargeRule, couponPrice, currentTime, lotCode, numberPlate, orderCode, prePayPrice, price, time, totalPrice);
  }


  @Override
  public String toString()  {

    // Emits one "name: value" line per compared field, in the same order as equals, with each
    // value passed through toIndentedString; canUseCouponPrice and preordainCard do not appear.
    String sb = "class ApiCardBO {\n" +
        "    alreadyPayPrice: " + toIndentedString(alreadyPayPrice) + "\n" +
        "    authStatus: " + toIndentedString(authStatus) + "\n" +
        "    carId: " + toIndentedString(carId) + "\n" +
        "    carParkName: " + toIndentedString(carParkName) + "\n" +
        "    carStatus: " + toIndentedString(carStatus) + "\n" +
        "    carType: " + toIndentedString(carType) + "\n" +
        "    chargeRule: " + toIndentedString(chargeRule) + "\n" +
        "    couponPrice: " + toIndentedString(couponPrice) + "\n" +
        "    currentTime: " + toIndentedString(currentTime) + "\n" +
        "    lotCode: " + toIndentedString(lotCode) + "\n" +
        "    numberPlate: " + toIndentedString(numberPlate) + "\n" +
        "    orderCode: " + toIndentedString(orderCode) + "\n" +
        "    prePayPrice: " + toIndentedString(prePayPrice) + "\n" +
        "    price: " + toIndentedString(price) + "\n" +
        "    time: " + toIndentedString(time) + "\n" +
        "    totalPrice: " + toIndentedString(totalPrice) + "\n" +
        "}";
    return sb;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text "null" so that calling toString on a missing value never throws.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first so that nested multi-line values stay under their label:
    // a value printing as "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Returns null for every card, so the banner library never receives an image URL from this
   * object.
   */
  @Override
  public Object getXBannerUrl() {
    return null;
  }
}
