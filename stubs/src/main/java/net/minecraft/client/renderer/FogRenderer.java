// Stand-in for Minecraft's net.minecraft.client.renderer.FogRenderer: fog set-up is ignored.
package net.minecraft.client.renderer;

public class FogRenderer {
    /** levelFogColor */
    public static void m_109036_() {
    }

    /** setupNoFog */
    public static void m_109017_() {
    }
}
