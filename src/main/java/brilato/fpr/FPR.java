package brilato.fpr;

import brilato.pr.PR;

import java.util.Arrays;

/**
 * A fuzzy preference relation: cell (i, j) is the degree to which alternative i is preferred to
 * alternative j.
 */
public class FPR extends PR {
	private Float[][] preferences;

	/**
	 * Every cell starts at 0.5, indifference between the two alternatives.
	 */
	public FPR(int numberOfAlternatives) {
		preferences = new Float[numberOfAlternatives][numberOfAlternatives];
		for (Float[] row : preferences) {
			Arrays.fill(row, 0.5F);
		}
	}

	public Float[][] getPreferences() {
		return preferences;
	}

	public Float getValue(Object... indexes) {
		return preferences[(Integer) indexes[0]][(Integer) indexes[1]];
	}

	/**
	 * Sets (i, j) to value and (j, i) to 1 − value, so the relation stays reciprocal.
	 */
	public void setValueSymmetrically(int i, int j, double value) {
		preferences[i][j] = (float) value;
		preferences[j][i] = (float) (1 - value);
	}

	public Float[][] obtainVisualizeValues() {
		Float[][] values = new Float[preferences.length][];
		for (int i = 0; i < preferences.length; i++) {
			values[i] = preferences[i].clone();
		}
		return values;
	}

	public FPR clone() {
		FPR copy = new FPR(0);
		copy.preferences = obtainVisualizeValues();
		return copy;
	}
}
