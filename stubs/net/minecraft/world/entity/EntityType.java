package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.dolphin.Dolphin;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.entity.animal.fish.Pufferfish;
import net.minecraft.world.entity.animal.fish.Salmon;
import net.minecraft.world.entity.animal.fish.TropicalFish;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.frog.Tadpole;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.entity.animal.strider.Strider;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.zombie.Drowned;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;

/**
 * Stand-in for Minecraft's entity types: factory, base class, category, size and English name.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Cod> COD = register("cod", "Cod", Cod::new, Cod.class, MobCategory.WATER_AMBIENT, 0.5F, 0.3F, false);
    public static final EntityType<Salmon> SALMON = register("salmon", "Salmon", Salmon::new, Salmon.class, MobCategory.WATER_AMBIENT, 0.7F, 0.4F, false);
    public static final EntityType<TropicalFish> TROPICAL_FISH = register("tropical_fish", "Tropical Fish", TropicalFish::new, TropicalFish.class, MobCategory.WATER_AMBIENT, 0.5F, 0.4F, false);
    public static final EntityType<Pufferfish> PUFFERFISH = register("pufferfish", "Pufferfish", Pufferfish::new, Pufferfish.class, MobCategory.WATER_AMBIENT, 0.7F, 0.7F, false);
    public static final EntityType<Axolotl> AXOLOTL = register("axolotl", "Axolotl", Axolotl::new, Axolotl.class, MobCategory.AXOLOTLS, 0.75F, 0.42F, false);
    public static final EntityType<Turtle> TURTLE = register("turtle", "Turtle", Turtle::new, Turtle.class, MobCategory.CREATURE, 1.2F, 0.4F, false);
    public static final EntityType<Squid> SQUID = register("squid", "Squid", Squid::new, Squid.class, MobCategory.WATER_CREATURE, 0.8F, 0.8F, false);
    public static final EntityType<GlowSquid> GLOW_SQUID = register("glow_squid", "Glow Squid", GlowSquid::new, GlowSquid.class, MobCategory.UNDERGROUND_WATER_CREATURE, 0.8F, 0.8F, false);
    public static final EntityType<Tadpole> TADPOLE = register("tadpole", "Tadpole", Tadpole::new, Tadpole.class, MobCategory.CREATURE, 0.4F, 0.3F, false);
    public static final EntityType<Frog> FROG = register("frog", "Frog", Frog::new, Frog.class, MobCategory.CREATURE, 0.5F, 0.5F, false);
    public static final EntityType<Dolphin> DOLPHIN = register("dolphin", "Dolphin", Dolphin::new, Dolphin.class, MobCategory.WATER_CREATURE, 0.9F, 0.6F, false);
    public static final EntityType<Drowned> DROWNED = register("drowned", "Drowned", Drowned::new, Drowned.class, MobCategory.MONSTER, 0.6F, 1.95F, false);
    public static final EntityType<Guardian> GUARDIAN = register("guardian", "Guardian", Guardian::new, Guardian.class, MobCategory.MONSTER, 0.85F, 0.85F, false);
    public static final EntityType<Pig> PIG = register("pig", "Pig", Pig::new, Pig.class, MobCategory.CREATURE, 0.9F, 0.9F, false);
    public static final EntityType<Strider> STRIDER = register("strider", "Strider", Strider::new, Strider.class, MobCategory.CREATURE, 0.9F, 1.7F, true);
    public static final EntityType<Villager> VILLAGER = register("villager", "Villager", Villager::new, Villager.class, MobCategory.MISC, 0.6F, 1.95F, false);
    public static final EntityType<Player> PLAYER = register("player", "Player", (type, level) -> null, Player.class, MobCategory.MISC, 0.6F, 1.8F, false);
    public static final EntityType<ItemEntity> ITEM = register("item", "Item", ItemEntity::new, ItemEntity.class, MobCategory.MISC, 0.25F, 0.25F, false);

    private final EntityFactory<T> factory;
    private final Class<? extends Entity> baseClass;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean fireImmune;

    public EntityType(EntityFactory<T> factory, Class<? extends Entity> baseClass, MobCategory category, float width, float height, boolean fireImmune) {
        this.factory = factory;
        this.baseClass = baseClass;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String name, String englishName, EntityFactory<T> factory, Class<T> baseClass,
                                                             MobCategory category, float width, float height, boolean fireImmune) {
        EntityType<T> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name),
                new EntityType<>(factory, baseClass, category, width, height, fireImmune));
        // Minecraft loads names from language files, while here registering a type also writes its
        // English name into the language table.
        Language.getInstance().put(type.getDescriptionId(), englishName);
        return type;
    }

    public T create(Level level, EntitySpawnReason reason) {
        // Never null here, while Minecraft gives null for a type its feature flags disable.
        return factory.create(this, level);
    }

    public static Identifier getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    /** Builds the entity named by the tag's "id", loads the rest of the tag into it, then applies postLoad. */
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, EntitySpawnReason reason, Function<Entity, Entity> postLoad) {
        Identifier id = Identifier.tryParse(tag.getString("id").orElse(""));
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.getValue(id);
        if (type == null) return null;
        Entity entity = type.create(level, reason);
        // Passengers in the tag are not loaded here, while Minecraft's loadEntityRecursive also
        // loads and mounts them.
        entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        return postLoad.apply(entity);
    }

    public Class<? extends Entity> getBaseClass() {
        return baseClass;
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public String getDescriptionId() {
        Identifier id = getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return builtInRegistryHolder().is(tag);
    }

    @Override
    public String toString() {
        return getDescriptionId();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
