/*
 * Runs Rodriguez2017MinimumCostClustering end to end, and runs Main on the example file. The
 * checks cover the entries of the result, the bounds of each round's consensus degrees, and the
 * position of the collective relation, stored after the experts' relations, within the experts'
 * values. A further case with identical experts must finish without any round.
 */
package brilato.consensusmodel;

import static brilato.consensusmodel.TestRelations.relation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.consensusmodel.definition.EResultElements;
import brilato.consensusmodel.definition.ERoundResult;
import brilato.fpr.FPR;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConsensusModelTest {
	private static final String[] EXPERTS = { "e1", "e2", "e3", "e4", "e5" };
	private static final String[] ALTERNATIVES = { "a1", "a2", "a3" };

	/**
	 * The first test's stopping check uses 0.85 and 10, the values given here to theta and
	 * max_rounds. Cost has one entry per expert.
	 */
	private static Configuration configuration() {
		Configuration configuration = new Configuration();
		configuration.setValue("theta", 0.85F);
		configuration.setValue("delta", 0.75F);
		configuration.setValue("beta", 2F);
		configuration.setValue("pointA", 0F);
		configuration.setValue("pointB", 3F);
		configuration.setValue("max_rounds", 10);
		configuration.setValue("lamda", 2);
		configuration.setValue("cost", new Integer[] { 1, 2, 1, 3, 1 });
		return configuration;
	}

	/**
	 * Three experts prefer a1 and two others disagree with them and with each other, so the first
	 * clusters have 3, 1 and 1 experts.
	 */
	@Test
	void runReachesThresholdOrMaxRoundsWithCollectiveInsideTheExpertValues() {
		Rodriguez2017MinimumCostClustering model = new Rodriguez2017MinimumCostClustering();
		FPR[] preferences = { relation(3, 0.9, 0.8, 0.6), relation(3, 0.8, 0.9, 0.7), relation(3, 0.7, 0.8, 0.6),
				relation(3, 0.2, 0.3, 0.4), relation(3, 0.3, 0.1, 0.2) };
		Map<EResultElements, Object> result = model.execute(EXPERTS, ALTERNATIVES, preferences, configuration());

		// All six EResultElements entries must be present.
		assertEquals(EResultElements.values().length, result.size());
		double achieved = (Double) result.get(EResultElements.consensus_degree_achieved);
		int rounds = (Integer) result.get(EResultElements.number_of_rounds_required);
		// A run ends either by reaching the threshold or by using up all ten rounds.
		assertTrue(achieved >= 0.85 || rounds == 10);
		assertTrue(achieved >= 0 && achieved <= 1);
		// Each saved round is checked twice, on its state before the round and on its state after
		// it.
		for (Map<ERoundResult, Object> round : model.getRoundsResults()) {
			float degree = (Float) round.get(ERoundResult.consensus_degree_after_round);
			assertTrue(degree >= 0 && degree <= 1);
			assertCollectiveInsideExpertValues((Float[][][]) round.get(ERoundResult.preferences));
			assertCollectiveInsideExpertValues((Float[][][]) round.get(ERoundResult.preferences_after_round));
		}
	}

	/**
	 * The last slot holds the collective, which must lie between the experts' values in every cell.
	 */
	private static void assertCollectiveInsideExpertValues(Float[][][] preferences) {
		// The visualization holds one matrix per expert, then the collective, so the collective's
		// index equals the number of experts.
		int collective = preferences.length - 1;
		for (int i = 0; i < ALTERNATIVES.length; i++) {
			for (int j = 0; j < ALTERNATIVES.length; j++) {
				// The starting values 1 and 0 are the ends of the fuzzy range, so the first
				// expert's value replaces both.
				float minimum = 1;
				float maximum = 0;
				for (int k = 0; k < collective; k++) {
					minimum = Math.min(minimum, preferences[k][i][j]);
					maximum = Math.max(maximum, preferences[k][i][j]);
				}
				// The 1e-5 margin absorbs float rounding in the collective.
				assertTrue(preferences[collective][i][j] >= minimum - 1e-5
						&& preferences[collective][i][j] <= maximum + 1e-5, "cell " + i + ", " + j);
			}
		}
	}

	/**
	 * Experts who agree fall into one cluster, which reads as full consensus: no round changes
	 * anything.
	 */
	@Test
	void oneClusterIsFullConsensus() {
		FPR[] preferences = new FPR[EXPERTS.length];
		for (int k = 0; k < preferences.length; k++) {
			preferences[k] = relation(3, 0.7, 0.6, 0.4);
		}
		Map<EResultElements, Object> result = new Rodriguez2017MinimumCostClustering().execute(EXPERTS,
				ALTERNATIVES, preferences, configuration());
		// Identical relations make every similarity 1. With zero rounds expected, execute's loop
		// never runs.
		assertEquals(1.0, (Double) result.get(EResultElements.initial_consensus_degree), 1e-6);
		assertEquals(1.0, (Double) result.get(EResultElements.consensus_degree_achieved), 1e-6);
		assertEquals(0, result.get(EResultElements.number_of_rounds_required));
	}

	@Test
	void startRunsTheExampleFile() throws Exception {
		// Main prints to System.out, so output is captured here and restored in finally, even if
		// Main throws.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream standardOutput = System.out;
		System.setOut(new PrintStream(output, true));
		try {
			Main.main(new String[] { "examples/problem.properties" });
		} finally {
			System.setOut(standardOutput);
		}
		String printed = output.toString();
		// Main prints rounds before result entries, so this line holds only if the example file
		// needs at least one round.
		assertTrue(printed.startsWith("Round 1: consensus degree "), printed);
		assertTrue(printed.contains("; clusters ["), printed);
		assertTrue(printed.contains("consensus_model: Rodriguez Minimum Cost Clustering (2017)"), printed);
		assertTrue(printed.contains("consensus_degree_achieved: "), printed);
		assertTrue(printed.contains("number_of_rounds_required: "), printed);
	}
}
