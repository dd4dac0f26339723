/*
 * Marked with @ServiceImpl, it implements TaskService without adding any members.
 */
package app.task.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.base.common.service.task.TaskService;

@ServiceImpl
public class TaskServiceImpl implements TaskService {
}
