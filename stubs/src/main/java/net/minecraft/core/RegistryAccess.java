/* Stand-in for Minecraft's RegistryAccess: nothing the mod reads from it. */
package net.minecraft.core;

public interface RegistryAccess {
}
