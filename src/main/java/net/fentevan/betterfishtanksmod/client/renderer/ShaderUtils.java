package net.fentevan.betterfishtanksmod.client.renderer;

/**
 * Utility class to detect if shaders are currently active.
 */
public class ShaderUtils {

    /**
     * Checks if shaders are currently active.
     * Supports OptiFine (Config.isShaders) and Iris (IrisApi).
     */
    public static boolean isShaderActive() {
        // Check Iris
        try {
            // Reflection keeps Iris optional; when the class is absent or any call fails, the
            // exception is swallowed and the OptiFine check still runs.
            Class<?> irisApiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object irisApiInstance = irisApiClass.getMethod("getInstance").invoke(null);
            boolean isShader = (boolean) irisApiClass.getMethod("isShaderPackInUse").invoke(irisApiInstance);
            if (isShader) return true;
        } catch (Exception ignored) {}

        // Check OptiFine
        try {
            Class<?> configClass = Class.forName("net.optifine.Config");
            boolean isShader = (boolean) configClass.getMethod("isShaders").invoke(null);
            // Iris reporting no shader pack does not stop this check, so either loader alone can
            // make the result true.
            return isShader;
        } catch (Exception ignored) {}

        return false;
    }
}
