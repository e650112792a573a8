package com.github.weltebex.base;

// The pool that PurchaseManager.executorPool holds
public final class ExecutorPool {
}
