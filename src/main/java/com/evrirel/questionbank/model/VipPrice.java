/*
 * Carries a single double price, which is 0.0 until assigned.
 */
package com.evrirel.questionbank.model;

public class VipPrice {
    public double price;
}
