/*
 * Holds three shared typed option keys, each pairing a namespaced id with its value class; the
 * class cannot be instantiated.
 */
package net.calnotix.config.option;

public final class OptionKeys {
    public static final OptionKey<Boolean> INDIRECT_DRAW = new OptionKey<>("calnotix:indirect_draw", Boolean.class);
    public static final OptionKey<Boolean> UNIQUE_OPAQUE_LAYER = new OptionKey<>("calnotix:unique_opaque_layer", Boolean.class);
    public static final OptionKey<Integer> RENDER_SCALE = new OptionKey<>("calnotix:render_scale", Integer.class);

    private OptionKeys() {}
}
