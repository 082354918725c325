/*
 * Implemented by objects that can hand out a TaskRunner.
 */
package unnamed;

public interface TaskRunnerProvider {
	TaskRunner getTaskRunner();
}
