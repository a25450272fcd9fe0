/*
 * Represents one booking record row in a paged listing: amount, car park, two codes, plate,
 * booking time and a status code. Gson fills the fields by the JSON keys in @SerializedName, and
 * each field has a getter, a setter and a fluent method that returns this. equals, hashCode and
 * toString read the same seven fields. Adding a field to one of the three but not the others
 * breaks the rule that equal records hash alike, or leaves the field out of log output.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * 预订记录BO-page
 */
@ApiModel(description = "预订记录BO-page")


public class ApiPreordainLogPageBO {
    /**
     * BigDecimal keeps the amount exact. BigDecimal.equals is scale-sensitive, so records holding
     * 1.0 and 1.00 are unequal, although compareTo would call the amounts equal.
     */
    @SerializedName("amount")
    private BigDecimal amount = null;

    @SerializedName("carPark")
    private String carPark = null;

    @SerializedName("code")
    private String code = null;

    @SerializedName("lotCode")
    private String lotCode = null;

    @SerializedName("numberPlate")
    private String numberPlate = null;

    /**
     * Date is mutable and the getter returns this same reference. A caller that modifies the
     * returned Date therefore changes this record and its hash code.
     */
    @SerializedName("scheduledTime")
    private Date scheduledTime = null;

    /**
     * Boxed, so a missing status stays null. Unboxing it to int in that case throws
     * NullPointerException.
     */
    @SerializedName("status")
    private Integer status = null;

    /**
     * Fluent setter that returns this, for chaining, for example new
     * ApiPreordainLogPageBO().amount(a).code(c).status(1).
     */
    public ApiPreordainLogPageBO amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * 金额
     *
     * @return amount
     **/
    @ApiModelProperty(value = "金额")
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public ApiPreordainLogPageBO carPark(String carPark) {
        this.carPark = carPark;
        return this;
    }

    /**
     * 停车场
     *
     * @return carPark
     **/
    @ApiModelProperty(value = "停车场")
    public String getCarPark() {
        return carPark;
    }

    public void setCarPark(String carPark) {
        this.carPark = carPark;
    }

    public ApiPreordainLogPageBO code(String code) {
        this.code = code;
        return this;
    }

    /**
     * 编号
     *
     * @return code
     **/
    @ApiModelProperty(value = "编号")
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ApiPreordainLogPageBO lotCode(String lotCode) {
        this.lotCode = lotCode;
        return this;
    }

    /**
     * Get lotCode
     *
     * @return lotCode
     **/
    @ApiModelProperty(value = "")
    public String getLotCode() {
        return lotCode;
    }

    public void setLotCode(String lotCode) {
        this.lotCode = lotCode;
    }

    public ApiPreordainLogPageBO numberPlate(String numberPlate) {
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

    public ApiPreordainLogPageBO scheduledTime(Date scheduledTime) {
        this.scheduledTime = scheduledTime;
        return this;
    }

    /**
     * 预订时间
     *
     * @return scheduledTime
     **/
    @ApiModelProperty(value = "预订时间")
    public Date getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(Date scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public ApiPreordainLogPageBO status(Integer status) {
        this.status = status;
        return this;
    }

    /**
     * 状态 1、已完成 2、已取消
     *
     * @return status
     **/
    @ApiModelProperty(value = "状态 1、已完成 2、已取消")
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared rather than using instanceof, so subclasses never equal this
        // type.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApiPreordainLogPageBO apiPreordainLogPageBO = (ApiPreordainLogPageBO) o;
        // The seven fields are checked in order, and evaluation stops at the first mismatch. A
        // null field matches only another null, so two empty records are equal.
        return Objects.equals(this.amount, apiPreordainLogPageBO.amount) &&
                Objects.equals(this.carPark, apiPreordainLogPageBO.carPark) &&
                Objects.equals(this.code, apiPreordainLogPageBO.code) &&
                Objects.equals(this.lotCode, apiPreordainLogPageBO.lotCode) &&
                Objects.equals(this.numberPlate, apiPreordainLogPageBO.numberPlate) &&
                Objects.equals(this.scheduledTime, apiPreordainLogPageBO.scheduledTime) &&
                Objects.equals(this.status, apiPreordainLogPageBO.status);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields as equals, in the same order, so equal records produce
        // equal hashes. Null fields contribute 0.
        return Objects.hash(amount, carPark, code, lotCode, numberPlate, scheduledTime, status);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ApiPreordainLogPageBO {\n");

        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
        sb.append("    carPark: ").append(toIndentedString(carPark)).append("\n");
        sb.append("    code: ").append(toIndentedString(code)).append("\n");
        sb.append("    lotCode: ").append(toIndentedString(lotCode)).append("\n");
        sb.append("    numberPlate: ").append(toIndentedString(numberPlate)).append("\n");
        sb.append("    scheduledTime: ").append(toIndentedString(scheduledTime)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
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
        // A multi-line value such as x, newline, y becomes x, newline, four spaces, y, keeping
        // nested output aligned under its field label.
        return o.toString().replace("\n", "\n    ");
    }
}
