/*
 * Item form of the toy. Using it on a block spawns a ToyBallEntity carrying the stack's color. Its
 * static helpers, shared with the entity and the goal, read and write that color in the stack tag
 * and pass trust gains to the slug.
 */
package com.belrivo.slugtoyaddon.item;

import com.belrivo.slugtoyaddon.ModEntities;
import com.belrivo.slugtoyaddon.entity.ToyBallEntity;

import falconnex.legendsofslugterra.SlugEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SlugToyItem extends Item {
    // trust granted each time a slug bats the ball
    private static final int TRUST_XP_PER_BAT = 3;

    public static final int DEFAULT_COLOR = 0xDC3C3C;

    public SlugToyItem(Properties props) {
        super(props.m_41487_(16));
    }

    // dyed toys keep their color on the stack so it carries over to the ball
    public static int getColor(ItemStack stack) {
        // A missing tag and a stored 0 both read as DEFAULT_COLOR, so 0x000000 cannot survive as a
        // color.
        return !stack.m_41782_() || stack.m_41784_().m_128451_("color") == 0 ? DEFAULT_COLOR : stack.m_41784_().m_128451_("color");
    }

    public static void setColor(ItemStack stack, int color) {
        stack.m_41784_().m_128405_("color", color);
    }

    public static void grantTrustXp(SlugEntity slug, float amount) {
        // The int from trustXpPerBat widens to float here, so each bat gives 3.0.
        slug.GainTrustExperience(amount);
    }

    public static int trustXpPerBat() {
        return TRUST_XP_PER_BAT;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!level.f_46443_) {
            // The spawn spot is the clicked position moved by m_121945_ with the clicked face.
            // Below, x and z get +0.5 to centre the ball in that block.
            BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
            ToyBallEntity ball = new ToyBallEntity(ModEntities.TOY_BALL.get(), level);
            ball.setColor(getColor(context.m_43722_()));
            ball.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0f, 0f);
            level.m_7967_(ball);
            // One item is taken only when there is a player and m_7500_ is false for them.
            if (context.m_43723_() != null && !context.m_43723_().m_7500_()) {
                context.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
