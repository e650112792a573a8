package com.github.weltebex.base;

// Shared by the screens through PurchaseManager.executorPool
public final class ExecutorPool {
}
