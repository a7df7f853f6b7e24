// Plain stand-in for Forge's Event (net.minecraftforge.eventbus.api), written from the mod's calls.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }
}
