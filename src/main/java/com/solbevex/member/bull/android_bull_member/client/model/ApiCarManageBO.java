/*
 * Holds one vehicle record as a plain data object that Gson reads from and writes to JSON, with
 * each field bound to the key named in its @SerializedName annotation. Every field starts as null,
 * so a key missing from the JSON leaves that field null, and callers must check before using it.
 * Each field has three accessors: a fluent method that sets it and returns this for chaining, a
 * getter, and a void setter. equals, hashCode and toString all read the same ten fields, so a new
 * field has to be added to all three.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * 车辆管理类-BO
 */
@ApiModel(description = "车辆管理类-BO")

public class ApiCarManageBO {
  @SerializedName("authRemark")
  private String authRemark = null;

  /**
   * Declared as Integer rather than int, so a missing key stays null instead of becoming 0, which
   * is outside the 1 to 4 codes listed on the getter.
   */
  @SerializedName("authStatus")
  private Integer authStatus = null;

  /**
   * This and the other Boolean wrapper fields can be null, and assigning a null one to a primitive
   * boolean throws NullPointerException.
   */
  @SerializedName("defaultIs")
  private Boolean defaultIs = null;

  @SerializedName("driveBackImage")
  private String driveBackImage = null;

  @SerializedName("driveImage")
  private String driveImage = null;

  @SerializedName("id")
  private Long id = null;

  @SerializedName("labelIs")
  private Boolean labelIs = null;

  @SerializedName("newEnergyCarIs")
  private Boolean newEnergyCarIs = null;

  @SerializedName("numberPlate")
  private String numberPlate = null;

  @SerializedName("useIs")
  private Boolean useIs = null;

  /**
   * Fluent setter: it assigns the field and returns this, so new
   * ApiCarManageBO().id(5L).numberPlate(p) builds one object with both fields set.
   */
  public ApiCarManageBO authRemark(String authRemark) {
    this.authRemark = authRemark;
    return this;
  }

   /**
   * 后台结果
   * @return authRemark
  **/
  @ApiModelProperty("后台结果")
  public String getAuthRemark() {
    return authRemark;
  }

  public void setAuthRemark(String authRemark) {
    this.authRemark = authRemark;
  }

  public ApiCarManageBO authStatus(Integer authStatus) {
    this.authStatus = authStatus;
    return this;
  }

   /**
   * 状态:1未认证，2认证成功，3认证中 4认证失败
   * @return authStatus
  **/
  @ApiModelProperty("状态:1未认证，2认证成功，3认证中 4认证失败")
  public Integer getAuthStatus() {
    return authStatus;
  }

  public void setAuthStatus(Integer authStatus) {
    this.authStatus = authStatus;
  }

  public ApiCarManageBO defaultIs(Boolean defaultIs) {
    this.defaultIs = defaultIs;
    return this;
  }

   /**
   * 是否默认
   * @return defaultIs
  **/
  @ApiModelProperty("是否默认")
  public Boolean isDefaultIs() {
    // Returns the wrapper itself, so an unset flag reaches the caller as null, not false.
    return defaultIs;
  }

  public void setDefaultIs(Boolean defaultIs) {
    this.defaultIs = defaultIs;
  }

  public ApiCarManageBO driveBackImage(String driveBackImage) {
    this.driveBackImage = driveBackImage;
    return this;
  }

   /**
   * 驾驶证反面照片
   * @return driveBackImage
  **/
  @ApiModelProperty("驾驶证反面照片")
  public String getDriveBackImage() {
    return driveBackImage;
  }

  public void setDriveBackImage(String driveBackImage) {
    this.driveBackImage = driveBackImage;
  }

  public ApiCarManageBO driveImage(String driveImage) {
    this.driveImage = driveImage;
    return this;
  }

   /**
   * 驾驶证正面照片
   * @return driveImage
  **/
  @ApiModelProperty("驾驶证正面照片")
  public String getDriveImage() {
    return driveImage;
  }

  public void setDriveImage(String driveImage) {
    this.driveImage = driveImage;
  }

