/*
 * Holds one ListFactory per value class and hands out either a plain list through forType or a
 * comparable, searchable list through createList for the requested class.
 */
package app.chart.data;

import java.util.Date;
import java.util.HashMap;

import items.ObjectItem;

/**
 * Фабрика списков по типу хранимых значений.
 */
public final class FifoBufferFactory {

    public static final HashMap factories = new HashMap();

    static {
        // Every registered factory uses kind 1 except the ObjectItem entry, which shares the
        // ListFactoryThree type with Double but with kind 2.
        factories.put(Long.class, new LongFactory(1));
        factories.put(Double.class, new ListFactoryThree(1));
        factories.put(Integer.class, new IntegerFactory(1));
        factories.put(Float.class, new ListFactoryFour(1));
        factories.put(Short.class, new ShortFactory(1));
        factories.put(Byte.class, new ListFactoryOne(1));
        factories.put(Date.class, new ListFactoryTwo(1));
        factories.put(ObjectItem.class, new ListFactoryThree(2));
    }

    public static NumericList forType(Class clazz) {

        ListFactory factory = null;
        if (clazz != null) {
            final String typeName = clazz.getSimpleName();
            // для прочих типов используется фабрика ObjectItem
            Class key = ObjectItem.class;
            // Matching is by simple name but lookup is by the class itself, so a matching name
            // whose class is not registered, such as ObjectForSciList, finds no factory and
            // forType returns null.
            if (typeName.equals("Integer") || typeName.equals("Byte") || typeName.equals("Date") || typeName.equals("Long") || typeName.equals("Float")
                    || typeName.equals("Short") || typeName.equals("ObjectForSciList") || typeName.equals("Double"))
                key = clazz;
            factory = (ListFactory) factories.get(key);
        }
        return factory != null ? factory.createList() : null;
    }

    public static ComparableSciList createList(Class type) {
        // Unlike forType, lookup uses the exact class with no fallback, and an unregistered class
        // throws instead of returning null.
        ListFactory factory = (ListFactory) factories.get(type);
        if (factory == null) {
            throw new UnsupportedOperationException(
                    String.format("Type %s is not supported by FifoBufferFactory", type.getSimpleName()));
        }
        return factory.createCursor();
    }

}
