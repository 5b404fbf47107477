// Stand-in for Minecraft's net.minecraft.SharedConstants: the game version the stand-in plays.
package net.minecraft;

public final class SharedConstants {
    private static final WorldVersion VERSION = new WorldVersion("1.20.1");

    private SharedConstants() {
    }

    public static WorldVersion getCurrentVersion() {
        return VERSION;
    }

    /** Stand-in for net.minecraft.WorldVersion. */
    public record WorldVersion(String name) {
        public String getName() {
            return this.name;
        }
    }
}
