/*
 * Exercises the consensus model's cluster methods: the cohesion of a cluster, the group and
 * individual recommendations from GenerateRecommendations, and the change and unification of
 * expert preferences. model() gives every test a model whose change step is fixed, so moved values
 * can be predicted. recommend() builds one scenario and runs it through either recommendation
 * path, so the two tests differ only in the path taken. The last test clusters five experts,
 * applies recommendations, unifies the changed clusters and then applies a minimum-cost change.
 */
package brilato.consensusmodel;

import static brilato.consensusmodel.TestRelations.relation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import brilato.cm.CM;
import brilato.consensusmodel.cluster.ClusterFPR;
import brilato.consensusmodel.clustering.FuzzyCMeansFPR;
import brilato.fpr.FPR;
import brilato.pr.PR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Cohesion, recommendations and changes of preferences on clusters of experts over 3
 * alternatives.
 */
class RecommendationsTest {
	private static final String[] ALTERNATIVES = { "a1", "a2", "a3" };

	/**
	 * A model whose advised experts move by 0.5 for the first recommendation of a cluster, 1 for the
	 * second.
	 */
	private static Rodriguez2017MinimumCostClustering model() {
		Rodriguez2017MinimumCostClustering model = new Rodriguez2017MinimumCostClustering() {
			// Returns steps 0.5, 1.0, 1.5 and so on; for n = 2 this gives {0.5, 1.0}.
			protected double[] getNChanges(int n) {
				double[] changes = new double[n];
				for (int i = 0; i < n; i++) {
					changes[i] = 0.5 * (i + 1);
				}
				return changes;
			}
		};
		// Only these fields are set here; the last test also sets preferences.
		model.alternatives = ALTERNATIVES;
		model.numberOfAlternatives = ALTERNATIVES.length;
		return model;
	}

	@Test
	void cohesionFallsWithTheSpreadOfTheCluster() {
		ClusterFPR cluster = new ClusterFPR(0, new FPR(3));
		// An empty cluster is asserted to have cohesion 0, and a cluster with one expert cohesion
		// 1.
		assertEquals(0, model().calculateCohesion(cluster), 1e-6);
		cluster.addExpert(0, relation(3, 0.6, 0.7, 0.8));
		assertEquals(1, model().calculateCohesion(cluster), 1e-6);
		// Every spread 0.2: 1 − (6 × 0.2 − (0.2 + 0.2) / 2) / 5
		cluster.addExpert(1, relation(3, 0.8, 0.9, 0.6));
		assertEquals(0.8, model().calculateCohesion(cluster), 1e-5);
	}

	/**
	 * Cluster 1 is farther from the collective than the average, cluster 0 is not. Alternatives 0
	 * and 1 are below the threshold; pairs (0, 1) and (1, 2) are below the average proximity.
	 */
	private static List<String> recommend(boolean groupal) {
		ClusterFPR close = new ClusterFPR(0, new FPR(3));
		close.addExpert(0, relation(3, 0.5, 0.5, 0.5));
		ClusterFPR far = new ClusterFPR(1, new FPR(3));
		// The far cluster's experts sit on both sides of the collective: expert 1 lower (0.25 and
		// 0.1), expert 2 higher (0.9 and 0.5).
		far.addExpert(1, relation(3, 0.25, 0.5, 0.1));
		far.addExpert(2, relation(3, 0.9, 0.5, 0.5));
		CM proximityFar = new CM(3);
		proximityFar.setValue(0, 1, 0.6F);
		proximityFar.setValue(0, 2, 0.9F);
		proximityFar.setValue(1, 2, 0.6F);
		CM proximityAverage = new CM(3);
		proximityAverage.setValue(0, 1, 0.7F);
		proximityAverage.setValue(0, 2, 0.8F);
		proximityAverage.setValue(1, 2, 0.7F);
		List<ClusterFPR> clusters = List.of(close, far);
		// On the far matrix, pairs (0, 1) and (1, 2) have 0.6, below the average 0.7. Pair (0, 2)
		// has 0.9, above the average 0.8, so it gets no recommendation.
		ArrayList<Double> proximity = new ArrayList<Double>(List.of(0.9, 0.7));
		ArrayList<CM> proximityMatrix = new ArrayList<CM>(List.of(new CM(3), proximityFar));
		Float[] consensusAlternatives = { 0.7F, 0.7F, 0.95F };
		// The group path compares against collective (0.5, 0.5, 0.3), the individual path against
		// (0.5, 0.5, 0.5).
		List<Recommendation> recommendations = groupal
				? GenerateRecommendations.recommendationsForGroup(clusters, relation(3, 0.5, 0.5, 0.3), proximity,
						consensusAlternatives, proximityMatrix, 0.8, proximityAverage, 0.8F)
				: GenerateRecommendations.recommendationsIndividual(clusters, relation(3, 0.5, 0.5, 0.5), proximity,
						consensusAlternatives, proximityMatrix, 0.8, proximityAverage, 0.8F, 1);
		// Each recommendation becomes "cluster pair expert direction", so both content and order
		// are compared.
		return recommendations.stream().map(r -> r.getIdCluster() + " " + r.getIdAlternative1() + "-"
				+ r.getIdAlternative2() + " " + r.getIdExpert() + " " + r.getDirection()).toList();
	}

