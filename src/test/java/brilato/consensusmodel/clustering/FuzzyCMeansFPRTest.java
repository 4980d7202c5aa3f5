/*
 * Checks clustering with one cluster per alternative: cluster ids follow the alternatives, each
 * expert lands in the cluster of its preferred alternative, and clusters hold the passed relation
 * objects themselves. The second test seeds the clustering with earlier centroids and shows that
 * membership follows where each cluster starts.
 */
package brilato.consensusmodel.clustering;

import static brilato.consensusmodel.TestRelations.relation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import brilato.consensusmodel.cluster.ClusterFPR;
import brilato.fpr.FPR;

import java.util.List;

import org.junit.jupiter.api.Test;

class FuzzyCMeansFPRTest {
	private static final String[] ALTERNATIVES = { "a1", "a2", "a3" };
	private static final String[] EXPERTS = { "e1", "e2", "e3", "e4", "e5" };
	/**
	 * Rebuilt for each test instance, so one test's clustering cannot affect another's data.
	 */
	private final FPR[] preferences = new FPR[EXPERTS.length];

	/**
	 * Experts 0 to 2 prefer alternative 0, experts 3 and 4 prefer alternative 2.
	 */
	FuzzyCMeansFPRTest() {
		for (int k = 0; k < EXPERTS.length; k++) {
			preferences[k] = k < 3 ? relation(3, 0.9, 0.9, 0.6) : relation(3, 0.4, 0.1, 0.1);
		}
	}

	@Test
	void separateGroupsFallIntoTheClustersOfTheirAlternatives() {
		List<ClusterFPR> clusters = FuzzyCMeansFPR.doClusteringFuzzyCMeansClusterForEachAlternative(ALTERNATIVES,
				EXPERTS, preferences, null, 2);
		// Three alternatives give three clusters. Cluster 1 stays empty because no expert prefers
		// alternative 1.
		assertEquals(3, clusters.size());
		assertEquals(List.of(0, 1, 2), clusters.stream().map(ClusterFPR::getId).toList());
		assertEquals(List.of(0, 1, 2), clusters.get(0).getExperts());
		assertEquals(List.of(), clusters.get(1).getExperts());
		assertEquals(List.of(3, 4), clusters.get(2).getExperts());
		// The same object is stored, not a copy.
		assertSame(preferences[3], clusters.get(2).getPreferencesExpert(3));
	}

	@Test
	void previousCentroidsAreTheStartingPoint() {
		List<ClusterFPR> first = FuzzyCMeansFPR.doClusteringFuzzyCMeansClusterForEachAlternative(ALTERNATIVES,
				EXPERTS, preferences, null, 2);
		// Cluster 0 now starts where the group preferring alternative 2 ended, and cluster 2 the other way
		List<ClusterFPR> previous = List.of(new ClusterFPR(0, first.get(2).getCentroid()),
				new ClusterFPR(1, first.get(1).getCentroid()), new ClusterFPR(2, first.get(0).getCentroid()));
		List<ClusterFPR> clusters = FuzzyCMeansFPR.doClusteringFuzzyCMeansClusterForEachAlternative(ALTERNATIVES,
				EXPERTS, preferences, previous, 2);
		// Because the seeds are swapped, the two groups swap clusters as well.
		assertEquals(List.of(3, 4), clusters.get(0).getExperts());
		assertEquals(List.of(0, 1, 2), clusters.get(2).getExperts());
	}
}
