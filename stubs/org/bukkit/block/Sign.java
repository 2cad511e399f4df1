// Stand-in for the Bukkit server API, which no reachable registry serves.
package org.bukkit.block;

public class Sign extends BlockState {

	Sign(Block block) {
		super(block);
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public String getLine(int index) {
		return lines[index];
	}
}
