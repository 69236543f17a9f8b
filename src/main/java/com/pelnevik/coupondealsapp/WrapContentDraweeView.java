/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.pelnevik.coupondealsapp;

public class WrapContentDraweeView {}
