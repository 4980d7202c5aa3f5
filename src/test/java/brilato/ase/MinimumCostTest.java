/*
 * Drives the Rodriguez2017 function through the shared service in E4DIAddon, whose static block
 * registers it. The solved values are checked against hand-worked optima, and an unregistered name
 * is checked against its error.
 */
package brilato.ase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.consensumodel.addon.E4DIAddon;
import brilato.fpr.FPR;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Two experts on one pair of alternatives, with weights 0.5 each and epsilon 0.9: each must end
 * within 0.1 of their mean.
 */
class MinimumCostTest {

	/**
	 * Builds two reciprocal 2×2 relations from the two opinions and checks that expert 0's result
	 * is still reciprocal. It returns each expert's new value on (0, 1).
	 */
	private static double[] minimumCost(double opinion1, double opinion2, Integer[] cost) {
		FPR[] preferences = { new FPR(2), new FPR(2) };
		preferences[0].setValueSymmetrically(0, 1, opinion1);
		preferences[1].setValueSymmetrically(0, 1, opinion2);
		ArrayList<FPR> result = (ArrayList<FPR>) E4DIAddon.aseService.createExecutionBuilder()
				.setFunction("Rodriguez2017").putVariable("epsilon", 0.9F).putVariable("cost", cost)
				.putVariable("weights", new Float[] { 0.5F, 0.5F }).putVariable("prefs", preferences)
				.putVariable("alternatives", 2).execute().getResult();
		assertEquals(1 - result.get(0).getValue(0, 1), result.get(0).getValue(1, 0), 1e-6);
		return new double[] { result.get(0).getValue(0, 1), result.get(1).getValue(0, 1) };
	}

	@Test
	void expertsMoveWithinReachOfTheCollectiveAtTheLeastCost() {
		// With equal costs, every split of the 0.4 total movement that closes the gap is optimal.
		// The checks therefore cover only the bound and the direction of the moves.
		double[] equalCost = minimumCost(0.2, 0.8, new Integer[] { 1, 1 });
		double mean = (equalCost[0] + equalCost[1]) / 2;
		assertTrue(Math.abs(equalCost[0] - mean) <= 0.1 + 1e-6 && Math.abs(equalCost[1] - mean) <= 0.1 + 1e-6);
		assertTrue(equalCost[0] >= 0.2 - 1e-6 && equalCost[1] <= 0.8 + 1e-6);

		// Being within 0.1 of the mean means |x1 − x2| ≤ 0.2. Moving expert 1 costs 1 per unit
		// against 5 for expert 2, so expert 1 alone moves from 0.2 to 0.6, at cost 0.4.
		double[] secondDearer = minimumCost(0.2, 0.8, new Integer[] { 1, 5 });
		assertEquals(0.6, secondDearer[0], 1e-5);
		assertEquals(0.8, secondDearer[1], 1e-5);

		// The gap of 0.1 already meets the bound of 0.2, so the cheapest solution moves no one.
		double[] alreadyClose = minimumCost(0.45, 0.55, new Integer[] { 1, 1 });
		assertEquals(0.45, alreadyClose[0], 1e-5);
		assertEquals(0.55, alreadyClose[1], 1e-5);
	}

	@Test
	void unknownFunctionIsNamedInTheError() {
		Exception error = assertThrows(IllegalArgumentException.class,
				() -> E4DIAddon.aseService.createExecutionBuilder().setFunction("Missing2020").execute());
		assertTrue(error.getMessage().contains("Missing2020"));
	}
}
