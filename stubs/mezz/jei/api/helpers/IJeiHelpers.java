package mezz.jei.api.helpers;

/**
 * Stand-in for JEI's helpers handed to plugins; only the GUI helper.
 */
public class IJeiHelpers {
    private final IGuiHelper guiHelper;

    public IJeiHelpers(IGuiHelper guiHelper) {
        this.guiHelper = guiHelper;
    }

    public IGuiHelper getGuiHelper() {
        return guiHelper;
    }
}
