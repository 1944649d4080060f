package net.fentevan.betterfishtanksmod.util;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import net.fentevan.betterfishtanksmod.BetterFishtanksMod;

/**
 * Builds deco item textures at runtime by recolouring a greyscale mask with material textures.
 */
public class TextureGeneration {

    // These colors from the mask are used as color keys.
    public static final int PRIMARY_GREY = 10;
    /**
     * Mask pixels whose red channel equals one of these values are the ones that get replaced by a
     * material.
     */
    public static final int SECONDARY_GREY = 20;

    // A map of material keywords to their corresponding texture file names.
    public static final Map<String, String> MATERIAL_TO_TEXTURE_MAP = Map.ofEntries(
            // Stone Variants
            Map.entry("stone_bricks", "stone_bricks"),
            Map.entry("mossy_stone_bricks", "mossy_stone_bricks"),
            Map.entry("stone", "stone"),
            Map.entry("tuff", "tuff"),
            Map.entry("calcite", "calcite"),
            Map.entry("diorite", "diorite"),
            Map.entry("granite", "granite"),
            Map.entry("andesite", "andesite"),
            Map.entry("deepslate", "deepslate"),
            Map.entry("dripstone_block", "dripstone_block"),

            // Ore Blocks
            Map.entry("lapis", "lapis_block"),
            Map.entry("diamond", "diamond_block"),
            Map.entry("emerald", "emerald_block"),
            Map.entry("amethyst", "amethyst_block"),
            Map.entry("redstone", "redstone_block"),

            // Stripped Wood
            Map.entry("stripped_oak", "stripped_oak_log"),
            Map.entry("stripped_birch", "stripped_birch_log"),
            Map.entry("stripped_acacia", "stripped_acacia_log"),
            Map.entry("stripped_bamboo", "stripped_bamboo_block"),
            Map.entry("stripped_cherry", "stripped_cherry_log"),
            Map.entry("stripped_jungle", "stripped_jungle_log"),
            Map.entry("stripped_spruce", "stripped_spruce_log"),
            Map.entry("stripped_dark_oak", "stripped_dark_oak_log"),
            Map.entry("stripped_mangrove", "stripped_mangrove_log"),

            // Regular Wood
            Map.entry("oak", "oak_log"),
            Map.entry("birch", "birch_log"),
            Map.entry("acacia", "acacia_log"),
            Map.entry("bamboo", "bamboo_block"),
            Map.entry("cherry", "cherry_log"),
            Map.entry("jungle", "jungle_log"),
            Map.entry("spruce", "spruce_log"),
            Map.entry("dark_oak", "dark_oak_log"),
            Map.entry("mangrove", "mangrove_log")
    );

    // Pre-sorted lists for lookups. Sorting by length (longest first)
    // ensures that more specific keywords (like "stripped_oak") are matched before
    // more general ones (like "oak").
    public static final List<String> SORTED_MATERIAL_KEYS = MATERIAL_TO_TEXTURE_MAP.keySet()
            .stream()
            .sorted(Comparator.comparingInt(String::length).reversed())
            .collect(Collectors.toList());

    /**
     * Longest first so the startsWith check in getBaseName picks the most specific base if names
     * ever share a prefix.
     */
    public static final List<String> SORTED_BASE_NAMES = Arrays.asList(
                    "structure_cave", "tiny_stone", "small_stone", "tiny_branch",
                    "small_branch", "medium_branch", "shipwreck", "tower"
            )
            .stream()
            .sorted(Comparator.comparingInt(String::length).reversed())
            .collect(Collectors.toList());

    /**
     * Extracts the base deco name from a given name string.
     *
     * @param name The full deco name (e.g., "small_branch_oak").
     * @return The base name (e.g., "small_branch"), or an empty string if no match is found.
     */
    public static String getBaseName(String name) {
        for (String baseName : SORTED_BASE_NAMES) {
            // Prefix match only, returning the first hit in longest-first order. The name must not
            // be null.
            if (name.startsWith(baseName)) {
                return baseName;
            }
        }
        return "";
    }

