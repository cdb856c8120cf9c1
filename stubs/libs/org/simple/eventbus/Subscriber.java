/*
 * Stand-in for the Subscriber annotation of the org.simple.eventbus library (AndroidEventBus), which no
 * registry serves here. Written from this app's callers.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a registered object that receives the events posted under {@link #tag()} whose
 * type fits its one parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default "";
}
