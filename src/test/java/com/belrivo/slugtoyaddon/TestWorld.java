package com.belrivo.slugtoyaddon;

import falconnex.legendsofslugterra.SlugEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import standin.Host;

/** The mod booted in the stand-in host, and a stone floor (its top at y 1) to play on. */
final class TestWorld {
    private TestWorld() {
    }

    static void boot() {
        try {
            Host.boot();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static ServerLevel floor() {
        boot();
        ServerLevel level = new ServerLevel();
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) level.setBlock(new BlockPos(x, 0, z), BlockState.STONE);
        }
        return level;
    }

    /** A stone column of the given height on the floor cell (x, 0, z). */
    static void stone(Level level, int x, int z, int height) {
        for (int y = 1; y <= height; y++) level.setBlock(new BlockPos(x, y, z), BlockState.STONE);
    }

    static <T extends Entity> T spawn(Level level, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.m_7678_(x, y, z, 0, 0);
        level.m_7967_(entity);
        return entity;
    }

    static SlugEntity slug(Level level, double x, double y, double z) {
        return spawn(level, SlugEntity.TYPE, x, y, z);
    }

    static Player player(Level level, float yaw) {
        Player player = new Player(level);
        player.m_7678_(0.5, 1, -8.5, yaw, 0);
        level.m_7967_(player);
        return player;
    }

    /** The player uses the stack on the top face of the floor cell (x, 0, z). */
    static InteractionResult useOnFloor(Player player, ItemStack stack, int x, int z) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockPos(x, 0, z), Direction.UP));
    }

    /** Fills every inventory slot but the first, which holds what the player got back before. */
    static void fillInventory(Player player) {
        for (int i = 1; i < Inventory.SIZE; i++) player.m_150109_().m_36054_(new ItemStack(ModItems.SLUG_TOY.get()));
    }

    /** The stack of the item dropped in the level. */
    static ItemStack dropped(Level level) {
        return ((ItemEntity) level.getEntities().stream().filter(ItemEntity.class::isInstance).findFirst().orElseThrow()).getItem();
    }

    static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }
}
