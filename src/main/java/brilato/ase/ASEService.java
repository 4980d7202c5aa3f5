package brilato.ase;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Runs the scripts registered under a function name.
 */
public class ASEService {
	private Map<String, Supplier<RunnableScript>> functions = new HashMap<String, Supplier<RunnableScript>>();

	public void registerFunction(String name, Supplier<RunnableScript> function) {
		functions.put(name, function);
	}

	public ExecutionBuilder createExecutionBuilder() {
		return new ExecutionBuilder();
	}

	/**
	 * Collects the function name and the variables of one execution.
	 */
	public class ExecutionBuilder {
		private String function;
		private Map<String, Object> variables = new HashMap<String, Object>();

		public ExecutionBuilder setFunction(String function) {
			this.function = function;
			return this;
		}

		public ExecutionBuilder putVariable(String name, Object value) {
			variables.put(name, value);
			return this;
		}

		/**
		 * Runs a new instance of the function on the variables and returns it with its result.
		 */
		public RunnableScript execute() {
			Supplier<RunnableScript> script = functions.get(function);
			if (script == null) {
				throw new IllegalArgumentException("Unknown function: " + function);
			}
			return script.get().execute(variables);
		}
	}
}
