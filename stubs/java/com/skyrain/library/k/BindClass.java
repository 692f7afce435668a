// Stand-in for the com.skyrain.library.k view-binding library (no registry serves it): sets the
// @KActivity layout, fills the @KBind fields and wires the @KListener click methods of an Activity.
package com.skyrain.library.k;

import android.app.Activity;
import android.view.View;

import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BindClass {

    public static void bind(Activity activity) {
        Class<?> type = activity.getClass();
        KActivity layout = type.getAnnotation(KActivity.class);
        if (layout != null) {
            activity.setContentView(layout.value());
        }
        try {
            for (Field field : type.getDeclaredFields()) {
                KBind bind = field.getAnnotation(KBind.class);
                if (bind != null) {
                    field.setAccessible(true);
                    field.set(activity, activity.findViewById(bind.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Method method : type.getDeclaredMethods()) {
            KListener listener = method.getAnnotation(KListener.class);
            if (listener == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : listener.value()) {
                View view = activity.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> invoke(method, activity));
                }
            }
        }
    }

    private static void invoke(Method method, Activity activity) {
        try {
            method.invoke(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
