// Stand-in for NeoForge FML's net.neoforged.fml.ModList: the mods StandInLoader found, in load
// order.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.loading.moddiscovery.ModInfo;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    /**
     * Never null here, unlike FML, whose ModList.get() is null until mod discovery finishes.
     */
    public static ModList get() {
        return INSTANCE;
    }

    public void add(ModContainer container) {
        this.containers.putIfAbsent(container.getModInfo().getModId(), container);
    }

    public List<ModInfo> getMods() {
        return this.containers.values().stream().map(ModContainer::getModInfo).toList();
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(this.containers.get(modId));
    }
}
