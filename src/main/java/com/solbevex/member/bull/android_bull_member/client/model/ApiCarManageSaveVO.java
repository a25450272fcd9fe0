/*
 * Carries the vehicle data a client sends when saving a car: an id, a plate number and two picture
 * strings, each mapped by Gson to the JSON key in its @SerializedName. All four fields start as
 * null, so any field left unset stays null on the Java side. The fluent methods return this for
 * chaining, and equals, hashCode and toString all cover the same four fields.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * 车辆管理VO-sendFeedback
 */
@ApiModel(description = "车辆管理VO-sendFeedback")

public class ApiCarManageSaveVO {
  /**
   * Declared as a Long wrapper, so an unset id stays null and can be told apart from an id of 0.
   */
  @SerializedName("id")
  private Long id = null;

  @SerializedName("numberPlate")
  private String numberPlate = null;

  @SerializedName("pictureCon")
  private String pictureCon = null;

  @SerializedName("pictureFront")
  private String pictureFront = null;

  /**
   * Returns this, so a request can be built in one expression such as new
   * ApiCarManageSaveVO().numberPlate(p).pictureFront(f).
   */
  public ApiCarManageSaveVO id(Long id) {
    this.id = id;
    return this;
  }

   /**
   * Get id
   * @return id
  **/
  @ApiModelProperty("")
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public ApiCarManageSaveVO numberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
    return this;
  }

   /**
   * 车牌号
   * @return numberPlate
  **/
  @ApiModelProperty("车牌号")
  public String getNumberPlate() {
    return numberPlate;
  }

  public void setNumberPlate(String numberPlate) {
    this.numberPlate = numberPlate;
  }

  public ApiCarManageSaveVO pictureCon(String pictureCon) {
    this.pictureCon = pictureCon;
    return this;
  }

   /**
   * 驾驶证反面照片
   * @return pictureCon
  **/
  @ApiModelProperty("驾驶证反面照片")
  public String getPictureCon() {
    return pictureCon;
  }

  public void setPictureCon(String pictureCon) {
    this.pictureCon = pictureCon;
  }

  public ApiCarManageSaveVO pictureFront(String pictureFront) {
    this.pictureFront = pictureFront;
    return this;
  }

   /**
   * 驾驶证正面照片
   * @return pictureFront
  **/
  @ApiModelProperty("驾驶证正面照片")
  public String getPictureFront() {
    return pictureFront;
  }

  public void setPictureFront(String pictureFront) {
    this.pictureFront = pictureFront;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires an exact class match, so subclass instances and null never compare equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiCarManageSaveVO apiCarManageSaveVO = (ApiCarManageSaveVO) o;
    // Compares all four fields null-safely, so two requests with the same plate but different ids
    // are not equal.
    return Objects.equals(this.id, apiCarManageSaveVO.id) &&
        Objects.equals(this.numberPlate, apiCarManageSaveVO.numberPlate) &&
        Objects.equals(this.pictureCon, apiCarManageSaveVO.pictureCon) &&
        Objects.equals(this.pictureFront, apiCarManageSaveVO.pictureFront);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal objects always hash the same.
    return Objects.hash(id, numberPlate, pictureCon, pictureFront);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiCarManageSaveVO {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    numberPlate: ").append(toIndentedString(numberPlate)).append("\n");
    sb.append("    pictureCon: ").append(toIndentedString(pictureCon)).append("\n");
    sb.append("    pictureFront: ").append(toIndentedString(pictureFront)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Moves each line after the first four spaces to the right to match the field indentation used
    // in toString.
    return o.toString().replace("\n", "\n    ");
  }

}
