package kr.co.belrolor.barcode;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps an executor so that, once shut down, neither new tasks nor tasks still queued run.
 */
public class ScopedExecutor implements Executor {

    private final AtomicBoolean shutdown = new AtomicBoolean();
    private final Executor executor;

    public ScopedExecutor(@NonNull Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // Return early if this object has been shut down.
        if (shutdown.get()) {
            return;
        }
        executor.execute(
                () -> {
                    // Check again in case it has been shut down in the mean time.
                    if (shutdown.get()) {
                        return;
                    }
                    command.run();
                });
    }

    /**
     * Cannot be undone. A task that is already running is not interrupted.
     */
    public void shutdown() {
        shutdown.set(true);
    }
}
