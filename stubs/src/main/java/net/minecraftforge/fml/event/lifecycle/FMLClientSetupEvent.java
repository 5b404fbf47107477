// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: posted on each
// mod bus by StandInLoader.start(); enqueued work runs at once, on the loading thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
