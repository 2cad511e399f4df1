/*
 * Runs the WebSign plug-in end to end: each test feeds console lines such as "alex op" or "alex
 * /ws load shop" to a real org.bukkit.Server and compares what was printed, with colour codes
 * stripped. Every test gets a fresh temporary folder and server, seeded with signdata/shop.yml, so
 * no state leaks between tests. Within one test, the loaded data, the selection and auto mode
 * persist across run calls, so the order of lines matters; most tests op alex before any /ws
 * command.
 */
package me.lanvotra.websign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives WebSign through the server stand-in: console lines in, printed lines out.
public class WebSignTest {

	/**
	 * Gives each test its own server root, which is removed after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	@Before
	public void start() throws Exception {
		// Loads plugin.yml from the classpath and enables the plug-in with plugins/WebSign under
		// the root as its data folder.
		server = new Server(folder.getRoot());
		// Holds five signs, so pages split 4 + 1; bread's last line is 21 characters long, which
		// the 15-character cut in loadCutsLinesToFifteenCharacters relies on.
		write("signdata/shop.yml", "signs:\n  bread: ['&aBread', '2 gold', '', 'Hello wonderful world']\n  milk: ['&bMilk', '1 gold', '', '']\n"
				+ "  c: [c, c, c, c]\n  d: [d, d, d, d]\n  e: [e, e, e, e]\n");
	}

	private void write(String path, String text) throws Exception {
		// Paths are relative to the plug-in's data folder; mkdirs lets a test create sibling
		// folders such as signdata2.
		File file = new File(folder.getRoot(), "plugins/WebSign/" + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	// What the lines print, colour codes removed
	private String run(String... lines) {
		// All lines run in order and their printed text is returned as one string.
		return output(() -> {
			for (String line : lines)
				server.console(line);
		});
	}

	private String output(Runnable action) {
		// Kept so that finally restores the real stream even when the action throws.
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Autoflush makes every println land in the buffer before it is read.
			System.setOut(new PrintStream(out, true, "UTF-8"));
			action.run();
			// Drops '§' and the character after it, e.g. "§aBread" becomes "Bread"; a literal "&a"
			// is left as it is.
			return new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("§.", "");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by the JVM, so this only satisfies the checked exception.
			throw new RuntimeException(e);
		} finally {
			System.setOut(console);
		}
	}

	@Test
	public void startWritesConfigCreatesSigndataAndRegistersCommand() throws Exception {
		List<String> logged = new ArrayList<String>();
		// JavaPlugin.getLogger names the logger after the data folder, which is WebSign.
		Logger logger = Logger.getLogger("WebSign");
		Handler handler = new Handler() {
			public void publish(LogRecord record) { logged.add(record.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		logger.addHandler(handler);
		File root = folder.newFolder("other");
		// The first server creates plugins/WebSign/signdata and logs the message; the second finds
		// the folder, so exactly one message is expected.
		new Server(root);
		new Server(root);
		logger.removeHandler(handler);
		assertEquals("[Directory not found, creating!]", logged.toString());
		assertTrue(new File(root, "plugins/WebSign/signdata").isDirectory());
		assertTrue(new String(Files.readAllBytes(new File(root, "plugins/WebSign/config.yml").toPath()), StandardCharsets.UTF_8).contains("edit-tool: FEATHER"));
		// Runs on the server from start, not on root; the websign alias reaches the same command,
		// and help needs no op.
		assertTrue(run("alex /websign help").contains("[alex]  - /ws load <name> - load a file"));
	}

	@Test
	public void helpAndUnknownSubcommand() {
		// With no subcommand, the console gets the syntax error followed by the help, which
		// includes the player-only notice.
		String console = run("console /ws");
		assertTrue(console.startsWith("[console] [WebSign] Incorrect syntax!\n[console]  ------ WebSign ------"));
		assertTrue(console.contains("[console]  - You must be a player to use this command."));
		assertTrue(console.contains("[console]  - /ws sel - view the selected sign"));
		// The help is sent before op; an unknown subcommand ends with the syntax error.
		String player = run("alex /ws help", "alex op", "alex /ws nothing");
		assertFalse(player.contains("You must be a player"));
		assertTrue(player.endsWith("[alex] [WebSign] Incorrect syntax!\n"));
	}

	@Test
	public void consoleGetsUsageAndPlayerNeedsPermission() {
		// onCommand returned false, so Server prints the usage with <command> replaced by the
		// label "ws".
		assertEquals("[console] [WebSign] You must be a player to use this command.\n[console] /ws <help|load|page|sel|auto|reload>\n",
				run("console /ws load shop"));
		// alex is not op yet, and the sender's hasPermission only reflects op.
		assertEquals("[alex] [WebSign] You do not have permission!\n", run("alex /ws load shop"));
	}

	@Test
	public void loadCutsLinesToFifteenCharacters() {
		assertEquals("[alex] [WebSign] shop loaded. Signs: 5\n", run("alex op", "alex /ws load shop"));
		assertTrue(run("alex /ws sel 1", "alex /ws sel").contains("[alex] [WebSign] 4: Hello wonderful\n"));
	}

	@Test
	public void loadRefusals() throws Exception {
		write("signdata2/x.yml", "signs:\n  a: [a, b, c, d]\n");
		// signs holds a number rather than a section.
		write("signdata/flat.yml", "signs: 1\n");
		// The sign short has three lines instead of four.
		write("signdata/three.yml", "signs:\n  ok: [a, b, c, d]\n  short: [a, b, c]\n");
		run("alex op");
		assertEquals("[alex] [WebSign] Not enough args!\n", run("alex /ws load"));
		assertEquals("[alex] [WebSign] Too many args!\n", run("alex /ws load shop x"));
		assertEquals("[alex] [WebSign] File not found!\n", run("alex /ws load none"));
		// The file exists, but a name that leaves signdata is still reported as not found.
		assertEquals("[alex] [WebSign] File not found!\n", run("alex /ws load ../signdata2/x"));
		assertEquals("[alex] [WebSign] Bad file format.\n", run("alex /ws load flat"));
		// A rejected file also drops what was loaded before
		run("alex /ws load shop");
		// three fails on short even though ok is valid.
		assertEquals("[alex] [WebSign] Wrong number of lines: short\n[alex] [WebSign] Check the format!\n", run("alex /ws load three"));
		assertEquals("[alex] [WebSign] Data are not loaded!\n", run("alex /ws page 1"));
	}

	@Test
	public void pageListsFourSignsAPage() {
		run("alex op", "alex /ws load shop");
		String first = run("alex /ws page 1");
		// Five signs at four per page gives ceil(5/4) = 2 pages; lines show raw, so "&aBread"
		// keeps its code.
		assertTrue(first.startsWith("[alex] [WebSign]  ------ Page: 1/2 ------ \n[alex] [WebSign] 1: [&aBread, 2 gold, , Hello wonderful]\n"));
		assertTrue(first.endsWith("[alex] [WebSign] 4: [d, d, d, d]\n"));
		assertEquals("[alex] [WebSign]  ------ Page: 2/2 ------ \n[alex] [WebSign] 5: [e, e, e, e]\n", run("alex /ws page 2"));
	}

	@Test
	public void pageRefusals() {
		run("alex op");
		assertEquals("[alex] [WebSign] Data are not loaded!\n", run("alex /ws page 1"));
		run("alex /ws load shop");
		assertEquals("[alex] [WebSign] Not enough args!\n", run("alex /ws page"));
		assertEquals("[alex] [WebSign] Too many args!\n", run("alex /ws page 1 2"));
		assertEquals("[alex] [WebSign] x is not a valid number!\n", run("alex /ws page x"));
		// 0 and 3 fall outside the range 1..2.
		assertEquals("[alex] [WebSign] Available pages: 1-2\n", run("alex /ws page 0"));
		assertEquals("[alex] [WebSign] Available pages: 1-2\n", run("alex /ws page 3"));
	}

	@Test
	public void selectAndShow() {
		run("alex op", "alex /ws load shop");
		assertEquals("[alex] [WebSign] Selected sign: 2\n", run("alex /ws sel 2"));
		// Empty lines print as "3: " with nothing after the number.
		assertEquals("[alex] [WebSign]  ------ Selected sign: 2 ------ \n[alex] [WebSign] 1: &bMilk\n[alex] [WebSign] 2: 1 gold\n"
				+ "[alex] [WebSign] 3: \n[alex] [WebSign] 4: \n", run("alex /ws sel"));
	}

	@Test
	public void selectRefusals() {
		run("alex op");
		assertEquals("[alex] [WebSign] Data are not loaded!\n", run("alex /ws sel 1"));
		run("alex /ws load shop");
		assertEquals("[alex] [WebSign] Select a sign first!\n", run("alex /ws sel"));
		assertEquals("[alex] [WebSign] Too many args!\n", run("alex /ws sel 1 2"));
		assertEquals("[alex] [WebSign] abc is not a valid number!\n", run("alex /ws sel abc"));
		String missing = "[alex] [WebSign] Is not a valid sign!\n[alex] [WebSign] Available signs: /websign page 1\n";
		// Valid signs are 1..5, so 0 and 6 both miss.
		assertEquals(missing, run("alex /ws sel 0"));
		assertEquals(missing, run("alex /ws sel 6"));
	}

	@Test
	public void anyCommandAbortsAutoSelection() {
		run("alex op", "alex /ws load shop");
		assertEquals("[alex] [WebSign] Auto selection active.\n[alex] [WebSign] Selected sign: 1\n", run("alex /ws auto"));
		// A /ws command during auto mode only prints the abort; the load does not report, and the
		// next line shows the selection is gone.
		assertEquals("[alex] [WebSign] Auto selection is aborted!\n", run("alex /ws load shop"));
		assertEquals("[alex] [WebSign] Select a sign first!\n", run("alex /ws sel"));
	}

	@Test
	public void reloadIsDisabled() {
		assertEquals("[alex] [WebSign] Reload is disabled.\n", run("alex op", "alex /ws reload"));
	}

	@Test
	public void pasteWritesColouredLinesAndUsesUpTheSelection() {
		// FEATHER matches the edit-tool written to config.yml.
		run("alex op", "alex /ws load shop", "alex /ws sel 1", "alex hold FEATHER");
		// The plug-in message comes first, then Server prints the updated sign; "&a" became a
		// colour code, which output stripped.
		assertEquals("[alex] [WebSign] Sign pasted.\n[sign] Bread | 2 gold |  | Hello wonderful\n", run("alex click WALL_SIGN"));
		// The paste used up the selection, so a new sign stays empty.
		assertEquals("[sign]  |  |  | \n", run("alex click SIGN_POST"));
	}

	@Test
	public void autoPasteStepsToTheLastSign() throws Exception {
		write("signdata/pair.yml", "signs:\n  a: [a, a, a, a]\n  b: [b, b, b, b]\n");
		run("alex op", "alex /ws load pair", "alex /ws auto", "alex hold FEATHER");
		// Each paste in auto mode steps to the next sign.
		assertEquals("[alex] [WebSign] Sign pasted.\n[alex] [WebSign] Selected sign: 2\n[sign] a | a | a | a\n", run("alex click SIGN"));
		assertEquals("[alex] [WebSign] Sign pasted.\n[alex] [WebSign] Auto selection is completed.\n[sign] b | b | b | b\n", run("alex click SIGN"));
		// After the last sign, auto mode ends and nothing more is pasted.
		assertEquals("[sign]  |  |  | \n", run("alex click SIGN"));
	}

	@Test
	public void pasteLeavesTheBlockAlone() {
		run("alex op", "alex /ws load shop");
		// There is no selection yet, so nothing is pasted.
		assertEquals("[sign]  |  |  | \n", run("alex hold FEATHER", "alex click WALL_SIGN"));
		run("alex /ws sel 1");
		// The wrong tool is in hand, so the selection is not used.
		assertEquals("[sign]  |  |  | \n", run("alex hold STONE", "alex click WALL_SIGN"));
		// A STONE block has no Sign state, so even Server prints no [sign] line.
		assertEquals("", run("alex hold FEATHER", "alex click STONE"));
		Block sign = new Block(Material.WALL_SIGN);
		// Built by hand so that it can be cancelled before it is delivered.
		PlayerInteractEvent event = new PlayerInteractEvent((Player) server.getSender("alex"), Action.RIGHT_CLICK_BLOCK, sign);
		event.setCancelled(true);
		assertEquals("[alex] [WebSign] Event canceled.\n", output(() -> server.getPluginManager().callEvent(event)));
		// The selection is still there
		assertTrue(run("alex click WALL_SIGN").endsWith("[sign] Bread | 2 gold |  | Hello wonderful\n"));
	}
}
