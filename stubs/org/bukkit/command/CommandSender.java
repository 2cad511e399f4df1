// Stand-in for the Bukkit server API, which no reachable registry serves.
// A plain class here; the server stand-in creates the console and the players.
package org.bukkit.command;

public class CommandSender {

	private final String name;
	private boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	// What a sender is sent is printed as "[name] text"
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	// An operator holds every permission, anyone else none
	public boolean hasPermission(String permission) {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public String getName() {
		return name;
	}
}
