/*
 * Holds one car park record as Gson reads it from, or writes it to, JSON: its name, address,
 * location, lot counts, status codes, charge-rule data, images, labels and nested lists. Every
 * field starts as null, so a key missing from the JSON stays null rather than getting a default
 * value. Values can be set with plain setters or with fluent setters that return this, and the
 * add...Item methods create their list on first use. equals, hashCode and toString all work over
 * the same seventeen fields. chargeRuleDetail, preordainLot, preordainIs and listSup take no part
 * in equals, hashCode or toString.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable so an instance can be passed as a whole, but nothing here checks the
 * nested element types or the field values.
 */
public class ApiParkBO implements Serializable {
    /**
     * Each SerializedName key matches its field name. A null field means the key was absent or was
     * sent as JSON null.
     */
    @SerializedName("address")
    private String address = null;
    @SerializedName("carParkName")
    private String carParkName = null;
    @SerializedName("chargeRule")
    private String chargeRule = null;
    @SerializedName("chargeRuleDetail")
    private String chargeRuleDetail = null;
    @SerializedName("covers")
    private List<String> covers = null;
    /**
     * distance, latitude and longitude are boxed Doubles, so null can stand for "not sent"; the
     * code does no range check on any of them.
     */
    @SerializedName("distance")
    private Double distance = null;
    /**
     * emptyLot, totalLot and preordainLot are stored as given. Nothing enforces emptyLot <=
     * totalLot or non-negative counts.
     */
    @SerializedName("emptyLot")
    private Integer emptyLot = null;
    @SerializedName("haveAutoPay")
    private Boolean haveAutoPay = null;
    @SerializedName("haveRecharge")
    private Boolean haveRecharge = null;
    @SerializedName("id")
    private Long id = null;
    @SerializedName("labels")
    private List<String> labels = null;
    @SerializedName("latitude")
    private Double latitude = null;
    @SerializedName("listChargeTime")
    private List<ApiChargeTimeBO> listChargeTime = null;
    @SerializedName("longitude")
    private Double longitude = null;
    /**
     * lotStatus, parkType and position are raw Integer codes with no validation, so an unlisted
     * value such as 9 is kept as is.
     */
    @SerializedName("lotStatus")
    private Integer lotStatus = null;
    @SerializedName("parkType")
    private Integer parkType = null;
    @SerializedName("position")
    private Integer position = null;
    @SerializedName("totalLot")
    private Integer totalLot = null;
    @SerializedName("preordainLot")
    private Integer preordainLot = null;
    /**
     * Has no SerializedName, so Gson's default naming uses the key "preordainIs". It is also left
     * out of equals, hashCode and toString.
     */
    private Boolean preordainIs=null;

    /**
     * The listSup accessors appear above the field they use, which Java allows. listSup is not
     * part of equality or toString.
     */
    public List<ApiCarParkSupBO> getListSup() {
        return listSup;
    }

    public void setListSup(List<ApiCarParkSupBO> listSup) {
        this.listSup = listSup;
    }

    @SerializedName("listSup")
    private List<ApiCarParkSupBO> listSup = null;

    public Boolean getPreordainIs() {
        return preordainIs;
    }

    public void setPreordainIs(Boolean preordainIs) {
        this.preordainIs = preordainIs;
    }

    /**
     * 地址
     *
     * @param address
     * @return
     */


    public ApiParkBO address(String address) {
        // Fluent setter: it returns this so calls chain, e.g. new
        // ApiParkBO().id(5L).carParkName("A") gives one object with both fields set.
        this.address = address;
        return this;
    }

    /**
     * chargeRuleDetail has only plain accessors and no fluent setter. Two objects that differ only
     * here still compare equal.
     */
    public String getChargeRuleDetail() {
        return chargeRuleDetail;
    }

    public void setChargeRuleDetail(String chargeRuleDetail) {
        this.chargeRuleDetail = chargeRuleDetail;
    }

