// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance: a named shader program; apply/clear do nothing.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    /** apply */
    public void m_173363_() {
    }

    /** clear */
    public void m_173362_() {
    }

    @Override
    public String toString() {
        return this.name;
    }
}
