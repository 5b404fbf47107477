// Stand-in for the Vulkan renderer's net.calnotix.render.texture.SpriteUpdateUtil: the upload gate and transitioned images in plain fields.
package net.calnotix.render.texture;

import java.util.HashSet;
import java.util.Set;

public final class SpriteUpdateUtil {
    private static final Set<Object> TRANSITIONED = new HashSet<>();
    private static boolean doUpload = true;

    private SpriteUpdateUtil() {
    }

    public static boolean doUploadFrame() {
        return doUpload;
    }

    public static void addTransitionedLayout(Object image) {
        TRANSITIONED.add(image);
    }
}
