/*
 * Models a roadside scan-code parking order: names, times, berth and plate, order status, and
 * several price figures covering pre-payment, coupon and credit discounts, plus inImage and
 * outImage strings. Gson binds each field from the JSON key in its @SerializedName, and the class
 * implements Serializable for Java serialization. equals, hashCode and toString read only the
 * thirteen fields that have fluent methods, carParkName through price. The coupon, credit,
 * pre-discount price and image fields have only getters and setters and take no part in equality,
 * hashing or the printed form.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * 道路扫码订单BO
 */
@ApiModel(description = "道路扫码订单BO")
public class ApiRoadOrderBO implements Serializable {
    /**
     * A fixed UID lets instances serialized by one build deserialize in another while the field
     * layout stays compatible. Changing it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("carParkName")
    private String carParkName = null;

    @SerializedName("carType")
    private Integer carType = null;

    @SerializedName("chargeRule")
    private String chargeRule = null;

    @SerializedName("comeTime")
    private Date comeTime = null;

    @SerializedName("currentTime")
    private Date currentTime = null;

    @SerializedName("id")
    private Long id = null;

    @SerializedName("leaveTime")
    private Date leaveTime = null;

    @SerializedName("lotCode")
    private String lotCode = null;

    @SerializedName("numberPlate")
    private String numberPlate = null;

    @SerializedName("orderCode")
    private String orderCode = null;

    /**
     * Stores whatever integer arrives. This class checks no range and applies none of the
     * thresholds in the description.
     */
    @SerializedName("orderStatus")
    private Integer orderStatus = null;

    @SerializedName("prePayPrice")
    private BigDecimal prePayPrice = null;

    /**
     * price, prePayPrice and the discount amounts are independent BigDecimals. Nothing in this
     * class derives one from another, so any net-amount arithmetic happens outside it.
     */
    @SerializedName("price")
    private BigDecimal price = null;

    @SerializedName("couponPrice")
    private BigDecimal couponPrice = null;

    /**
     * The JSON key keeps the is prefix, while the accessors are named getUseCoupon and
     * setUseCoupon. Gson reads and writes by this annotation, not by the accessor names.
     */
    @SerializedName("isUseCoupon")
    private Boolean isUseCoupon = null;

    @SerializedName("creditDiscount")
    private BigDecimal creditDiscount = null;

    @SerializedName("creditDiscountPrice")
    private BigDecimal creditDiscountPrice = null;

    /**
     * The JSON key must match this exact spelling. A response using any other key leaves the field
     * null.
     */
    @SerializedName("beforDiscountPrice")
    private BigDecimal beforDiscountPrice = null;

    /**
     * This field has no explicit initializer, but as a reference field it still starts null, like
     * the fields declared with = null.
     */
    @SerializedName("creditIs")
    private Boolean creditIs;

    @SerializedName("inImage")
    private String inImage;

    @SerializedName("outImage")
    private String outImage;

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

    public Boolean getCreditIs() {
        return creditIs;
    }

    public void setCreditIs(Boolean creditIs) {
        this.creditIs = creditIs;
    }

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

    public BigDecimal getBeforDiscountPrice() {
        return beforDiscountPrice;
    }

    public void setBeforDiscountPrice(BigDecimal beforDiscountPrice) {
        this.beforDiscountPrice = beforDiscountPrice;
    }

    public ApiRoadOrderBO carParkName(String carParkName) {
        this.carParkName = carParkName;
        return this;
    }

