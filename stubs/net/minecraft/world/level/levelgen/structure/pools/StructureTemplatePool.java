package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

/**
 * Stand-in for Minecraft's template pool: the weighted pieces as given, and a flat list holding
 * each piece once per weight, from which pieces are drawn.
 */
public class StructureTemplatePool {
    private final List<Pair<StructurePoolElement, Integer>> rawTemplates;
    private final ObjectArrayList<StructurePoolElement> templates = new ObjectArrayList<>();

    /**
     * Takes no fallback pool, unlike Minecraft's constructor, so this stub has no fallback to
     * read.
     */
    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.rawTemplates = rawTemplates;
        for (Pair<StructurePoolElement, Integer> entry : rawTemplates) {
            for (int i = 0; i < entry.getSecond(); i++) templates.add(entry.getFirst());
        }
    }

    public List<StructurePoolElement> getShuffledTemplates(RandomSource random) {
        ObjectArrayList<StructurePoolElement> shuffled = new ObjectArrayList<>(templates);
        for (int i = shuffled.size() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            shuffled.set(i, shuffled.set(j, shuffled.get(i)));
        }
        return shuffled;
    }

    public List<Pair<StructurePoolElement, Integer>> getRawTemplates() {
        return rawTemplates;
    }

    public enum Projection implements StringRepresentable {
        TERRAIN_MATCHING, RIGID;

        @Override
        public String getSerializedName() {
            return name().toLowerCase();
        }
    }
}