  public ApiCarManageBO id(Long id) {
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

  public ApiCarManageBO labelIs(Boolean labelIs) {
    this.labelIs = labelIs;
    return this;
  }

   /**
   * 是否标签
   * @return labelIs
  **/
  @ApiModelProperty("是否标签")
  public Boolean isLabelIs() {
    return labelIs;
  }

  public void setLabelIs(Boolean labelIs) {
    this.labelIs = labelIs;
  }

  public ApiCarManageBO newEnergyCarIs(Boolean newEnergyCarIs) {
    this.newEnergyCarIs = newEnergyCarIs;
    return this;
  }

   /**
   * 是否新能源车
   * @return newEnergyCarIs
  **/
  @ApiModelProperty("是否新能源车")
  public Boolean isNewEnergyCarIs() {
    return newEnergyCarIs;
  }

  public void setNewEnergyCarIs(Boolean newEnergyCarIs) {
    this.newEnergyCarIs = newEnergyCarIs;
  }

  public ApiCarManageBO numberPlate(String numberPlate) {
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

  public ApiCarManageBO useIs(Boolean useIs) {
    this.useIs = useIs;
    return this;
  }

   /**
   * 是否使用
   * @return useIs
  **/
  @ApiModelProperty("是否使用")
  public Boolean isUseIs() {
    return useIs;
  }

  public void setUseIs(Boolean useIs) {
    this.useIs = useIs;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // A reference compared with itself is always equal, so the field comparisons are skipped.
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals an
    // ApiCarManageBO, even with identical fields, and a null argument gives false.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiCarManageBO apiCarManageBO = (ApiCarManageBO) o;
    // Objects.equals counts two nulls as equal, so two new objects with nothing set compare equal,
    // while a single differing field, such as authStatus 2 against 3, makes the result false.
    return Objects.equals(this.authRemark, apiCarManageBO.authRemark) &&
        Objects.equals(this.authStatus, apiCarManageBO.authStatus) &&
        Objects.equals(this.defaultIs, apiCarManageBO.defaultIs) &&
        Objects.equals(this.driveBackImage, apiCarManageBO.driveBackImage) &&
        Objects.equals(this.driveImage, apiCarManageBO.driveImage) &&
        Objects.equals(this.id, apiCarManageBO.id) &&
        Objects.equals(this.labelIs, apiCarManageBO.labelIs) &&
        Objects.equals(this.newEnergyCarIs, apiCarManageBO.newEnergyCarIs) &&
        Objects.equals(this.numberPlate, apiCarManageBO.numberPlate) &&
        Objects.equals(this.useIs, apiCarManageBO.useIs);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, so equal objects get equal hash codes as
    // HashMap and HashSet require, and null fields are allowed.
    return Objects.hash(authRemark, authStatus, defaultIs, driveBackImage, driveImage, id, labelIs, newEnergyCarIs, numberPlate, useIs);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a multi-line dump with a header, one indented name: value line per field, and then a
    // closing brace.
    sb.append("class ApiCarManageBO {\n");
    
    sb.append("    authRemark: ").append(toIndentedString(authRemark)).append("\n");
    sb.append("    authStatus: ").append(toIndentedString(authStatus)).append("\n");
    sb.append("    defaultIs: ").append(toIndentedString(defaultIs)).append("\n");
    sb.append("    driveBackImage: ").append(toIndentedString(driveBackImage)).append("\n");
    sb.append("    driveImage: ").append(toIndentedString(driveImage)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    labelIs: ").append(toIndentedString(labelIs)).append("\n");
    sb.append("    newEnergyCarIs: ").append(toIndentedString(newEnergyCarIs)).append("\n");
    sb.append("    numberPlate: ").append(toIndentedString(numberPlate)).append("\n");
    sb.append("    useIs: ").append(toIndentedString(useIs)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of throwing on o.toString().
    if (o == null) {
      return "null";
    }
    // Each line after the first is indented four spaces so a multi-line value stays under its
    // field, so the value a, newline, b becomes a, newline, four spaces, b.
    return o.toString().replace("\n", "\n    ");
  }

}
