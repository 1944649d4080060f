package mezz.jei.api.recipe.types;

import java.util.Objects;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for JEI's recipe type: an id and the class of its recipes; two types with the same id
 * and class are the same type.
 */
public final class IRecipeType<T> {
    private final Identifier uid;
    private final Class<? extends T> recipeClass;

    private IRecipeType(Identifier uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public static <T> IRecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new IRecipeType<>(Identifier.fromNamespaceAndPath(namespace, path), recipeClass);
    }

    public Identifier getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IRecipeType<?> other && uid.equals(other.uid) && recipeClass == other.recipeClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, recipeClass);
    }

    @Override
    public String toString() {
        return uid + " (" + recipeClass.getSimpleName() + ")";
    }
}
