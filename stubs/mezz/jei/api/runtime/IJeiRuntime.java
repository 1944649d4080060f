package mezz.jei.api.runtime;

/**
 * Stand-in for JEI's runtime handed to plugins once JEI is running; only its ingredient manager.
 */
public class IJeiRuntime {
    private final IIngredientManager ingredientManager;

    public IJeiRuntime(IIngredientManager ingredientManager) {
        this.ingredientManager = ingredientManager;
    }

    public IIngredientManager getIngredientManager() {
        return ingredientManager;
    }
}
