package brilato.consensusmodel.definition;

/**
 * The entries saved for each consensus round: the state before the round, the state after it,
 * the advised experts, the collective preference and the clusters.
 */
public enum ERoundResult {
	round, preferences, consensus_degree, preferences_after_round, consensus_degree_after_round, advises, collective,
	clusters
}
