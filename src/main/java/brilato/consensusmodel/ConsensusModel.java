package brilato.consensusmodel;

import brilato.consensusmodel.definition.EResultElements;
import brilato.consensusmodel.definition.ERoundResult;
import brilato.pr.PR;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The frame of a consensus reaching process. execute fills the fields below and calls the model's
 * hooks round by round until the model says no round is left.
 */
public abstract class ConsensusModel {
	protected Configuration configuration;
	protected String[] experts;
	protected String[] alternatives;
	protected Integer numberOfExperts;
	protected Integer numberOfAlternatives;
	// One preference relation per expert; the last slot holds the group preference
	protected PR[] preferences;
	protected List<Map<ERoundResult, Object>> roundsResults = new LinkedList<Map<ERoundResult, Object>>();
	protected Map<EResultElements, Object> result = new LinkedHashMap<EResultElements, Object>();
	private Random random = new Random();

	protected abstract void setModelConfiguration();

	protected abstract void obtainConfigurationValues();

	protected abstract void preFirstSaveRoundResults();

	protected abstract boolean mustBeCarriedOutAnotherRound();

	protected abstract void consensusRound();

	protected abstract void posSaveRoundResults();

	protected abstract void preSaveRoundResults();

	protected abstract void saveExecutionResults();

	/**
	 * Runs the consensus reaching process on the experts' preferences and returns its result.
	 */
	public Map<EResultElements, Object> execute(String[] experts, String[] alternatives, PR[] expertPreferences,
			Configuration configuration) {
		this.experts = experts;
		this.alternatives = alternatives;
		this.configuration = configuration;
		numberOfExperts = experts.length;
		numberOfAlternatives = alternatives.length;
		preferences = Arrays.copyOf(expertPreferences, numberOfExperts + 1);
		setModelConfiguration();
		obtainConfigurationValues();
		preFirstSaveRoundResults();
		boolean anotherRound = mustBeCarriedOutAnotherRound();
		while (anotherRound) {
			consensusRound();
			posSaveRoundResults();
			anotherRound = mustBeCarriedOutAnotherRound();
			if (anotherRound) {
				preSaveRoundResults();
			}
		}
		saveExecutionResults();
		return result;
	}

	public List<Map<ERoundResult, Object>> getRoundsResults() {
		return roundsResults;
	}

	/**
	 * Starts the entry of a round with the state before it. The visualization values are copies,
	 * so they keep that state when the preference relations change.
	 */
	protected void preSaveRoundResult(int round, PR[] preferences, Float[][][] visualization,
			float consensusDegree) {
		Map<ERoundResult, Object> roundResult = new EnumMap<ERoundResult, Object>(ERoundResult.class);
		roundResult.put(ERoundResult.round, round);
		roundResult.put(ERoundResult.preferences, visualization);
		roundResult.put(ERoundResult.consensus_degree, consensusDegree);
		roundsResults.add(roundResult);
	}

	/**
	 * Completes the entry of the last round with the state after it.
	 */
	protected void posSaveRoundResult(PR[] preferences, Float[][][] visualization, float consensusDegree,
			int[] advises, PR collective) {
		Map<ERoundResult, Object> roundResult = roundsResults.get(roundsResults.size() - 1);
		roundResult.put(ERoundResult.preferences_after_round, visualization);
		roundResult.put(ERoundResult.consensus_degree_after_round, consensusDegree);
		roundResult.put(ERoundResult.advises, advises);
		roundResult.put(ERoundResult.collective, collective);
	}

	/**
	 * Simulates how far each advised expert moves: n amounts drawn uniformly from [0, 1).
	 */
	protected double[] getNChanges(int n) {
		double[] changes = new double[n];
		for (int i = 0; i < n; i++) {
			changes[i] = random.nextDouble();
		}
		return changes;
	}
}
