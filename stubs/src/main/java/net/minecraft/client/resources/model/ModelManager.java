// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelManager: no models are baked in the stand-in.
package net.minecraft.client.resources.model;

public class ModelManager {
    /** getModel */
    public BakedModel m_119422_(ModelResourceLocation location) {
        return null;
    }
}
