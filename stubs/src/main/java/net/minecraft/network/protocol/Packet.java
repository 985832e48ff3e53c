/* Stand-in for Minecraft's Packet: the stand-in host has no network, so a packet carries nothing. */
package net.minecraft.network.protocol;

public interface Packet<T> {
}
