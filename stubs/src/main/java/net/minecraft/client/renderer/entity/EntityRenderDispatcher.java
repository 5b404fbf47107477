// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: the shadow flag.
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
    private boolean shouldRenderShadow = true;

    public void setRenderShadow(boolean renderShadow) {
        this.shouldRenderShadow = renderShadow;
    }
}
