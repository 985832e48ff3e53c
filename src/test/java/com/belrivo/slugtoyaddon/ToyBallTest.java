/*
 * Covers the slug toy and the ball it places: placement, creative and client use, physics, pickup,
 * saving, dye crafting and the slug goal that bats a ball for trust. Each test gets its own floor
 * level and a player at yaw 0 from the instance fields. ball() spawns a coloured ball directly,
 * and toy() builds stacks, where colour 0 leaves the stack undyed.
 */
package com.belrivo.slugtoyaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrivo.slugtoyaddon.entity.ToyBallEntity;
import com.belrivo.slugtoyaddon.item.SlugToyItem;

import falconnex.legendsofslugterra.SlugEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Host;

class ToyBallTest {
    private final ServerLevel level = TestWorld.floor();
    private final Player player = TestWorld.player(level, 0);

    private ItemStack toy(int count, int color) {
        ItemStack stack = new ItemStack(ModItems.SLUG_TOY.get(), count);
        // Colour 0 writes nothing, so the item falls back to SlugToyItem.DEFAULT_COLOR, as the
        // creative test checks.
        if (color != 0) SlugToyItem.setColor(stack, color);
        return stack;
    }

    private ToyBallEntity ball(Level level, double x, double z, int color) {
        ToyBallEntity ball = TestWorld.spawn(level, ModEntities.TOY_BALL.get(), x, 1, z);
        ball.setColor(color);
        return ball;
    }

    private List<ToyBallEntity> balls(Level level) {
        // Keeps the level's entity order, so get(0) in the tests is the first ball placed.
        return level.getEntities().stream().filter(ToyBallEntity.class::isInstance).map(ToyBallEntity.class::cast).toList();
    }

    @Test
    void theToyPlacesABallOfItsColourCentredAboveTheClickedFaceAndIsUsedUp() {
        ItemStack stack = toy(2, 0x123456);
        assertEquals(InteractionResult.CONSUME, TestWorld.useOnFloor(player, stack, 3, 4));
        ToyBallEntity ball = balls(level).get(0);
        // Clicking the top of floor cell (3, 0, 4) puts the ball at the cell centre (3.5, 4.5),
        // resting on the floor top at y 1.
        assertEquals(List.of(3.5, 1.0, 4.5), List.of(ball.m_20185_(), ball.m_20186_(), ball.m_20189_()));
        assertEquals(0x123456, ball.getColor());
        // A survival player spends one toy: the stack of 2 drops to 1.
        assertEquals(1, stack.getCount());
    }

    @Test
    void aCreativePlayerKeepsEachToyItemAnUndyedToyGivesTheDefaultColourAndAClientSpawnsNothing() {
        player.creative = true;
        Level client = new Level(true);
        Player clientPlayer = new Player(client);
        int x = 0;
        // The same creative and client rules are checked for all three toy items, not just the
        // slug toy.
        for (Item item : List.of(ModItems.SLUG_TOY.get(), ModItems.TRAMPOLINE.get(), ModItems.WHEEL.get())) {
            ItemStack stack = new ItemStack(item);
            assertEquals(InteractionResult.CONSUME, TestWorld.useOnFloor(player, stack, x, 0));
            // A creative player keeps the item: the count stays at 1 for each of the three items.
            assertEquals(1, stack.getCount(), item.toString());
            // The client level has no floor of its own, so the clicked cell is made stone first.
            client.setBlock(new BlockPos(x, 0, 0), BlockState.STONE);
            // On the client the use reports SUCCESS, yet the check on the client level's entities
            // shows nothing was spawned there.
            assertEquals(InteractionResult.SUCCESS, TestWorld.useOnFloor(clientPlayer, new ItemStack(item), x, 0));
            // Each item is placed 3 cells further along x, so every toy gets its own cell.
            x += 3;
        }
        // The first ball came from the undyed slug toy stack, hence the default colour.
        assertEquals(SlugToyItem.DEFAULT_COLOR, balls(level).get(0).getColor());
        assertTrue(client.getEntities().isEmpty());
    }

