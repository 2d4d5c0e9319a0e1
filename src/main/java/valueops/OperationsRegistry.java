/*
 * Maps boxed value classes and Date to shared ValueOperations instances, so generic code can fetch
 * the arithmetic for the runtime class of its values; the static initializer fills the map when
 * the class loads, so it is complete before forClass can run.
 */
package valueops;

import java.util.Date;
import java.util.HashMap;
import java.util.NoSuchElementException;

public final class OperationsRegistry {
    public static final DoubleOperations DOUBLE_OPERATIONS = new DoubleOperations();
    public static final FloatOperations FLOAT_OPERATIONS = new FloatOperations();
    public static final IntegerOperations INTEGER_OPERATIONS = new IntegerOperations();
    public static final LongOperations LONG_OPERATIONS = new LongOperations();
    public static final ShortOperations SHORT_OPERATIONS = new ShortOperations();
    public static final DateOperations DATE_OPERATIONS = new DateOperations();
    public static final HashMap OPERATIONS_BY_CLASS = new HashMap();

    public static ValueOperations forClass(Class type) {
        // The lookup uses the exact Class as the key, so a subclass of a registered type is not
        // found and throws like any unsupported type.
        ValueOperations operations = (ValueOperations) OPERATIONS_BY_CLASS.get(type);
        if (operations != null) {
            return operations;
        }
        // For an unsupported type the message names its simple class name; passing String.class,
        // for example, reports Class<String>.
        throw new NoSuchElementException(String.format("GenericClass doesn't support Class<%s>", new Object[]{type.getSimpleName()}));
    }

    static {
        // The Byte instance lives only in the map and has no public constant, unlike the other
        // registered types.
        ByteOperations byteOperations = new ByteOperations();
        OPERATIONS_BY_CLASS.put(Double.class, DOUBLE_OPERATIONS);
        OPERATIONS_BY_CLASS.put(Float.class, FLOAT_OPERATIONS);
        OPERATIONS_BY_CLASS.put(Integer.class, INTEGER_OPERATIONS);
        OPERATIONS_BY_CLASS.put(Long.class, LONG_OPERATIONS);
        OPERATIONS_BY_CLASS.put(Short.class, SHORT_OPERATIONS);
        OPERATIONS_BY_CLASS.put(Byte.class, byteOperations);
        OPERATIONS_BY_CLASS.put(Date.class, DATE_OPERATIONS);
    }
}
