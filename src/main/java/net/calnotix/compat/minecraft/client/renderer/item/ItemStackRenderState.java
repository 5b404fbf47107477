/*
 * Non-instantiable holder for a three-value foil type enum and an empty layer render-state class.
 */
package net.calnotix.compat.minecraft.client.renderer.item;

public final class ItemStackRenderState {
    private ItemStackRenderState() {
    }

    public enum FoilType {
        NONE,
        STANDARD,
        SPECIAL
    }

    public static class LayerRenderState {

    }
}
