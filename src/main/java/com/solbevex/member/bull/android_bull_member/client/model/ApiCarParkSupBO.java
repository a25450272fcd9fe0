/*
 * Holds one entry with an address, an id and a name as a serializable, Gson-mapped object whose
 * fields stay null until set. The fluent methods return this for chaining, and equals, hashCode
 * and toString all use the same three fields.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Implements Serializable so instances can go through Java object serialization, and all three
 * field types, String, Long and String, are serializable.
 */
public class ApiCarParkSupBO implements Serializable {
  @SerializedName("address")
  private String address = null;

  /**
   * Declared as a Long wrapper, so a missing id stays null and can be told apart from 0.
   */
  @SerializedName("id")
  private Long id = null;

  @SerializedName("name")
  private String name = null;

  public ApiCarParkSupBO address(String address) {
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

  public ApiCarParkSupBO id(Long id) {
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

  public ApiCarParkSupBO name(String name) {
    this.name = name;
    return this;
  }

   /**
   * 设施名称
   * @return name
  **/
  @ApiModelProperty("设施名称")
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
      // Requires an exact class match, so subclasses and null never compare equal.
      return false;
    }
    ApiCarParkSupBO apiCarParkSupBO = (ApiCarParkSupBO) o;
    // Compares all three fields null-safely, so the same name at a different address is a
    // different entry.
    return Objects.equals(this.address, apiCarParkSupBO.address) &&
        Objects.equals(this.id, apiCarParkSupBO.id) &&
        Objects.equals(this.name, apiCarParkSupBO.name);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, keeping hash codes consistent with equality.
    return Objects.hash(address, id, name);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiCarParkSupBO {\n");
    
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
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
      // A null field prints as the text null instead of throwing.
      return "null";
    }
    // Indents every line after the first by four spaces, and single-line values are unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
