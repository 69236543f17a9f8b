/*
 * Plain data holder for one deal: an int id plus thirteen strings covering identifiers, texts,
 * store, prices, coupon code, image, two store links and posting time. It is filled either through
 * the full constructor or through the no-argument constructor followed by setters. No field is
 * validated, parsed or defaulted, so getters return exactly what was stored, including null.
 */
package com.pelnevik.coupondealsapp;

public class Product {
    private int id;
    private String dealid;
    private String title;
    private String subtitle;
    private String content;
    private String store;
    /**
     * Prices and the percentage are kept as strings exactly as given, so any arithmetic or
     * formatting needs the caller to parse them first.
     */
    private String oriprice;
    private String offprice;
    private String offpercent;
    private String couponcode;
    private String image;
    /**
     * Two separate store links are kept; nothing here chooses between them or checks that either
     * one is set.
     */
    private String storeurl1;
    private String storeurl2;
    private String postedtime;

    /**
     * Leaves id at 0 and every string field null until the setters run.
     */
    public Product() {}

    /**
     * Parameters follow field order; since thirteen of them are String, swapping two compiles
     * without error and stores values in the wrong fields.
     */
    public Product(int id , String dealid, String title, String subtitle, String content,String store, String oriprice, String offprice,
                    String offpercent, String couponcode, String image, String storeurl1, String storeurl2, String postedtime) {
        this.id             = id;
        this.dealid         = dealid;
        this.title          = title;
        this.subtitle       = subtitle;
        this.content        = content;
        this.store          = store;
        this.oriprice       = oriprice;
        this.offprice       = offprice;
        this.offpercent     = offpercent;
        this.couponcode     = couponcode;
        this.image          = image;
        this.storeurl1      = storeurl1;
        this.storeurl2      = storeurl2;
        this.postedtime     = postedtime;
    }

    /**
     * Getters and setters below read and write single fields with no side effects, so a Product
     * can be changed freely after construction.
     */
    public int getId() {
        return id;
    }

    public String getDealid() {
        return dealid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle(){return subtitle;}

    public String getContent(){return content;}

    public String getStore() {
        return store;
    }

    public String getOriprice() {
        return oriprice;
    }

    public String getOffprice() {
        return offprice;
    }

    public String getOffpercent() {
        return offpercent;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public String getImage() {
        return image;
    }

    public String getStoreurl1() {
        return storeurl1;
    }

    public String getStoreurl2() {
        return storeurl2;
    }

    public String getPostedtime() {
        return postedtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDealid(String dealid) {
        this.dealid = dealid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle){this.subtitle=subtitle;}

    public void setContent(String content){this.content=content;}

    public void setStore(String store) {
        this.store = store;
    }

    public void setOriprice(String oriprice) {
        this.oriprice = oriprice;
    }

    public void setOffprice(String offprice) {
        this.offprice = offprice;
    }

    public void setOffpercent(String offpercent) {
        this.offpercent = offpercent;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStoreurl1(String storeurl1) {
        this.storeurl1 = storeurl1;
    }

    public void setStoreurl2(String storeurl2) {
        this.storeurl2 = storeurl2;
    }

    public void setPostedtime(String postedtime) {
        this.postedtime = postedtime;
    }
}
