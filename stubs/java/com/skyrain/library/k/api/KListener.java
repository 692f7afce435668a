// Stand-in for the com.skyrain.library.k view-binding library (no registry serves it): the views
// whose clicks call this no-argument method.
package com.skyrain.library.k.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface KListener {
    int[] value();
}
