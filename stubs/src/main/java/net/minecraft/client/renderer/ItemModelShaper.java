// Stand-in for Minecraft's net.minecraft.client.renderer.ItemModelShaper.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.ModelManager;

/**
 * Keeps only the model manager, no item models.
 */
public class ItemModelShaper {
    private final ModelManager modelManager = new ModelManager();

    /** getModelManager */
    public ModelManager m_109393_() {
        return this.modelManager;
    }
}