    /**
     * 地址
     *
     * @return address
     **/
    @ApiModelProperty(value = "地址")
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 名称
     *
     * @param carParkName
     * @return
     */
    public ApiParkBO carParkName(String carParkName) {
        this.carParkName = carParkName;
        return this;
    }

    /**
     * 名称
     *
     * @return carParkName
     **/
    @ApiModelProperty(value = "名称")
    public String getCarParkName() {
        return carParkName;
    }

    public void setCarParkName(String carParkName) {
        this.carParkName = carParkName;
    }

    /**
     * 收费规则
     *
     * @param chargeRule
     * @return
     */
    public ApiParkBO chargeRule(String chargeRule) {
        this.chargeRule = chargeRule;
        return this;
    }

    /**
     * 收费规则
     *
     * @return chargeRule
     **/
    @ApiModelProperty(value = "收费规则")
    public String getChargeRule() {
        return chargeRule;
    }

    public void setChargeRule(String chargeRule) {
        this.chargeRule = chargeRule;
    }

    public ApiParkBO covers(List<String> covers) {
        this.covers = covers;
        return this;
    }

    public ApiParkBO addCoversItem(String coversItem) {
        // Creates the list on first use, so addCoversItem("a") on a fresh object gives ["a"]. If a
        // list was given through covers() or setCovers(), it is stored by reference, and this add
        // changes the caller's list.
        if (this.covers == null) {
            this.covers = new ArrayList<String>();
        }
        this.covers.add(coversItem);
        return this;
    }

    /**
     * Returns the same field as isHaveAutoPay, and getHaveRecharge mirrors isHaveRecharge. The
     * value may be null, so using it directly as a boolean condition throws NullPointerException.
     */
    public Boolean getHaveAutoPay() {
        return haveAutoPay;
    }

    public Boolean getHaveRecharge() {
        return haveRecharge;
    }

    public Integer getPreordainLot() {
        return preordainLot;
    }

    public void setPreordainLot(Integer preordainLot) {
        this.preordainLot = preordainLot;
    }

