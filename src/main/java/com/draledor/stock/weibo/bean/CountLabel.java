/*
 * Mutable holder pairing a String label with an int count in public fields.
 */
package com.draledor.stock.weibo.bean;

public class CountLabel {
    public String label;
    public int count;
}
