// Stand-in for Minecraft's com.mojang.blaze3d.platform.GlStateManager: the blend factors the project's files name.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {
    }

    public enum SourceFactor {
        ONE, SRC_ALPHA
    }

    public enum DestFactor {
        ONE, ZERO
    }
}
