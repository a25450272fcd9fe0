/*
 * Holds one parking record as exchanged in JSON: Gson fills the fields from the keys named in each
 * @SerializedName, and code then reads them through getters or builds a record by chaining the
 * fluent methods, each of which sets one field and returns this. No field is checked or derived
 * from another; every amount, time and flag is kept exactly as received, and any field absent from
 * the JSON stays null. equals, hashCode and toString all use the same 17 of the 28 fields.
 * toString runs each value through toIndentedString so that nested pay-log entries print indented
 * under this record.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Fields use wrapper types (Boolean, Integer, Long, BigDecimal) rather than primitives, so a key
 * missing from the response is seen as null instead of false or zero.
 */
public class ApiParkingRecordBO {

  @SerializedName("address")
  private String address = null;

  @SerializedName("carPark")
  private String carPark = null;
  @SerializedName("carParkName")
  private String carParkName = null;

  /**
   * Date values are stored and returned as the same mutable object with no copy made here, so a
   * caller that changes a returned Date changes this record too.
   */
  @SerializedName("comeTime")
  private Date comeTime = null;

  /**
   * The three evaluate fields, carParkName, the three credit fields, both image fields,
   * shouldPayPrice and systemReducePrice are left out of equals, hashCode and toString, so two
   * records that differ only in them compare equal and print the same.
   */
  @SerializedName("evaluateIs")
  private Boolean evaluateIs = null;
  @SerializedName("evaluateLevel")
  private Integer evaluateLevel = null;
  @SerializedName("evaluateTime")
  private Date evaluateTime = null;


  public Boolean getEvaluateIs() {
    return evaluateIs;
  }

  /**
   * Amounts are BigDecimal, and equals below compares them with BigDecimal.equals, which counts
   * scale: a couponPrice of 5.0 in one record and 5.00 in another makes the two records unequal.
   */
  @SerializedName("couponPrice")
  private BigDecimal couponPrice = null;

  @SerializedName("id")
  private Long id = null;

  @SerializedName("integral")
  private Integer integral = null;

  @SerializedName("labelIs")
  private Boolean labelIs = null;

  @SerializedName("leaveTime")
  private Date leaveTime = null;

  /**
   * Starts null rather than empty, and getListPayLog returns the list itself, so callers must
   * handle null, and any change they make to the returned list shows up in this record.
   */
  @SerializedName("listPayLog")

  private List<ApiOrderPayLogBO> listPayLog = null;

  @SerializedName("lotCode")
  private String lotCode = null;

  @SerializedName("numberPlate")
  private String numberPlate = null;

  @SerializedName("orderCode")
  private String orderCode = null;

  @SerializedName("orderStatus")
  private Integer orderStatus = null;

  @SerializedName("overPrice")
  private BigDecimal overPrice = null;

  @SerializedName("shouldPayPrice")
  private BigDecimal shouldPayPrice = null;

  @SerializedName("totalPayPrice")
  private BigDecimal totalPayPrice = null;

  @SerializedName("totalPrice")
  private BigDecimal totalPrice = null;

  private BigDecimal systemReducePrice = null;

  @SerializedName("userMobile")

  private String userMobile = null;

  @SerializedName("creditDiscount")
  private BigDecimal creditDiscount = null;

  public BigDecimal getCreditDiscount() {
    return creditDiscount;
  }

  public void setCreditDiscount(BigDecimal creditDiscount) {
    this.creditDiscount = creditDiscount;
  }

  public BigDecimal getCreditDiscountPrice() {
    return creditDiscountPrice;
  }

  public void setCreditDiscountPrice(BigDecimal creditDiscountPrice) {
    this.creditDiscountPrice = creditDiscountPrice;
  }

  @SerializedName("creditDiscountPrice")
  private BigDecimal creditDiscountPrice = null;

  public Boolean getCreditIs() {
    return creditIs;
  }

  public void setCreditIs(Boolean creditIs) {
    this.creditIs = creditIs;
  }

  @SerializedName("creditIs")
  private Boolean creditIs = null;

  @SerializedName("inImage")
  private String inImage = null;

  @SerializedName("outImage")
  private String outImage = null;


  public String getCarParkName() {
    return carParkName;
  }

  public void setCarParkName(String carParkName) {
    this.carParkName = carParkName;
  }

