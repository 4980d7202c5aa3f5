package brilato.consensusmodel.clustering;

import brilato.consensusmodel.ConsensusEngine;
import brilato.consensusmodel.cluster.ClusterFPR;
import brilato.fpr.FPR;

import java.util.ArrayList;
import java.util.List;

/**
 * Fuzzy c-means clustering of the experts' fuzzy preference relations, with fuzzifier m = 2 and
 * the Minkowski distance.
 */
public class FuzzyCMeansFPR {
	private static final int MAX_ITERATIONS = 100;
	private static final double TOLERANCE = 1e-4;

	/**
	 * Makes one cluster for each alternative, with ids 0 to alternatives.length − 1 in that order.
	 * The centroids start from the previous clusters when they are given; otherwise cluster a starts
	 * from the relation that prefers alternative a to every other. Each expert then goes to the
	 * cluster of its highest membership, the first on a tie; a cluster may end empty.
	 */
	public static List<ClusterFPR> doClusteringFuzzyCMeansClusterForEachAlternative(String[] alternatives,
			String[] experts, FPR[] preferences, List<ClusterFPR> previousClusters, int lamda) {
		int numberOfAlternatives = alternatives.length;
		FPR[] centroids = new FPR[numberOfAlternatives];
		for (int a = 0; a < numberOfAlternatives; a++) {
			if (previousClusters != null) {
				centroids[a] = previousClusters.get(a).getCentroid();
			} else {
				centroids[a] = new FPR(numberOfAlternatives);
				for (int j = 0; j < numberOfAlternatives; j++) {
					if (j != a) {
						centroids[a].setValueSymmetrically(a, j, 1);
					}
				}
			}
		}
		double[][] memberships = computeMemberships(preferences, centroids, lamda);
		for (int iteration = 0; iteration < MAX_ITERATIONS; iteration++) {
			double movement = 0;
			for (int a = 0; a < numberOfAlternatives; a++) {
				FPR centroid = computeCentroid(preferences, memberships, a, centroids[a]);
				for (int i = 0; i < numberOfAlternatives; i++) {
					for (int j = 0; j < numberOfAlternatives; j++) {
						movement = Math.max(movement, Math.abs(centroid.getValue(i, j) - centroids[a].getValue(i, j)));
					}
				}
				centroids[a] = centroid;
			}
			memberships = computeMemberships(preferences, centroids, lamda);
			if (movement <= TOLERANCE) {
				break;
			}
		}
		List<ClusterFPR> clusters = new ArrayList<ClusterFPR>();
		for (int a = 0; a < numberOfAlternatives; a++) {
			clusters.add(new ClusterFPR(a, centroids[a]));
		}
		for (int k = 0; k < experts.length; k++) {
			int best = 0;
			for (int a = 1; a < numberOfAlternatives; a++) {
				if (memberships[k][a] > memberships[k][best]) {
					best = a;
				}
			}
			clusters.get(best).addExpert(k, preferences[k]);
		}
		return clusters;
	}

	/**
	 * With m = 2 the membership of expert k in cluster a is 1 / Σ_b (d_ka / d_kb)². An expert at
	 * distance 0 from a centroid belongs to that cluster alone.
	 */
	private static double[][] computeMemberships(FPR[] preferences, FPR[] centroids, int lamda) {
		double[][] memberships = new double[preferences.length][centroids.length];
		for (int k = 0; k < preferences.length; k++) {
			double[] distances = new double[centroids.length];
			int atCentroid = -1;
			for (int a = 0; a < centroids.length; a++) {
				distances[a] = ConsensusEngine.distanceMinkowski(preferences[k], centroids[a], lamda);
				if (distances[a] == 0 && atCentroid == -1) {
					atCentroid = a;
				}
			}
			for (int a = 0; a < centroids.length; a++) {
				if (atCentroid != -1) {
					memberships[k][a] = a == atCentroid ? 1 : 0;
				} else {
					double sum = 0;
					for (int b = 0; b < centroids.length; b++) {
						sum += Math.pow(distances[a] / distances[b], 2);
					}
					memberships[k][a] = 1 / sum;
				}
			}
		}
		return memberships;
	}

	/**
	 * Cell by cell, the sum of membership² times the preferences over the sum of membership². A
	 * cluster with no membership keeps its centroid.
	 */
	private static FPR computeCentroid(FPR[] preferences, double[][] memberships, int cluster, FPR centroid) {
		int numberOfAlternatives = centroid.getPreferences().length;
		double weightSum = 0;
		for (int k = 0; k < preferences.length; k++) {
			weightSum += Math.pow(memberships[k][cluster], 2);
		}
		if (weightSum == 0) {
			return centroid;
		}
		FPR newCentroid = new FPR(numberOfAlternatives);
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				double value = 0;
				for (int k = 0; k < preferences.length; k++) {
					value += Math.pow(memberships[k][cluster], 2) * preferences[k].getValue(i, j);
				}
				newCentroid.getPreferences()[i][j] = (float) (value / weightSum);
			}
		}
		return newCentroid;
	}
}
