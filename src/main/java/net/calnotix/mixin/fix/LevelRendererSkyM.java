/*
 * Changes how LevelRenderer draws the sky. Culling is turned off for the sky pass, and the colour
 * attachment is cleared again through Renderer after the clear calls in renderLevel. For levels
 * whose sky type is not NORMAL, the original sky code is cancelled and replaced: the dimension's
 * own sky renderer gets the first try, then a disc, sunrise glow, sun, moon, stars and dark
 * horizon are built with BufferBuilder. A redirect swaps the horizon height for negative infinity
 * on NORMAL sky types. The draw helpers read the ClientLevel field without a null check, relying
 * on the fallback having returned when it is null.
 */
package net.calnotix.mixin.fix;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.calnotix.vulkan.Renderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererSkyM {
    private static final ResourceLocation SUN_LOCATION = ResourceLocation.parse("textures/environment/sun.png");
    private static final ResourceLocation MOON_LOCATION = ResourceLocation.parse("textures/environment/moon_phases.png");
    /**
     * The sunrise loop runs from 0 to 16 inclusive, so the fan gets 17 rim points and the last
     * repeats the first at a full turn, closing the shape.
     */
    private static final int SUNRISE_SEGMENTS = 16;
    private static final float SUNRISE_RADIUS = 120.0F;
    /**
     * Radius shared by the sky disc and the dark horizon fan.
     */
    private static final float SKY_DISC_RADIUS = 512.0F;

    @Shadow
    @Final
    private Minecraft f_109461_;

    @Shadow
    @Nullable
    private ClientLevel f_109465_;

    /**
     * VertexBuffer drawn by calnotix$drawStars; when it is null or its check returns true, no
     * stars are drawn.
     */
    @Shadow
    private VertexBuffer f_109471_;

    @Shadow
    protected abstract boolean m_234310_(Camera camera);

    /**
     * Culling is switched off for the whole sky pass and switched back on when renderSky returns;
     * a cancel in the fallback below skips this hook, so the fallback switches it back on itself.
     */
    @Inject(method = "renderSky", at = @At("HEAD"))
    private void calnotix$disableCullForSky(
            PoseStack poseStack,
            org.joml.Matrix4f projectionMatrix,
            float partialTick,
            Camera camera,
            boolean skyFoggy,
            Runnable fogSetup,
            CallbackInfo ci
    ) {
        RenderSystem.disableCull();
    }

    @Inject(method = "renderSky", at = @At("RETURN"))
    private void calnotix$restoreCullAfterSky(
            PoseStack poseStack,
            org.joml.Matrix4f projectionMatrix,
            float partialTick,
            Camera camera,
            boolean skyFoggy,
            Runnable fogSetup,
            CallbackInfo ci
    ) {
        RenderSystem.enableCull();
    }

    /**
     * With no ordinal, the injection follows every RenderSystem.clear(int, boolean) call in
     * renderLevel and adds a colour clear through Renderer after each one.
     */
    @Inject(
            method = "renderLevel",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/systems/RenderSystem;clear(IZ)V",
                    shift = At.Shift.AFTER
            )
    )
    private void calnotix$clearMainColorWithFog(
            PoseStack poseStack,
            float partialTick,
            long finishTimeNano,
            boolean renderBlockOutline,
            Camera camera,
            GameRenderer gameRenderer,
            LightTexture lightTexture,
            org.joml.Matrix4f projectionMatrix,
            CallbackInfo ci
    ) {
        // 16384 = GL_COLOR_BUFFER_BIT
        Renderer.clearAttachments(16384);
    }

    /**
     * The original sky code runs only when there is no level or the sky type is NORMAL. Past those
     * checks every path cancels it, and each one switches culling back on first.
     */
    @Inject(method = "renderSky", at = @At("HEAD"), cancellable = true)
    private void calnotix$renderFallbackSky(
            PoseStack poseStack,
            org.joml.Matrix4f projectionMatrix,
            float partialTick,
            Camera camera,
            boolean skyFoggy,
            Runnable fogSetup,
            CallbackInfo ci
    ) {
        if (this.f_109465_ == null) {
            return;
        }

        if (this.f_109465_.m_104583_().m_108883_() == DimensionSpecialEffects.SkyType.NORMAL) {
            return;
        }

        // The dimension effects object gets the first chance to draw, with 0 passed as the tick
        // count; a true result ends the pass there.
        if (this.f_109465_.m_104583_().renderSky(
                this.f_109465_,
                0,
                partialTick,
                poseStack,
                camera,
                projectionMatrix,
                skyFoggy,
                fogSetup
        )) {
            RenderSystem.enableCull();
            ci.cancel();
            return;
        }

        // Fog setup runs before the skyFoggy check, so fog is set even when that check ends the
        // pass with no sky drawn.
        fogSetup.run();

        if (skyFoggy) {
            RenderSystem.enableCull();
            ci.cancel();
            return;
        }

        FogType fogType = camera.m_167685_();
        // Powder snow or lava fog, or the shadowed camera check returning true, ends the pass with
        // only fog applied.
        if (fogType == FogType.POWDER_SNOW || fogType == FogType.LAVA || this.m_234310_(camera)) {
            RenderSystem.enableCull();
            ci.cancel();
            return;
        }

        // The level gives the sky colour for a position read through the Minecraft field; its x, y
        // and z become the red, green and blue of the disc.
        Vec3 skyColor = this.f_109465_.m_171660_(this.f_109461_.f_91063_.m_109153_().m_90583_(), partialTick);
        float red = (float) skyColor.f_82479_;
        float green = (float) skyColor.f_82480_;
        float blue = (float) skyColor.f_82481_;
        // If the level's rain value is 0.25, rainAlpha is 0.75; it scales the sunrise glow alpha
        // and the star brightness.
        float rainAlpha = 1.0F - this.f_109465_.m_46722_(partialTick);

        FogRenderer.m_109036_();
        // Depth writes stay off while the layers draw, so the sky geometry leaves the depth buffer
        // as it was cleared.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172808_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // The order is sky disc, then sunrise glow, then sun and moon, then stars, then the dark
        // horizon. Each layer blends over the one before it.
        this.calnotix$drawSkyDisc(poseStack, projectionMatrix, red, green, blue);
        this.calnotix$drawSunrise(poseStack, partialTick, rainAlpha);
        this.calnotix$drawSunAndMoon(poseStack, partialTick);
        this.calnotix$drawStars(poseStack, projectionMatrix, partialTick, rainAlpha);
        this.calnotix$drawDarkHorizon(poseStack, projectionMatrix, partialTick);

        // Depth writes and the shader colour are put back to their defaults here too, because the
        // cancel skips the rest of renderSky.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        ci.cancel();
    }

    @Redirect(
            method = "renderSky",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/multiplayer/ClientLevel$ClientLevelData;getHorizonHeight(Lnet/minecraft/world/level/LevelHeightAccessor;)D"
            )
    )
    private double calnotix$skipDarkHorizonCheck(
            ClientLevel.ClientLevelData clientLevelData,
            LevelHeightAccessor levelHeightAccessor
    ) {
        // Only for a NORMAL sky type is the lookup replaced by negative infinity, which is below
        // any finite height; with no level or another sky type, the real value passes through.
        if (this.f_109465_ != null && this.f_109465_.m_104583_().m_108883_() == DimensionSpecialEffects.SkyType.NORMAL) {
            return Double.NEGATIVE_INFINITY;
        }

        return clientLevelData.m_171687_(levelHeightAccessor);
    }

    private void calnotix$drawSkyDisc(
            PoseStack poseStack,
            org.joml.Matrix4f projectionMatrix,
            float red,
            float green,
            float blue
    ) {
        // Each helper sets the shader it needs, which replaces the one chosen before the layers.
        RenderSystem.setShader(GameRenderer::m_172811_);
        org.joml.Matrix4f matrix = poseStack.m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();

        bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        // The fan centre sits at height 16. The loop adds rim points from -180 to 180 degrees in
        // steps of 45, nine in all, with the last equal to the first, so the ring of radius 512
        // closes.
        bufferBuilder.m_252986_(matrix, 0.0F, 16.0F, 0.0F).m_85950_(red, green, blue, 1.0F).m_5752_();

        for (int angle = -180; angle <= 180; angle += 45) {
            float radians = (float) Math.toRadians(angle);
            bufferBuilder.m_252986_(
                            matrix,
                            SKY_DISC_RADIUS * Mth.m_14089_(radians),
                            16.0F,
                            SKY_DISC_RADIUS * Mth.m_14031_(radians)
                    )
                    .m_85950_(red, green, blue, 1.0F)
                    .m_5752_();
        }

        BufferUploader.m_231202_(bufferBuilder.m_231175_());
    }

    private void calnotix$drawSunrise(PoseStack poseStack, float partialTick, float rainAlpha) {
        // A null colour array means nothing is drawn; otherwise its four entries are used below as
        // red, green, blue and alpha.
        float[] sunriseColor = this.f_109465_.m_104583_().m_7518_(this.f_109465_.m_46942_(partialTick), partialTick);
        if (sunriseColor == null) {
            return;
        }

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        // The middle rotation is 180 degrees when the Mth value of the level's reading is below 0,
        // and 0 degrees otherwise, which turns the glow to the opposite side.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(this.f_109465_.m_46490_(partialTick)) < 0.0F ? 180.0F : 0.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F));

        org.joml.Matrix4f matrix = poseStack.m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        // The centre alpha is the colour's alpha times rainAlpha, so 0.8 with a rainAlpha of 0.5
        // gives 0.4; the rim vertices use alpha 0, so the fan fades outward.
        float alpha = sunriseColor[3] * rainAlpha;

        bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        bufferBuilder.m_252986_(matrix, 0.0F, 100.0F, 0.0F)
                .m_85950_(sunriseColor[0], sunriseColor[1], sunriseColor[2], alpha)
                .m_5752_();

        for (int segment = 0; segment <= SUNRISE_SEGMENTS; segment++) {
            // 6.2831855 is 2π, so segment 4 is a quarter turn and segment 16 is a full turn.
            float angle = segment * 6.2831855F / SUNRISE_SEGMENTS;
            float x = Mth.m_14031_(angle);
            float y = Mth.m_14089_(angle);
            // The rim's third coordinate is -y * 40 * alpha, so it shrinks toward 0 as the
            // colour's alpha drops.
            bufferBuilder.m_252986_(matrix, x * SUNRISE_RADIUS, y * SUNRISE_RADIUS, -y * 40.0F * sunriseColor[3])
                    .m_85950_(sunriseColor[0], sunriseColor[1], sunriseColor[2], 0.0F)
                    .m_5752_();
        }

        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        // This pose call pairs with the one before the rotations, so the rotations stay out of
        // later layers.
        poseStack.m_85849_();
        RenderSystem.disableBlend();
    }

    private void calnotix$drawSunAndMoon(PoseStack poseStack, float partialTick) {
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        float rainAlpha = 1.0F - this.f_109465_.m_46722_(partialTick);

        RenderSystem.enableBlend();
        // Colour is added to what is already drawn, weighted by the source alpha, while alpha
        // itself is written straight from the source.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO
        );
        RenderSystem.setShader(GameRenderer::m_172817_);
        // The shader colour's alpha is rainAlpha, so the sun and moon fade as rainAlpha falls.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, rainAlpha);

        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
        // Both bodies share one rotation, the level's value for partialTick times 360, so they
        // stay opposite each other.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(this.f_109465_.m_46942_(partialTick) * 360.0F));
        org.joml.Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float sunSize = 30.0F;

        RenderSystem.setShaderTexture(0, SUN_LOCATION);
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // The sun is a 60 by 60 quad at height 100, with the texture's full 0 to 1 range on it.
        bufferBuilder.m_252986_(matrix, -sunSize, 100.0F, -sunSize).m_7421_(0.0F, 0.0F).m_5752_();
        bufferBuilder.m_252986_(matrix, sunSize, 100.0F, -sunSize).m_7421_(1.0F, 0.0F).m_5752_();
        bufferBuilder.m_252986_(matrix, sunSize, 100.0F, sunSize).m_7421_(1.0F, 1.0F).m_5752_();
        bufferBuilder.m_252986_(matrix, -sunSize, 100.0F, sunSize).m_7421_(0.0F, 1.0F).m_5752_();
        BufferUploader.m_231202_(bufferBuilder.m_231175_());

        float moonSize = 20.0F;
        // The moon texture is read as 4 columns by 2 rows. Phase 5 gives uIndex 1 and vIndex 1, so
        // u runs from 0.25 to 0.5 and v from 0.5 to 1.0.
        int moonPhase = this.f_109465_.m_46941_();
        int uIndex = moonPhase % 4;
        int vIndex = moonPhase / 4 % 2;
        float u0 = uIndex / 4.0F;
        float v0 = vIndex / 2.0F;
        float u1 = (uIndex + 1) / 4.0F;
        float v1 = (vIndex + 1) / 2.0F;

        RenderSystem.setShaderTexture(0, MOON_LOCATION);
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // The moon sits at height -100, on the far side from the sun, and its u and v corners run
        // in reverse of the sun's order.
        bufferBuilder.m_252986_(matrix, -moonSize, -100.0F, moonSize).m_7421_(u1, v1).m_5752_();
        bufferBuilder.m_252986_(matrix, moonSize, -100.0F, moonSize).m_7421_(u0, v1).m_5752_();
        bufferBuilder.m_252986_(matrix, moonSize, -100.0F, -moonSize).m_7421_(u0, v0).m_5752_();
        bufferBuilder.m_252986_(matrix, -moonSize, -100.0F, -moonSize).m_7421_(u1, v0).m_5752_();
        BufferUploader.m_231202_(bufferBuilder.m_231175_());

        poseStack.m_85849_();
        // Blending, the blend function and the shader colour are reset, so later layers do not
        // inherit the additive mode.
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private void calnotix$drawStars(
            PoseStack poseStack,
            org.joml.Matrix4f projectionMatrix,
            float partialTick,
            float rainAlpha
    ) {
        // Brightness is the level's star value times rainAlpha; at 0 or below, or with no usable
        // star buffer, nothing is drawn.
        float starBrightness = this.f_109465_.m_104811_(partialTick) * rainAlpha;
        if (starBrightness <= 0.0F || this.f_109471_ == null || this.f_109471_.m_231230_()) {
            return;
        }

        RenderSystem.setShader(GameRenderer::m_172808_);
        // All four channels of the shader colour equal the brightness, so stars at 0.5 draw at
        // half intensity and half alpha.
        RenderSystem.setShaderColor(starBrightness, starBrightness, starBrightness, starBrightness);
        FogRenderer.m_109017_();
        // The stars turn with the sun and moon, so they take the same celestial rotation.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(this.f_109465_.m_46942_(partialTick) * 360.0F));
        this.f_109471_.m_253207_(poseStack.m_85850_().m_252922_(), projectionMatrix, GameRenderer.m_172808_());
        poseStack.m_85849_();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private void calnotix$drawDarkHorizon(PoseStack poseStack, org.joml.Matrix4f projectionMatrix, float partialTick) {
        if (this.f_109461_.f_91074_ == null) {
            return;
        }

        // Only a negative offset draws anything: if the y read through the Minecraft field is 40
        // and the level's horizon height is 63, the offset is -23.
        double horizonOffset = this.f_109461_.f_91074_.m_20299_(partialTick).f_82480_
                - this.f_109465_.m_6106_().m_171687_(this.f_109465_);
        if (horizonOffset >= 0.0) {
            return;
        }

        poseStack.m_85836_();
        // With the 12 added to y by this pose call, the fan centre at -16 lands at -4. The rim
        // mirrors the sky disc in x, with nine opaque black points at radius 512.
        poseStack.m_252880_(0.0F, 12.0F, 0.0F);
        org.joml.Matrix4f matrix = poseStack.m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();

        RenderSystem.setShader(GameRenderer::m_172811_);
        bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        bufferBuilder.m_252986_(matrix, 0.0F, -16.0F, 0.0F).m_85950_(0.0F, 0.0F, 0.0F, 1.0F).m_5752_();
        for (int angle = -180; angle <= 180; angle += 45) {
            float radians = (float) Math.toRadians(angle);
            bufferBuilder.m_252986_(
                            matrix,
                            -SKY_DISC_RADIUS * Mth.m_14089_(radians),
                            -16.0F,
                            SKY_DISC_RADIUS * Mth.m_14031_(radians)
                    )
                    .m_85950_(0.0F, 0.0F, 0.0F, 1.0F)
                    .m_5752_();
        }
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        poseStack.m_85849_();
    }
}
