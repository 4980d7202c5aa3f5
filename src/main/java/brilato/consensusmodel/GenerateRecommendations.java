/*
 * Builds lists of recommendations that tell individual experts which way to move a preference
 * value so the group gets closer to consensus. Both builders walk the clusters, keep those that
 * have experts and whose proximity is at or below the average, then alternatives whose consensus
 * is at or below the threshold, then pairs whose cluster proximity is at or below the pair
 * average. The list, proximity values and proximity matrices are read by the same index cl, so
 * they must line up with the cluster list. computeDirection turns each expert value and its target
 * into a direction.
 */
package brilato.consensusmodel;

import brilato.cm.CM;
import brilato.consensusmodel.cluster.ClusterFPR;
import brilato.fpr.FPR;
import brilato.pr.PR;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * class containing methods to generate new recommendations
 *  
 */
public class GenerateRecommendations {

	/**
	 * Generates recommendations for every expert of each non-empty cluster whose proximity
	 * does not exceed the average, on the pairs of alternatives below the consensus threshold
	 * and below the average proximity. The direction moves each preference towards the
	 * collective minimum cost value.
	 */
	public static List<Recommendation> recommendationsForGroup(List<ClusterFPR> cluster, FPR collectiveMinimumCost,
			ArrayList<Double> proximityValues, Float[] consensusAlternatives, ArrayList<CM> proximityMatrix,
			double proximityAverage, CM proximityMatrixAverage, Float consensusThreshold) {
		// The length of the consensus array sets the matrix size, so each preference and proximity
		// matrix needs at least this many rows and columns.
		int numberOfAlternatives = consensusAlternatives.length;
		List<Recommendation> recommendations = new LinkedList<Recommendation>();
		for (int cl = 0; cl < cluster.size(); cl++) {
			if (cluster.get(cl).getExperts().isEmpty() == false) {
				// Both sides are rounded to four decimals before comparing, so 0.74996 against an
				// average of 0.75 counts as equal and the cluster qualifies.
				if ((Math.round(proximityValues.get(cl) * 10000d) / 10000d) <= (Math.round(proximityAverage * 10000d)
						/ 10000d)) {
					for (int alt = 0; alt < numberOfAlternatives; alt++) {
						if ((((Math.round(consensusAlternatives[alt] * 10000d) / 10000d)
								- (Math.round(consensusThreshold * 10000d) / 10000d)) <= 0)) {
							for (int j = 0; j < numberOfAlternatives; j++) {
								if (alt != j) {
									// Only pairs with alt below j are examined, so a pair is
									// reached only through its lower-indexed alternative.
									if (alt < j) {
										if ((((Math.round(proximityMatrix.get(cl).getValue(alt,j) * 10000d) / 10000d)
												- (Math.round(proximityMatrixAverage.getValue(alt, j) * 10000d)
														/ 10000d)) <= 0)) {
											// One recommendation is added for every preference
											// key, even when the direction comes out as NotChange.
											for (int key : cluster.get(cl).getPreferences().keySet()) {
												EChangeType direction = computeDirection(
														cluster.get(cl).getPreferences().get(key).getValue(alt, j),
														collectiveMinimumCost.getValue(alt, j));
												Recommendation recommendation = new Recommendation(cluster.get(cl).getId(),
														alt, j, key, direction);
												recommendations.add(recommendation);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return recommendations;
	}

	/**
	 * Generates recommendations for the individual experts whose similarity to the collective
	 * preference on a pair of alternatives does not exceed the average proximity of that pair.
	 */
	public static List<Recommendation> recommendationsIndividual(List<ClusterFPR> cluster, FPR collective,
			ArrayList<Double> proximityValues, Float[] consensusAlternatives, ArrayList<CM> proximityMatrix,
			double proximityAverage, CM proximityMatrixAverage, Float consensusThreshold, Integer lamda) {
		int numberOfAlternatives = consensusAlternatives.length;
		List<Recommendation> recommendations = new LinkedList<Recommendation>();
		// Uses the same cluster, alternative and pair filters as recommendationsForGroup, then
		// adds a per-expert similarity test.
		for (int cl = 0; cl < cluster.size(); cl++) {
			if (cluster.get(cl).getExperts().isEmpty() == false) {
				if ((Math.round(proximityValues.get(cl) * 10000d) / 10000d) <= (Math.round(proximityAverage * 10000d)
						/ 10000d)) {
					for (int alt = 0; alt < numberOfAlternatives; alt++) {
						if ((((Math.round(consensusAlternatives[alt] * 10000d) / 10000d)
								- (Math.round(consensusThreshold * 10000d) / 10000d)) <= 0)) {
							for (int j = 0; j < numberOfAlternatives; j++) {
								if (alt != j) {
									if (alt < j) {
										if ((((Math.round(proximityMatrix.get(cl).getValue(alt,j) * 10000d) / 10000d)
												- (Math.round(proximityMatrixAverage.getValue(alt, j) * 10000d)
														/ 10000d)) <= 0)) {
											if (alt != j) {
												for (int key : cluster.get(cl).getPreferences().keySet()) {
													// Similarity is one minus the distance that
													// ConsensusEngine returns for the two single values,
													// with lamda passed through as the distance
													// parameter.
													double sim = 1d - ConsensusEngine.distanceMinkowskiValues(
															collective.getValue(alt, j),
															cluster.get(cl).getPreferences().get(key).getValue(alt, j),
															lamda);
													// Unlike the earlier checks, this comparison is made
													// on unrounded values, so only experts at or below
													// the pair average get a recommendation.
													if (sim <= proximityMatrixAverage.getValue(alt, j)) {
								
														EChangeType direction = computeDirection(
																cluster.get(cl).getPreferences().get(key).getValue(alt, j),
																collective.getValue(alt, j));
														Recommendation recommendation = new Recommendation(
																cluster.get(cl).getId(), alt, j, key, direction);
														recommendations.add(recommendation);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return recommendations;
	}

	/**
	 * It computes the direction of change
	 */
	public static EChangeType computeDirection(float value1, float value2) {
		EChangeType direction = EChangeType.NotChange;
		// The first value is moved towards the second: 0.3 against 0.6 gives Increase, 0.8 against
		// 0.6 gives Decrease, and equal values keep NotChange.
		if (value1 < value2) {
			direction = EChangeType.Increase;
		} else if (value1 > value2) {
			direction = EChangeType.Decrease;
		}
		return direction;
	}
}
