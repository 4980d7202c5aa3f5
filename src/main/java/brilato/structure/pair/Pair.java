package brilato.structure.pair;

import java.util.Objects;

/**
 * Two values kept together. Pairs with equal parts are equal, so they can be used as map keys.
 */
public class Pair<L, R> {
	private L left;
	private R right;

	public Pair() {
	}

	public Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}

	public L getLeft() {
		return left;
	}

	public R getRight() {
		return right;
	}

	public boolean equals(Object other) {
		if (!(other instanceof Pair)) {
			return false;
		}
		Pair<?, ?> pair = (Pair<?, ?>) other;
		return Objects.equals(left, pair.left) && Objects.equals(right, pair.right);
	}

	public int hashCode() {
		return Objects.hash(left, right);
	}
}
