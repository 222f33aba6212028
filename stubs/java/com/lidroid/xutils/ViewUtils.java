// Working replacement of xUtils 2 ViewUtils (not the real library): really injects @ViewInject fields
// and wires @OnClick, @OnLongClick and @OnRadioGroupCheckedChange methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * Injects an activity from its content view; call it after setContentView.
     */
    public static void inject(Activity activity) {
        // A @ContentView annotation on the activity is not read here, and setContentView is never
        // called; xUtils 2's ViewUtils.inject, by contrast, sets the layout named by @ContentView
        // before it injects the views.
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Injects any handler (activity, fragment, plain view holder) from the views under root.
     * Annotated members of the handler's class and of its own superclasses are used, superclasses
     * first so that the handler's class wins for a shared id; a view that is not found is skipped.
     */
    public static void inject(Object handler, View root) {
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            types.add(0, type);
        }
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = root.findViewById(viewInject.value());
                if (view != null) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                wireMethod(handler, method, root);
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static void wireMethod(final Object handler, final Method method, View root) {
        OnClick onClick = method.getAnnotation(OnClick.class);
        OnLongClick onLongClick = method.getAnnotation(OnLongClick.class);
        OnRadioGroupCheckedChange onCheckedChange = method.getAnnotation(OnRadioGroupCheckedChange.class);
        if (onClick == null && onLongClick == null && onCheckedChange == null) {
            return;
        }
        method.setAccessible(true);
        if (onClick != null) {
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A method without parameters is called without the view.
                            if (method.getParameterTypes().length == 0) {
                                invoke(handler, method);
                            } else {
                                invoke(handler, method, v);
                            }
                        }
                    });
                }
            }
        }
        if (onLongClick != null) {
            for (int id : onLongClick.value()) {
                View view = root.findViewById(id);
                if (view != null) {
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return (Boolean) invoke(handler, method, v);
                        }
                    });
                }
            }
        }
        if (onCheckedChange != null) {
            for (int id : onCheckedChange.value()) {
                View view = root.findViewById(id);
                if (view instanceof RadioGroup) {
                    ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            invoke(handler, method, group, checkedId);
                        }
                    });
                }
            }
        }
    }

    /**
     * Calls the handler method; an exception it throws is passed on unchanged when unchecked.
     */
    private static Object invoke(Object handler, Method method, Object... args) {
        try {
            return method.invoke(handler, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
