/* Stand-in for Minecraft's CompoundTag: named int, long, UUID and compound values. */
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    /**
     * Unlike Minecraft's CompoundTag, which reads any numeric tag, this gives 0L for a value
     * stored as an int, not only for a missing key.
     */
    public long m_128454_(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public UUID m_128342_(String key) {
        return (UUID) values.get(key);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** The compound under the key, put there first when it is missing. */
    public CompoundTag getOrCreateCompound(String key) {
        return (CompoundTag) values.computeIfAbsent(key, k -> new CompoundTag());
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }
}
