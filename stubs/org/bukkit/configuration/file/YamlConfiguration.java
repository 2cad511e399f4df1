// Stand-in for the Bukkit server API, which no reachable registry serves.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	private YamlConfiguration(Map<String, Object> values) {
		super(values);
	}

	// A missing or unparsable file, or one whose top is not a map, gives an empty configuration
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			Object top = new Yaml().load(reader);
			if (top instanceof Map)
				return new YamlConfiguration(textKeys((Map<?, ?>) top));
		} catch (Exception e) {
			// falls through to the empty configuration
		}
		return new YamlConfiguration(new LinkedHashMap<String, Object>());
	}

	// Keys are read as text, so "1:" is the key "1"
	private static Map<String, Object> textKeys(Map<?, ?> map) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			values.put(String.valueOf(entry.getKey()), value instanceof Map ? textKeys((Map<?, ?>) value) : value);
		}
		return values;
	}
}
