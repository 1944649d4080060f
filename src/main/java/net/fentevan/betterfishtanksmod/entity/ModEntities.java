/*
 * register has an empty body, so calling it registers nothing.
 */
package net.fentevan.betterfishtanksmod.entity;

public class ModEntities {
    public static void register() {

    }
}
