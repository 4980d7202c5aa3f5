package brilato.consensusmodel;

import brilato.fpr.FPR;

/**
 * Builds reciprocal fuzzy preference relations for the tests.
 */
public class TestRelations {

	/**
	 * The values above the diagonal, row by row: (0, 1), (0, 2), …, (1, 2), …
	 */
	public static FPR relation(int numberOfAlternatives, double... upperValues) {
		FPR relation = new FPR(numberOfAlternatives);
		int value = 0;
		for (int i = 0; i < numberOfAlternatives - 1; i++) {
			for (int j = i + 1; j < numberOfAlternatives; j++) {
				relation.setValueSymmetrically(i, j, upperValues[value++]);
			}
		}
		return relation;
	}
}
