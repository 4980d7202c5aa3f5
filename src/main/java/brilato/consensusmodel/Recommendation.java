package brilato.consensusmodel;

/**
 * Advice to an expert of a cluster to move its preference on a pair of alternatives.
 */
public class Recommendation {
	private int idCluster;
	private int idAlternative1;
	private int idAlternative2;
	private int idExpert;
	private EChangeType direction;

	public Recommendation(int idCluster, int idAlternative1, int idAlternative2, int idExpert,
			EChangeType direction) {
		this.idCluster = idCluster;
		this.idAlternative1 = idAlternative1;
		this.idAlternative2 = idAlternative2;
		this.idExpert = idExpert;
		this.direction = direction;
	}

	public int getIdCluster() {
		return idCluster;
	}

	public int getIdAlternative1() {
		return idAlternative1;
	}

	public int getIdAlternative2() {
		return idAlternative2;
	}

	public int getIdExpert() {
		return idExpert;
	}

	public EChangeType getDirection() {
		return direction;
	}
}
