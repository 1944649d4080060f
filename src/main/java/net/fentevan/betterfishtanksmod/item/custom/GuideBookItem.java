package net.fentevan.betterfishtanksmod.item.custom;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.fentevan.betterfishtanksmod.client.ClientEvents;

/**
 * The guide book; using it on the client opens the guide.
 */
public class GuideBookItem extends Item {
    public GuideBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) {
            // The client code opens the screen, so a dedicated server never loads client classes.
            ClientEvents.openGuideBook();
        }
        // Returns SUCCESS on both sides; the server changes nothing.
        return InteractionResult.SUCCESS;
    }
}