  public void setEvaluateIs(Boolean evaluateIs) {
    this.evaluateIs = evaluateIs;
  }

  public Integer getEvaluateLevel() {
    return evaluateLevel;
  }

  public void setEvaluateLevel(Integer evaluateLevel) {
    this.evaluateLevel = evaluateLevel;
  }

  public Date getEvaluateTime() {
    return evaluateTime;
  }

  public void setEvaluateTime(Date evaluateTime) {
    this.evaluateTime = evaluateTime;
  }

  public String getInImage() {
    return inImage;
  }

  public void setInImage(String inImage) {
    this.inImage = inImage;
  }

  public String getOutImage() {
    return outImage;
  }

  public void setOutImage(String outImage) {
    this.outImage = outImage;
  }

  public BigDecimal getSystemReducePrice() {
    return systemReducePrice;
  }

  public void setSystemReducePrice(BigDecimal systemReducePrice) {
    this.systemReducePrice = systemReducePrice;
  }

  /**
   * Fluent setters like this one assign the field and return this, so a record can be built in one
   * chain such as new ApiParkingRecordBO().address(a).carPark(b).id(1L).
   */
  public ApiParkingRecordBO address(String address) {
    this.address = address;
    return this;
  }


  /**
   * 停车场详细地址
   *
   * @return address
   **/
  @ApiModelProperty("停车场详细地址")
  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public ApiParkingRecordBO carPark(String carPark) {
    this.carPark = carPark;
    return this;
  }


  /**
   * 停车场名称
   *
   * @return carPark
   **/
  @ApiModelProperty("停车场名称")
  public String getCarPark() {
    return carPark;
  }

  public void setCarPark(String carPark) {
    this.carPark = carPark;
  }

  public ApiParkingRecordBO comeTime(Date comeTime) {
    this.comeTime = comeTime;
    return this;
  }


  /**
   * Reads the same field as isLabelIs further down. Both return the boxed value, which is null
   * when the key was absent, so unboxing it into a boolean needs a null check first.
   */
  public Boolean getLabelIs() {
    return labelIs;
  }

  public  BigDecimal getShouldPayPrice() {
    return shouldPayPrice;
  }
  public void setShouldPayPrice( BigDecimal shouldPayPrice) {
    this.shouldPayPrice = shouldPayPrice;
  }
  /**
   * 来车时间
   *
   * @return comeTime
   **/
  @ApiModelProperty("来车时间")
  public Date getComeTime() {
    return comeTime;
  }

  public void setComeTime(Date comeTime) {
    this.comeTime = comeTime;
  }

  public ApiParkingRecordBO couponPrice(BigDecimal couponPrice) {
    this.couponPrice = couponPrice;
    return this;
  }


  /**
   * 停车券金额
   *
   * @return couponPrice
   **/
  @ApiModelProperty("停车券金额")
  public BigDecimal getCouponPrice() {
    return couponPrice;
  }

  public void setCouponPrice(BigDecimal couponPrice) {
    this.couponPrice = couponPrice;
  }

  /**
   * id is a Long, so compare two ids with equals; == on boxed values outside the small cached
   * range compares references, not numbers.
   */
  public ApiParkingRecordBO id(Long id) {
    this.id = id;
    return this;
  }


  /**
   * Get id
   *
   * @return id
   **/
  @ApiModelProperty("")
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public ApiParkingRecordBO integral(Integer integral) {
    this.integral = integral;
    return this;
  }


  /**
   * 获得积分
   *
   * @return integral
   **/
  @ApiModelProperty("获得积分")
  public Integer getIntegral() {
    return integral;
  }

  public void setIntegral(Integer integral) {
    this.integral = integral;
  }

  public ApiParkingRecordBO labelIs(Boolean labelIs) {
    this.labelIs = labelIs;
    return this;
  }


  /**
   * 是否标签车辆
   *
   * @return labelIs
   **/
  @ApiModelProperty("是否标签车辆")
  public Boolean isLabelIs() {
    return labelIs;
  }

  public void setLabelIs(Boolean labelIs) {
    this.labelIs = labelIs;
  }

  public ApiParkingRecordBO leaveTime(Date leaveTime) {
    this.leaveTime = leaveTime;
    return this;
  }


  /**
   * 走车时间
   *
   * @return leaveTime
   **/
  @ApiModelProperty("走车时间")
  public Date getLeaveTime() {
    return leaveTime;
  }

