// Stands in for Minecraft's Registry: entries by id, in the order they were registered.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> implements Iterable<T> {
    private final Map<String, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();

    public void register(String path, T value) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        byId.put(id.toString(), value);
        keys.put(value, id);
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    /**
     * Unknown ids give null, unlike Minecraft's item and block registries, which return air.
     */
    public T getValue(Identifier id) {
        return byId.get(id.toString());
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
