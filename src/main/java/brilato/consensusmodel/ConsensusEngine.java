package brilato.consensusmodel;

import brilato.cm.CM;
import brilato.fpr.FPR;
import brilato.pr.PR;

/**
 * Distances, similarities and consensus degrees between preference relations. lamda is the
 * parameter of the Minkowski distance.
 */
public class ConsensusEngine {

	public static double distanceMinkowskiValues(double value1, double value2, int lamda) {
		return Math.pow(Math.pow(Math.abs(value1 - value2), lamda), 1d / lamda);
	}

	/**
	 * The mean of |a_ij − b_ij|^lamda over the pairs i ≠ j, to the power 1 / lamda, so it stays in
	 * [0, 1].
	 */
	public static double distanceMinkowski(FPR preferences1, FPR preferences2, int lamda) {
		int n = preferences1.getPreferences().length;
		double sum = 0;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (i != j) {
					sum += Math.pow(Math.abs(preferences1.getValue(i, j) - preferences2.getValue(i, j)), lamda);
				}
			}
		}
		return Math.pow(sum / (n * (n - 1)), 1d / lamda);
	}

	public static CM similarityMatrixDistanceMinkowski(int numberOfAlternatives, PR preferences1, PR preferences2,
			int lamda) {
		CM similarityMatrix = new CM(numberOfAlternatives);
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				similarityMatrix.setValue(i, j, (float) (1
						- distanceMinkowskiValues(preferences1.getValue(i, j), preferences2.getValue(i, j), lamda)));
			}
		}
		return similarityMatrix;
	}

	/**
	 * The consensus on alternative i is the mean of cm(i, j) over j ≠ i.
	 */
	public static Float[] computeAlternativesConsensus(int numberOfAlternatives, CM consensusMatrix) {
		Float[] consensusAlternatives = new Float[numberOfAlternatives];
		for (int i = 0; i < numberOfAlternatives; i++) {
			float sum = 0;
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					sum += consensusMatrix.getValue(i, j);
				}
			}
			consensusAlternatives[i] = sum / (numberOfAlternatives - 1);
		}
		return consensusAlternatives;
	}

	public static double consensusBasedOnAlternativesConsensus(int numberOfAlternatives,
			Float[] consensusAlternatives) {
		double sum = 0;
		for (Float consensus : consensusAlternatives) {
			sum += consensus;
		}
		return sum / numberOfAlternatives;
	}
}
