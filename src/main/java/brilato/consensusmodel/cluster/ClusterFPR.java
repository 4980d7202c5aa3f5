package brilato.consensusmodel.cluster;

import brilato.fpr.FPR;
import brilato.pr.PR;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A cluster of experts: their indices, their preference relations by index and the centroid of
 * the cluster.
 */
public class ClusterFPR {
	private int id;
	private List<Integer> experts = new LinkedList<Integer>();
	private Map<Integer, PR> preferences = new LinkedHashMap<Integer, PR>();
	private FPR centroid;

	public ClusterFPR(int id, FPR centroid) {
		this.id = id;
		this.centroid = centroid;
	}

	public void addExpert(int expert, PR preferencesExpert) {
		experts.add(expert);
		preferences.put(expert, preferencesExpert);
	}

	public int getId() {
		return id;
	}

	public List<Integer> getExperts() {
		return experts;
	}

	public Map<Integer, PR> getPreferences() {
		return preferences;
	}

	public PR getPreferencesExpert(int expert) {
		return preferences.get(expert);
	}

	public FPR getCentroid() {
		return centroid;
	}

	/**
	 * Copies the experts, their preference relations and the centroid, so changes to the copy
	 * leave this cluster as it is.
	 */
	public ClusterFPR clone() throws CloneNotSupportedException {
		ClusterFPR copy = new ClusterFPR(id, centroid.clone());
		for (int expert : experts) {
			copy.addExpert(expert, preferences.get(expert).clone());
		}
		return copy;
	}
}
