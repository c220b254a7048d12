package jibe.common.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies the max length for a String or other type of parameter.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented

public @interface Length {
    /**
     * Held as a String, not a number. It can be read by reflection at runtime and only on methods.
     */
    String value();

}
