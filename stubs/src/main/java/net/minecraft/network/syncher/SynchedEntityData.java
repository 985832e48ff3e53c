/*
 * Stand-in for Minecraft's SynchedEntityData: an entity's synced values. There is no network;
 * sendTo carries the values to a client copy of the entity, as the network would.
 */
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<Integer, Object> values = new HashMap<>();

    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        values.put(accessor.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalStateException("undefined synced value " + accessor.id());
        return (T) values.get(accessor.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        m_135370_(accessor);
        values.put(accessor.id(), value);
    }

    public void sendTo(SynchedEntityData client) {
        client.values.putAll(values);
    }
}
