/* Stand-in for Forge's RegisterEvent: fired on the mod event bus when the registries are filled. */
package net.minecraftforge.registries;

public class RegisterEvent {
}
