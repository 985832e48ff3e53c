/* Stand-in for Minecraft's ItemStack: an item, a count and a tag. */
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public Item m_41720_() {
        // Empty stacks give null here; Minecraft gives the air item.
        return m_41619_() ? null : item;
    }

    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    public int getCount() {
        return count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public boolean m_41782_() {
        return tag != null;
    }

    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41698_(String key) {
        return m_41784_().getOrCreateCompound(key);
    }
}
