// Stand-in for Forge's net.minecraftforge.client.loading.ForgeLoadingOverlay: compile target of
// ForgeLoadingOverlayM (mixins are not applied by the stand-in game); the fields it shadows.
package net.minecraftforge.client.loading;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.loading.progress.ProgressMeter;

public class ForgeLoadingOverlay {
    private Minecraft minecraft;
    private DisplayWindow displayWindow;
    private ReloadInstance reload;
    private Consumer<Optional<Throwable>> onFinish;
    private ProgressMeter progress;
    private long fadeOutStart = -1L;
}
