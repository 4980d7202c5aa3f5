package brilato.consensusmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of a consensus model execution, by name.
 */
public class Configuration {
	private Map<String, Object> values = new HashMap<String, Object>();

	public Object getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}
}
