// Stand-in for Forge's event bus: listeners by event type, from @SubscribeEvent methods or lambdas.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;

/**
 * A class here, not Forge's interface; post calls listeners in registration order, ignoring
 * priority and cancellation, and returns nothing.
 */
public class IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Only public methods are scanned, and a Class argument is scanned as an object, not for its
     * static listeners.
     */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()),
            (Consumer<Event>) listener));
    }

    public void post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type.isInstance(event)) listener.call.accept(event);
        }
    }
}
