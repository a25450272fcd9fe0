/*
 * Holds a city or area as Gson reads it. Child areas nest in children, so one reply can carry a
 * whole tree. Only getters are exposed, so Gson alone sets the fields.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A city or area; an area with a branch can be chosen.
 */
public class ApiAreaBO {
  @SerializedName("areaName")
  private String areaName = null;

  @SerializedName("branchId")
  private Long branchId = null;

  /**
   * Null rather than empty when the reply has no children, so code walking the tree must check it.
   */
  @SerializedName("children")
  private List<ApiAreaBO> children = null;

  @SerializedName("currentCityIs")
  private boolean currentCityIs = false;

  /**
   * Stays false when the reply omits it, as currentCityIs does.
   */
  @SerializedName("haveIsBranch")
  private boolean haveIsBranch = false;

  public String getAreaName() {
    return areaName;
  }

  public Long getBranchId() {
    return branchId;
  }

  public List<ApiAreaBO> getChildren() {
    return children;
  }

  public boolean isCurrentCityIs() {
    return currentCityIs;
  }

  public boolean isHaveIsBranch() {
    return haveIsBranch;
  }
}
