/*
 * Stand-in for Forge's IEventBus, as a plain class: register takes an object (its @SubscribeEvent
 * methods) or a class (its static ones), and post hands an event to each handler that takes its type.
 */
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class IEventBus {
    private final List<Object[]> handlers = new ArrayList<>();

    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == statics) {
                method.setAccessible(true);
                handlers.add(new Object[] {statics ? null : target, method});
            }
        }
    }

    public void post(Object event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[0], event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("handler " + method + " failed", e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}
