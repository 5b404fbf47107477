/*
 * Mutable fog distances: start and end values for render distance and environment, plus sky and
 * cloud end values.
 */
package net.calnotix.compat.minecraft.client.renderer.fog;

public class FogData {
    public float renderDistanceStart;
    public float renderDistanceEnd;
    public float environmentalStart;
    public float environmentalEnd;
    public float skyEnd;
    public float cloudEnd;
}
