package brilato.pr;

/**
 * A preference relation of an expert over a set of alternatives.
 */
public abstract class PR {

	/**
	 * Returns the preference value stored at the given indexes.
	 */
	public abstract Float getValue(Object... indexes);

	/**
	 * Returns a copy of the values, so later changes to this relation do not reach it.
	 */
	public abstract Float[][] obtainVisualizeValues();

	public abstract PR clone() throws CloneNotSupportedException;
}
