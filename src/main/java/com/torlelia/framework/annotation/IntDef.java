package com.torlelia.framework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Denotes that the annotated element of integer type, represents a logical
 * type and that its value should be one of the explicitly named constants.
 * </p>
 * If the {@code flag} attribute is set to {@code true}, multiple constants can
 * be combined.
 *
 *
 *
 * <pre>{@code
 * @Retention(CLASS)
 *
 * &#64;IntDef({
 *      NAVIGATION_MODE_STANDARD,
 *      NAVIGATION_MODE_LIST,
 *      NAVIGATION_MODE_TABS
 * })
 * public @interface NavigationMode {}
 *
 * public static final int NAVIGATION_MODE_STANDARD = 0;
 * public static final int NAVIGATION_MODE_LIST = 1;
 * public static final int NAVIGATION_MODE_TABS = 2;
 *   ...
 *
 * public abstract void setNavigationMode(@NavigationMode int mode);
 * &#64;NavigationMode
 * public abstract int getNavigationMode();
 * }</pre>
 * <p>
 * For a flag, the constant values must be powers of two.
 * <pre>{@code
 * @Retention(CLASS)
 *
 * &#64;IntDef(flag = true, value = {
 *      FLAG_USE_LOGO,
 *      FLAG_SHOW_HOME,
 *      FLAG_HOME_AS_UP,
 *      FLAG_SHOW_TITLE,
 *      FLAG_SHOW_CUSTOM,
 *      FLAG_DISABLE_HOME,
 * })
 * public @interface DisplayOption {}
 *
 * public static final int FLAG_USE_LOGO = 1 << 0;
 * public static final int FLAG_SHOW_HOME = 1 << 1;
 * public static final int FLAG_HOME_AS_UP = 1 << 2;
 * public static final int FLAG_SHOW_TITLE = 1 << 3;
 * public static final int FLAG_SHOW_CUSTOM = 1 << 4;
 * public static final int FLAG_DISABLE_HOME = 1 << 5;
 *      ...
 *
 * public abstract void setDisplayOptions(@DisplayOption int options);
 * public abstract void setDisplayOptions(@DisplayOption int options, @DisplayOption int mask);
 * &#64;DisplayOption
 * public abstract int getDisplayOptions();
 * }</pre>
 *
 * @hide
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
public @interface IntDef {

    /**
     * Defines the allowed constants for this element
     */
    long[] value() default {};

    /**
     * Flag allowed to use flag types.
     */
    boolean flag() default false;
}
