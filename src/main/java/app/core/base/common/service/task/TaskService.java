package app.core.base.common.service.task;

/** The task module's service. */
public interface TaskService {
}
