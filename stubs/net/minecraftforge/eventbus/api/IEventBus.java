// Plain stand-in for Forge's IEventBus (net.minecraftforge.eventbus.api), written from the mod's calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Joins a listener; its event type is found from the consumer with typetools, as Forge does. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Joins the static @SubscribeEvent methods of a class (or the instance ones of an object). */
    void register(Object target);

    /** Calls every listener whose event type fits; true when the event ended canceled. */
    boolean post(Event event);
}
