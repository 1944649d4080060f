/*
 * Maps each decoration and floor type to a Fabric extra model key, so the models can be registered
 * during model loading and the baked versions read back while rendering. The static block builds
 * every key once, when the class is first used. registerModels then attaches a model file path to
 * each key. The two getters read the baked model from the client's model manager. Decoration keys
 * exist only where getCustomModelLocation finds a path, so a type with no path is never registered
 * and its lookup returns null.
 */
package net.fentevan.betterfishtanksmod.client;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.model.loading.v1.ExtraModelKey;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricModelManager;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.SimpleUnbakedExtraModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.resources.Identifier;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock;
import net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side decoration model bridge.
 *
 * <p>Registers the standalone decoration and flooring models under extra model keys
 * through Fabric's {@link ModelLoadingPlugin}, and looks the baked models up again
 * from the model manager via {@link #getStandaloneModelPart(DecorationType)} and
 * {@link #getFloorModelPart(FishTankBlock.FloorType, String)}.</p>
 */
public class ClientDecorationUtils {

    // Assembled model keys: "betterfishtanks/deco/<decoration name>"
    private static final Map<DecorationType, ExtraModelKey<BlockStateModel>> DECO_KEYS = new EnumMap<>(DecorationType.class);
    
    // Assembled floor model keys: e.g. "betterfishtanks/floor_conn/<floor name>"
    private static final Map<FishTankBlock.FloorType, ExtraModelKey<BlockStateModel>> FLOOR_BASE_KEYS = new EnumMap<>(FishTankBlock.FloorType.class);
    private static final Map<FishTankBlock.FloorType, ExtraModelKey<BlockStateModel>> FLOOR_CONN_KEYS = new EnumMap<>(FishTankBlock.FloorType.class);
    private static final Map<FishTankBlock.FloorType, ExtraModelKey<BlockStateModel>> FLOOR_CORN_KEYS = new EnumMap<>(FishTankBlock.FloorType.class);

    static {
        // A decoration gets a key only if it renders a model, is not a vanilla model, and resolves
        // to a path. The same three tests decide which types registerModels loads and which types
        // getStandaloneModelPart can find.
        for (DecorationType type : DecorationType.values()) {
            if (type.rendersModel() && !type.isVanillaModel()) {
                Identifier modelId = getCustomModelLocation(type);
                if (modelId != null) {
                    // The key name comes from the serialized name and is separate from the model
                    // file path, which can differ (see getCustomModelLocation).
                    DECO_KEYS.put(type, ExtraModelKey.create(() -> "betterfishtanks/deco/" + type.getSerializedName()));
                }
            }
        }

        // NONE is skipped, so it has no entry in the three floor maps and every floor lookup for
        // it returns null.
        for (FishTankBlock.FloorType type : FishTankBlock.FloorType.values()) {
            if (type == FishTankBlock.FloorType.NONE) continue;
            String name = type.getSerializedName(); // Must match the flooring JSON file names
            FLOOR_BASE_KEYS.put(type, ExtraModelKey.create(() -> "betterfishtanks/floor_base/" + name));
            FLOOR_CONN_KEYS.put(type, ExtraModelKey.create(() -> "betterfishtanks/floor_conn/" + name));
            FLOOR_CORN_KEYS.put(type, ExtraModelKey.create(() -> "betterfishtanks/floor_corn/" + name));
        }
    }

    /**
     * Registers all custom decoration and flooring standalone models with the Fabric
     * model-loading plugin context.
     */
    public static void registerModels(ModelLoadingPlugin.Context ctx) {
        // Only types that already have a key are looped over, and their path is resolved again
        // here. The null check matches the one in the static block.
        for (Map.Entry<DecorationType, ExtraModelKey<BlockStateModel>> entry : DECO_KEYS.entrySet()) {
            Identifier modelId = getCustomModelLocation(entry.getKey());
            if (modelId != null) {
                ctx.addModel(entry.getValue(),
                        SimpleUnbakedExtraModel.blockStateModel(modelId));
            }
        }

        // The floor types and the NONE skip match the static block exactly, so the three map
        // lookups below never return null.
        for (FishTankBlock.FloorType type : FishTankBlock.FloorType.values()) {
            if (type == FishTankBlock.FloorType.NONE) continue;
            String name = type.getSerializedName();

            // Base, connector and corner models for each floor type
            ctx.addModel(FLOOR_BASE_KEYS.get(type), SimpleUnbakedExtraModel.blockStateModel(
                    Identifier.fromNamespaceAndPath("betterfishtanks", "block/fishtank/flooring/fish_tank_" + name)));
            
            // For a floor name such as "sand", this loads
            // "block/fishtank/flooring/fish_tank_sand_connector", and the corner model follows the
            // same pattern.
            ctx.addModel(FLOOR_CONN_KEYS.get(type), SimpleUnbakedExtraModel.blockStateModel(
                    Identifier.fromNamespaceAndPath("betterfishtanks", "block/fishtank/flooring/fish_tank_" + name + "_connector")));
            
            ctx.addModel(FLOOR_CORN_KEYS.get(type), SimpleUnbakedExtraModel.blockStateModel(
                    Identifier.fromNamespaceAndPath("betterfishtanks", "block/fishtank/flooring/fish_tank_" + name + "_corner")));
        }
    }

    /**
     * Returns the baked standalone {@link BlockStateModel} for a non-vanilla
     * decoration type, or {@code null} if the type has no custom model key.
     */
    @Nullable
    public static BlockStateModel getStandaloneModelPart(DecorationType type) {
        ExtraModelKey<BlockStateModel> key = DECO_KEYS.get(type);
        // Returns null for types that render no model, use a vanilla model, or have no path.
        // Callers must handle that case.
        if (key == null) return null;
        // The cast relies on Fabric adding FabricModelManager to the vanilla model manager. The
        // lookup reads the model manager of the running client.
        return ((FabricModelManager) Minecraft.getInstance().getModelManager()).getModel(key);
    }

    @Nullable
    public static BlockStateModel getFloorModelPart(FishTankBlock.FloorType type, String part) {
        // The part name must match exactly and is case-sensitive. Any other string, or the NONE
        // floor type, gives a null key and therefore a null result.
        ExtraModelKey<BlockStateModel> key = switch (part) {
            case "base" -> FLOOR_BASE_KEYS.get(type);
            case "connector" -> FLOOR_CONN_KEYS.get(type);
            case "corner" -> FLOOR_CORN_KEYS.get(type);
            default -> null;
        };

        if (key == null) return null;
        return ((FabricModelManager) Minecraft.getInstance().getModelManager()).getModel(key);
    }

    @Nullable
    private static Identifier getCustomModelLocation(DecorationType type) {
        // This namespace must match the one used for the floor model identifiers in
        // registerModels.
        String modId = "betterfishtanks";
        // Ensure this ends with a slash
        String path = "block/fishtank/deco/"; 
        String decoName = type.getSerializedName();
        String modelFileName = decoName;

        // The order of these checks matters. The "_branch" and "_stone" contains-tests run before
        // the "ha_" and "ua_" prefix tests, so a compat name that contains "_stone" is resolved as
        // a stone model.
        if (decoName.startsWith("structure_cave")) {
            // Example: "structure_cave_pillar_block" loses "_block" and then its prefix, giving
            // "structures/fish_tank_deco_cave_pillar".
            if (modelFileName.endsWith("_block")) {
                modelFileName = modelFileName.substring(0, modelFileName.length() - "_block".length());
            }
            // File name: fish_tank_deco_cave_<suffix after "structure_cave_">
            path += "structures/fish_tank_deco_cave_" + modelFileName.substring("structure_cave_".length());

        } else if (decoName.startsWith("shipwreck")) {
            // Only one suffix is removed: "_log" if present, otherwise "_block".
            if (modelFileName.endsWith("_log")) {
                modelFileName = modelFileName.substring(0, modelFileName.length() - "_log".length());
            } else if (modelFileName.endsWith("_block")) {
                modelFileName = modelFileName.substring(0, modelFileName.length() - "_block".length());
            }
            path += "structures/fish_tank_" + modelFileName;

        } else if (decoName.startsWith("tower")) {
            // Tower names are used unchanged, with no suffix removal.
            path += "structures/fish_tank_" + modelFileName;

        } else if (decoName.contains("_branch")) {
            if (modelFileName.endsWith("_log")) {
                modelFileName = modelFileName.substring(0, modelFileName.length() - "_log".length());
            } else if (modelFileName.endsWith("_block")) {
                modelFileName = modelFileName.substring(0, modelFileName.length() - "_block".length());
            }
            // replace removes every "_branch". For example, "oak_branch_log" becomes "oak_branch",
            // then "oak", giving "branch/fish_tank_branch_oak".
            String branchTypeSegment = modelFileName.replace("_branch", "");
            // Branches live in the /branch/ sub-folder.
            path += "branch/fish_tank_branch_" + branchTypeSegment;

        } else if (decoName.contains("_stone")) {
            // For example, "granite_stone" becomes "granite", giving
            // "stone/fish_tank_stone_granite".
            String stoneTypeSegment = modelFileName.replace("_stone", "");
            path += "stone/fish_tank_stone_" + stoneTypeSegment;

        
        } else if (decoName.startsWith("ha_")) {
            // Hybrid Aquatic mappings: remove "ha_" prefix and add to the compat folder
            String haName = modelFileName.substring("ha_".length());
            path += "compat/hybrid_aquatic/fish_tank_" + haName;
        } else if (decoName.startsWith("ua_")) {
            // Upgrade Aquatic mappings: remove "ua_" prefix and add to the compat folder
            String uaName = modelFileName.substring("ua_".length());
            path += "compat/upgrade_aquatic/fish_tank_" + uaName;
        } else {
            // Group coral, plants, amethyst and dripstone by their specific sub-folders
            switch (type) {
                // For the enum cases below, the serialized name is used as-is after "fish_tank_",
                // inside the sub-folder for that group.
                case SEAGRASS, SEAGRASS_BOTTOM, SEAGRASS_TOP ->
                    // Vanilla foliage (seagrass)
                    path += "seagrass/fish_tank_" + modelFileName;

                case CORAL_BRAIN, CORAL_BUBBLE, CORAL_FIRE, CORAL_HORN, CORAL_TUBE ->
                    // Vanilla coral
                    path += "coral/fish_tank_" + modelFileName;

                case KELP, KELP_BOTTOM, KELP_MIDDLE, KELP_TOP, CRIMSON_KELP, CRIMSON_KELP_BOTTOM, CRIMSON_KELP_MIDDLE, CRIMSON_KELP_TOP, WARPED_KELP, WARPED_KELP_BOTTOM,
                        WARPED_KELP_MIDDLE, WARPED_KELP_TOP ->
                    // Kelp and its crimson/warped variants
                    path += "kelp/fish_tank_" + modelFileName;

                case AMETHYST_1, AMETHYST_2, AMETHYST_3, AMETHYST_4 ->
                    // Amethyst variants
                    path += "amethyst/fish_tank_" + modelFileName;

                case DRIPSTONE, DRIPSTONE_BOTTOM, DRIPSTONE_MIDDLE, DRIPSTONE_TOP ->
                    // Dripstone variants
                    path += "dripstone/fish_tank_" + modelFileName;
                case CRIMSON_SEAGRASS, CRIMSON_SEAGRASS_BOTTOM, CRIMSON_SEAGRASS_TOP,
                        WARPED_SEAGRASS, WARPED_SEAGRASS_BOTTOM, WARPED_SEAGRASS_TOP ->
                    // Crimson/warped seagrass variants
                    path += "seagrass/fish_tank_" + modelFileName;
                // Any other type has no custom model file. Returning null here keeps it out of
                // DECO_KEYS and out of model registration.
                default -> {
                    return null;
                }
            }
        }

        return Identifier.fromNamespaceAndPath(modId, path);
    }
}
