package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductDetail implements Serializable {

    private String barcode;
    private String brand;
    private String category;
    private String color;
    private String description;
    private String link;
    private String material;
    private String model;
    private String origin;
    private float price;
    private float rating;
    private RatingStats ratingStats;
    private String shipping;
    private String size;
    private String sku;
    private int stock;
    private ArrayList<String> tags;
    private String warranty;

    public final String getBarcode() {
        return barcode;
    }

    public final void setBarcode(final String barcode) {
        this.barcode = barcode;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setBrand(final String brand) {
        this.brand = brand;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(final String category) {
        this.category = category;
    }

    public final String getColor() {
        return color;
    }

    public final void setColor(final String color) {
        this.color = color;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(final String link) {
        this.link = link;
    }

    public final String getMaterial() {
        return material;
    }

    public final void setMaterial(final String material) {
        this.material = material;
    }

    public final String getModel() {
        return model;
    }

    public final void setModel(final String model) {
        this.model = model;
    }

    public final String getOrigin() {
        return origin;
    }

    public final void setOrigin(final String origin) {
        this.origin = origin;
    }

    public final float getPrice() {
        return price;
    }

    public final void setPrice(final float price) {
        this.price = price;
    }

    public final float getRating() {
        return rating;
    }

    public final void setRating(final float rating) {
        this.rating = rating;
    }

    public final RatingStats getRatingStats() {
        return ratingStats;
    }

    public final void setRatingStats(final RatingStats ratingStats) {
        this.ratingStats = ratingStats;
    }

    public final String getShipping() {
        return shipping;
    }

    public final void setShipping(final String shipping) {
        this.shipping = shipping;
    }

    public final String getSize() {
        return size;
    }

    public final void setSize(final String size) {
        this.size = size;
    }

    public final String getSku() {
        return sku;
    }

    public final void setSku(final String sku) {
        this.sku = sku;
    }

    public final int getStock() {
        return stock;
    }

    public final void setStock(final int stock) {
        this.stock = stock;
    }

    public final ArrayList<String> getTags() {
        return tags;
    }

    public final void setTags(final ArrayList<String> tags) {
        this.tags = tags;
    }

    public final String getWarranty() {
        return warranty;
    }

    public final void setWarranty(final String warranty) {
        this.warranty = warranty;
    }

}
