/*
 * Checks that ObserverRegistry delivers a change only to observers registered for that OrderField.
 * Registration works per field, with one field or a list. Removal works per field or for the whole
 * observer. Each test builds its own registry and Recorder observers, then asserts on what each
 * Recorder received.
 */
package app.base;

import static org.junit.Assert.assertEquals;

import app.model2.OrderField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ObserverRegistryTest {

    /**
     * Records each field it is notified with, in arrival order, so tests can compare the exact
     * sequence.
     */
    static final class Recorder implements DataObserver {
        final List<OrderField> seen = new ArrayList<>();
        @Override
        public void onDataChanged(ObserverRegistry observable, OrderField field) {
            seen.add(field);
        }
    }

    @Test
    public void notifiesOnlyObserversOfTheChangedField() {
        ObserverRegistry registry = new ObserverRegistry();
        Recorder lang = new Recorder();
        Recorder theme = new Recorder();
        registry.addObserver(lang, OrderField.CurrLang);
        // theme watches both fields, so a CurrTheme change must reach it while lang, which watches
        // only CurrLang, stays silent.
        registry.addObserver(theme, new ArrayList<>(Arrays.asList(OrderField.CurrTheme, OrderField.CurrLang)));

        registry.notifyChanged(OrderField.CurrTheme);

        assertEquals(0, lang.seen.size());
        // Exactly one delivery: CurrTheme is listed once for theme, so one change gives one call.
        assertEquals(Arrays.asList(OrderField.CurrTheme), theme.seen);
    }

    @Test
    public void removingTheLastFieldStopsNotificationsInsteadOfMatchingAll() {
        ObserverRegistry registry = new ObserverRegistry();
        Recorder rec = new Recorder();
        registry.addObserver(rec, OrderField.CurrLang);
        // After this the observer's field set is empty; the two notifications below check that an
        // empty set matches no field at all.
        registry.removeObserver(rec, OrderField.CurrLang);

        registry.notifyObservers(OrderField.CurrTheme);
        registry.notifyObservers(OrderField.CurrLang);

        assertEquals(0, rec.seen.size());
    }

    @Test
    public void removeObserverDropsEveryField() {
        ObserverRegistry registry = new ObserverRegistry();
        Recorder rec = new Recorder();
        // addObservers takes a list, so both fields are registered in one call.
        registry.addObservers(rec, new ArrayList<>(Arrays.asList(OrderField.CurrLang, OrderField.CurrTheme)));
        // The field-less removeObserver drops the observer for every field it had, so a later
        // CurrLang change reaches nothing.
        registry.removeObserver(rec);

        registry.notifyObservers(OrderField.CurrLang);

        assertEquals(0, rec.seen.size());
    }
}