	@Test
	void groupRecommendationsMoveTheFartherClusterTowardsTheMinimumCostCollective() {
		// Expert 1 gets Increase, since 0.25 < 0.5 and 0.1 < 0.3. Expert 2 gets Decrease, since
		// 0.9 > 0.5 and 0.5 > 0.3.
		assertEquals(List.of("1 0-1 1 Increase", "1 0-1 2 Decrease", "1 1-2 1 Increase", "1 1-2 2 Decrease"),
				recommend(true));
	}

	@Test
	void individualRecommendationsGoOnlyToExpertsFarFromTheCollective() {
		assertEquals(List.of("1 0-1 2 Decrease", "1 1-2 1 Increase"), recommend(false));
	}

	@Test
	void changesReachTheExpertsAndTheUnifiedPreferences() {
		// Experts 0 to 2 fall into cluster 0, experts 3 and 4 into cluster 2
		FPR[] preferences = new FPR[5];
		// Clones keep the clusters from sharing objects with preferences, so the two can be
		// compared after changes.
		FPR[] clustered = new FPR[preferences.length];
		for (int k = 0; k < preferences.length; k++) {
			preferences[k] = k < 3 ? relation(3, 0.9, 0.9, 0.6) : relation(3, 0.4, 0.1, 0.1);
			clustered[k] = preferences[k].clone();
		}
		List<ClusterFPR> clusters = FuzzyCMeansFPR.doClusteringFuzzyCMeansClusterForEachAlternative(ALTERNATIVES,
				new String[preferences.length], clustered, null, 2);
		Rodriguez2017MinimumCostClustering model = model();
		model.preferences = Arrays.copyOf(preferences, preferences.length + 1, PR[].class);

		// With a null minimum-cost list, moves follow getNChanges within each cluster. Expert 0's
		// 0.9 plus 0.5 is asserted as 1, and its reciprocal as 0. Expert 1's 0.6 minus 1.0 is
		// asserted as 0. Expert 3's 0.4 minus 0.5 is asserted as 0.
		List<ClusterFPR> changed = model.changePreferencesExperts(clusters,
				List.of(new Recommendation(0, 0, 1, 0, EChangeType.Increase),
						new Recommendation(0, 1, 2, 1, EChangeType.Decrease),
						new Recommendation(2, 0, 1, 3, EChangeType.Decrease)),
				null, true);
		assertEquals(1F, changed.get(0).getPreferencesExpert(0).getValue(0, 1));
		assertEquals(0F, changed.get(0).getPreferencesExpert(0).getValue(1, 0));
		assertEquals(0F, changed.get(0).getPreferencesExpert(1).getValue(1, 2));
		assertEquals(0F, changed.get(2).getPreferencesExpert(3).getValue(0, 1));
		assertEquals(1F, model.preferences[0].getValue(0, 1));
		// The input clusters keep 0.9, so the changes land in new preference objects.
		assertEquals(0.9F, clusters.get(0).getPreferencesExpert(0).getValue(0, 1));
		// A cluster with no recommendations comes back as the same object.
		assertSame(clusters.get(1), changed.get(1));

		FPR[] unified = model.unifyPreferencesClusters(changed);
		assertEquals(preferences.length, unified.length);
		for (int k = 0; k < unified.length; k++) {
			// Each unified entry is the very object held by its expert's cluster.
			assertSame(changed.get(k < 3 ? 0 : 2).getPreferencesExpert(k), unified[k]);
		}

		ArrayList<FPR> minimumCost = new ArrayList<FPR>();
		for (int k = 0; k < preferences.length; k++) {
			minimumCost.add(relation(3, 0.65, 0.5, 0.5));
		}
		changed = model.changePreferencesExperts(clusters,
				List.of(new Recommendation(2, 0, 1, 4, EChangeType.Increase)), minimumCost, false);
		assertEquals(0.65F, changed.get(2).getPreferencesExpert(4).getValue(0, 1));
		assertEquals(0.65F, model.preferences[4].getValue(0, 1));
	}
}
