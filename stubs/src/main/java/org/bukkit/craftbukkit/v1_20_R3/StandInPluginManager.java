/*
 * Stand-in server (not a real Minecraft server): the loaded plug-ins and their event handlers.
 * An event reaches every @EventHandler method whose parameter type the event is, by priority,
 * skipping handlers of disabled plug-ins.
 */
package org.bukkit.craftbukkit.v1_20_R3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    void addPlugin(Plugin plugin) {
        // Names are stored lower-cased, so getPlugin ignores case; Bukkit's lookup matches the
        // name as written.
        plugins.put(plugin.getName().toLowerCase(), plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name.toLowerCase());
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // Handlers are not unregistered and no PluginDisableEvent is fired, unlike Bukkit;
        // callEvent skips them while the plug-in is disabled instead.
        if (plugin.isEnabled() && plugin instanceof JavaPlugin) {
            Bukkit.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            ((JavaPlugin) plugin).setEnabled(false);
            Bukkit.getScheduler().cancelTasks(plugin);
        }
    }

    @Override
    public void callEvent(Event event) {
        if (event.isAsynchronous() == Bukkit.isPrimaryThread()) {
            throw new IllegalStateException(event.getEventName() + (event.isAsynchronous()
                    ? " may only be triggered asynchronously." : " may only be triggered synchronously."));
        }
        for (Handler handler : handlers) {
            // Matching uses isInstance; Bukkit dispatches through each event class's HandlerList
            // and will not register a handler whose event type has none.
            if (!handler.type.isInstance(event) || !handler.plugin.isEnabled()
                    || handler.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + handler.plugin.getDescription().getFullName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            // Bukkit throws IllegalPluginAccessException here, not IllegalStateException.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>();
        for (Method method : listener.getClass().getMethods()) {
            methods.add(method);
        }
        for (Method method : listener.getClass().getDeclaredMethods()) {
            methods.add(method);
        }
        List<Handler> added = new ArrayList<>();
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            added.add(new Handler(listener, method, method.getParameterTypes()[0], plugin, annotation));
        }
        handlers.addAll(added);
        List<Handler> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparingInt(h -> h.priority));
        handlers.clear();
        handlers.addAll(sorted);
    }

    private static final class Handler {
        private final Listener listener;
        private final Method method;
        private final Class<?> type;
        private final Plugin plugin;
        private final int priority;
        private final boolean ignoreCancelled;

        Handler(Listener listener, Method method, Class<?> type, Plugin plugin, EventHandler annotation) {
            this.listener = listener;
            this.method = method;
            this.type = type;
            this.plugin = plugin;
            this.priority = annotation.priority().ordinal();
            this.ignoreCancelled = annotation.ignoreCancelled();
        }
    }
}
