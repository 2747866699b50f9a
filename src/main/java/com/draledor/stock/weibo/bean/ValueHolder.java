/*
 * Mutable wrapper holding one String in a public field.
 */
package com.draledor.stock.weibo.bean;

public class ValueHolder{
    public String value;

    public ValueHolder(String value){
        this.value = value;
    }
}
