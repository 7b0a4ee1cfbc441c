/*
 * Builds one Order holding a customer, two items, their quantities and two prices, then encodes it
 * with a binary3 coder manager into a growing output view. It copies the written bytes out,
 * decodes them through an input view over the same bytes, and prints the byte count and the
 * decoded object. The manager's init is called before any encode or decode.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v.binary3.Binary3CoderMgr;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

/** Encodes a small object graph with binary3 and decodes it back. */
public class Example {

    public static class Order {
        public String customer;
        public List<String> items = new ArrayList<>();
        public Map<String, Integer> quantities = new HashMap<>();
        /**
         * Has no default, so it stays null until set; Arrays.toString prints "null" for a null
         * array.
         */
        public double[] prices;

        @Override
        public String toString() {
            return "Order{customer=" + customer + ", items=" + items + ", quantities=" + quantities + ", prices="
                    + Arrays.toString(prices) + "}";
        }
    }

    public static void main(String[] args) {
        Binary3CoderMgr mgr = new Binary3CoderMgr();
        mgr.init();

        Order order = new Order();
        order.customer = "Ada";
        order.items.add("pen");
        order.items.add("ink");
        order.quantities.put("pen", 2);
        order.quantities.put("ink", 1);
        order.prices = new double[] { 1.5, 4.25 };

        OutputDataView out = new OutputDataView();
        mgr.encode(order, out);
        // Only the written prefix is copied, so bytes.length is the encoded size, not the buffer's
        // capacity.
        byte[] bytes = out.toByteArray();

        // Decode yields a plain Object; the printout relies on that object's own toString.
        Object decoded = mgr.decode(new InputDataView(bytes));
        System.out.println("encoded " + bytes.length + " bytes");
        System.out.println("decoded " + decoded);
    }
}
