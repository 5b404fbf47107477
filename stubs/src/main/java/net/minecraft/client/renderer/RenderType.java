// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: named render types; the chunk layers are shared instances.
package net.minecraft.client.renderer;

import java.util.List;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private static final RenderType TRIPWIRE = new RenderType("tripwire");

    private final String name;

    /**
     * Minecraft's constructor also takes the vertex format, draw mode, buffer size, two flags and
     * the setup and clear hooks; here only the name is kept.
     */
    public RenderType(String name) {
        this.name = name;
    }

    /** solid */
    public static RenderType m_110451_() {
        return SOLID;
    }

    /** cutoutMipped */
    public static RenderType m_110457_() {
        return CUTOUT_MIPPED;
    }

    /** cutout */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    /** translucent */
    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    /** tripwire */
    public static RenderType m_110503_() {
        return TRIPWIRE;
    }

    /** chunkBufferLayers */
    public static List<RenderType> m_110506_() {
        return List.of(SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE);
    }

    @Override
    public String toString() {
        return "RenderType[" + this.name + "]";
    }
}
