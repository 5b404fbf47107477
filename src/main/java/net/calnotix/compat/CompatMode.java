package net.calnotix.compat;

/**
 * How CalnoTix treats a mod or render path: left alone, emulated on the Vulkan renderer, or
 * refused.
 */
public enum CompatMode {
    OFF,
    EMULATED,
    INCOMPATIBLE
}
