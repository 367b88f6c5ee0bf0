/*
 * Runnable that runs LogCleaner.deleteExpiredLogs once and sends any exception to FileLogger
 * instead of letting it escape.
 */
package unnamed;

final class CleanTask implements Runnable {
        final LogCleaner cleaner;

        CleanTask(LogCleaner cleaner) {
            this.cleaner = cleaner;
        }

        public final void run() {
            try {
                this.cleaner.deleteExpiredLogs();
            } catch (Exception e) {
                FileLogger.log(e);

                return;
            }
        }
    }
