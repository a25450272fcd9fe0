/*
 * Holds nine nullable fields describing one parking space. Gson fills them from the matching
 * @SerializedName keys, or callers set them with fluent or plain setters. equals, hashCode and
 * toString each cover all nine fields in the same order, which keeps them consistent with one
 * another. Unlike ApiCardBO, the class is neither Serializable nor a banner item.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * 收费员车位BO
 */
@ApiModel(description = "收费员车位BO")
public class ApiChargeLotBO  {

 
  /**
   * The code sets annotated for carStatus and carType here differ from the ones on ApiCardBO's
   * fields of the same names. Values cannot be copied between the two classes without mapping
   * them.
   */
  @SerializedName("carStatus")
  private Integer carStatus = null;

  @SerializedName("carType")
  private Integer carType = null;

  /**
   * comeTime and currentTime are stored and returned as the same mutable Date instances; a caller
   * that changes a returned Date changes this object as well.
   */
  @SerializedName("comeTime")
  private Date comeTime = null;

  @SerializedName("currentTime")
  private Date currentTime = null;

  /**
   * id is a boxed Long, so comparing two ids with == compares references and can be false for
   * equal values outside the cached -128..127 range; compare with equals instead.
   */
  @SerializedName("id")
  private Long id = null;

  @SerializedName("lotCode")
  private String lotCode = null;

  /**
   * lotStatus, memberType and the other Integer codes are not range-checked, so an unlisted code
   * from the server is kept as is.
   */
  @SerializedName("lotStatus")
  private Integer lotStatus = null;

  @SerializedName("memberType")
  private Integer memberType = null;

  @SerializedName("numberPlate")
  private String numberPlate = null;

  public ApiChargeLotBO carStatus(Integer carStatus) {
    this.carStatus = carStatus;
    return this;
  }

   /**
   * 车辆状态 1:已做申请 2:未做申请
   * @return carStatus
  **/
  @ApiModelProperty(value = "车辆状态 1:已做申请 2:未做申请")
  public Integer getCarStatus() {
    return carStatus;
  }

  public void setCarStatus(Integer carStatus) {
    this.carStatus = carStatus;
  }

  public ApiChargeLotBO carType(Integer carType) {
    this.carType = carType;
    return this;
  }

   /**
   * 车辆类型1:免费车辆 2:包月车辆 3:标签车辆
   * @return carType
  **/
  @ApiModelProperty(value = "车辆类型1:免费车辆 2:包月车辆 3:标签车辆")
  public Integer getCarType() {
    return carType;
  }

  public void setCarType(Integer carType) {
    this.carType = carType;
  }

  public ApiChargeLotBO comeTime(Date comeTime) {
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

  public ApiChargeLotBO currentTime(Date currentTime) {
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

  public ApiChargeLotBO id(Long id) {
    this.id = id;
    return this;
  }

   /**
   *  车位id
   * @return id
  **/
  @ApiModelProperty(value = "车位id")
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public ApiChargeLotBO lotCode(String lotCode) {
    this.lotCode = lotCode;
    return this;
  }

   /**
   *  车位code
   * @return lotCode
  **/
  @ApiModelProperty(value = "车位code")
  public String getLotCode() {
    return lotCode;
  }

  public void setLotCode(String lotCode) {
    this.lotCode = lotCode;
  }

  public ApiChargeLotBO lotStatus(Integer lotStatus) {
    this.lotStatus = lotStatus;
    return this;
  }

   /**
   * 车位状态 1:空车位 2:故障车位 3:不可信车位
   * @return lotStatus
  **/
  @ApiModelProperty(value = "车位状态 1:空车位 2:故障车位 3:不可信车位")
  public Integer getLotStatus() {
    return lotStatus;
  }

  public void setLotStatus(Integer lotStatus) {
    this.lotStatus = lotStatus;
  }

  public ApiChargeLotBO memberType(Integer memberType) {
    this.memberType = memberType;
    return this;
  }

   /**
   *  用户类型 1:APP用户 2:临停用户 3:有欠费记录
   * @return memberType
  **/
  @ApiModelProperty(value = "用户类型 1:APP用户 2:临停用户 3:有欠费记录")
  public Integer getMemberType() {
    return memberType;
  }

  public void setMemberType(Integer memberType) {
    this.memberType = memberType;
  }

  public ApiChargeLotBO numberPlate(String numberPlate) {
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


  /**
   * Uses the getClass() check, so subclass instances never compare equal to this class even with
   * identical fields.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiChargeLotBO apiChargeLotBO = (ApiChargeLotBO) o;
    // Compares all nine fields with Objects.equals, so two nulls count as equal and Dates match
    // only when their milliseconds are the same.
    return Objects.equals(this.carStatus, apiChargeLotBO.carStatus) &&
        Objects.equals(this.carType, apiChargeLotBO.carType) &&
        Objects.equals(this.comeTime, apiChargeLotBO.comeTime) &&
        Objects.equals(this.currentTime, apiChargeLotBO.currentTime) &&
        Objects.equals(this.id, apiChargeLotBO.id) &&
        Objects.equals(this.lotCode, apiChargeLotBO.lotCode) &&
        Objects.equals(this.lotStatus, apiChargeLotBO.lotStatus) &&
        Objects.equals(this.memberType, apiChargeLotBO.memberType) &&
        Objects.equals(this.numberPlate, apiChargeLotBO.numberPlate);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals; any field added later must go into both
    // methods.
    return Objects.hash(carStatus, carType, comeTime, currentTime, id, lotCode, lotStatus, memberType, numberPlate);
  }


  @Override
  public String toString()  {

    // Prints one line per field in declaration order; a null field shows as "null".
    String sb = "class ApiChargeLotBO {\n" +
        "    carStatus: " + toIndentedString(carStatus) + "\n" +
        "    carType: " + toIndentedString(carType) + "\n" +
        "    comeTime: " + toIndentedString(comeTime) + "\n" +
        "    currentTime: " + toIndentedString(currentTime) + "\n" +
        "    id: " + toIndentedString(id) + "\n" +
        "    lotCode: " + toIndentedString(lotCode) + "\n" +
        "    lotStatus: " + toIndentedString(lotStatus) + "\n" +
        "    memberType: " + toIndentedString(memberType) + "\n" +
        "    numberPlate: " + toIndentedString(numberPlate) + "\n" +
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
    // Shifts every line after the first by four spaces, so "x\ny" prints as "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }

}