  public void setLeaveTime(Date leaveTime) {
    this.leaveTime = leaveTime;
  }

  /**
   * Stores the caller's list itself, so later addListPayLogItem calls append into that same list.
   * A list that rejects additions, such as one from Collections.unmodifiableList, would make those
   * calls throw UnsupportedOperationException.
   */
  public ApiParkingRecordBO listPayLog(List<ApiOrderPayLogBO> listPayLog) {
    this.listPayLog = listPayLog;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so the first call works on a record whose list is still
   * null; a null item is appended as is.
   */
  public ApiParkingRecordBO addListPayLogItem(ApiOrderPayLogBO listPayLogItem) {
    if (this.listPayLog == null) {
      this.listPayLog = new ArrayList<ApiOrderPayLogBO>();
    }
    this.listPayLog.add(listPayLogItem);
    return this;
  }


  /**
   * 费用明细
   *
   * @return listPayLog
   **/
  @ApiModelProperty("费用明细")
  public List<ApiOrderPayLogBO> getListPayLog() {
    return listPayLog;
  }

  public void setListPayLog(List<ApiOrderPayLogBO> listPayLog) {
    this.listPayLog = listPayLog;
  }

  public ApiParkingRecordBO lotCode(String lotCode) {
    this.lotCode = lotCode;
    return this;
  }


  /**
   * 泊位号
   *
   * @return lotCode
   **/
  @ApiModelProperty("泊位号")
  public String getLotCode() {
    return lotCode;
  }

  public void setLotCode(String lotCode) {
    this.lotCode = lotCode;
  }

  public ApiParkingRecordBO numberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
    return this;
  }


  /**
   * 车牌号
   *
   * @return numberPlate
   **/
  @ApiModelProperty("车牌号")
  public String getNumberPlate() {
    return numberPlate;
  }

