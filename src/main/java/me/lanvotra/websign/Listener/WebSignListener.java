/*
 * Pastes stored text onto a sign: when a player with a pending selection right-clicks a sign while
 * holding the configured edit tool, the four lines of their selected entry are written to it with
 * colour codes translated. The plugin's selected-sign, sign-data and auto-selection maps, all
 * keyed by player name, carry the state between commands and clicks. After a paste, the selection
 * either steps to the next entry or is cleared.
 */
package me.lanvotra.websign.Listener;

import java.util.List;
import java.util.Map;

import me.lanvotra.websign.Message.WebSignMessage;
import me.lanvotra.websign.WebSign;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class WebSignListener implements Listener {
	private WebSign plugin;

	public WebSignListener(WebSign plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {

		Player player = event.getPlayer();
		Block block = event.getClickedBlock();

		// Players with no pending selection are turned away first, so their ordinary clicks never
		// reach the cancel message below.
		if (!plugin.getSelectedSign().containsKey(player.getName())) {
			return;
		}

		if (!player.hasPermission("websign.paste")) {
			return;
		}
		
		if(block == null || !IsSign(block)){
			return;
		}

		if (event.isCancelled()) {
			player.sendMessage(plugin.getChatPrefix() + WebSignMessage.EVENT_CANCELED.getMessage());
			return;
		}

		// The tool is looked up by the name in the edit-tool config entry on every click.
		Material tool = Material.getMaterial(plugin.getConfig().getString("edit-tool"));
		if (player.getInventory().getItemInMainHand().getType() != tool || event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}

		Sign sign = (Sign) block.getState();

		Map<Integer, List<String>> signs = plugin.getSignData().get(player.getName()).getLines();

		// Sign lines are indexed 0 to 3; the selected entry's list supplies one string per line,
		// with & colour codes converted.
		for (int i = 0; i < 4; i++) {
			sign.setLine(i, ChatColor.translateAlternateColorCodes('&', signs.get(plugin.getSelectedSign().get(player.getName())).get(i)));
		}

		sign.update();

		player.sendMessage(plugin.getChatPrefix() + WebSignMessage.SIGN_UPDATE.getMessage());

		if (plugin.getAutoComp().containsKey(player.getName())) {
			// Entries are numbered from 1: with 3 entries, pasting entry 2 gives selSign 3, which
			// stays selected; pasting entry 3 gives selSign 4, which exceeds the size and ends
			// auto mode.
			int selSign = plugin.getSelectedSign().get(player.getName()) + 1;
			if (signs.size() >= selSign && selSign > 0) {
				plugin.getSelectedSign().put(player.getName(), selSign);
				player.sendMessage(plugin.getChatPrefix() + WebSignMessage.SELECTED_SIGN.getMessage() + ChatColor.GOLD + selSign);
			} else {
				plugin.getSelectedSign().remove(player.getName());
				plugin.getAutoComp().remove(player.getName());
				player.sendMessage(plugin.getChatPrefix() + WebSignMessage.AUTO_SEL_DONE.getMessage());
			}

		} else {
			plugin.getSelectedSign().remove(player.getName());
		}

	}

	private boolean IsSign(Block b) {
		if ((!b.getType().equals(Material.SIGN) && !b.getType().equals(Material.SIGN_POST) && !b.getType().equals(Material.WALL_SIGN))) {
			return false;
		} else {
			return true;
		}
	}
}
