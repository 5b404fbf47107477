/*
 * Replaces the item renderer's model rendering so that items shown as 3D GUI previews draw with
 * depth testing and depth writes on and culling off, and the previous state is restored afterwards
 * even if rendering throws. Between setup and restore it follows the usual item path: it swaps in
 * alternate models for two items in GUI, ground and fixed views and applies the camera transforms.
 * Then it either hands off to the item's custom renderer or draws every pass and render type with
 * a buffer chosen by glint and translucency.
 */
package net.calnotix.mixin.render.frapi;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.MatrixUtil;

import net.minecraft.client.renderer.ItemModelShaper;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.calnotix.vulkan.VRenderSystem;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ItemRenderer.class)
abstract class ItemRendererM {
	@Shadow
	@Final
	private ItemModelShaper f_115095_;
	@Shadow
	@Final
	private static ModelResourceLocation f_244324_;
	@Shadow
	@Final
	private static ModelResourceLocation f_244537_;

	@Shadow
	public abstract void m_115189_(BakedModel model, ItemStack stack, int light, int overlay, PoseStack matrices, VertexConsumer vertexConsumer);

	@Shadow
	private static boolean m_285827_(ItemStack stack) {
		throw new AssertionError();
	}

	@Overwrite
	public void m_115143_(
			ItemStack stack,
			ItemDisplayContext displayContext,
			boolean leftHanded,
			PoseStack matrices,
			MultiBufferSource vertexConsumers,
			int light,
			int overlay,
			BakedModel model
	) {
		// Empty stacks return before the push, so no pop is owed.
		if (stack.m_41619_()) {
			return;
		}

		// Matched by the pop in the finally block, which keeps the pose stack balanced even if
		// rendering throws.
		matrices.m_85836_();
		boolean gui3dPreview = displayContext == ItemDisplayContext.GUI && model.m_7539_();

		// Preserve external UI draw state around our item-model submission. A 3D GUI preview
		// needs temporary depth/cull state, so capture it before we change anything.
		boolean previousGuiRenderPass = VRenderSystem.isGuiRenderPass();
		boolean previousCull = VRenderSystem.cull;
		boolean previousDepthTest = VRenderSystem.depthTest;
		boolean previousDepthMask = VRenderSystem.depthMask;
		try {
			if (gui3dPreview) {
				calnotix$setupGui3dPreviewState();
			}

			// In these views the two items checked below switch to the alternate models at the
			// shadowed locations.
			boolean guiLike = displayContext == ItemDisplayContext.GUI || displayContext == ItemDisplayContext.GROUND || displayContext == ItemDisplayContext.FIXED;
			if (guiLike) {
				if (stack.m_150930_(Items.f_42713_)) {
					model = this.f_115095_.m_109393_().m_119422_(f_244324_);
				} else if (stack.m_150930_(Items.f_151059_)) {
					model = this.f_115095_.m_109393_().m_119422_(f_244537_);
				}
			}

			model = ForgeHooksClient.handleCameraTransforms(matrices, model, displayContext, leftHanded);
			// Shifts by half a unit on each axis so the model's unit cube is centred on the
			// current origin.
			matrices.m_252880_(-0.5F, -0.5F, -0.5F);

			// Custom-renderer models, and the first checked item outside GUI-like views, go to the
			// item's client extension renderer instead of the baked quads.
			if (model.m_7521_() || (stack.m_150930_(Items.f_42713_) && !guiLike)) {
				IClientItemExtensions.of(stack).getCustomRenderer().m_108829_(stack, displayContext, matrices, vertexConsumers, light, overlay);
			} else {
				boolean direct;
				// Outside GUI and contexts where m_269069_ holds, block items whose block is
				// half-transparent or a stained glass pane render non-direct; everything else is
				// direct.
				if (displayContext != ItemDisplayContext.GUI && !displayContext.m_269069_() && stack.m_41720_() instanceof BlockItem blockItem) {
					Block block = blockItem.m_40614_();
					direct = !(block instanceof HalfTransparentBlock) && !(block instanceof StainedGlassPaneBlock);
				} else {
					direct = true;
				}

				for (BakedModel bakedModel : model.getRenderPasses(stack, direct)) {
					for (RenderType renderType : bakedModel.getRenderTypes(stack, direct)) {
						VertexConsumer vertexConsumer;
						// This glint case pushes a copy of the pose, scales it by 0.5 in GUI or by
						// 0.75 where m_269069_ holds, and takes a buffer tied to that scaled pose.
						// It then pops, so the quads themselves still use the unscaled matrices.
						if (m_285827_(stack) && stack.m_41790_()) {
							matrices.m_85836_();
							PoseStack.Pose entry = matrices.m_85850_();
							if (displayContext == ItemDisplayContext.GUI) {
								MatrixUtil.m_253023_(entry.m_252922_(), 0.5F);
							} else if (displayContext.m_269069_()) {
								MatrixUtil.m_253023_(entry.m_252922_(), 0.75F);
							}

							vertexConsumer = direct
									? ItemRenderer.m_115207_(vertexConsumers, renderType, entry)
									: ItemRenderer.m_115180_(vertexConsumers, renderType, entry);
							matrices.m_85849_();
						} else if (direct) {
							vertexConsumer = ItemRenderer.m_115222_(vertexConsumers, renderType, true, stack.m_41790_());
						} else {
							vertexConsumer = ItemRenderer.m_115211_(vertexConsumers, renderType, true, stack.m_41790_());
						}

						this.m_115189_(bakedModel, stack, light, overlay, matrices, vertexConsumer);
					}
				}
			}
		} finally {
			// Undone only when it was set up, so other contexts keep whatever state the caller
			// had.
			if (gui3dPreview) {
				calnotix$restoreGui3dPreviewState(previousGuiRenderPass, previousCull, previousDepthTest, previousDepthMask);
			}
			matrices.m_85849_();
		}
	}

	@Unique
	private static void calnotix$setupGui3dPreviewState() {
		// Depth test and depth writes let nearer faces of the model hide farther ones, and with
		// culling off its back faces still draw.
		VRenderSystem.setGuiRenderPass(true);
		RenderSystem.enableDepthTest();
		RenderSystem.depthMask(true);
		RenderSystem.disableCull();
	}

	@Unique
	private static void calnotix$restoreGui3dPreviewState(boolean guiRenderPass, boolean cull, boolean depthTest, boolean depthMask) {
		// Each flag is set explicitly either way, so after the call the state equals the captured
		// values whatever setup changed.
		VRenderSystem.setGuiRenderPass(guiRenderPass);
		if (cull) {
			RenderSystem.enableCull();
		} else {
			RenderSystem.disableCull();
		}
		if (depthTest) {
			RenderSystem.enableDepthTest();
		} else {
			RenderSystem.disableDepthTest();
		}
		RenderSystem.depthMask(depthMask);
	}
}
