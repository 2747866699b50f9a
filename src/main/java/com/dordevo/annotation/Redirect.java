/*
 * Marks a type with one androidType string and an array of redirectType strings, retained in class
 * files.
 */
package com.dordevo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Redirect {
    String androidType();

    String[] redirectType();
}
