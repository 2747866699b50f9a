/* Stand-in for the vendor's copy of Square Wire 1.x's message runtime (see g.java): the field annotation of the
 * generated messages. */
package com.drabelio.wire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoField {
    int tag();

    g.c_2 type() default g.c_2.MESSAGE;

    g.d label() default g.d.OPTIONAL;
}
