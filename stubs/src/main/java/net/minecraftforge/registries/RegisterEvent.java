// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent: posted on each mod bus, once
// per registry, before the setup events.
package net.minecraftforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ForgeRegistry<?> getRegistry() {
        return this.registry;
    }
}
