package brilato.consensusmodel.definition;

/**
 * The entries of the result of a consensus model execution.
 */
public enum EResultElements {
	initial_consensus_degree, consensus_degree_achieved, number_of_rounds_required, consensus_threshold, maxround,
	consensus_model
}
