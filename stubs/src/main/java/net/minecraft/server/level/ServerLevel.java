/* Stand-in for Minecraft's ServerLevel: a server-side level that finds its entities by UUID. */
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel() {
        super(false);
    }

    public Entity m_8791_(UUID uuid) {
        return entities.stream().filter(e -> !e.m_213877_() && e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }
}
