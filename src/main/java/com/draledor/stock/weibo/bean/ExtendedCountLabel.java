/*
 * Subclass of CountLabel that adds no members and carries only label and count.
 */
package com.draledor.stock.weibo.bean;

public class ExtendedCountLabel extends CountLabel {
}
