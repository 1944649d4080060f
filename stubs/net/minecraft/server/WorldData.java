package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.trading.TradeSet;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/**
 * Stand-in for the server's data-pack loading: the game's empty processor list and plains house
 * pool, and every trade set found under {@code data/<namespace>/trade_set/} on the classpath.
 */
final class WorldData {
    private WorldData() {}

    static RegistryAccess load() {
        RegistryAccess access = new RegistryAccess();
        Registry<StructureProcessorList> processors = new Registry<>(Registries.PROCESSOR_LIST);
        Registry.register(processors, Identifier.withDefaultNamespace("empty"), new StructureProcessorList());
        access.add(processors);

        Registry<StructureTemplatePool> pools = new Registry<>(Registries.TEMPLATE_POOL);
        List<Pair<StructurePoolElement, Integer>> houses = new ArrayList<>();
        // Only these three houses are in the pool here, while the game's plains house pool holds
        // many more.
        for (String house : List.of("plains_small_house_1", "plains_big_house_1", "plains_library_1")) {
            houses.add(Pair.of(SinglePoolElement.single("minecraft:village/plains/houses/" + house,
                    processors.wrapAsHolder(processors.getValue(Identifier.withDefaultNamespace("empty")))).apply(StructureTemplatePool.Projection.RIGID), 2));
        }
        Registry.register(pools, Identifier.withDefaultNamespace("village/plains/houses"), new StructureTemplatePool(List.copyOf(houses)));
        access.add(pools);

        Registry<TradeSet> tradeSets = new Registry<>(Registries.TRADE_SET);
        forEachDataFile("trade_set", (id, json) -> {
            List<Identifier> trades = new ArrayList<>();
            for (JsonElement trade : json.getAsJsonArray("trades")) trades.add(Identifier.parse(trade.getAsString()));
            Registry.register(tradeSets, id, new TradeSet(json.get("amount").getAsInt(), trades, json.get("allow_duplicates").getAsBoolean()));
        });
        access.add(tradeSets);
        return access;
    }

    private static void forEachDataFile(String kind, java.util.function.BiConsumer<Identifier, JsonObject> consumer) {
        try {
            Enumeration<URL> roots = WorldData.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Roots inside jars are skipped, so only data in classpath directories loads,
                // unlike the game, which also reads packs from jars and zips.
                if (!root.getProtocol().equals("file")) continue;
                Path dataDir = Path.of(root.toURI());
                try (Stream<Path> namespaces = Files.list(dataDir)) {
                    for (Path namespace : namespaces.toList()) {
                        Path kindDir = namespace.resolve(kind);
                        if (!Files.isDirectory(kindDir)) continue;
                        try (Stream<Path> files = Files.walk(kindDir)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                                String path = kindDir.relativize(file).toString().replace('\\', '/');
                                Identifier id = Identifier.fromNamespaceAndPath(namespace.getFileName().toString(), path.substring(0, path.length() - 5));
                                consumer.accept(id, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
