package net.fentevan.betterfishtanksmod.mixin;

import net.minecraft.world.entity.npc.villager.AbstractVillager;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(AbstractVillager.class)
public abstract class VillagerMixin {
}
