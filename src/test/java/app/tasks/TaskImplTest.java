/*
 * Checks the two finished states of a task made through a TaskCompletionSource: one ended with an
 * exception and one ended with a result. Each test completes the source before it takes the task.
 * Listeners are then added to a task that has already finished, and the size checks right after
 * each add expect the listener to have run by the time the add call returns on the lightweight
 * executor.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.tasks2.TaskHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskImplTest {

    /** A task that failed is complete, not successful, and its failure listener gets the exception. */
    @Test
    public void failedTaskIsCompleteButNotSuccessful() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Exception error = new IllegalStateException("no data");
        source.setException(error);
        Task<String> task = source.getTask();

        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        List<Exception> failures = new ArrayList<>();
        // The task failed before this listener was added, so the next line expects exactly one
        // delivery, with nothing left to wait for.
        task.addOnFailureListener(TaskExecutors.getLightweightExecutor(), failures::add);
        assertEquals(1, failures.size());
        assertEquals(error, failures.get(0));
    }

    /** A task with a result is complete and successful; its success listener and await get the result. */
    @Test
    public void finishedTaskDeliversResult() throws Exception {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult("ok");
        Task<String> task = source.getTask();

        assertTrue(task.isComplete());
        assertTrue(task.isSuccessful());
        List<String> results = new ArrayList<>();
        task.addOnSuccessListener(TaskExecutors.getLightweightExecutor(), results::add);
        assertEquals(1, results.size());
        // await is called on a task that has already finished, and it is expected to hand back the
        // same result the success listener got.
        assertEquals("ok", TaskHelper.await(task));
    }
}
