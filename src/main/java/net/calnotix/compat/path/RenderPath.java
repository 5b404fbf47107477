package net.calnotix.compat.path;

/**
 * The game's render paths that CalnoTix's mixins take over; declaration order is the report order.
 */
public enum RenderPath {
    /** BufferUploader's immediate-mode draws. */
    IMMEDIATE_UPLOAD,
    /** GuiGraphics item and flush passes. */
    GUI_RENDERING,
    /** ItemRenderer's item model draws. */
    ITEM_RENDERING,
    /** Entity previews drawn inside GUI components. */
    GUI_ENTITY_PREVIEW,
    /** Animated sprite uploads into texture atlases. */
    SPRITE_UPLOAD,
    /** LevelRenderer's sky, sun and moon. */
    SKY,
    /** The resource-loading overlays. */
    LOADING_OVERLAY
}
