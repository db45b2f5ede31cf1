package com.solneza.daxiangapp.bean;

/**
 * A stop address (the list is not shown).
 */
public class StayAddressBean {
}
