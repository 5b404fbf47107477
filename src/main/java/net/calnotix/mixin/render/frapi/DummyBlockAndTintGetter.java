/*
 * A block and tint getter with no world behind it: block, fluid and block-entity lookups and
 * height queries go to the empty block getter, while shading and tint return fixed neutral values
 * and no light engine exists.
 */
package net.calnotix.mixin.render.frapi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;

final class DummyBlockAndTintGetter implements BlockAndTintGetter {
	/**
	 * One shared instance; the private constructor prevents any other.
	 */
	static final DummyBlockAndTintGetter INSTANCE = new DummyBlockAndTintGetter();

	private DummyBlockAndTintGetter() {}

	@Override
	public float m_7717_(Direction face, boolean shade) {
		return 1.0F;
	}

	public LevelLightEngine m_5518_() {
		// Returns null, so callers that need lighting cannot use this getter.
		return null;
	}

	@Override
	public int m_6171_(BlockPos pos, ColorResolver colorResolver) {
		// -1 has every bit set, which is opaque white, so tints leave colours unchanged.
		return -1;
	}

	public BlockEntity m_7702_(BlockPos pos) {
		return EmptyBlockGetter.INSTANCE.m_7702_(pos);
	}

	@Override
	public BlockState m_8055_(BlockPos pos) {
		return EmptyBlockGetter.INSTANCE.m_8055_(pos);
	}

	public FluidState m_6425_(BlockPos pos) {
		return EmptyBlockGetter.INSTANCE.m_6425_(pos);
	}

	public int m_141928_() {
		return EmptyBlockGetter.INSTANCE.m_141928_();
	}

	public int m_141937_() {
		return EmptyBlockGetter.INSTANCE.m_141937_();
	}
}
