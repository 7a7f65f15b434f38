package app.work

import android.content.Context
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import app.work.background.greedy.GreedyScheduler
import app.work.background.systemjob.SystemJobScheduler
import app.work.base.Configuration
import app.work.base.Logger
import app.work.constraints.trackers.Trackers
import app.work.model.WorkLauncherImpl
import app.work.utils.PackageManagerHelper
import app.work.utils.taskexecutor.TaskExecutor

/**
 * Used to construct all the schedulers which our project relies on.
 */
object SchedulersFactory :
    (Context, Configuration, TaskExecutor, WorkDatabase, Trackers, Processor) -> List<Scheduler> {

    /**
     * @param context An [Context].
     * @param configuration The [Configuration] used to initialize.
     * @param taskExecutor An instance of [TaskExecutor].
     * @param database A [WorkDatabase].
     * @param trackers An instance of [Trackers]
     * @param processor An instance of [Processor]
     */
    override fun invoke(
        context: Context,
        configuration: Configuration,
        taskExecutor: TaskExecutor,
        database: WorkDatabase,
        trackers: Trackers,
        processor: Processor,
    ): List<Scheduler> {
        // The system job scheduler comes first in the returned list, ahead of the greedy
        // scheduler.
        val systemJobScheduler = SystemJobScheduler(context, database, configuration)
        // The service is enabled here so jobs scheduled through SystemJobScheduler can reach it.
        PackageManagerHelper.setComponentEnabled(context, SystemJobService::class.java, true)
        Logger.get().debug(Schedulers.TAG, "Created SystemJobScheduler and enabled SystemJobService")

        // The greedy scheduler runs work through the processor in this process and shares the task
        // executor with its launcher.
        return listOf<Scheduler>(
            systemJobScheduler,
            GreedyScheduler(
                context,
                configuration,
                trackers,
                processor,
                WorkLauncherImpl(processor, taskExecutor),
                taskExecutor,
            ),
        )
    }
}
