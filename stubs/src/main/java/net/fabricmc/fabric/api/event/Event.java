// Stand-in for Fabric API's Event: listeners in registration order, and one invoker that calls them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final Function<List<T>, T> invokerFactory;
    private List<T> listeners = List.of();
    private T invoker;

    /**
     * The factory turns the current listener list into one callback of the same type. It is run
     * again on every register, so an invoker taken earlier keeps the listeners it was built with.
     */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.invoker = invokerFactory.apply(listeners);
    }

    public synchronized void register(T listener) {
        if (listener == null) throw new NullPointerException("listener");
        List<T> next = new ArrayList<>(listeners);
        next.add(listener);
        listeners = List.copyOf(next);
        invoker = invokerFactory.apply(listeners);
    }

    public T invoker() {
        return invoker;
    }

    /** How many listeners are registered, for a run to print. */
    public int listenerCount() {
        return listeners.size();
    }
}
