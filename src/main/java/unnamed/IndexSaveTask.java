/*
 * Runnable that performs a pending-only index save when the event center runs it.
 */
package unnamed;

/*
 * 延迟执行索引保存的任务包装。
 */
final class IndexSaveTask implements Runnable {

    private final IndexManager index;

    IndexSaveTask(IndexManager index) {
        this.index = index;
    }

    public final void run() {
        index.saveIndex(true);
    }
}
