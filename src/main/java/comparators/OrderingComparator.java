package comparators;

import androidx.core.provider.FontProvider;
import androidx.core.text.util.LinkifyCompat;

import java.util.Comparator;

/**
 * Holds one of two orderings chosen by kind: 0 compares byte arrays, and every other value
 * compares LinkSpec objects.
 */
public final class OrderingComparator implements Comparator {
    public final int kind;
    public static final OrderingComparator byteArrayComparator = new OrderingComparator(0);
    public static final OrderingComparator linkSpecComparator = new OrderingComparator(1);

    public OrderingComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return FontProvider.a((byte[]) obj, (byte[]) obj2);
            // Every kind except 0 lands here, so both arguments must be LinkSpec or the cast
            // throws ClassCastException.
            default:
                return LinkifyCompat.a((LinkifyCompat.LinkSpec) obj, (LinkifyCompat.LinkSpec) obj2);
        }
    }
}
