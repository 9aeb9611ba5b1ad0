/*
 * Stand-in for de.devland.esperandro.annotations.SharedPreferences: marks a preference interface and
 * names its SharedPreferences file. Carried here with the rest of the esperandro API the app uses
 * (the served 2.2.0 does not fit the app's X$$Impl classes). Nothing reads it at run time: the file
 * name lives in each X$$Impl.
 */
package de.devland.esperandro.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SharedPreferences {
    /** Name of the preferences file. */
    String name() default "";
}
