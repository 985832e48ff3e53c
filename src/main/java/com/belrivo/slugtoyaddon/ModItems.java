/*
 * Registers the slug toy, trampoline and wheel items under the slugtoyaddon namespace via a
 * deferred register, each created lazily from a supplier that builds its own item class.
 */
package com.belrivo.slugtoyaddon;

import com.belrivo.slugtoyaddon.item.SlugToyItem;
import com.belrivo.slugtoyaddon.item.TrampolineItem;
import com.belrivo.slugtoyaddon.item.WheelItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "slugtoyaddon");

    public static final RegistryObject<Item> SLUG_TOY =
            ITEMS.register("slug_toy",
                    () -> new SlugToyItem(new Item.Properties()));

    /**
     * The trampoline and wheel items pass 16 to m_41487_ on their properties, while the slug toy
     * keeps plain default properties.
     */
    public static final RegistryObject<Item> TRAMPOLINE =
            ITEMS.register("trampoline",
                    () -> new TrampolineItem(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> WHEEL =
            ITEMS.register("wheel",
                    () -> new WheelItem(new Item.Properties().m_41487_(16)));
}
