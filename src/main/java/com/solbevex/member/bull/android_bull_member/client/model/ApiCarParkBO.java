/*
 * Describes one parking lot as a Gson-mapped data object holding an address, counts of reservable
 * and empty spaces, a charge rule string, an id and a name. All six fields start as null, so
 * missing JSON keys leave them null. Each field has a chaining method that returns this, a getter
 * and a setter, and equals, hashCode and toString read all six fields.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * 停车场BO
 */
@ApiModel(description = "停车场BO")

public class ApiCarParkBO {
  @SerializedName("address")
  private String address = null;

  /**
   * Declared as an Integer wrapper, so a missing count stays null, and unboxing it into an int
   * without a check throws NullPointerException.
   */
  @SerializedName("canMakeLot")
  private Integer canMakeLot = null;

  /**
   * Kept as raw text, and nothing in this class parses or checks it.
   */
  @SerializedName("chargeRule")
  private String chargeRule = null;

  /**
   * Stored separately from canMakeLot, and no rule here links the two counts, so either one may be
   * larger than the other.
   */
  @SerializedName("emptyLot")
  private Integer emptyLot = null;

  @SerializedName("id")
  private Long id = null;

  @SerializedName("name")
  private String name = null;

  /**
   * Fluent setter, so new ApiCarParkBO().name(n).emptyLot(3) builds one object with both fields
   * set.
   */
  public ApiCarParkBO address(String address) {
    this.address = address;
    return this;
  }

   /**
   * 地址
   * @return address
  **/
  @ApiModelProperty("地址")
  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public ApiCarParkBO canMakeLot(Integer canMakeLot) {
    this.canMakeLot = canMakeLot;
    return this;
  }

   /**
   * 可预约车位数
   * @return canMakeLot
  **/
  @ApiModelProperty("可预约车位数")
  public Integer getCanMakeLot() {
    return canMakeLot;
  }

  public void setCanMakeLot(Integer canMakeLot) {
    this.canMakeLot = canMakeLot;
  }

  public ApiCarParkBO chargeRule(String chargeRule) {
    this.chargeRule = chargeRule;
    return this;
  }

   /**
   * 收费规则
   * @return chargeRule
  **/
  @ApiModelProperty("收费规则")
  public String getChargeRule() {
    return chargeRule;
  }

  public void setChargeRule(String chargeRule) {
    this.chargeRule = chargeRule;
  }

  public ApiCarParkBO emptyLot(Integer emptyLot) {
    this.emptyLot = emptyLot;
    return this;
  }

   /**
   * 空车位数
   * @return emptyLot
  **/
  @ApiModelProperty("空车位数")
  public Integer getEmptyLot() {
    return emptyLot;
  }

  public void setEmptyLot(Integer emptyLot) {
    this.emptyLot = emptyLot;
  }

  public ApiCarParkBO id(Long id) {
    this.id = id;
    return this;
  }

   /**
   * id
   * @return id
  **/
  @ApiModelProperty("id")
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public ApiCarParkBO name(String name) {
    this.name = name;
    return this;
  }

   /**
   * 名称
   * @return name
  **/
  @ApiModelProperty("名称")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      // The getClass check keeps equality symmetric, because a subclass instance never equals this
      // class.
      return false;
    }
    ApiCarParkBO apiCarParkBO = (ApiCarParkBO) o;
    // Compares all six fields null-safely, so two lots that differ only in emptyLot, for example 3
    // against 4, are not equal.
    return Objects.equals(this.address, apiCarParkBO.address) &&
        Objects.equals(this.canMakeLot, apiCarParkBO.canMakeLot) &&
        Objects.equals(this.chargeRule, apiCarParkBO.chargeRule) &&
        Objects.equals(this.emptyLot, apiCarParkBO.emptyLot) &&
        Objects.equals(this.id, apiCarParkBO.id) &&
        Objects.equals(this.name, apiCarParkBO.name);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal lots always share a hash code.
    return Objects.hash(address, canMakeLot, chargeRule, emptyLot, id, name);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiCarParkBO {\n");
    
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    canMakeLot: ").append(toIndentedString(canMakeLot)).append("\n");
    sb.append("    chargeRule: ").append(toIndentedString(chargeRule)).append("\n");
    sb.append("    emptyLot: ").append(toIndentedString(emptyLot)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      // A null field prints as the text null.
      return "null";
    }
    // Indents the lines after the first by four spaces so nested values line up under their field.
    return o.toString().replace("\n", "\n    ");
  }

}
