// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: the container of the mod whose
// code runs now (set by StandInLoader), and extension points registered on it.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.neoforged.fml.ModContainer;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        return this.activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        this.activeContainer.registerExtensionPoint(point, extension);
    }
}
