package brilato.ase;

import brilato.fpr.FPR;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

/**
 * The "Rodriguez2017" function: the minimum cost consensus preferences. For every pair of
 * alternatives i < j it finds the values x_k in [0, 1] that minimise Σ cost_k × |x_k − o_k|, o_k
 * being expert k's value, with every expert within 1 − epsilon of the weighted collective.
 * Variables: prefs (FPR[]), weights (Float[]), cost (Integer[]), epsilon (Float) and alternatives
 * (Integer). The result is an ArrayList with one new FPR per expert, in the experts' order.
 */
public class Rodriguez2017Script extends RunnableScript {

	protected Object run(Map<String, Object> variables) {
		FPR[] preferences = (FPR[]) variables.get("prefs");
		Float[] weights = (Float[]) variables.get("weights");
		Integer[] cost = (Integer[]) variables.get("cost");
		double maximumDistance = 1 - ((Float) variables.get("epsilon")).doubleValue();
		int numberOfAlternatives = (Integer) variables.get("alternatives");
		int numberOfExperts = preferences.length;
		ArrayList<FPR> result = new ArrayList<FPR>();
		for (FPR preference : preferences) {
			result.add(preference.clone());
		}
		// Variables 0 .. K − 1 are the new values x_k, K .. 2K − 1 stand for |x_k − o_k|
		double[] objective = new double[2 * numberOfExperts];
		for (int k = 0; k < numberOfExperts; k++) {
			objective[numberOfExperts + k] = cost[k];
		}
		for (int i = 0; i < numberOfAlternatives - 1; i++) {
			for (int j = i + 1; j < numberOfAlternatives; j++) {
				List<LinearConstraint> constraints = new LinkedList<LinearConstraint>();
				for (int k = 0; k < numberOfExperts; k++) {
					double opinion = preferences[k].getValue(i, j);
					double[] value = new double[2 * numberOfExperts];
					value[k] = 1;
					constraints.add(new LinearConstraint(value, Relationship.LEQ, 1));
					// t_k ≥ x_k − o_k and t_k ≥ o_k − x_k
					double[] above = new double[2 * numberOfExperts];
					above[numberOfExperts + k] = 1;
					above[k] = -1;
					constraints.add(new LinearConstraint(above, Relationship.GEQ, -opinion));
					double[] below = new double[2 * numberOfExperts];
					below[numberOfExperts + k] = 1;
					below[k] = 1;
					constraints.add(new LinearConstraint(below, Relationship.GEQ, opinion));
					// −(1 − epsilon) ≤ x_k − Σ weights_l × x_l ≤ 1 − epsilon
					double[] toCollective = new double[2 * numberOfExperts];
					for (int l = 0; l < numberOfExperts; l++) {
						toCollective[l] = -weights[l];
					}
					toCollective[k] += 1;
					constraints.add(new LinearConstraint(toCollective, Relationship.LEQ, maximumDistance));
					constraints.add(new LinearConstraint(toCollective, Relationship.GEQ, -maximumDistance));
				}
				PointValuePair solution = new SimplexSolver().optimize(new LinearObjectiveFunction(objective, 0),
						new LinearConstraintSet(constraints), GoalType.MINIMIZE, new NonNegativeConstraint(true));
				for (int k = 0; k < numberOfExperts; k++) {
					result.get(k).setValueSymmetrically(i, j, solution.getPoint()[k]);
				}
			}
		}
		return result;
	}
}
