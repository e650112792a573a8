package u2;

// Shared by the screens through PurchaseManager.executorPool
public final class ExecutorPool {
}
