/*
 * Keeps, for each DataObserver, the list of OrderFields it watches, and calls onDataChanged on
 * observers whose list holds a changed field. The map is concurrent, while each observer's field
 * list is guarded by its own lock. Removals drop an observer's map entry once its list would go
 * empty. Additions re-check the entry under that lock, so they never fill a list that has just
 * been dropped.
 */
package app.base;

import app.model2.OrderField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ObserverRegistry implements Cloneable{
    /**
     * Keys are DataObservers and values are ArrayLists of OrderField; each list is locked by
     * whoever reads or changes it.
     */
    public ConcurrentHashMap observerMap=new ConcurrentHashMap();
    @Override
    public final void finalize() throws Throwable {
        if (observerMap.size() > 0) {
            observerMap.clear();
        }
        super.finalize();
    }

    public final void addObserver(DataObserver observer, OrderField field){
        if (observer == null) {
            return;
        }
        ArrayList ls=new ArrayList();
        ls.add(field);
        addObservers(observer, ls);
    }
    public final void addObserver(DataObserver observer, ArrayList fields){
        addObservers(observer, fields);
    }
    public final void register(DataObserver observer, ArrayList fields){
        addObservers(observer, fields);
    }
    /**
     * A null observer, or null or empty fields, does nothing; a field already in the list is not
     * added twice.
     */
    public final void addObservers(DataObserver observer,ArrayList fields){
        if (observer == null || fields == null || fields.size() == 0) {
            return;
        }
        ArrayList list=null;
        Iterator<OrderField> iterator;
        OrderField temp;
        while (true) {
            // Creating and fetching the list under the map lock keeps two adders from installing
            // separate lists for one observer.
            synchronized (observerMap) {
                if (!observerMap.containsKey(observer)) {
                    observerMap.put(observer, new ArrayList());
                }
                list = (ArrayList)observerMap.get(observer);
            }
            synchronized (list){
                // The list may have been dropped from the map before its lock was taken; start over.
                if (observerMap.get(observer) != list) {
                    continue;
                }
                iterator = fields.iterator();
                while (iterator.hasNext()) {
                    temp = iterator.next();
                    if(!list.contains(temp)){
                        list.add(temp);
                    }
                }
                return;
            }
        }
    }

    public final void notifyObservers(OrderField field){
        // Iterates a snapshot of the keys, so observers added or removed during callbacks don't
        // disturb the loop; each callback runs while that observer's list lock is held.
        ArrayList<DataObserver> ls=new ArrayList <DataObserver>(observerMap.keySet());
        ArrayList list;
        for(DataObserver temp: ls){
            if((list=(ArrayList)observerMap.get(temp))!=null){
                synchronized (list) {
                    // An empty list matches every field.
                    if(list.size()==0||list.contains(field))
                        temp.onDataChanged(this,field);
                }
            }
        }
    }

    public final void notifyChanged(OrderField field){
        notifyObservers(field);
    }

    @Override
    public Object clone(){
        try {
            // The copy starts with an empty map, so it shares no observers with the original.
            ObserverRegistry obr=(ObserverRegistry)super.clone();
            obr.observerMap=new ConcurrentHashMap();
            return obr;
        } catch(CloneNotSupportedException c) {
        }
        return this;
    }

    public final void removeObserver(DataObserver observer,OrderField field){
        if (observer == null) {
            return;
        }
        ArrayList list=(ArrayList)observerMap.get(observer);
        if(list!=null){
            synchronized (list) {
                if (list.contains(field)) {
                    // When the field is the last one, the whole entry is removed, since an empty
                    // list would match every field in notifyObservers.
                    if (list.size() == 1) {
                        observerMap.remove(observer);
                    } else {
                        list.remove(field);
                    }
                }
            }
        }
    }

    public final void removeObserver(DataObserver observer){
        unregister(observer);
    }

    public final void unregister(DataObserver observer) {
        if (observer == null) {
            return;
        }
        if(observerMap.size() > 0 && observerMap.containsKey(observer)){
            observerMap.remove(observer);
        }
    }
    /**
     * Removes the given fields, ignoring any not registered, and drops the entry when nothing is
     * left, for the same reason as removeObserver.
     */
    public final void removeObservers(DataObserver observer,ArrayList fields){
        if (observer == null || fields == null || fields.size() == 0) {
            return;
        }
        Iterator<OrderField> iterator;
        OrderField temp;
        ArrayList list=(ArrayList)observerMap.get(observer);
        if(list!=null) {
            synchronized (list) {
                iterator = fields.iterator();
                while (iterator.hasNext()) {
                    temp = iterator.next();
                    if (list.contains(temp))
                        list.remove(temp);
                }
                if(list.size()==0){
                    observerMap.remove(observer);
                }
            }
        }
    }
}
