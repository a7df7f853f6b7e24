// Plain stand-in for Minecraft's SynchedEntityData (net.minecraft.network.syncher.SynchedEntityData), written from the mod's calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<>();
    private final Map<Integer, EntityDataAccessor<?>> accessors = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next id of the class, counted on from its nearest superclass that defines ids */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        if (LAST_IDS.containsKey(clazz)) {
            id = LAST_IDS.get(clazz) + 1;
        } else {
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_IDS.containsKey(c)) {
                    id = LAST_IDS.get(c) + 1;
                    break;
                }
            }
        }
        LAST_IDS.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** define: a value for an id not yet defined on this entity */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (this.values.containsKey(key.id())) {
            throw new IllegalArgumentException("Duplicate id " + key.id() + " for " + this.entity.getClass().getSimpleName());
        }
        this.values.put(key.id(), value);
        this.accessors.put(key.id(), key);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!this.values.containsKey(key.id())) {
            throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + this.entity.getClass().getSimpleName());
        }
        return (T) this.values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!java.util.Objects.equals(this.m_135370_(key), value)) {
            this.values.put(key.id(), value);
        }
    }

    /** Host: every value by id, copied as the other side would receive them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Integer, Object> packAll() {
        Map<Integer, Object> copy = new TreeMap<>();
        this.values.forEach((id, v) -> copy.put(id, ((EntityDataSerializer) this.accessors.get(id).serializer()).copy(v)));
        return copy;
    }

    /** Host: takes the values the other side sent. */
    public void assignValues(Map<Integer, Object> sent) {
        sent.forEach((id, v) -> {
            if (this.values.containsKey(id)) {
                this.values.put(id, v);
            }
        });
    }
}
