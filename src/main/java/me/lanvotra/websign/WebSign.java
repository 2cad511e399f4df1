package me.lanvotra.websign;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.lanvotra.websign.Command.CommandWebSign;
import me.lanvotra.websign.Listener.WebSignListener;
import me.lanvotra.websign.Message.WebSignMessage;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class WebSign extends JavaPlugin {

	private String chatPrefix = ChatColor.GRAY + "[" + ChatColor.GREEN + "WebSign" + ChatColor.GRAY + "] " + ChatColor.WHITE;
	private String chatPrefixError = ChatColor.GRAY + "[" + ChatColor.GREEN + "WebSign" + ChatColor.GRAY + "] " + ChatColor.RED;
	/**
	 * Page size for the page command. With 4, nine signs give three pages.
	 */
	private int signsPerPage = 4;

	// sign data of all players who used /ws load
	private Map<String, WebSignData> signData = new HashMap<String, WebSignData>();
	// List of all selected signs of the players
	private Map<String, Integer> selectedSign = new HashMap<String, Integer>();
	// List of players with activated auto selection
	private Map<String, Boolean> autoComp = new HashMap<String, Boolean>();

	private FileConfiguration dataConfig = null;

	@Override
	public void onEnable() {
		// Save the default config.yml if it is not already existing
		saveDefaultConfig();
		// Create the signdata folder
		try {
			File f = new File(this.getDataFolder(), "signdata");
			if (!f.exists()) {
				this.getLogger().info(WebSignMessage.DIR_NOT_FOUND.getMessage());
				f.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Register the event listener
		getServer().getPluginManager().registerEvents(new WebSignListener(this), this);
		// Set Executor for WebSign Command
		this.getCommand("ws").setExecutor(new CommandWebSign(this));
	}

	@Override
	public void onDisable() {}

	// Getters
	public String getChatPrefix() { return chatPrefix; }
	public String getChatPrefixError() { return chatPrefixError; }
	public int getSignsPerPage() { return signsPerPage; }
	public Map<String, WebSignData> getSignData() { return signData; }
	public Map<String, Integer> getSelectedSign() { return selectedSign; }
	public Map<String, Boolean> getAutoComp() { return autoComp; }
	public FileConfiguration getDataConfig() { return dataConfig; }

	// Loads the given sign data file from the signdata folder
	public boolean loadSignData(String fileName) {
		File signDataDir = new File(this.getDataFolder(), "signdata");
		// The ".yml" suffix is always added, so "shop" reads signdata/shop.yml.
		File file = new File(signDataDir, fileName + ".yml");
		if (!isInsideFolder(signDataDir, file))
			return false;
		// dataConfig is one field shared by all players and is only replaced when the file exists.
		// Callers must read it right after a true result.
		if (file.exists()) {
			dataConfig = YamlConfiguration.loadConfiguration(file);
			return true;
		} else
			return false;

	}

	// Checks that the given file lies within the given folder
	private boolean isInsideFolder(File folder, File file) {
		try {
			// The trailing separator stops a sibling folder such as "signdata2" from passing the
			// prefix test. Canonical paths resolve ".." and symlinks before the comparison.
			String folderPath = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so the load is refused.
			return false;
		}
	}

}
