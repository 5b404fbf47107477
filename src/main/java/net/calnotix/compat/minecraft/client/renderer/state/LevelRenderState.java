/*
 * Groups level render data: a nested camera state holding a Vec3 position, and a growable list of
 * block entity render states. Both fields are final, so holders change their contents in place
 * instead of replacing them.
 */
package net.calnotix.compat.minecraft.client.renderer.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;
import net.calnotix.compat.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
    public final List<BlockEntityRenderState> blockEntityRenderStates = new ArrayList<>();

    public static class CameraRenderState {
        public Vec3 pos = Vec3.f_82478_;
    }
}
