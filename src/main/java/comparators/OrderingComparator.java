package comparators;

import java.util.Comparator;

/**
 * Compares byte arrays: the shorter array comes first, and arrays of one length compare byte by
 * byte.
 */
public final class OrderingComparator implements Comparator {
    public final int kind;
    public static final OrderingComparator byteArrayComparator = new OrderingComparator(0);

    public OrderingComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        byte[] left = (byte[]) obj;
        byte[] right = (byte[]) obj2;
        if (left.length != right.length) {
            return left.length - right.length;
        }
        for (int i = 0; i < left.length; i++) {
            if (left[i] != right[i]) {
                return left[i] - right[i];
            }
        }
        return 0;
    }
}
