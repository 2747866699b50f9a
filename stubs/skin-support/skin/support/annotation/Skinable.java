/*
 * Stand-in for skin-support's @Skinable (skin.support.annotation), which no registry serves:
 * marks an Activity whose views follow skin changes.
 */
package skin.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Skinable {
}
