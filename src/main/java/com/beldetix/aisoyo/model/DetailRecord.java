package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class DetailRecord implements Serializable {

    private String address;
    private String city;
    private String country;
    private String email;
    private String phone;
    private String postcode;
    private String region;

    public final String getAddress() {
        return address;
    }

    public final void setAddress(final String address) {
        this.address = address;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(final String city) {
        this.city = city;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(final String country) {
        this.country = country;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(final String phone) {
        this.phone = phone;
    }

    public final String getPostcode() {
        return postcode;
    }

    public final void setPostcode(final String postcode) {
        this.postcode = postcode;
    }

    public final String getRegion() {
        return region;
    }

    public final void setRegion(final String region) {
        this.region = region;
    }

}
