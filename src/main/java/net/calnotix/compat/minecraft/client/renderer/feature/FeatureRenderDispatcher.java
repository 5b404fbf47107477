/*
 * Empty class with no fields or methods; only the type is declared.
 */
package net.calnotix.compat.minecraft.client.renderer.feature;

public class FeatureRenderDispatcher {

}
