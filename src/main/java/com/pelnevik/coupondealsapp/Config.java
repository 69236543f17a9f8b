/*
 * Holds app-wide constants: server endpoints for latest offers and the store list, the folder for
 * store images, the site base address, and two notification ids.
 */
package com.pelnevik.coupondealsapp;

public class Config {
    public static final String URL_LATEST_OFFERS="http://deals-site.example/functions/api/getOffers.php?sessid=AAAA";
    public static final String URL_STORE_LIST="http://deals-site.example/functions/api/getStores.php";
    public static final String URL_STORE_IMAGES="http://deals-site.example/images/stores/";
    public static final String SITE_BASE_URL="http://deals-site.example/";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
}
