package brilato.cm;

import java.util.Arrays;

/**
 * A consensus (or similarity) matrix over the pairs of alternatives. A new matrix holds 1, full
 * agreement, in every cell.
 */
public class CM {
	private float[][] values;

	public CM(int numberOfAlternatives) {
		values = new float[numberOfAlternatives][numberOfAlternatives];
		for (float[] row : values) {
			Arrays.fill(row, 1F);
		}
	}

	public float getValue(int i, int j) {
		return values[i][j];
	}

	public void setValue(int i, int j, float value) {
		values[i][j] = value;
	}
}
