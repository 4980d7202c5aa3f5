package brilato.domain.fuzzyset.function.types;

/**
 * Trapezoidal membership function on the points a ≤ b ≤ c ≤ d: 0 below a and above d, rising
 * linearly from a to b, 1 from b to c and falling linearly from c to d.
 */
public class TrapezoidalFunction {
	private double a;
	private double b;
	private double c;
	private double d;

	public TrapezoidalFunction(double[] points) {
		a = points[0];
		b = points[1];
		c = points[2];
		d = points[3];
	}

	public double getMembershipValue(double x) {
		if (x < a || x > d) {
			return 0;
		} else if (x < b) {
			return (x - a) / (b - a);
		} else if (x <= c) {
			return 1;
		} else {
			return (d - x) / (d - c);
		}
	}
}
