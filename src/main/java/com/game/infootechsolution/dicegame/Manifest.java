/*
 * Holds the app's C2D_MESSAGE permission name as one string constant.
 */
package com.game.infootechsolution.dicegame;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.game.infootechsolution.dicegame.permission.C2D_MESSAGE";
    }
}
