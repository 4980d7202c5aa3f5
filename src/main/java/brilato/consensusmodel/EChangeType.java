package brilato.consensusmodel;

/**
 * The direction in which a recommendation asks an expert to move a preference value.
 */
public enum EChangeType {
	Increase, Decrease, NotChange
}
