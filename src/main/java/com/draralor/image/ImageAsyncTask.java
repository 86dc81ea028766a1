/*
 * Runs background work in the style of Android's AsyncTask on a dedicated static thread pool.
 * execute moves status from PENDING to RUNNING, calls onPreExecute on the caller's thread and
 * submits a FutureTask wrapping doInBackground. When the future completes, done() posts a result
 * or cancel message to a static Handler, which calls onPostExecute and then marks the task
 * FINISHED, or calls onCancelled. publishProgress posts through the same Handler. A task can be
 * executed only once.
 */
package com.draralor.image;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 使用独立的线程池，不会阻塞其他线程池
 */
public abstract class ImageAsyncTask<Params, Progress, Result> {

	/**
	 * Up to 6 core threads take tasks first, then up to 12 tasks wait in the queue, then extra
	 * threads grow to 36; idle threads above the core end after 5 seconds.
	 */
	private static final int CORE_POOL_SIZE = 6;
	private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 6;
	private static final int KEEP_ALIVE_SECONDS = 5;
	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;
	private static final int MESSAGE_POST_CANCEL = 0x3;

	private static final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(12);
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadNumber = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "ImageAsyncTask #" + threadNumber.getAndIncrement());
		}
	};
	/**
	 * When threads and queue are all full, the oldest queued task is dropped; its future never
	 * runs, so neither onPostExecute nor onCancelled fires for it.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
			KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, threadFactory,
			new ThreadPoolExecutor.DiscardOldestPolicy());
	/**
	 * Created without a Looper argument, so its callbacks run on the thread whose Looper was
	 * current when this class was initialized.
	 */
	private static final InternalHandler sHandler = new InternalHandler();
	private volatile Status status = Status.PENDING;
	private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result> () {
		@Override
		public Result call() throws Exception {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			return doInBackground(params);
		}
	};
	private final FutureTask<Result> future = new FutureTask<Result>(worker) {

		@Override
		protected void done() {
			Result result = null;
			try {
				// get does not block here because done runs only after the future has completed.
				result = get();
			} catch (InterruptedException e) {
				// ignored
			} catch (ExecutionException e) {
				// A failure in doInBackground is rethrown on the worker thread. No result or
				// cancel message is posted.
				throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
			} catch (CancellationException e) {
				// The cancel message carries a null data array, which onCancelled never reads.
				sHandler.obtainMessage(MESSAGE_POST_CANCEL, new AsyncResult<Result>(ImageAsyncTask.this, (Result[]) null)).sendToTarget();
				return;
			} catch (Throwable t) {
				throw new RuntimeException("An error occured while executing doInBackground()", t);
			}
			// The single result is wrapped in a one-element array, even when it is null, and the
			// handler reads it at index 0.
			sHandler.obtainMessage(MESSAGE_POST_RESULT,
					new AsyncResult<Result>(ImageAsyncTask.this, result)).sendToTarget();
		}
	};

	public static enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
		/**
		 * Indicates that {@link ImageAsyncTask#onPostExecute} has finished.
		 */
		FINISHED,
	}

	/**
	 * Clears queued tasks for every instance; removed tasks never run and get no callback.
	 */
	public static void clearQueue() {
		workQueue.clear();
	}

	public final Status getStatus() {
		return status;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// Cancelling makes done post the cancel message; status stays RUNNING because finish is
		// never called.
		return future.cancel(mayInterruptIfRunning);
	}

	public final Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	public final Result getWithTimeout(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return future.get(timeout, unit);
	}

	public final ImageAsyncTask<Params, Progress, Result> execute(Params... params) {

		if (status != Status.PENDING) {
			switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task:"
							+ " the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task:"
							+ " the task has already been executed "
							+ "(a task can be executed only once)");
			}
		}

		status = Status.RUNNING;

		onPreExecute();

		// Params are stored before submission so the worker thread sees them when call runs.
		worker.params = params;
		executor.execute(future);

		return this;
	}

	protected final void publishProgress(Progress... values) {
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
				new AsyncResult<Progress>(ImageAsyncTask.this, values)).sendToTarget();
	}

	private void finish(Result result) {
		onPostExecute(result);
		// FINISHED is set only after onPostExecute returns.
		status = Status.FINISHED;
	}

	private static class InternalHandler extends Handler {
		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		public void handleMessage(Message msg) {
			AsyncResult result = (AsyncResult) msg.obj;
			switch (msg.what) {
				case MESSAGE_POST_RESULT:
					// There is only one result
					result.task.finish(result.data[0]);
					break;
				case MESSAGE_POST_PROGRESS:
					// Progress receives the whole varargs array, not one element.
					result.task.onProgressUpdate(result.data);
					break;
				case MESSAGE_POST_CANCEL:
					result.task.onCancelled();
					break;
			}
		}
	}

	@SuppressWarnings("all")
	private static class AsyncResult<Data> {
		@SuppressWarnings("rawtypes")
		final ImageAsyncTask task;
		final Data[] data;

		AsyncResult(ImageAsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
		Params[] params;
	}
}
