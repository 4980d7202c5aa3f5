package brilato.ase;

import java.util.Map;

/**
 * A script that the ASE service runs on the variables given to its execution builder. It keeps
 * the result of its run.
 */
public abstract class RunnableScript {
	private Object result;

	protected abstract Object run(Map<String, Object> variables);

	public RunnableScript execute(Map<String, Object> variables) {
		result = run(variables);
		return this;
	}

	public Object getResult() {
		return result;
	}
}
