/* Stand-in for Minecraft's DyeItem: one dye item for each DyeColor. */
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

public class DyeItem extends Item {
    private static final Map<DyeColor, DyeItem> BY_COLOR = new EnumMap<>(DyeColor.class);

    private final DyeColor color;

    public DyeItem(DyeColor color, Properties properties) {
        super(properties);
        this.color = color;
    }

    public static DyeItem byColor(DyeColor color) {
        // Absent colours get new items; Minecraft's constructor registers each.
        return BY_COLOR.computeIfAbsent(color, c -> new DyeItem(c, new Properties()));
    }

    public DyeColor m_41089_() {
        return color;
    }
}