  public void setNumberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
  }

  public ApiParkingRecordBO orderCode(String orderCode) {
    this.orderCode = orderCode;
    return this;
  }


  /**
   * 订单编号
   *
   * @return orderCode
   **/
  @ApiModelProperty("订单编号")
  public String getOrderCode() {
    return orderCode;
  }

  public void setOrderCode(String orderCode) {
    this.orderCode = orderCode;
  }

  /**
   * Kept as the raw Integer code; nothing here checks it against the listed values, so an unknown
   * code passes through unchanged.
   */
  public ApiParkingRecordBO orderStatus(Integer orderStatus) {
    this.orderStatus = orderStatus;
    return this;
  }


  /**
   * 订单状态，5待支付，10停车中，20欠费，30已结束 ，40 已申诉
   *
   * @return orderStatus
   **/
  @ApiModelProperty("订单状态，5待支付，10停车中，20欠费，30已结束 ，40 已申诉")
  public Integer getOrderStatus() {
    return orderStatus;
  }

  public void setOrderStatus(Integer orderStatus) {
    this.orderStatus = orderStatus;
  }

  public ApiParkingRecordBO overPrice(BigDecimal overPrice) {
    this.overPrice = overPrice;
    return this;
  }


  /**
   * 欠费金额
   *
   * @return overPrice
   **/
  @ApiModelProperty("欠费金额")
  public BigDecimal getOverPrice() {
    return overPrice;
  }

  public void setOverPrice(BigDecimal overPrice) {
    this.overPrice = overPrice;
  }

  public ApiParkingRecordBO totalPayPrice(BigDecimal totalPayPrice) {
    this.totalPayPrice = totalPayPrice;
    return this;
  }


  /**
   * 支付总金额
   *
   * @return totalPayPrice
   **/
  @ApiModelProperty("支付总金额")
  public BigDecimal getTotalPayPrice() {
    return totalPayPrice;
  }

  public void setTotalPayPrice(BigDecimal totalPayPrice) {
    this.totalPayPrice = totalPayPrice;
  }

  /**
   * totalPrice, totalPayPrice, overPrice, couponPrice and the credit amounts are independent
   * fields; none is computed from the others in this class.
   */
  public ApiParkingRecordBO totalPrice(BigDecimal totalPrice) {
    this.totalPrice = totalPrice;
    return this;
  }


  /**
   * 停车总费用
   *
   * @return totalPrice
   **/
  @ApiModelProperty("停车总费用")
  public BigDecimal getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(BigDecimal totalPrice) {
    this.totalPrice = totalPrice;
  }

  public ApiParkingRecordBO userMobile(String userMobile) {
    this.userMobile = userMobile;
    return this;
  }


  /**
   * 手机号
   *
   * @return userMobile
   **/
  @ApiModelProperty("手机号")
  public String getUserMobile() {
    return userMobile;
  }

  public void setUserMobile(String userMobile) {
    this.userMobile = userMobile;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals an
    // ApiParkingRecordBO, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiParkingRecordBO apiParkingRecordBO = (ApiParkingRecordBO) o;
    // Objects.equals treats two nulls as equal, so two freshly constructed records are equal.
    // listPayLog is compared element by element through List.equals, which relies on
    // ApiOrderPayLogBO.equals.
    return Objects.equals(this.address, apiParkingRecordBO.address) &&
        Objects.equals(this.carPark, apiParkingRecordBO.carPark) &&
        Objects.equals(this.comeTime, apiParkingRecordBO.comeTime) &&
        Objects.equals(this.couponPrice, apiParkingRecordBO.couponPrice) &&
        Objects.equals(this.id, apiParkingRecordBO.id) &&
        Objects.equals(this.integral, apiParkingRecordBO.integral) &&
        Objects.equals(this.labelIs, apiParkingRecordBO.labelIs) &&
        Objects.equals(this.leaveTime, apiParkingRecordBO.leaveTime) &&
        Objects.equals(this.listPayLog, apiParkingRecordBO.listPayLog) &&
        Objects.equals(this.lotCode, apiParkingRecordBO.lotCode) &&
        Objects.equals(this.numberPlate, apiParkingRecordBO.numberPlate) &&
        Objects.equals(this.orderCode, apiParkingRecordBO.orderCode) &&
        Objects.equals(this.orderStatus, apiParkingRecordBO.orderStatus) &&
        Objects.equals(this.overPrice, apiParkingRecordBO.overPrice) &&
        Objects.equals(this.totalPayPrice, apiParkingRecordBO.totalPayPrice) &&
        Objects.equals(this.totalPrice, apiParkingRecordBO.totalPrice) &&
        Objects.equals(this.userMobile, apiParkingRecordBO.userMobile);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal records always get equal hash codes.
    // Because these fields can change, a record changed after it was put into a HashSet or used as
    // a HashMap key is looked up under a stale hash.
    return Objects.hash(address, carPark, comeTime, couponPrice, id, integral, labelIs, leaveTime, listPayLog, lotCode, numberPlate, orderCode, orderStatus, overPrice, totalPayPrice, totalPrice, userMobile);
  }


  @Override
  public String toString() {
    // Prints the same 17 fields as equals, one per line and four spaces in, between the class
    // header and the closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiParkingRecordBO {\n");

    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    carPark: ").append(toIndentedString(carPark)).append("\n");
    sb.append("    comeTime: ").append(toIndentedString(comeTime)).append("\n");
    sb.append("    couponPrice: ").append(toIndentedString(couponPrice)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    integral: ").append(toIndentedString(integral)).append("\n");
    sb.append("    labelIs: ").append(toIndentedString(labelIs)).append("\n");
    sb.append("    leaveTime: ").append(toIndentedString(leaveTime)).append("\n");
    sb.append("    listPayLog: ").append(toIndentedString(listPayLog)).append("\n");
    sb.append("    lotCode: ").append(toIndentedString(lotCode)).append("\n");
    sb.append("    numberPlate: ").append(toIndentedString(numberPlate)).append("\n");
    sb.append("    orderCode: ").append(toIndentedString(orderCode)).append("\n");
    sb.append("    orderStatus: ").append(toIndentedString(orderStatus)).append("\n");
    sb.append("    overPrice: ").append(toIndentedString(overPrice)).append("\n");
    sb.append("    totalPayPrice: ").append(toIndentedString(totalPayPrice)).append("\n");
    sb.append("    totalPrice: ").append(toIndentedString(totalPrice)).append("\n");
    sb.append("    userMobile: ").append(toIndentedString(userMobile)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first of a nested value's text by four spaces so multi-line
   * values stay nested: text "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }". A
   * null value becomes the text null instead of throwing.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
