package net.minecraft.world.item.trading;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's trade set: how many of its trades a villager offers, and the trades.
 */
public record TradeSet(int amount, List<Identifier> trades, boolean allowDuplicates) {
}
