package payment;

import java.util.Comparator;

// Orders purchase items by period code
public final class PeriodComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        Integer leftPeriod = ((PurchaseManager.PurchaseItem) left).periodCode;
        Integer rightPeriod = ((PurchaseManager.PurchaseItem) right).periodCode;
        if (leftPeriod == rightPeriod) {
            return 0;
        }
        if (leftPeriod == null) {
            return -1;
        }
        if (rightPeriod == null) {
            return 1;
        }
        return leftPeriod.compareTo(rightPeriod);
    }
}
