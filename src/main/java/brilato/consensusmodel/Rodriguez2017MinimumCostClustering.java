/*
 * Runs an iterative group consensus process on fuzzy preference relations, where slot
 * numberOfExperts of preferences holds the collective matrix and the slots before it hold the
 * experts. Each round clusters the experts by fuzzy c-means and weights every non-empty cluster by
 * its cohesion and size. It spreads those weights over the cluster's experts, builds the
 * collective relation from them, and measures consensus as the averaged similarity between cluster
 * centroids. Below the threshold it issues group or individual recommendations, edits the chosen
 * expert preferences and reclusters. preFirstSaveRoundResults has to run before consensusRound,
 * because it creates postClusters, preferencesResult and collectiveMinimumCost.
 */
package brilato.consensusmodel;

import brilato.cm.CM;
import brilato.consensumodel.addon.E4DIAddon;
import brilato.consensusmodel.cluster.ClusterFPR;
import brilato.consensusmodel.clustering.FuzzyCMeansFPR;
import brilato.consensusmodel.definition.EResultElements;
import brilato.consensusmodel.definition.ERoundResult;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;
import brilato.fpr.FPR;
import brilato.pr.PR;
import brilato.structure.pair.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Rodriguez2017MinimumCostClustering extends ConsensusModel {
	private static final String CONSENSUS_MODEL_NAME = "Rodriguez Minimum Cost Clustering (2017)";
	/**
	 * Keys read by obtainConfigurationValues; each value is cast to the type of its field, so a
	 * differently typed entry throws ClassCastException.
	 */
	private static final String CONSENSUS_THRESHOLD = "theta";
	private static final String SECOND_FEEDBACK_LEVEL = "delta";
	private static final String MAX_ROUNDS = "max_rounds";
	private static final String DISTANCE_MEASURE_MINKOWSKI = "lamda";
	private static final String BETA = "beta";
	private static final String POINT_A = "pointA";
	private static final String POINT_B = "pointB";
	private static final String COST = "cost";
	/**
	 * Last consensus degree computed over the non-empty clusters; consensusRound and
	 * mustBeCarriedOutAnotherRound compare it with consensusThreshold.
	 */
	private double consensusDegree;
	private Float consensusThreshold;
	private Float feedbackLevel;
	private Integer maxRounds;
	private Integer lamda;
	private Float pointA;
	private Float pointB;
	private Float beta;
	Integer[] cost;
	private int currentRound;
	/**
	 * Refilled by clone() in obtainConfigurationValues and again in every round that is below the
	 * threshold.
	 */
	private FPR[] preferencesWithoutGroup; // Users preferences without the group preference
	private int[] advises; // indicates with a 1 that the user must accept the advice and 0 that the advice is not relevant
	private CM consensusMatrix;
	/**
	 * Normalised weight per non-empty cluster, indexed like the list given to computeCollective.
	 */
	private ArrayList<Double> weightsGroup;
	/**
	 * Current clustering, stored with each round result and replaced after recommendations change
	 * preferences.
	 */
	private List<ClusterFPR> postClusters = new LinkedList<ClusterFPR>();
	private List<ClusterFPR> clustersAfterChanges = new LinkedList<ClusterFPR>();
	private Float[] consensusAlternatives;
	private boolean groupal; // if it is true then group recommendations otherwise individual recommendations
	/**
	 * Per-expert preferences returned by the minimum cost service, fetched once and read by expert
	 * index when individual recommendations apply changes.
	 */
	private ArrayList<FPR> preferencesResult;
	private FPR collectiveMinimumCost;
	/**
	 * Weight per expert (its cluster weight divided by the cluster size); an expert found in no
	 * non-empty cluster keeps a null entry.
	 */
	Float[] weightsExperts;

	protected void setModelConfiguration() {
	}

	/**
	 * Resets the round counter, degree and advice flags and copies the expert relations, so
	 * preferences must already hold the collective relation in its last slot.
	 */
	protected void obtainConfigurationValues() {
		consensusThreshold = (Float) configuration.getValue(CONSENSUS_THRESHOLD);
		feedbackLevel = (Float) configuration.getValue(SECOND_FEEDBACK_LEVEL);
		maxRounds = (Integer) configuration.getValue(MAX_ROUNDS);
		lamda = (Integer) configuration.getValue(DISTANCE_MEASURE_MINKOWSKI);
		pointA = (Float) configuration.getValue(POINT_A);
		pointB = (Float) configuration.getValue(POINT_B);
		beta = (Float) configuration.getValue(BETA);
		cost = (Integer[]) configuration.getValue(COST);
		currentRound = 0;
		consensusDegree = 0;
		groupal = true;
		initializePreferencesWithoutGroup();
		initializeAdvises();
	}

	/**
	 * Skips the last entry of preferences, which is the collective relation; if cloning fails the
	 * stack trace is printed and the slot stays null.
	 */
	private void initializePreferencesWithoutGroup() {
		preferencesWithoutGroup = new FPR[preferences.length - 1];
		for (int i = 0; i < preferences.length - 1; i++) {
			try {
				preferencesWithoutGroup[i] = (FPR) preferences[i].clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One flag per expert, all cleared before recommendations set some of them to 1.
	 */
	private void initializeAdvises() {
		advises = new int[experts.length];
		for (int i = 0; i < advises.length; i++) {
			advises[i] = 0;
		}
	}

	/**
	 * Returns one matrix per expert plus the collective one at index numberOfExperts; the
	 * preallocated inner arrays are replaced by the values each relation returns.
	 */
	protected Float[][][] obtainVisualizeValues() {
		Float[][][] preferencesGroupVisualization = new Float[numberOfExperts + 1][numberOfAlternatives][numberOfAlternatives];

		for (int k = 0; k < numberOfExperts + 1; k++) {
			preferencesGroupVisualization[k] = preferences[k].obtainVisualizeValues();
		}

		return preferencesGroupVisualization;
	}

	/**
	 * The consensus values here live in local variables, so only the round 1 record and the
	 * initial_consensus_degree entry receive them, while the fields keep their reset values.
	 */
	protected void preFirstSaveRoundResults() {
		postClusters = generateClusters(alternatives, experts, preferencesWithoutGroup, lamda);
		List<ClusterFPR> clNotEmpty = checkEmptyClusters(postClusters);
		CM consensusMatrixAux = computeConsensusMatrix(clNotEmpty);
		Float[] consensusAlternatives = ConsensusEngine.computeAlternativesConsensus(numberOfAlternatives,
				consensusMatrixAux);
		double consensusDegree = ConsensusEngine.consensusBasedOnAlternativesConsensus(numberOfAlternatives,
				consensusAlternatives);
		// Must come before the service call, because it fills weightsExperts, which is sent as
		// "weights".
		computeCollective(clNotEmpty);
		// Minimum cost preferences computed by the Rodriguez2017 script through the ASE service
		// The result is read by expert index: entry ex pairs with weightsExperts[ex] and with the
		// expert ids used in changePreferences.
		preferencesResult = (ArrayList<FPR>) E4DIAddon.aseService.createExecutionBuilder()
				.setFunction("Rodriguez2017").putVariable("epsilon", consensusThreshold).putVariable("cost", cost)
				.putVariable("weights", weightsExperts).putVariable("prefs", preferencesWithoutGroup)
				.putVariable("alternatives", numberOfAlternatives).execute().getResult();

		// Weighted by the same expert weights, this collective is what group recommendations are
		// derived from in every later round.
		collectiveMinimumCost = computeCollectiveMinimumCostPreferences(preferencesResult, weightsExperts);

		// The clusters are attached to the newest round entry so the next generateClusters call
		// can seed from them.
		preSaveRoundResult(1, preferences, obtainVisualizeValues(), (float) consensusDegree);
		roundsResults.get(roundsResults.size() - 1).put(ERoundResult.clusters, postClusters);
		result.put(EResultElements.initial_consensus_degree, consensusDegree);
		result.put(EResultElements.maxround, maxRounds);
		result.put(EResultElements.consensus_threshold, consensusThreshold);
		result.put(EResultElements.consensus_model, CONSENSUS_MODEL_NAME);
	}

	/**
	 * Saves the state at the start of round currentRound + 1 along with the clusters in force.
	 */
	protected void preSaveRoundResults() {
		preSaveRoundResult(currentRound + 1, preferences, obtainVisualizeValues(), (float) consensusDegree);
		roundsResults.get(roundsResults.size() - 1).put(ERoundResult.clusters, postClusters);
	}

	/**
	 * Rebuilds the collective and the consensus for the current clusters; only when the degree is
	 * below consensusThreshold are recommendations generated and preferences changed.
	 */
	protected void consensusRound() {
		List<ClusterFPR> clNotEmpty = checkEmptyClusters(postClusters);
		computeCollective(clNotEmpty);
		consensusMatrix = computeConsensusMatrix(clNotEmpty);
		consensusAlternatives = ConsensusEngine.computeAlternativesConsensus(numberOfAlternatives, consensusMatrix);
		consensusDegree = ConsensusEngine.consensusBasedOnAlternativesConsensus(numberOfAlternatives,
				consensusAlternatives);
		// Checking the consensus
		if (consensusDegree < consensusThreshold) {
			// Proximity of each cluster is 1 minus the Minkowski distance between the collective
			// relation and its centroid.
			ArrayList<Double> proximityValues = computeProximity((FPR) preferences[numberOfExperts], clNotEmpty);
			double proximityAverage = computeProximityAverage(proximityValues);
			ArrayList<CM> proximityMatrix = computeProximityMatrix((FPR) preferences[numberOfExperts], clNotEmpty);
			CM proximityMatrixAverage = computeProximityMatrixAverage(proximityMatrix);
			// Copies are refreshed from the current preferences before any change this round, and
			// all advice flags are cleared.
			initializePreferencesWithoutGroup();
			initializeAdvises();// Initialize the vector that indicates the
								// experts recommended
			List<Recommendation> recommendations;
			// Checks if the feedback must be group or individual
			if (consensusDegree < feedbackLevel) { // In that case, it
													// will be group
													// recommendations
				groupal = true;
				recommendations = GenerateRecommendations.recommendationsForGroup(clNotEmpty, collectiveMinimumCost,
						proximityValues, consensusAlternatives, proximityMatrix, proximityAverage,
						proximityMatrixAverage, consensusThreshold);
				for (Recommendation r : recommendations) {
					// Recommendations with expert id -1 mark no expert.
					if (r.getIdExpert() != -1) {
						advises[r.getIdExpert()] = 1;
					}
				}
			} else { // Individual recommendations
				groupal = false;
				recommendations = GenerateRecommendations.recommendationsIndividual(clNotEmpty,
						(FPR) preferences[numberOfExperts], proximityValues, consensusAlternatives, proximityMatrix,
						proximityAverage, proximityMatrixAverage, consensusThreshold, lamda);
				for (Recommendation r : recommendations) {
					if (r.getIdExpert() != -1) {
						advises[r.getIdExpert()] = 1;
					}
				}
			}
			// With no recommendations the clusters stay as they are and only the round counter
			// advances.
			if (!recommendations.isEmpty()) {
				// Change the preferences of the experts involved
				clustersAfterChanges = changePreferencesExperts(postClusters, recommendations, preferencesResult,
						groupal);
				// This local array shadows the field; it is indexed by expert id and only feeds
				// the reclustering.
				FPR[] preferences = unifyPreferencesClusters(clustersAfterChanges);
				postClusters = generateClusters(alternatives, experts, preferences, lamda);

			}
			// The counter grows only in rounds that were below the threshold.
			currentRound++;
		}
	}

	/**
	 * Recomputes the collective and the degree over the changed clusters, so
	 * mustBeCarriedOutAnotherRound judges the state after the changes.
	 */
	protected void posSaveRoundResults() {
		List<ClusterFPR> clNotEmpty = checkEmptyClusters(postClusters);
		computeCollective(clNotEmpty);
		consensusMatrix = computeConsensusMatrix(clNotEmpty);
		consensusAlternatives = ConsensusEngine.computeAlternativesConsensus(numberOfAlternatives, consensusMatrix);
		consensusDegree = ConsensusEngine.consensusBasedOnAlternativesConsensus(numberOfAlternatives,
				consensusAlternatives);
		posSaveRoundResult(preferences, obtainVisualizeValues(), (float) consensusDegree, advises,
				preferences[numberOfExperts]);
		roundsResults.get(roundsResults.size() - 1).put(ERoundResult.clusters, postClusters);
	}

	/**
	 * With theta 0.8 and maxRounds 10, a degree of 0.75 after 4 rounds continues, while 0.82 or a
	 * counter of 10 stops.
	 */
	protected boolean mustBeCarriedOutAnotherRound() {
		if ((consensusDegree < consensusThreshold) && (currentRound < maxRounds)) {
			return true;
		}
		return false;
	}

	/**
	 * Stores the final preferences in the configuration under "preferences" and records the rounds
	 * used and the degree reached.
	 */
	protected void saveExecutionResults() {
		configuration.setValue("preferences", preferences);
		result.put(EResultElements.number_of_rounds_required, currentRound);
		result.put(EResultElements.consensus_degree_achieved, consensusDegree);
	}

	/**
	 * Before any round is saved there are no previous clusters, so null is passed; afterwards the
	 * clusters of the latest round result seed the clustering. Both callers pass lamda as
	 * parameter.
	 */
	public List<ClusterFPR> generateClusters(String[] alternatives, String[] experts, FPR[] preferences,
			int parameter) {
		if (roundsResults.isEmpty()) {
			List<ClusterFPR> clusters = FuzzyCMeansFPR.doClusteringFuzzyCMeansClusterForEachAlternative(alternatives,
					experts, preferences, null, parameter);
			return clusters;
		} else {
			List<ClusterFPR> clusters = FuzzyCMeansFPR.doClusteringFuzzyCMeansClusterForEachAlternative(alternatives,
					experts, preferences,
					(List<ClusterFPR>) roundsResults.get(roundsResults.size() - 1).get(ERoundResult.clusters), parameter);
			return clusters;
		}
	}

	/**
	 * Cohesion is 1 minus the summed min–max spread over the ordered pairs (i, j) with i != j,
	 * reduced by half the spreads at the pairs with the lowest and highest minimum, and divided by
	 * n² − n − 1. For example, n = 3 gives T = 5. A single-expert cluster has zero spread
	 * everywhere and scores 1, and an empty cluster scores 0.
	 */
	public float calculateCohesion(ClusterFPR cluster) {
		if (cluster.getExperts().isEmpty()) {
			return 0;
		} else {
			float cohesion = 0;
			float area = 0;
			// gT is 1, so T equals nT.
			float gT = 1;
			float nT = (float) ((Math.pow(numberOfAlternatives, 2)) - numberOfAlternatives - 1);
			float T = gT * nT;
			HashMap<Pair<Integer, Integer>, Float> maxValues = new HashMap<Pair<Integer, Integer>, Float>();
			HashMap<Pair<Integer, Integer>, Float> minValues = new HashMap<Pair<Integer, Integer>, Float>();
			for (int i = 0; i < alternatives.length; i++) {
				for (int j = 0; j < alternatives.length; j++) {
					if (i != j) {
						// Both extremes start from the first expert's value; the loop below starts
						// at k = 0, which rechecks that expert without changing the result.
						Pair<Pair<Integer, Integer>, Float> maxAuxValue = new Pair(new Pair(i, j), ((FPR) cluster
								.getPreferencesExpert(cluster.getExperts().get(0))).getPreferences()[i][j]);
						Pair<Pair<Integer, Integer>, Float> minAuxValue = new Pair(new Pair(i, j), ((FPR) cluster
								.getPreferencesExpert(cluster.getExperts().get(0))).getPreferences()[i][j]);

						for (int k = 0; k < cluster.getExperts().size(); k++) {
							if (maxAuxValue.getRight() < ((FPR) cluster.getPreferencesExpert(
									cluster.getExperts().get(k))).getPreferences()[i][j]) {
								maxAuxValue = new Pair(new Pair(i, j), ((FPR) cluster
										.getPreferencesExpert(cluster.getExperts().get(k))).getPreferences()[i][j]);
							}
							if (minAuxValue.getRight() > ((FPR) cluster.getPreferencesExpert(
									cluster.getExperts().get(k))).getPreferences()[i][j]) {
								minAuxValue = new Pair(new Pair(i, j), ((FPR) cluster
										.getPreferencesExpert(cluster.getExperts().get(k))).getPreferences()[i][j]);
							}
						}
						maxValues.put(maxAuxValue.getLeft(), maxAuxValue.getRight());
						minValues.put(minAuxValue.getLeft(), minAuxValue.getRight());
					}
				}
			}

			// Entries ordered by ascending minimum; ties keep the HashMap iteration order.
			HashMap<Pair<Integer, Integer>, Float> orderMinValues = sortByValues(minValues);

			for (int i = 0; i < alternatives.length; i++) {
				for (int j = 0; j < alternatives.length; j++) {
					if (i != j) {
						area += maxValues.get(new Pair(i, j)) - minValues.get(new Pair(i, j));
					}
				}
			}
			// The first key is the pair with the lowest minimum and the last key the pair with the
			// highest.
			float minAB = orderMinValues.get(orderMinValues.keySet().toArray()[0]);
			float maxAB = maxValues.get(orderMinValues.keySet().toArray()[0]);
			float minCD = orderMinValues
					.get(orderMinValues.keySet().toArray()[orderMinValues.keySet().toArray().length - 1]);
			float maxCD = maxValues
					.get(orderMinValues.keySet().toArray()[orderMinValues.keySet().toArray().length - 1]);
			// For example, spreads 0.6 − 0.2 = 0.4 and 0.8 − 0.7 = 0.1 give 0.25, which is
			// subtracted from the area.
			float numerator = (maxAB - minAB + (maxCD - minCD)) / 2;
			area -= numerator;
			cohesion = 1 - area / T;
			return cohesion;
		}

	}

	/**
	 * Each cluster's size gets a membership degree in the trapezoid (pointA, pointB, 100, 100) and
	 * is combined with its cohesion by powerFunction; the weights are then divided by their sum.
	 * Raw weights 2 and 1 become 0.667 and 0.333.
	 */
	private ArrayList<Double> obtainWeightsGroups(List<ClusterFPR> cluster, double beta, double pointA, double pointB) {
		ArrayList<Double> weights = new ArrayList<Double>();
		double[] func = new double[] { pointA, pointB, 100, 100 };
		TrapezoidalFunction membershipFunctionSize = new TrapezoidalFunction(func); // Fuzzy
																					// set
																					// SIZE
		for (int i = 0; i < cluster.size(); i++) {
			double cohesion = calculateCohesion((ClusterFPR) cluster.get(i));
			double size = ((ClusterFPR) cluster.get(i)).getExperts().size();
			double degreeSize = membershipFunctionSize.getMembershipValue(size);
			weights.add(Double.valueOf(powerFunction(cohesion, degreeSize, beta))); // Aggregation
																					// as
																					// power
																					// function
		}
		double sum = 0;
		for (int n = 0; n < weights.size(); n++) {
			sum += ((Double) weights.get(n)).doubleValue();
		}

		ArrayList<Double> weightsNorm = new ArrayList<Double>();
		for (int j = 0; j < weights.size(); j++) {
			weightsNorm.add(Double.valueOf(((Double) weights.get(j)).doubleValue() / sum));
		}
		return weightsNorm;
	}

	/**
	 * (1 + degreeSize)^(cohesion·beta), so a degree of 0 always gives 1, and degree 1, cohesion
	 * 0.5, beta 2 give 2.
	 */
	private double powerFunction(double cohesion, double degreeSize, double beta) {
		return Math.pow(1 + degreeSize, cohesion * beta);
	}

	/**
	 * Sorts the entries ascending by value with a stable sort and returns them in a LinkedHashMap
	 * so that iteration follows that order.
	 */
	private static HashMap sortByValues(HashMap map) {
		List list = new LinkedList(map.entrySet());
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) o1).getValue()).compareTo(((Map.Entry) o2).getValue());
			}
		});
		HashMap sortedHashMap = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedHashMap.put(entry.getKey(), entry.getValue());
		}
		return sortedHashMap;
	}

	// Compute the consensus matrix as the average of the similarity
	// matrices between the cluster centroids
	private CM computeConsensusMatrix(List<ClusterFPR> cl) {
		List<CM> listSimilarityMatrix = calculateSimilarityMatrix(cl);
		CM consensusFPR = new CM(numberOfAlternatives);
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				float sum = 0;
				for (CM similarityMatrix : listSimilarityMatrix) {
					sum += (float) similarityMatrix.getValue(i, j);
				}
				float value = sum / listSimilarityMatrix.size();
				consensusFPR.setValue(i, j, value);
			}
		}
		return consensusFPR;
	}

	// Calculate matrix similarity values between each centroids of the cluster
	private List<CM> calculateSimilarityMatrix(List<ClusterFPR> cl) {
		List<CM> listSimilarityMatrix = new LinkedList<CM>();
		if (cl.size() == 1) {
			listSimilarityMatrix.add(new CM(numberOfAlternatives.intValue()));
		}
		for (int i = 0; i < cl.size() - 1; i++) {
			for (int j = i + 1; j < cl.size(); j++) {
				FPR l = (FPR) cl.get(i).getCentroid();
				FPR k = (FPR) cl.get(j).getCentroid();
				CM similarityMatrix = ConsensusEngine.similarityMatrixDistanceMinkowski(numberOfAlternatives, l, k,
						lamda);
				listSimilarityMatrix.add(similarityMatrix);
			}
		}
		return listSimilarityMatrix;
	}

	/**
	 * Index l of weightsGroup refers to the list passed here, after checkEmptyClusters, not to
	 * postClusters.
	 */
	private void computeCollective(List<ClusterFPR> cl) {
		weightsGroup = obtainWeightsGroups(cl, beta, pointA, pointB);
		weightsExperts = transformWeightsExperts(cl);
		FPR collective = new FPR(numberOfAlternatives);
		for (int i = 0; i < numberOfAlternatives - 1; i++) {
			for (int j = i + 1; j < numberOfAlternatives; j++) {
				float value = 0;
				for (int l = 0; l < cl.size(); l++) {
					for (int r : cl.get(l).getPreferences().keySet()) {
						double w = weightsExperts[r];
						float pIJ = cl.get(l).getPreferences().get(r).getValue(i, j);
						value = (float) (value + w * pIJ);
					}
					collective.setValueSymmetrically(i, j, value);
				}
			}
		}
		preferences[numberOfExperts] = collective;
	}

	/**
	 * Sums weights[ex] × preference over the experts by list position, so weights needs a non-null
	 * entry at each position up to preferences.size() − 1, or unboxing fails.
	 */
	private FPR computeCollectiveMinimumCostPreferences(ArrayList<FPR> preferences, Float[] weights) {
		FPR collective = new FPR(numberOfAlternatives);
		for (int i = 0; i < numberOfAlternatives - 1; i++) {
			for (int j = i + 1; j < numberOfAlternatives; j++) {
				float value = 0;
				double w = 0;
				float pIJ = 0;
				for (int ex = 0; ex < preferences.size(); ex++) {
					w = weights[ex];
					pIJ = preferences.get(ex).getValue(i, j);
					value = (float) (value + w * pIJ);
				}
				collective.setValueSymmetrically(i, j, value);

			}
		}
		return collective;
	}

	private ArrayList<Double> computeProximity(FPR collective, List<ClusterFPR> cl) {
		ArrayList<Double> proximity = new ArrayList<Double>();
		for (int i = 0; i < cl.size(); i++) {
			proximity.add(Double.valueOf(1 - ConsensusEngine.distanceMinkowski(collective,
					(FPR) ((ClusterFPR) cl.get(i)).getCentroid(), lamda.intValue())));
		}
		return proximity;
	}

	/**
	 * An empty list gives 0/0, which is NaN.
	 */
	private double computeProximityAverage(ArrayList<Double> proximity) {
		double result = 0;
		for (int i = 0; i < proximity.size(); i++) {
			result += ((Double) proximity.get(i)).doubleValue();
		}
		return result / proximity.size();
	}

	/**
	 * Each cell is 1 minus the distance between the collective value and the centroid value,
	 * rounded to four decimals: 0.123456 → round(1234.56) = 1235 → 0.1235.
	 */
	private ArrayList<CM> computeProximityMatrix(FPR collective, List<ClusterFPR> cl) {
		ArrayList<CM> proximityMatrix = new ArrayList<CM>();
		for (int c = 0; c < cl.size(); c++) {
			CM prox = new CM(numberOfAlternatives);
			for (int i = 0; i < numberOfAlternatives; i++) {
				for (int j = 0; j < numberOfAlternatives; j++) {
					prox.setValue(i, j,
							Math.round((1 - ConsensusEngine.distanceMinkowskiValues(collective.getValue(i, j),
									cl.get(c).getCentroid().getValue(i, j), lamda))
									* 10000) / 10000.0F);
				}
			}
			proximityMatrix.add(prox);
		}
		return proximityMatrix;
	}

	/**
	 * Cell-wise mean over the per-cluster proximity matrices.
	 */
	private CM computeProximityMatrixAverage(ArrayList<CM> proximityMatrix) {
		CM result = new CM(numberOfAlternatives);
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				float value = 0;
				for (int px = 0; px < proximityMatrix.size(); px++) {
					value += ((Float) ((CM) proximityMatrix.get(px)).getValue(i, j)).floatValue();
				}
				value /= proximityMatrix.size();
				result.setValue(i, j, value);
			}
		}
		return result;
	}

	/**
	 * A cluster weight of 0.6 shared by 3 experts gives 0.2 each; expert ids taken from the
	 * preference keys must be below numberOfExperts.
	 */
	private Float[] transformWeightsExperts(List<ClusterFPR> clusters) {
		Float[] result = new Float[numberOfExperts];
		for (int cl = 0; cl < clusters.size(); cl++) {
			for (int r : (Set<Integer>) ((ClusterFPR) clusters.get(cl)).getPreferences().keySet()) {
				result[r] = Float.valueOf(((Double) weightsGroup.get(cl)).floatValue()
						/ ((ClusterFPR) clusters.get(cl)).getExperts().size());
			}
		}
		return result;
	}

	/**
	 * Keeps the order of the clusters; empty clusters are passed through unchanged.
	 */
	public List<ClusterFPR> changePreferencesExperts(List<ClusterFPR> clusters, List<Recommendation> recommendations,
			ArrayList<FPR> preferencesMinimumCost, boolean groupal) {
		List<ClusterFPR> postClusters = new LinkedList<ClusterFPR>();
		for (ClusterFPR cluster : clusters) {
			if (!cluster.getExperts().isEmpty()) {
				ClusterFPR postCluster = changePreferences(cluster, recommendations, preferencesMinimumCost, groupal);
				postClusters.add(postCluster);
			} else {
				postClusters.add(cluster);
			}
		}
		return postClusters;
	}

	/**
	 * Applies the recommendations whose cluster id matches this cluster to a clone and to
	 * this.preferences. n and m count only matching recommendations, so the changes array is
	 * indexed from 0 for each cluster. Any exception is rethrown as IllegalArgumentException with
	 * the same message.
	 */
	private ClusterFPR changePreferences(ClusterFPR cluster, List<Recommendation> recommendations,
			ArrayList<FPR> preferencesMinimumCost, boolean groupal) {
		double change = 0;
		double[] changes = getNChanges(recommendations.size());
		int n = 0;
		int m = 0;
		try {
			ClusterFPR postCluster = cluster.clone();
			for (Recommendation recommendation : recommendations) {
				if (cluster.getId() == recommendation.getIdCluster()) {
					int idAlt1 = recommendation.getIdAlternative1();
					int idAlt2 = recommendation.getIdAlternative2();
					int idExpert = recommendation.getIdExpert();
					if (groupal == false) {
						// In individual mode a non-zero change only gates the update; the new
						// value is the expert's minimum cost value for that pair.
						if (changes[n] != 0.0D) {
							// Assign the value obtained with the minimum
							// cost model
							change = preferencesMinimumCost.get(idExpert).getValue(idAlt1, idAlt2);
							// Update the expert's preferences in the cluster
							((FPR) postCluster.getPreferencesExpert(idExpert)).setValueSymmetrically(idAlt1, idAlt2,
									change);
							// Update the preference matrix of the affected
							// expert
							((FPR) this.preferences[idExpert]).setValueSymmetrically(idAlt1, idAlt2, change);
						}
						n++;
					} else {
						// In group mode the value moves by the change in the recommended direction
						// and is clamped to [0, 1]: 0.9 + 0.2 gives 1.0, and 0.1 − 0.3 gives 0.0.
						if (changes[m] != 0.0D) {
							change = changes[m];
							float value = cluster.getPreferencesExpert(recommendation.getIdExpert()).getValue(idAlt1,
									idAlt2);
							if (recommendation.getDirection() == EChangeType.Increase) {
								value = (float) (value + change);
								if (value > 1.0F) {
									value = 1.0F;
								} else if (value < 0.0F) {
									value = 0.0F;
								}
							} else if (recommendation.getDirection() == EChangeType.Decrease) {
								value = (float) (value - change);
								if (value < 0.0F) {
									value = 0.0F;
								} else if (value > 1.0F) {
									value = 1.0F;
								}
							}
							// Update the expert's preferences in the cluster
							((FPR) postCluster.getPreferencesExpert(recommendation.getIdExpert()))
									.setValueSymmetrically(idAlt1, idAlt2, value);
							// Update the preference matrix of the affected
							// expert
							((FPR) this.preferences[recommendation.getIdExpert()]).setValueSymmetrically(idAlt1,
									idAlt2, value);
						}
						m++;
					}
				}
			}

			return postCluster;
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}

	}

	/**
	 * Merges the per-expert relations of the non-empty clusters, where a later cluster overwrites
	 * a repeated id. The array size is the count of distinct ids and each id is used as an index,
	 * so ids must run from 0 to size − 1.
	 */
	public FPR[] unifyPreferencesClusters(List<ClusterFPR> clusters) {
		Map<Integer, PR> allPreferences = new HashMap<Integer, PR>();
		Map<Integer, PR> preferences = null;
		for (ClusterFPR cluster : clusters) {
			if (!cluster.getExperts().isEmpty()) {
				preferences = cluster.getPreferences();
				allPreferences.putAll(preferences);
			}
		}
		FPR[] result = new FPR[allPreferences.size()];
		Map<Integer, PR> treeMap = new TreeMap<Integer, PR>(allPreferences);
		for (Integer idExpert : treeMap.keySet()) {
			result[idExpert.intValue()] = (FPR) treeMap.get(idExpert);
		}
		return result;
	}

	/**
	 * Returns a new list of the non-empty clusters in their original order; the argument is not
	 * modified.
	 */
	private List<ClusterFPR> checkEmptyClusters(List<ClusterFPR> clusters) {
		List<ClusterFPR> clustersNotEmpty = new LinkedList<ClusterFPR>();
		for (int i = 0; i < clusters.size(); i++) {
			if (!((ClusterFPR) clusters.get(i)).getExperts().isEmpty()) {
				clustersNotEmpty.add((ClusterFPR) clusters.get(i));
			}
		}
		return clustersNotEmpty;
	}
}
