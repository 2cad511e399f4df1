// Stand-in for the Bukkit server API, which no reachable registry serves.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

	private final Material type;
	// The text a sign block shows; a new sign has four empty lines
	final String[] lines = { "", "", "", "" };

	public Block(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	// A snapshot of the block: a Sign for sign blocks
	public BlockState getState() {
		return type.name().contains("SIGN") ? new Sign(this) : new BlockState(this);
	}
}