    public BigDecimal getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(BigDecimal couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * Returns a boxed Boolean that is null when the key was absent, so if (getUseCoupon()) throws
     * NullPointerException in that case. Boolean.TRUE.equals(getUseCoupon()) treats null as false.
     */
    public Boolean getUseCoupon() {
        return isUseCoupon;
    }

    public void setUseCoupon(Boolean useCoupon) {
        isUseCoupon = useCoupon;
    }

    /**
     * 路段名称
     *
     * @return carParkName
     **/
    @ApiModelProperty(value = "路段名称")
    public String getCarParkName() {
        return carParkName;
    }

    public void setCarParkName(String carParkName) {
        this.carParkName = carParkName;
    }

    public ApiRoadOrderBO carType(Integer carType) {
        this.carType = carType;
        return this;
    }

    /**
     * 1:普通车辆 2:免费车辆 3:包月车辆
     *
     * @return carType
     **/
    @ApiModelProperty(value = "1:普通车辆 2:免费车辆 3:包月车辆 ")
    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public ApiRoadOrderBO chargeRule(String chargeRule) {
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

    public ApiRoadOrderBO comeTime(Date comeTime) {
        this.comeTime = comeTime;
        return this;
    }

    /**
     * 来车时间
     *
     * @return comeTime
     **/
    @ApiModelProperty(value = "来车时间")
    public Date getComeTime() {
        return comeTime;
    }

    public void setComeTime(Date comeTime) {
        this.comeTime = comeTime;
    }

    public ApiRoadOrderBO currentTime(Date currentTime) {
        this.currentTime = currentTime;
        return this;
    }

    /**
     * 当前时间
     *
     * @return currentTime
     **/
    @ApiModelProperty(value = "当前时间")
    public Date getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public ApiRoadOrderBO id(Long id) {
        this.id = id;
        return this;
    }

    /**
     * 订单id
     *
     * @return id
     **/
    @ApiModelProperty(value = "订单id")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ApiRoadOrderBO leaveTime(Date leaveTime) {
        this.leaveTime = leaveTime;
        return this;
    }

    /**
     * 走车时间
     *
     * @return leaveTime
     **/
    @ApiModelProperty(value = "走车时间")
    public Date getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(Date leaveTime) {
        this.leaveTime = leaveTime;
    }

    public ApiRoadOrderBO lotCode(String lotCode) {
        this.lotCode = lotCode;
        return this;
    }

    /**
     * 泊位号
     *
     * @return lotCode
     **/
    @ApiModelProperty(value = "泊位号")
    public String getLotCode() {
        return lotCode;
    }

    public void setLotCode(String lotCode) {
        this.lotCode = lotCode;
    }

    public ApiRoadOrderBO numberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
        return this;
    }

    /**
     * 车牌号
     *
     * @return numberPlate
     **/
    @ApiModelProperty(value = "车牌号")
    public String getNumberPlate() {
        return numberPlate;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public ApiRoadOrderBO orderCode(String orderCode) {
        this.orderCode = orderCode;
        return this;
    }

    /**
     * 订单编号
     *
     * @return orderCode
     **/
    @ApiModelProperty(value = "订单编号")
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public ApiRoadOrderBO orderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    /**
     * 10停车中,20欠费，30为已结束 ，40已投诉 50 已开票(大于等于30无需支付)
     *
     * @return orderStatus
     **/
    @ApiModelProperty(value = "10停车中,20欠费，30为已结束 ，40已投诉 50 已开票(大于等于30无需支付)")
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public ApiRoadOrderBO prePayPrice(BigDecimal prePayPrice) {
        this.prePayPrice = prePayPrice;
        return this;
    }

    /**
     * 预付金额
     *
     * @return prePayPrice
     **/
    @ApiModelProperty(value = "预付金额")
    public BigDecimal getPrePayPrice() {
        return prePayPrice;
    }

    public void setPrePayPrice(BigDecimal prePayPrice) {
        this.prePayPrice = prePayPrice;
    }

    public ApiRoadOrderBO price(BigDecimal price) {
        this.price = price;
        return this;
    }

    /**
     * 应付金额
     *
     * @return price
     **/
    @ApiModelProperty(value = "应付金额")
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared, so a subclass instance is never equal to an ApiRoadOrderBO.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApiRoadOrderBO apiRoadOrderBO = (ApiRoadOrderBO) o;
        // Only the thirteen fluent-backed fields are compared. For example, two orders that differ
        // only in couponPrice or outImage are equal.
        return Objects.equals(this.carParkName, apiRoadOrderBO.carParkName) &&
                Objects.equals(this.carType, apiRoadOrderBO.carType) &&
                Objects.equals(this.chargeRule, apiRoadOrderBO.chargeRule) &&
                Objects.equals(this.comeTime, apiRoadOrderBO.comeTime) &&
                Objects.equals(this.currentTime, apiRoadOrderBO.currentTime) &&
                Objects.equals(this.id, apiRoadOrderBO.id) &&
                Objects.equals(this.leaveTime, apiRoadOrderBO.leaveTime) &&
                Objects.equals(this.lotCode, apiRoadOrderBO.lotCode) &&
                Objects.equals(this.numberPlate, apiRoadOrderBO.numberPlate) &&
                Objects.equals(this.orderCode, apiRoadOrderBO.orderCode) &&
                Objects.equals(this.orderStatus, apiRoadOrderBO.orderStatus) &&
                Objects.equals(this.prePayPrice, apiRoadOrderBO.prePayPrice) &&
                Objects.equals(this.price, apiRoadOrderBO.price);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields as equals, so equal orders share a hash. Prices that
        // differ only in scale, such as 5.0 and 5.00, are unequal and hash differently, because
        // BigDecimal's equals and hashCode depend on scale.
        return Objects.hash(carParkName, carType, chargeRule, comeTime, currentTime, id, leaveTime, lotCode, numberPlate, orderCode, orderStatus, prePayPrice, price);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ApiRoadOrderBO {\n");

        // Prints the same thirteen fields that equals reads. The coupon, credit and image values
        // do not appear in this output.
        sb.append("    carParkName: ").append(toIndentedString(carParkName)).append("\n");
        sb.append("    carType: ").append(toIndentedString(carType)).append("\n");
        sb.append("    chargeRule: ").append(toIndentedString(chargeRule)).append("\n");
        sb.append("    comeTime: ").append(toIndentedString(comeTime)).append("\n");
        sb.append("    currentTime: ").append(toIndentedString(currentTime)).append("\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    leaveTime: ").append(toIndentedString(leaveTime)).append("\n");
        sb.append("    lotCode: ").append(toIndentedString(lotCode)).append("\n");
        sb.append("    numberPlate: ").append(toIndentedString(numberPlate)).append("\n");
        sb.append("    orderCode: ").append(toIndentedString(orderCode)).append("\n");
        sb.append("    orderStatus: ").append(toIndentedString(orderStatus)).append("\n");
        sb.append("    prePayPrice: ").append(toIndentedString(prePayPrice)).append("\n");
        sb.append("    price: ").append(toIndentedString(price)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // A multi-line value such as a, newline, b becomes a, newline, four spaces, b, aligning
        // nested output under its label. A null field prints as the word null.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Static accessor for the constant. It returns 1L regardless of any instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
