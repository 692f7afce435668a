// Stand-in for the com.skyrain.library.k view-binding library (no registry serves it): the layout
// an Activity's BindClass.bind(this) sets as its content view.
package com.skyrain.library.k.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KActivity {
    int value();
}
