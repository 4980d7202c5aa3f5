package brilato.consensumodel.addon;

import brilato.ase.ASEService;
import brilato.ase.Rodriguez2017Script;

/**
 * Holds the program's ASE service, with the functions the consensus models call.
 */
public class E4DIAddon {
	public static ASEService aseService = new ASEService();

	static {
		aseService.registerFunction("Rodriguez2017", Rodriguez2017Script::new);
	}
}
