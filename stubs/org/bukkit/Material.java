// Stand-in for the Bukkit server API, which no reachable registry serves.
package org.bukkit;

public enum Material {
	AIR, STONE, FEATHER, SIGN, SIGN_POST, WALL_SIGN;

	// The constant of exactly that name, or null
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name))
				return material;
		}
		return null;
	}
}
