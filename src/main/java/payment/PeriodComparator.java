package payment;

import java.util.Comparator;

// Orders purchase items by period code
public final class PeriodComparator<T> implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        Integer n = ((PurchaseManager.PurchaseItem) left).periodCode;
        Integer item = ((PurchaseManager.PurchaseItem) right).periodCode;
        if (n == item) {
            return 0;
        }
        if (n == null) {
            return -1;
        }
        if (item == null) {
            return 1;
        }
        return n.compareTo(item);
    }
}
