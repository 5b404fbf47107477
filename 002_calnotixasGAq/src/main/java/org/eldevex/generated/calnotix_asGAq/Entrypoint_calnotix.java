package org.eldevex.generated.calnotix_asGAq;

import net.minecraftforge.fml.common.Mod;

/**
 * Forge loads and instantiates this class; the id must match the mods.toml modId.
 */
@Mod(value = "calnotix")
public class Entrypoint_calnotix {
}
