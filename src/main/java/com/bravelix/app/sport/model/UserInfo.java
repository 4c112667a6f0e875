/*
 * A user's profile with optional fields held as boxed types, so null means not filled in. The ids
 * provinceId and cityId and the objects province and city are kept apart: setting one never
 * updates the other, so callers change both together. Only userId lacks a setter, and sex has no
 * getter, so it is read only through getSexStr.
 */
package com.bravelix.app.sport.model;

import com.google.gson.annotations.Expose;

/**
 * The user profile. Also the PUT body of UpdateUserInfoRequest, so only the server fields carry
 * {@link Expose}; province and city are attached on the client from the province list.
 */
public class UserInfo {

    @Expose
    private String userId;
    @Expose
    private String userName;
    @Expose
    private String headPicUrl;
    @Expose
    private String telephone;
    @Expose
    private String email;
    /**
     * Null means not filled in; getSexStr maps it to 未填写.
     */
    @Expose
    private Integer sex;
    @Expose
    private Long birthDate;
    @Expose
    private Double height;
    @Expose
    private Double weight;
    /**
     * Stored apart from the province object, so setProvince does not change this id.
     */
    @Expose
    private Integer provinceId;
    @Expose
    private Integer cityId;

    private Province province;
    private City city;

    /**
     * No setter, so userId only comes from parsing.
     */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The raw value has no getter; callers see it only through getSexStr.
     */
    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * Display text of sex: 1 男, 2 女, anything else 未填写.
     */
    public String getSexStr() {
        // The null check runs first because sex == 1 unboxes the Integer and would throw on null;
        // for example, null or 3 falls through to 未填写 and 2 returns 女.
        if (sex != null && sex == 1) {
            return "男";
        }
        if (sex != null && sex == 2) {
            return "女";
        }
        return "未填写";
    }

    public Long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Province getProvince() {
        return province;
    }

    public void setProvince(Province province) {
        this.province = province;
    }

    public City getCity() {
        return city;
    }

    /**
     * Does not update cityId; a caller changing the city sets both.
     */
    public void setCity(City city) {
        this.city = city;
    }
}
