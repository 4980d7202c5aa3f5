/*
 * Checks ConsensusEngine's Minkowski distances, its similarity matrix and the per-alternative and
 * overall consensus degrees. It uses two 3×3 relations built with TestRelations.relation, whose
 * differences are small enough to work by hand.
 */
package brilato.consensusmodel;

import static brilato.consensusmodel.TestRelations.relation;
import static org.junit.jupiter.api.Assertions.assertEquals;

import brilato.cm.CM;
import brilato.fpr.FPR;

import org.junit.jupiter.api.Test;

/**
 * The two relations differ by 0.4 on (0, 1) and (0, 2), both ways, and agree on (1, 2).
 */
class ConsensusEngineTest {
	private final FPR first = relation(3, 0.9, 0.8, 0.6);
	private final FPR second = relation(3, 0.5, 0.4, 0.6);

	@Test
	void distancesAverageOverTheCellsOffTheDiagonal() {
		assertEquals(0.4, ConsensusEngine.distanceMinkowskiValues(0.9, 0.5, 2), 1e-6);
		// lamda 1: 4 × 0.4 / 6; lamda 2: sqrt(4 × 0.16 / 6)
		assertEquals(1.6 / 6, ConsensusEngine.distanceMinkowski(first, second, 1), 1e-6);
		assertEquals(Math.sqrt(0.64 / 6), ConsensusEngine.distanceMinkowski(first, second, 2), 1e-6);
		assertEquals(0, ConsensusEngine.distanceMinkowski(first, first, 2), 1e-9);
	}

	@Test
	void consensusIsTheMeanOfTheAlternativesSimilarities() {
		CM similarity = ConsensusEngine.similarityMatrixDistanceMinkowski(3, first, second, 2);
		// Similarity is 1 − |difference|: 1 − 0.4 = 0.6 where the relations differ, and 1 where
		// they agree.
		assertEquals(0.6, similarity.getValue(0, 1), 1e-6);
		assertEquals(0.6, similarity.getValue(2, 0), 1e-6);
		assertEquals(1, similarity.getValue(1, 2), 1e-6);

		Float[] alternatives = ConsensusEngine.computeAlternativesConsensus(3, similarity);
		// Alternative 0 averages 0.6 and 0.6 to give 0.6, while alternative 1 averages 0.6 and 1
		// to give 0.8. The overall degree is (0.6 + 0.8 + 0.8) / 3.
		assertEquals(0.6, alternatives[0], 1e-6);
		assertEquals(0.8, alternatives[1], 1e-6);
		assertEquals(0.8, alternatives[2], 1e-6);
		assertEquals(2.2 / 3, ConsensusEngine.consensusBasedOnAlternativesConsensus(3, alternatives), 1e-6);
	}
}
