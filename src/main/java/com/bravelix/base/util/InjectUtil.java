package com.bravelix.base.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reflection view injector for the old screens: a View field gets the view whose id has the
 * field's name; fields whose names end in "ACK" also get the click listener.
 */
public class InjectUtil {

    /**
     * Marker for classes whose View fields injectViews fills in: an Activity, a support Fragment
     * (after its view is created: getView() is searched) or a View.
     */
    public interface InjectViewAble {
    }

    public static void injectViews(InjectViewAble target, Context ctx, View.OnClickListener clickListener) {
        String pkg = ctx.getPackageName();
        for (Class<?> cls = target.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                String name = field.getName();
                int id = ctx.getResources().getIdentifier(name, "id", pkg);
                if (id == 0) {
                    continue;
                }
                View view = findView(target, id);
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    LogUtils.e("InjectUtil", e);
                    continue;
                }
                if (name.endsWith("ACK")) {
                    view.setOnClickListener(clickListener);
                }
            }
        }
    }

    private static View findView(InjectViewAble target, int id) {
        if (target instanceof Activity) {
            return ((Activity) target).findViewById(id);
        }
        if (target instanceof Fragment) {
            View root = ((Fragment) target).getView();
            return root == null ? null : root.findViewById(id);
        }
        if (target instanceof View) {
            return ((View) target).findViewById(id);
        }
        return null;
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
