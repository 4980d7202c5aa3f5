/*
 * Reads a problem file in Java properties format, turns its comma lists and matrices into the
 * experts, the alternatives, a Configuration and one FPR per expert, and hands them to
 * Rodriguez2017MinimumCostClustering.execute. The model's saved round entries are then read back
 * from getRoundsResults and printed one line per round, followed by each entry of the returned
 * result map.
 */
package brilato.consensusmodel;

import brilato.consensusmodel.cluster.ClusterFPR;
import brilato.consensusmodel.definition.EResultElements;
import brilato.consensusmodel.definition.ERoundResult;
import brilato.fpr.FPR;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads a problem file, runs the minimum cost clustering consensus model on it and prints each
 * round and the result.
 */
public class Main {

	public static void main(String[] args) throws IOException {
		// Exactly one argument, the path of the problem file, is accepted; anything else prints
		// the usage to standard error and exits with status 1.
		if (args.length != 1) {
			System.err.println("Usage: java -jar consensusmodel.jar <problem.properties>");
			System.exit(1);
		}
		Properties problem = new Properties();
		try (Reader reader = new FileReader(args[0])) {
			problem.load(reader);
		}
		String[] experts = commaList(problem, "experts");
		String[] alternatives = commaList(problem, "alternatives");
		Configuration configuration = new Configuration();
		// A missing key makes getProperty return null, so trim throws NullPointerException; a
		// value that is not a number throws NumberFormatException.
		for (String key : new String[] { "theta", "delta", "beta", "pointA", "pointB" }) {
			configuration.setValue(key, Float.valueOf(problem.getProperty(key).trim()));
		}
		for (String key : new String[] { "max_rounds", "lamda" }) {
			configuration.setValue(key, Integer.valueOf(problem.getProperty(key).trim()));
		}
		// Costs are a comma list of integers, so "1, 2, 1" gives {1, 2, 1}.
		String[] costs = commaList(problem, "cost");
		Integer[] cost = new Integer[costs.length];
		for (int k = 0; k < costs.length; k++) {
			cost[k] = Integer.valueOf(costs[k]);
		}
		configuration.setValue("cost", cost);
		// One full matrix per expert: rows separated by ";" and values by spaces
		FPR[] preferences = new FPR[experts.length];
		for (int k = 0; k < experts.length; k++) {
			preferences[k] = new FPR(alternatives.length);
			// Each expert's name is also the key of its matrix: "0.5 0.9; 0.1 0.5" splits into the
			// rows "0.5 0.9" and "0.1 0.5".
			String[] rows = problem.getProperty(experts[k]).trim().split("\\s*;\\s*");
			for (int i = 0; i < alternatives.length; i++) {
				String[] values = rows[i].split("\\s+");
				for (int j = 0; j < alternatives.length; j++) {
					// Cells are stored exactly as read, the diagonal included. Too few rows or
					// values throws ArrayIndexOutOfBoundsException, and extra ones are ignored.
					preferences[k].getPreferences()[i][j] = Float.valueOf(values[j]);
				}
			}
		}

		ConsensusModel model = new Rodriguez2017MinimumCostClustering();
		Map<EResultElements, Object> result = model.execute(experts, alternatives, preferences, configuration);
		for (Map<ERoundResult, Object> round : model.getRoundsResults()) {
			StringBuilder line = new StringBuilder("Round " + round.get(ERoundResult.round) + ": consensus degree "
					+ round.get(ERoundResult.consensus_degree_after_round) + "; clusters");
			// Clustering may leave a cluster with no experts, so such clusters are skipped; each
			// remaining cluster prints as a list such as [e1, e3].
			for (ClusterFPR cluster : (List<ClusterFPR>) round.get(ERoundResult.clusters)) {
				if (!cluster.getExperts().isEmpty()) {
					List<String> names = new ArrayList<String>();
					for (int expert : cluster.getExperts()) {
						names.add(experts[expert]);
					}
					line.append(" ").append(names);
				}
			}
			line.append("; advised experts:");
			int[] advises = (int[]) round.get(ERoundResult.advises);
			// Rounds whose advises entry is absent print no advised experts; a 1 at index k marks
			// expert k as advised.
			for (int k = 0; advises != null && k < advises.length; k++) {
				if (advises[k] == 1) {
					line.append(" ").append(experts[k]);
				}
			}
			System.out.println(line);
		}
		// The result map is a LinkedHashMap, so its entries print in the order the model put them.
		for (Map.Entry<EResultElements, Object> entry : result.entrySet()) {
			System.out.println(entry.getKey() + ": " + entry.getValue());
		}
	}

	/**
	 * Whitespace around commas and at both ends is dropped, so " a1 , a2,a3 " gives {"a1", "a2",
	 * "a3"}.
	 */
	private static String[] commaList(Properties problem, String key) {
		return problem.getProperty(key).trim().split("\\s*,\\s*");
	}
}