    @Test
    void aBallPlacedInTheAirFallsAndSlidesToAStop() {
        level.setBlock(new BlockPos(0, 1, 0), BlockState.STONE);
        level.setBlock(new BlockPos(0, 2, 0), BlockState.STONE);
        player.setItemInHand(InteractionHand.MAIN_HAND, toy(1, 0));
        // Clicks the east face of the upper stone at (0, 2, 0), so the ball goes in the air cell
        // east of it at y 2, one block above the floor.
        ModItems.SLUG_TOY.get().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockPos(0, 2, 0), Direction.EAST));
        ToyBallEntity ball = balls(level).get(0);
        assertEquals(2.0, ball.m_20186_());
        TestWorld.tick(level, 20);
        assertEquals(1.0, ball.m_20186_());
        ball.m_20334_(0.5, 0, 0);
        TestWorld.tick(level, 60);
        // Starting from x 1.5, the push of 0.5 carries the ball past 2.5, and friction brings its
        // x speed to about 0 within 60 ticks.
        assertTrue(ball.m_20185_() > 2.5);
        assertEquals(0.0, ball.m_20184_().f_82479_, 1.0E-4);
    }

    @Test
    void rightClickingTheBallGivesBackAToyOfItsColourOrDropsItWhenTheInventoryIsFull() {
        ToyBallEntity ball = ball(level, 2.5, 2.5, 0x00FF00);
        // With a free inventory, the toy comes back in slot 0 with the ball's colour 0x00FF00, and
        // the ball's m_6084_ turns false.
        assertEquals(InteractionResult.CONSUME, ball.m_6096_(player, InteractionHand.MAIN_HAND));
        ItemStack returned = player.m_150109_().getItem(0);
        assertTrue(returned.m_150930_(ModItems.SLUG_TOY.get()));
        assertEquals(0x00FF00, SlugToyItem.getColor(returned));
        assertFalse(ball.m_6084_());

        // Slot 0 still holds the returned toy and the rest are now filled, so the next toy has no
        // room and is dropped as an item entity.
        TestWorld.fillInventory(player);
        ball(level, 2.5, 2.5, 0x0000FF).m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals(0x0000FF, SlugToyItem.getColor(TestWorld.dropped(level)));
    }

    @Test
    void theBallKeepsItsColourThroughSavingAndLoading() {
        // Round trip through saveWithoutId and load on a new entity, checking that the colour is
        // part of the saved data.
        CompoundTag saved = ball(level, 0.5, 0.5, 0xABCDEF).saveWithoutId(new CompoundTag());
        ToyBallEntity loaded = ModEntities.TOY_BALL.get().create(level);
        loaded.load(saved);
        assertEquals(0xABCDEF, loaded.getColor());
    }

    private ItemStack craft(ItemStack... grid) {
        CraftingContainer container = new CraftingContainer(3, 3);
        for (int i = 0; i < grid.length; i++) container.setItem(i, grid[i]);
        // Returns null when no recipe matches, so the negative cases can compare against null.
        return Host.RECIPES.getRecipeFor(container, level).map(recipe -> recipe.assemble(container, null)).orElse(null);
    }

    @Test
    void aToyAndADyeCraftOneToyOfTheDyesColour() {
        // The grid holds a stack of 3 toys, an empty slot and a red dye; the result is a single
        // toy, so the stack count is not carried over.
        ItemStack crafted = craft(toy(3, 0), ItemStack.f_41583_, new ItemStack(DyeItem.byColor(DyeColor.RED)));
        assertEquals(1, crafted.getCount());
        assertTrue(crafted.m_150930_(ModItems.SLUG_TOY.get()));
        assertEquals(DyeColor.RED.m_41070_(), SlugToyItem.getColor(crafted));
    }

    @Test
    void twoToysTwoDyesOrAnotherItemMatchNothing() {
        ItemStack dye = new ItemStack(DyeItem.byColor(DyeColor.BLUE));
        // Two toys, two dyes, a foreign item and a lone toy all fail, so the recipe needs exactly
        // one toy and one dye and nothing else.
        assertEquals(null, craft(toy(1, 0), toy(1, 0), dye));
        assertEquals(null, craft(toy(1, 0), dye, new ItemStack(DyeItem.byColor(DyeColor.RED))));
        assertEquals(null, craft(toy(1, 0), dye, new ItemStack(new Item(new Item.Properties()))));
        assertEquals(null, craft(toy(1, 0)));
    }

    @Test
    void aSlugWalksToABallBatsItAwayAndGainsTrust() {
        ToyBallEntity ball = ball(level, 0.5, 0.5, 0);
        SlugEntity slug = TestWorld.slug(level, 5.5, 1, 0.5);
        int ticks = 0;
        while (slug.getTrust() == 0 && ticks++ < 200) level.tick();
        // One bat is worth 3 trust.
        assertEquals(3.0f, slug.getTrust());
        assertTrue(slug.m_20270_(ball) < 1.75);
        // The slug came from the east (x 5.5 against the ball's 0.5), and the bat sends the ball
        // west at -0.7 and up at 0.35.
        assertEquals(-0.7, ball.m_20184_().f_82479_, 1.0E-6);
        assertEquals(0.35, ball.m_20184_().f_82480_, 1.0E-6);
    }

    @Test
    void theGoalLeavesABallBeyondTwelveBlocksTakesTheNearestOfTwoAndWaitsAfterABat() {
        // The ball at x 12.5 is 13 blocks from the slug at -0.5, past the 12-block range, so the
        // slug stays put for 20 ticks.
        ToyBallEntity beyond = ball(level, 12.5, 0.5, 0);
        SlugEntity slug = TestWorld.slug(level, -0.5, 1, 0.5);
        TestWorld.tick(level, 20);
        assertEquals(-0.5, slug.m_20185_());
        beyond.m_146870_();
        ToyBallEntity far = ball(level, -0.5, 7.5, 0);
        // The near ball is 5 blocks from the slug and the far one 7.
        ToyBallEntity near = ball(level, -0.5, -4.5, 0);
        int ticks = 0;
        while (slug.getTrust() == 0 && ticks++ < 200) level.tick();
        // Only the near ball is batted: it moves toward -z, while the far one stays at z 7.5.
        assertTrue(near.m_20184_().f_82481_ < 0);
        assertEquals(7.5, far.m_20189_());
        // After 1190 more ticks trust is still 3, and within 200 more it reaches 6, so the next
        // bat comes between 1191 and 1390 ticks after the first.
        TestWorld.tick(level, 1190);
        assertEquals(3.0f, slug.getTrust());
        TestWorld.tick(level, 200);
        assertEquals(6.0f, slug.getTrust());
    }
}
