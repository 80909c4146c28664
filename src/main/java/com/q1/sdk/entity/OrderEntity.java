/*
 * A type with no fields or methods; its instances carry no data.
 */
package com.q1.sdk.entity;

public class OrderEntity {
}
