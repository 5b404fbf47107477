// Stand-in for NeoForge FML's net.neoforged.fml.ModContainer: a loaded mod's info, its mod event
// bus (a net.neoforged.bus bus) and the extension points it registered.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.moddiscovery.ModInfo;

public final class ModContainer {
    private final ModInfo modInfo;
    private final IEventBus eventBus = BusBuilder.builder().build();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public ModContainer(ModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public ModInfo getModInfo() {
        return this.modInfo;
    }

    public IEventBus getEventBus() {
        return this.eventBus;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        this.extensionPoints.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(this.extensionPoints.get(point)).map(supplier -> point.cast(supplier.get()));
    }
}