    /**
     * 停车场封面
     *
     * @return covers
     **/
    @ApiModelProperty(value = "停车场封面")
    public List<String> getCovers() {
        // Returns the held list itself, not a copy, so a caller's changes show up in this object
        // and in its equals and hashCode.
        return covers;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public ApiParkBO distance(Double distance) {
        this.distance = distance;
        return this;
    }

    /**
     * 距离
     *
     * @return distance
     **/
    @ApiModelProperty(value = "距离")
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * 空车位数
     *
     * @param emptyLot
     * @return
     */
    public ApiParkBO emptyLot(Integer emptyLot) {
        this.emptyLot = emptyLot;
        return this;
    }

    /**
     * 空车位数
     *
     * @return emptyLot
     **/
    @ApiModelProperty(value = "空车位数")
    public Integer getEmptyLot() {
        return emptyLot;
    }

    public void setEmptyLot(Integer emptyLot) {
        this.emptyLot = emptyLot;
    }

    /**
     * 是否带电子支付
     *
     * @param haveAutoPay
     * @return
     */
    public ApiParkBO haveAutoPay(Boolean haveAutoPay) {
        this.haveAutoPay = haveAutoPay;
        return this;
    }

    /**
     * 是否带电子支付
     *
     * @return haveAutoPay
     **/
    @ApiModelProperty(value = "是否带电子支付")
    public Boolean isHaveAutoPay() {
        return haveAutoPay;
    }

    public void setHaveAutoPay(Boolean haveAutoPay) {
        this.haveAutoPay = haveAutoPay;
    }

    /**
     * 是否带充电桩
     *
     * @param haveRecharge
     * @return
     */
    public ApiParkBO haveRecharge(Boolean haveRecharge) {
        this.haveRecharge = haveRecharge;
        return this;
    }

    /**
     * 是否带充电桩
     *
     * @return haveRecharge
     **/
    @ApiModelProperty(value = "是否带充电桩")
    public Boolean isHaveRecharge() {
        return haveRecharge;
    }

    public void setHaveRecharge(Boolean haveRecharge) {
        this.haveRecharge = haveRecharge;
    }

    /**
     * id
     *
     * @param id
     * @return
     */
    public ApiParkBO id(Long id) {
        this.id = id;
        return this;
    }

    /**
     * id
     *
     * @return id
     **/
    @ApiModelProperty(value = "id")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ApiParkBO labels(List<String> labels) {
        this.labels = labels;
        return this;
    }

    public ApiParkBO addLabelsItem(String labelsItem) {
        // Works like addCoversItem: it creates an ArrayList when labels is null and otherwise
        // appends to the list already held.
        if (this.labels == null) {
            this.labels = new ArrayList<String>();
        }
        this.labels.add(labelsItem);
        return this;
    }

    /**
     * 标签
     *
     * @return labels
     **/
    @ApiModelProperty(value = "标签")
    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public ApiParkBO latitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    /**
     * 纬度
     *
     * @return latitude
     **/
    @ApiModelProperty(value = "纬度")
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public ApiParkBO listChargeTime(List<ApiChargeTimeBO> listChargeTime) {
        this.listChargeTime = listChargeTime;
        return this;
    }

    public ApiParkBO addListChargeTimeItem(ApiChargeTimeBO listChargeTimeItem) {
        // Creates the list on first use. Items are appended in call order, and that order counts
        // in equals because List.equals compares by position.
        if (this.listChargeTime == null) {
            this.listChargeTime = new ArrayList<ApiChargeTimeBO>();
        }
        this.listChargeTime.add(listChargeTimeItem);
        return this;
    }

    /**
     * 收费规则
     *
     * @return listChargeTime
     **/
    @ApiModelProperty(value = "收费规则")
    public List<ApiChargeTimeBO> getListChargeTime() {
        return listChargeTime;
    }

    public void setListChargeTime(List<ApiChargeTimeBO> listChargeTime) {
        this.listChargeTime = listChargeTime;
    }

    /**
     * 经度
     *
     * @param longitude
     * @return
     */
    public ApiParkBO longitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * 经度
     *
     * @return longitude
     **/
    @ApiModelProperty(value = "经度")
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * 车位状态 1:车位充足 2:车位紧张 3:车位已满
     *
     * @param lotStatus
     * @return
     */
    public ApiParkBO lotStatus(Integer lotStatus) {
        this.lotStatus = lotStatus;
        return this;
    }

    /**
     * 车位状态 1:车位充足 2:车位紧张 3:车位已满
     *
     * @return lotStatus
     **/
    @ApiModelProperty(value = "车位状态 1:车位充足 2:车位紧张 3:车位已满")
    public Integer getLotStatus() {
        return lotStatus;
    }

    public void setLotStatus(Integer lotStatus) {
        this.lotStatus = lotStatus;
    }

    /**
     * 停车场类型 1:停车场 2:道路
     *
     * @param parkType
     * @return
     */
    public ApiParkBO parkType(Integer parkType) {
        this.parkType = parkType;
        return this;
    }

    /**
     * 停车场类型 1:停车场 2:道路
     *
     * @return parkType
     **/
    @ApiModelProperty(value = "停车场类型 1:停车场 2:道路")
    public Integer getParkType() {
        return parkType;
    }

    public void setParkType(Integer parkType) {
        this.parkType = parkType;
    }

    /**
     * 1:路边 2:地上 3:地下
     *
     * @param position
     * @return
     */
    public ApiParkBO position(Integer position) {
        this.position = position;
        return this;
    }

    /**
     * 1:路边 2:地上 3:地下
     *
     * @return position
     **/
    @ApiModelProperty(value = "1:路边 2:地上 3:地下")
    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * 总车位数
     *
     * @param totalLot
     * @return
     */
    public ApiParkBO totalLot(Integer totalLot) {
        this.totalLot = totalLot;
        return this;
    }

    /**
     * 总车位数
     *
     * @return totalLot
     **/
    @ApiModelProperty(value = "总车位数")
    public Integer getTotalLot() {
        return totalLot;
    }

    public void setTotalLot(Integer totalLot) {
        this.totalLot = totalLot;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        // Short-circuits when both references are the same object, before the seventeen field
        // comparisons.
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // ApiParkBO, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApiParkBO apiParkBO = (ApiParkBO) o;
        // Objects.equals is null-safe, so two null fields count as equal. Lists compare element by
        // element in order, and Doubles use Double.equals, so 0.0 and -0.0 differ while NaN equals
        // NaN.
        return Objects.equals(this.address, apiParkBO.address) &&
                Objects.equals(this.carParkName, apiParkBO.carParkName) &&
                Objects.equals(this.chargeRule, apiParkBO.chargeRule) &&
                Objects.equals(this.covers, apiParkBO.covers) &&
                Objects.equals(this.distance, apiParkBO.distance) &&
                Objects.equals(this.emptyLot, apiParkBO.emptyLot) &&
                Objects.equals(this.haveAutoPay, apiParkBO.haveAutoPay) &&
                Objects.equals(this.haveRecharge, apiParkBO.haveRecharge) &&
                Objects.equals(this.id, apiParkBO.id) &&
                Objects.equals(this.labels, apiParkBO.labels) &&
                Objects.equals(this.latitude, apiParkBO.latitude) &&
                Objects.equals(this.listChargeTime, apiParkBO.listChargeTime) &&
                Objects.equals(this.longitude, apiParkBO.longitude) &&
                Objects.equals(this.lotStatus, apiParkBO.lotStatus) &&
                Objects.equals(this.parkType, apiParkBO.parkType) &&
                Objects.equals(this.position, apiParkBO.position) &&
                Objects.equals(this.totalLot, apiParkBO.totalLot);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hashes. Since
        // every field is mutable, the hash changes after a setter call, and an instance changed
        // while in a HashSet or used as a HashMap key can no longer be found.
        return Objects.hash(address, carParkName, chargeRule, covers, distance, emptyLot, haveAutoPay, haveRecharge, id, labels, latitude, listChargeTime, longitude, lotStatus, parkType, position, totalLot);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The output is a header line, one "    name: value" line per field and a closing brace. A
        // fresh object prints every field as null.
        sb.append("class ApiParkBO {\n");

        sb.append("    address: ").append(toIndentedString(address)).append("\n");
        sb.append("    carParkName: ").append(toIndentedString(carParkName)).append("\n");
        sb.append("    chargeRule: ").append(toIndentedString(chargeRule)).append("\n");
        sb.append("    covers: ").append(toIndentedString(covers)).append("\n");
        sb.append("    distance: ").append(toIndentedString(distance)).append("\n");
        sb.append("    emptyLot: ").append(toIndentedString(emptyLot)).append("\n");
        sb.append("    haveAutoPay: ").append(toIndentedString(haveAutoPay)).append("\n");
        sb.append("    haveRecharge: ").append(toIndentedString(haveRecharge)).append("\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    labels: ").append(toIndentedString(labels)).append("\n");
        sb.append("    latitude: ").append(toIndentedString(latitude)).append("\n");
        sb.append("    listChargeTime: ").append(toIndentedString(listChargeTime)).append("\n");
        sb.append("    longitude: ").append(toIndentedString(longitude)).append("\n");
        sb.append("    lotStatus: ").append(toIndentedString(lotStatus)).append("\n");
        sb.append("    parkType: ").append(toIndentedString(parkType)).append("\n");
        sb.append("    position: ").append(toIndentedString(position)).append("\n");
        sb.append("    totalLot: ").append(toIndentedString(totalLot)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Prints a null field as the text "null" instead of throwing on o.toString().
        if (o == null) {
            return "null";
        }
        // Indents every line after the first of a nested multi-line value, e.g. "a\nb" becomes
        // "a\n    b", so nested toString output sits under its field name.
        return o.toString().replace("\n", "\n    ");
    }

}
