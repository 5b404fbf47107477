/*
 * Gates SpriteContents.upload at its head. When SpriteUpdateUtil.doUploadFrame() is false, the
 * call is cancelled and nothing is uploaded. Otherwise the texture bound at slot 0 is passed to
 * SpriteUpdateUtil.addTransitionedLayout, and the original upload then proceeds.
 */
package net.calnotix.mixin.texture.update;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.calnotix.render.texture.SpriteUpdateUtil;
import net.calnotix.vulkan.texture.VTextureSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpriteContents.class)
public class MSpriteContentsUpload {

    @Inject(method = "upload", at = @At("HEAD"), cancellable = true)
    private void calnotix$gateAtlasUpload(int x, int y, int unpackSkipPixels, int unpackSkipRows,
                                           NativeImage[] nativeImages, CallbackInfo ci) {
        if (!SpriteUpdateUtil.doUploadFrame()) {
            // Cancelling at HEAD means none of the original upload body runs for this call.
            ci.cancel();
            return;
        }

        // With nothing bound at slot 0, no layout is recorded, but the upload still runs.
        if (VTextureSelector.getBoundTexture(0) != null) {
            SpriteUpdateUtil.addTransitionedLayout(VTextureSelector.getBoundTexture(0));
        }
    }
}
