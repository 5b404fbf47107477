// Stand-in for Minecraft's net.minecraft.server.packs.resources.ReloadInstance: a resource reload in progress.
package net.minecraft.server.packs.resources;

public interface ReloadInstance {
    /** getActualProgress: 0..1 */
    float m_7750_();

    /** isDone */
    boolean m_7746_();

    /** checkExceptions: throws what the reload failed with. */
    void m_7748_();
}
