/*
 * Holds a parking-lot label as a serializable, Gson-mapped pair of a name and a Boolean flag, both
 * null until set, with chaining methods that return this and with equals, hashCode and toString
 * using both fields.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Implements Serializable so instances can be written with Java object serialization, and its
 * String and Boolean fields are both serializable types.
 */
public class ApiCarParkLabelBO implements Serializable {
  @SerializedName("name")
  private String name = null;

  /**
   * The flag is null when its key is absent, and unboxing it into a boolean then throws
   * NullPointerException.
   */
  @SerializedName("openIs")
  private Boolean openIs = null;

  public ApiCarParkLabelBO name(String name) {
    this.name = name;
    return this;
  }

   /**
   * 标签名称
   * @return name
  **/
  @ApiModelProperty("标签名称")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ApiCarParkLabelBO openIs(Boolean openIs) {
    this.openIs = openIs;
    return this;
  }

   /**
   * 是否开通
   * @return openIs
  **/
  @ApiModelProperty("是否开通")
  public Boolean isOpenIs() {
    return openIs;
  }

  public void setOpenIs(Boolean openIs) {
    this.openIs = openIs;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiCarParkLabelBO apiCarParkLabelBO = (ApiCarParkLabelBO) o;
    // Two labels are equal only when both the name and the flag match, and null matches null.
    return Objects.equals(this.name, apiCarParkLabelBO.name) &&
        Objects.equals(this.openIs, apiCarParkLabelBO.openIs);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares.
    return Objects.hash(name, openIs);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiCarParkLabelBO {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    openIs: ").append(toIndentedString(openIs)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents continuation lines four spaces so they stay under the field name in toString.
    return o.toString().replace("\n", "\n    ");
  }

}
