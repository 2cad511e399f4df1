// Stand-in for a Bukkit server, which no reachable registry serves: it loads the plug-in named by
// plugin.yml and takes console lines in place of players; no world or game runs.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	// Each command under its name and its aliases
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, CommandSender> senders = new HashMap<String, CommandSender>();
	private final JavaPlugin plugin;

	// The server folder is args[0], else the working directory
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	// Loads the plug-in from plugin.yml, registers its commands and enables it
	@SuppressWarnings("unchecked")
	public Server(File folder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			PluginCommand command = new PluginCommand(String.valueOf(entry.getValue().get("usage")));
			commands.put(entry.getKey(), command);
			Object aliases = entry.getValue().get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : Arrays.asList(aliases)) {
				if (alias != null)
					commands.put(String.valueOf(alias), command);
			}
		}
		senders.put("console", new CommandSender("console", true));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	// The sender of that name; a player is created the first time its name is used
	public CommandSender getSender(String name) {
		if (!senders.containsKey(name))
			senders.put(name, new Player(name));
		return senders.get(name);
	}

	// One console line, "<who> <what>": "/ws ...", "op", "hold MATERIAL" or "click MATERIAL"
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length < 2)
			return;
		CommandSender sender = getSender(words[0]);
		if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			PluginCommand command = commands.get(label.toLowerCase());
			if (command == null)
				sender.sendMessage("Unknown command.");
			else if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length)))
				sender.sendMessage(command.getUsage().replace("<command>", label));
		} else if (words[1].equals("op")) {
			sender.setOp(true);
		} else if (words[1].equals("hold") && words.length == 3) {
			((Player) sender).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2])));
		} else if (words[1].equals("click") && words.length == 3) {
			Block block = new Block(Material.valueOf(words[2]));
			pluginManager.callEvent(new PlayerInteractEvent((Player) sender, Action.RIGHT_CLICK_BLOCK, block));
			BlockState state = block.getState();
			if (state instanceof Sign) {
				Sign sign = (Sign) state;
				System.out.println("[sign] " + sign.getLine(0) + " | " + sign.getLine(1) + " | " + sign.getLine(2) + " | " + sign.getLine(3));
			}
		} else {
			System.out.println("Unknown console line: " + line);
		}
	}
}
