// Stand-in for Forge's net.minecraftforge.event.TickEvent: client tick and render frame events,
// each posted on MinecraftForge.EVENT_BUS at START and END by the host.
package net.minecraftforge.event;

import net.neoforged.bus.api.Event;

public abstract class TickEvent extends Event {
    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase {
        START,
        END
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }

    public static class RenderTickEvent extends TickEvent {
        public RenderTickEvent(Phase phase) {
            super(phase);
        }
    }
}
