/*
 * Maps tab access onto vanilla operator levels: EVERYONE lets any player through, and the other
 * constants pass their stored level to ServerPlayer.hasPermissions. fromString upper-cases its
 * input, so "everyone" and "EVERYONE" both match. Any name that matches no constant falls back to
 * OP_LEVEL_2.
 */
package de.zaltatia.saroscreativetab.data;

import net.minecraft.server.level.ServerPlayer;

public enum TabPermission {
    EVERYONE(0),
    OP_LEVEL_2(2),
    OP_LEVEL_3(3),
    OP_LEVEL_4(4);

    private final int requiredOpLevel;

    TabPermission(int requiredOpLevel) {
        this.requiredOpLevel = requiredOpLevel;
    }

    public int getRequiredOpLevel() {
        return requiredOpLevel;
    }

    public boolean hasPermission(ServerPlayer player) {
        if (this == EVERYONE) {
            return true;
        }
        return player.hasPermissions(requiredOpLevel);
    }

    public String getDescription() {
        return switch (this) {
            case EVERYONE -> "Everyone";
            case OP_LEVEL_2 -> "Operators (Level 2+)";
            case OP_LEVEL_3 -> "Operators (Level 3+)";
            case OP_LEVEL_4 -> "Operators (Level 4)";
        };
    }

    public static TabPermission fromString(String str) {
        try {
            return valueOf(str.toUpperCase());
        } catch (IllegalArgumentException e) {
            return OP_LEVEL_2;
        }
    }
}
