// Stand-in for Minecraft's net.minecraft.client.OptionInstance: one game option's value.
package net.minecraft.client;

public final class OptionInstance<T> {
    private final T value;

    OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return this.value;
    }
}