    /**
     * Extracts a list of material keywords from a deco name by matching known materials
     * from the {@link #MATERIAL_TO_TEXTURE_MAP}.
     *
     * @param name The full deco name (e.g., "small_branch_oak_mossy_stone_bricks").
     * @return A list of found material keywords (e.g., "oak", "mossy_stone_bricks").
     * The order of keywords is determined by the longest-match-first strategy.
     */
    public static List<String> findMaterialKeywords(String name) {
        String baseName = getBaseName(name);
        // A name without a known base yields no materials at all, even if material words follow.
        if (baseName.isEmpty()) {
            return Collections.emptyList();
        }

        // Create a substring containing only the material part of the name.
        String materialPart = name.substring(baseName.length());
        // For example, "small_branch_oak_mossy_stone_bricks" leaves "oak_mossy_stone_bricks" here.
        if (materialPart.startsWith("_")) {
            materialPart = materialPart.substring(1);
        }

        List<String> found = new ArrayList<>();
        String remainingMaterials = materialPart;

        // Greedy longest-first parse: "mossy_stone_bricks" is tried before "stone", and "dark_oak"
        // before "oak". Results keep the order they appear in the name, giving ["oak",
        // "mossy_stone_bricks"]. Each match removes at least one character, so the loop ends. An
        // unknown token stops parsing but keeps earlier matches, so "oak_foo_stone" gives ["oak"].
        while (!remainingMaterials.isEmpty()) {
            boolean foundMatch = false;
            // Iterate through all known materials, starting with the longest.
            for (String key : SORTED_MATERIAL_KEYS) {
                // Check if the remaining string starts with a known material keyword.
                if (remainingMaterials.startsWith(key)) {
                    found.add(key);
                    // Remove the found keyword from the beginning of the string.
                    remainingMaterials = remainingMaterials.substring(key.length());
                    // Also remove a leading underscore if it exists.
                    if (remainingMaterials.startsWith("_")) {
                        remainingMaterials = remainingMaterials.substring(1);
                    }
                    foundMatch = true;
                    break; // Go to the next part of the material string.
                }
            }
            // If no known material keyword is found at the start of the remaining string,
            // we can't continue parsing, so we exit the loop.
            if (!foundMatch) {
                break;
            }
        }
        return found;
    }

    /**
     * Generates a new texture by recoloring a mask based on the provided material images.
     *
     * @param mask           The base image to use as a color mask.
     * @param materialImages A map linking red channel values of the mask to their source {@link NativeImage}.
     * @param fileName       The name for the new texture.
     * @param materialName   The output type, used for organizing the output path.
     */
    public static void generate(NativeImage mask, Map<Integer, NativeImage> materialImages, String fileName, String materialName) {
        // The output takes the mask's dimensions. Smaller source textures are tiled by the modulo
        // below; for example, with a 32-wide mask and a 16-wide source, x=20 reads source column
        // 4.
        try {
            // Not closed here: once registered, the texture owns the image.
            NativeImage newImage = new NativeImage(mask.getWidth(), mask.getHeight(), false);

            // Iterate over every pixel of the mask image.
            for (int y = 0; y < mask.getHeight(); y++) {
                for (int x = 0; x < mask.getWidth(); x++) {
                    final int pixelColor = mask.getPixel(x, y);

                    // Isolate the red color channel to check for grey-scale values.
                    final int red = (pixelColor >> 16) & 0xFF;

                    // Find the corresponding source texture for the current mask pixel's grey-scale value.
                    final NativeImage sourceImage = materialImages.get(red);
                    if (sourceImage != null) {
                        // Get the corresponding pixel from the source texture, wrapping coordinates as needed.
                        final int sourcePixelColor = sourceImage.getPixel(x % sourceImage.getWidth(), y % sourceImage.getHeight());
                        // The source pixel is copied whole, alpha included; the mask only decides
                        // where it goes.
                        newImage.setPixel(x, y, sourcePixelColor);
                    } else {
                        // If the grey-scale value is not mapped, preserve the original pixel.
                        newImage.setPixel(x, y, pixelColor);
                    }
                }
            }
            final DynamicTexture dynamicTexture = new DynamicTexture(() -> fileName, newImage);

            // Register the new texture with a predictable path for later use in rendering.
            final Identifier newTextureLocation = Identifier.fromNamespaceAndPath(
                    "betterfishtanks", "item/deco/" + materialName + "/" + fileName
            );
            // Registered under betterfishtanks:item/deco/<materialName>/<fileName>, so renderers
            // must build the same path to find it.
            Minecraft.getInstance().getTextureManager().register(newTextureLocation, dynamicTexture);

        } catch (Exception e) {
            // Any failure is logged and swallowed. The caller gets no signal, and the texture is
            // not registered.
            BetterFishtanksMod.LOGGER.error("Failed to generate texture for '{}'", fileName, e);
        }
    }
}
