// Stand-in for the Bukkit server API, which no reachable registry serves.
package org.bukkit.block;

public class BlockState {

	private final Block block;
	// A copy of the block's lines, written back only by update
	final String[] lines;

	BlockState(Block block) {
		this.block = block;
		this.lines = block.lines.clone();
	}

	public boolean update() {
		System.arraycopy(lines, 0, block.lines, 0, lines.length);
		return true;
	}
}
