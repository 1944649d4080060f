package net.fentevan.betterfishtanksmod.client;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperties;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.fentevan.betterfishtanksmod.screen.GuideBookScreen;

import org.slf4j.Logger;

/**
 * Client-only helpers for item-model properties, and opening the guide book; register is called
 * once from client init.
 */
public class ClientEvents {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Tag key whose presence in the stack's custom data marks the fish bag as full.
     */
    private static final String STORED_ENTITY_KEY = "StoredEntity";

    public static void register() {
        registerFullProperty();
    }

    public static void openGuideBook() {
        Minecraft.getInstance().setScreen(new GuideBookScreen());
    }

    /**
     * Registers a custom conditional-item-model property under {@code betterfishtanks:full}.
     *
     * <p>Uses reflection to reach the {@code ID_MAPPER} field of
     * {@link ConditionalItemModelProperties}. If the field cannot be accessed, an error is
     * logged and the fish bag will not switch between its empty and full models.</p>
     */
    @SuppressWarnings("unchecked")
    private static void registerFullProperty() {
        try {
            // Looked up by the name "ID_MAPPER"; if the field is renamed this throws and is caught
            // below.
            Field idMapperField = ConditionalItemModelProperties.class.getDeclaredField("ID_MAPPER");
            idMapperField.setAccessible(true);
            ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends ConditionalItemModelProperty>> idMapper =
                    (ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends ConditionalItemModelProperty>>)
                            idMapperField.get(null);

            // Puts the codec under "betterfishtanks:full" so item model JSON can refer to the
            // property by that id.
            idMapper.put(
                    Identifier.fromNamespaceAndPath("betterfishtanks", "full"),
                    FishBagFullProperty.CODEC
            );
        } catch (ReflectiveOperationException e) {
            // Failure is only logged, so the game keeps running and the bag shows one model.
            LOGGER.error("[Better Fishtanks] Failed to register the 'full' conditional item-model "
                    + "property; the fish bag will not switch between its empty and full models.", e);
        }
    }

    /**
     * Evaluates to {@code true} when the stack's custom data holds a stored entity,
     * i.e. the fish bag is full.
     *
     * <p>Stateless (a unit codec) because the property has no configuration of its own.</p>
     */
    public record FishBagFullProperty() implements ConditionalItemModelProperty {
        /**
         * Every use decodes to the same stateless instance.
         */
        public static final MapCodec<FishBagFullProperty> CODEC = MapCodec.unit(new FishBagFullProperty());

        @Override
        public boolean get(ItemStack stack, ClientLevel level, LivingEntity owner,
                           int seed, ItemDisplayContext displayContext) {
            // Stacks without custom data fall back to EMPTY, so they count as not full.
            CustomData custom = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            // Copies the whole tag on every evaluation just to test for the key.
            return custom.copyTag().contains(STORED_ENTITY_KEY);
        }

        @Override
        public com.mojang.serialization.MapCodec<? extends ConditionalItemModelProperty> type() {
            return CODEC;
        }
    }
}
