package me.lanvotra.websign;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebSignData {

	// PlayerName for which the data was loaded
	private String playerName;

	// Maps the sign number to the 4 text lines of that sign
	private Map<Integer, List<String>> signs = new HashMap<Integer, List<String>>();

	/**
	 * Keeps the given map itself, not a copy. The command fills it with keys 1..n, each holding
	 * exactly four lines.
	 */
	public WebSignData(String playerName, Map<Integer, List<String>> signs) {
		this.playerName = playerName;
		this.signs = signs;
	}

	// Getters
	public String getPlayerName() { return this.playerName; }
	public Map<Integer, List<String>> getLines() { return this.signs; }

}
