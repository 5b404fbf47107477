// Stand-in for Forge's net.minecraftforge.registries.RegistryObject: the value of a deferred
// entry, present once its registry's RegisterEvent has fired.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    final String id;
    T value;

    RegistryObject(String id) {
        this.id = id;
    }

    @Override
    public T get() {
        return Objects.requireNonNull(this.value, () -> "Registry Object not present: " + this.id);
    }
}
