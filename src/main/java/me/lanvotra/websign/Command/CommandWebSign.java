/*
 * Runs the /ws command: it loads sets of four-line sign texts from a YAML file, lists them in
 * pages, selects one sign and starts auto selection. The state lives in three plugin maps keyed by
 * player name: the loaded sign data, the selected sign number and the auto selection flag. A
 * player must first use load before page, sel or auto will act. Checks run in a fixed order (help,
 * player only, permission, abort of an active auto selection) before the subcommand is matched
 * without regard to case.
 */
package me.lanvotra.websign.Command;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lanvotra.websign.Message.WebSignMessage;
import me.lanvotra.websign.WebSign;
import me.lanvotra.websign.WebSignData;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CommandWebSign implements CommandExecutor {

    /**
     * Holds the shared per-player maps, the loaded YAML config, the chat prefixes and the
     * signs-per-page value used for paging.
     */
    private WebSign plugin;

    public CommandWebSign (WebSign plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Help no Arguments
        if (args.length < 1) {
            // With no arguments the sender gets an error and then the help text, and true is
            // returned so Bukkit shows no usage line of its own.
            sender.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.INCORRECT_SYNTAX.getMessage());
            Help(sender);
            return true;
        }

        // Help with Argument
        if (args[0].equalsIgnoreCase("help")) {
            // Help is checked before the player and permission checks, so the console and players
            // without the permission can still read it.
            Help(sender);
            return true;
        }

        // Commands from here on can only have player as sender
        if (!(sender instanceof Player)) {
            // Returning false here makes Bukkit also print the command's usage text.
            sender.sendMessage(this.plugin.getChatPrefix() + WebSignMessage.ONLY_INGAME.getMessage());
            return false;
        }

        // Commands from here on needs the permission
        Player player = (Player) sender;
        // The permission applies to every subcommand below, including reload.
        if (!player.hasPermission("websign.use")) {
            player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.NO_PERM.getMessage());
            return true;
        }

        // Any command while auto selection is active aborts it
        if (this.plugin.getAutoComp().containsKey(player.getName())) {
            // The typed subcommand is not run: while auto selection is active, "/ws load x" only
            // ends auto selection and clears the selected sign.
            this.plugin.getSelectedSign().remove(player.getName());
            this.plugin.getAutoComp().remove(player.getName());
            player.sendMessage(this.plugin.getChatPrefix() + WebSignMessage.AUTO_SEL_ABORT.getMessage());
            return true;
        }

        // load command to read a sign data file
        if (args[0].equalsIgnoreCase("load")) {

            if (args.length < 2) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.NOT_ENOUGH_ARGS.getMessage());
                return true;
            }

            if (args.length > 2) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.TOO_MANY_ARGS.getMessage());
                return true;
            }

            // The name gets ".yml" appended by loadSignData, which returns false for names that
            // resolve outside the signdata folder.
            final String fileName = args[1];

            // On failure the player's previously loaded signs and selection stay as they were.
            if (!this.plugin.loadSignData(fileName)) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.FILE_NOT_FOUND.getMessage());
                return true;
            }

            // Remove selected sign and the saved data from the player
            this.plugin.getSelectedSign().remove(player.getName());
            // Cleared before the content is checked, so a file that then fails the checks below
            // leaves the player with no loaded signs.
            this.plugin.getSignData().remove(player.getName());

            // Check if there are any signs
            ConfigurationSection section = this.plugin.getDataConfig().getConfigurationSection("signs");
            // The config is the one most recently loaded by any player, and it is null only if no
            // "signs" section exists.
            if (section == null) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.BAD_FORMAT.getMessage());
                return true;
            }

            // Count loaded Signs

            int loadedSign = 0;

            // Get all sign keys from the config
            Map<Integer, List<String>> signs = new HashMap<Integer, List<String>>();
            List<String> loadedSection = new ArrayList<String>();
            // Only the direct keys under "signs" are taken, in the order the config returns them.
            loadedSection.addAll(this.plugin.getDataConfig().getConfigurationSection("signs").getKeys(false));

            for (int i = 0; i < loadedSection.size(); i++) {
                // Each entry must hold exactly four strings, and a value that is not a list also
                // fails. A single bad entry ends the load and stores nothing, e.g. a sign with
                // three lines reports its key.
                if (this.plugin.getDataConfig().getStringList("signs." + loadedSection.get(i)).size() != 4) {
                    player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.INV_LINE_COUNT.getMessage().replace("%value%", ChatColor.WHITE + loadedSection.get(i)));
                    player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.CHECK_FILE.getMessage());
                    return true;
                }
                // If the length is okay, fill the Map for this.plugin.signData
                signs.put(i + 1, Lists.newArrayList(this.plugin.getDataConfig().getStringList("signs." + loadedSection.get(i))));
                // Signs are numbered 1 to n by key position, not by key name, so keys "a" and "b"
                // become 1 and 2. loadedSign always ends equal to signs.size().
                loadedSign++;
            }

            // Store the data only if at least one sign was loaded
            if (loadedSign > 0) {
                // Cut line strings longer than 15 chars
                for (List<String> value : signs.values()) {
                    // The lists are Guava copies, so trimming them leaves the loaded config
                    // unchanged.
                    for (int i = 0; i < value.size(); i++) {
                        if (value.get(i).length() > 15) {
                            // A 20-character line keeps only its first 15 characters.
                            value.set(i, value.get(i).substring(0, 15));
                        }
                    }
                }

                WebSignData data = new WebSignData(player.getName(), signs);
                // Replaces any earlier data for this player, and the selection was already cleared
                // above.
                this.plugin.getSignData().put(player.getName(), data);
                player.sendMessage(this.plugin.getChatPrefix() + fileName + WebSignMessage.FILE_OK.getMessage().replace("%value%", ChatColor.WHITE + String.valueOf(loadedSign)));
            } else {
                // Reached only when the "signs" section exists but has no keys.
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.CHECK_FILE.getMessage());
            }

            return true;
        }

        // page command to show pages
        if (args[0].equalsIgnoreCase("page")) {

            // If no data is loaded for the player
            if (!this.plugin.getSignData().containsKey(player.getName())) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.NO_DATA.getMessage());
                return true;
            }

            if (args.length < 2) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.NOT_ENOUGH_ARGS.getMessage());
                return true;
            }

            if (args.length > 2) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.TOO_MANY_ARGS.getMessage());
                return true;
            }

            int selPage = 0;

            try {
                // Negative numbers parse without error and are rejected by the range check below.
                selPage = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.NOT_NUMBER.getMessage().replace("%value%", args[1]));
                return true;
            }

            Map<Integer, List<String>> signs = this.plugin.getSignData().get(player.getName()).getLines();

            // Valid pages run from 1 to GetPages. With 9 signs and 4 per page there are 3 pages,
            // so 0 or 4 is refused.
            if (selPage < 1 || selPage > GetPages(signs.size())) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.AVAILABLE_PAGES.getMessage().replace("%value%", String.valueOf(GetPages(signs.size()))));
                return true;
            }

            // Page xx of xx
            player.sendMessage(this.plugin.getChatPrefix() + ChatColor.GREEN + " ------ " + WebSignMessage.PAGE.getMessage() + ": " + selPage + "/" + GetPages(signs.size()) + ChatColor.GREEN + " ------ ");

            // Show the signs of the selected page

            for (int i = GetStart(signs.size(), selPage); i <= this.plugin.getSignsPerPage() * selPage; i++) {

                // The loop bound is perPage times page, which can pass the last sign. For 9 signs
                // on page 3, i runs from 9 to 12 and only sign 9 is shown.
                if (i <= signs.size()) {
                    // The four lines print through the list's toString, e.g. "[a, b, c, d]".
                    player.sendMessage(this.plugin.getChatPrefix() + ChatColor.GOLD + i + ChatColor.WHITE + ": " + signs.get(i));
                }
            }

            return true;

        }

        // sel command to select a specific sign for auto-paste
        if (args[0].equalsIgnoreCase("sel")) {

            // If no data is loaded for the player
            if (!this.plugin.getSignData().containsKey(player.getName())) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.NO_DATA.getMessage());
                return true;
            }

            // sel takes no argument (show the current selection) or one (set it).
            if (args.length > 2) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.TOO_MANY_ARGS.getMessage());
                return true;
            }

            // Show selection for sign
            if (args.length < 2) {

                if (!this.plugin.getSelectedSign().containsKey(player.getName())) {
                    player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.NO_SELECT.getMessage());
                    return true;
                }

                player.sendMessage(this.plugin.getChatPrefix() + ChatColor.GREEN + " ------ " + ChatColor.GREEN + WebSignMessage.SELECTED_SIGN.getMessage() + ChatColor.GOLD + this.plugin.getSelectedSign().get(player.getName()) + ChatColor.GREEN + " ------ ");
                Map<Integer, List<String>> signs = this.plugin.getSignData().get(player.getName()).getLines();
                for (int i = 1; i <= 4; i++) {
                    // Every stored sign has exactly four lines, so indexes 0 to 3 exist.
                    player.sendMessage(this.plugin.getChatPrefix() + ChatColor.AQUA + i + ChatColor.WHITE + ": " + signs.get(this.plugin.getSelectedSign().get(player.getName())).get(i - 1));
                }
                return true;
            }

            // Set Sign
            int selSign = 0;

            try {
                selSign = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.NOT_NUMBER.getMessage().replace("%value%", args[1]));
                return true;
            }

            // Check if sign is existing
            Map<Integer, List<String>> signs = this.plugin.getSignData().get(player.getName()).getLines();
            // Accepts 1 to signs.size(), matching the numbering made by load.
            if (signs.size() >= selSign && selSign > 0) {
                this.plugin.getSelectedSign().put(player.getName(), selSign);
                player.sendMessage(this.plugin.getChatPrefix() + WebSignMessage.SELECTED_SIGN.getMessage() + ChatColor.GOLD + selSign);
            } else {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.SELECTED_NOT_EXIST.getMessage());
                // Points the player to the first page of the listing to find valid numbers.
                player.sendMessage(this.plugin.getChatPrefix() + WebSignMessage.AVAILABLE_SIGNS.getMessage() + ChatColor.GRAY + "/websign page 1");
            }

            return true;
        }

        // auto command to activate auto paste function
        if (args[0].equalsIgnoreCase("auto")) {

            // If no data is loaded for the player
            if (!this.plugin.getSignData().containsKey(player.getName())) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.NO_DATA.getMessage());
                return true;
            }

            // auto takes no argument after the subcommand.
            if (args.length > 1) {
                player.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.TOO_MANY_ARGS.getMessage());
                return true;
            }

            this.plugin.getAutoComp().put(player.getName(), true);
            // Starting auto selection always resets the selection to sign 1 and overrides any
            // earlier sel.
            this.plugin.getSelectedSign().put(player.getName(), 1);

            player.sendMessage(this.plugin.getChatPrefix() + WebSignMessage.AUTO_SEL_START.getMessage());
            player.sendMessage(this.plugin.getChatPrefix() + WebSignMessage.SELECTED_SIGN.getMessage() + ChatColor.GOLD + "1");

            return true;
        }

        // reload command, only sends the reload message
        if (args[0].equalsIgnoreCase("reload")) {
            // Only the message is sent, and no config or sign file is reread.
            player.sendMessage(this.plugin.getChatPrefix() + WebSignMessage.RELOAD.getMessage());
            return true;
        }

        // Entry not found
        sender.sendMessage(this.plugin.getChatPrefixError() + WebSignMessage.INCORRECT_SYNTAX.getMessage());

        // true is returned so Bukkit adds no usage text after the syntax error.
        return true;
    }

    // in order to show, what commands are available
    private void Help(CommandSender sender) {
        // The header is sent without the chat prefix, unlike the command replies.
        sender.sendMessage(ChatColor.GREEN + " ------ WebSign ------ ");

        // Only non-player senders get the extra line saying the commands work in game.
        if (!(sender instanceof Player))
            sender.sendMessage(ChatColor.GREEN + " - " + ChatColor.GRAY + WebSignMessage.ONLY_INGAME.getMessage());

        sender.sendMessage(ChatColor.GREEN + " - " + ChatColor.GRAY + WebSignMessage.HELP_LOAD.getMessage());
        sender.sendMessage(ChatColor.GREEN + " - " + ChatColor.GRAY + WebSignMessage.HELP_AUTO.getMessage());
        sender.sendMessage(ChatColor.GREEN + " - " + ChatColor.GRAY + WebSignMessage.HELP_PAGE.getMessage());
        sender.sendMessage(ChatColor.GREEN + " - " + ChatColor.GRAY + WebSignMessage.HELP_SEL.getMessage());
        sender.sendMessage(ChatColor.GREEN + " - " + ChatColor.GRAY + WebSignMessage.HELP_SEL_SHOW.getMessage());
    }

    // Number of pages needed for the given sign count, at least 1
    private int GetPages(int size) {
        // The do-while counts at least one page, even for zero signs. For 9 signs and 4 per page,
        // size goes 9, 5, 1, -3, giving 3 pages, and for 8 signs it goes 8, 4, 0, giving 2.
        int pages = 0;

        do {
            size -= this.plugin.getSignsPerPage();
            pages++;
        } while (size > 0);

        return pages;
    }

    private int GetStart(int size, int page) {
        if (page == 1) {
            return 1;
        }

        // Page 3 with 4 per page starts at sign 9. The page 1 branch returns the same value this
        // formula would give.
        return (this.plugin.getSignsPerPage() * (page - 1)) + 1;
    }
}
