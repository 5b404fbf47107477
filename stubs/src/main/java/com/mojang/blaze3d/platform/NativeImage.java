// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage (a CPU-side image).
package com.mojang.blaze3d.platform;

public class NativeImage {
}
