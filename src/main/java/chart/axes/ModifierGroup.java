/*
 * Holds chart modifiers as an observable list, ties them to a ComponentHost and relays chart
 * events to them. initialize stores the host and its ChartSurface and attaches every current item.
 * If asked, it also registers two ServiceRegistry listeners that feed results into onRenderHolder
 * and onValueChanged. detach undoes these steps. Later list changes reach onChanged through
 * handler and are applied only while attached. Items are cast to ModifierHost for attaching and to
 * AxisModifier for relays, so each must be both.
 */
package chart.axes;

import app.cache.ListHolder;
import app.chart.modifiers.AxisModifier;
import app.chart.modifiers.ModifierHost;
import app.chart2.ChartSurface;
import app.chart2.ChartSurfaceObserver;
import app.chart2.ModifiableChartSurface;
import app.component.ComponentAware;
import component.ComponentHost;
import app.debug.RenderHolder;
import app.display.ValueViewModel;
import app.service.ServiceHandle;
import app.service.ServiceRegistry;
import component.AnimationTarget;
import app.touch.modifier.TouchBindingService;
import observable.CollectionChangedEventArgs;
import observable.CollectionObserver;
import observable.ObservableArrayList;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ModifierGroup extends ObservableArrayList implements ChartSurfaceObserver, AnimationTarget, ComponentAware, CollectionObserver {
    public static final int DEFAULT_MODE = 0;
    /**
     * Taken from the host in initialize and used as the touch-binding target; null before
     * initialize and after detach.
     */
    public ModifiableChartSurface dataSource;
    public final ChildAddedListener childAddedListener;
    public final ChildRemovedListener childRemovedListener;
    /**
     * Handles from ServiceRegistry.register, kept so detach can unregister the listeners.
     * xListenerHandle belongs to the RenderHolder listener and yListenerHandle to the
     * ValueViewModel listener.
     */
    public ServiceHandle yListenerHandle;
    public ServiceHandle xListenerHandle;
    /**
     * True only from an initialize call with listen set until the next detach. It gates listener
     * registration and the touch binding and unbinding of each child.
     */
    public boolean servicesListening;
    public ComponentHost services;
    /**
     * Observer on this list, built with the fixed code 14; each constructor adds it so that list
     * changes reach onChanged.
     */
    public final ListHolder handler;
    public boolean attached;

    public ModifierGroup() {
        super(Collections.emptyList());
        this.attached = false;
        this.servicesListening = false;
        this.handler = new ListHolder(14, this);
        this.addObserver(this.handler);
        this.childAddedListener = new ChildAddedListener();
        this.childRemovedListener = new ChildRemovedListener();
    }

    /**
     * Items given here are not attached until initialize runs attachChildren over the whole list.
     */
    public ModifierGroup(List elements) {
        super(elements);
        this.attached = false;
        this.servicesListening = false;
        this.handler = new ListHolder(14, this);
        this.addObserver(this.handler);
        this.childAddedListener = new ChildAddedListener();
        this.childRemovedListener = new ChildRemovedListener();
    }

    @Override
    public void attach(ComponentHost host) {
        // Attaching through ComponentAware always turns listening on.
        this.initialize(host, true);
    }

    public void initialize(ComponentHost host, boolean listen) {
        // The cast throws ClassCastException if the host's ChartSurface service is not a
        // ModifiableChartSurface.
        this.dataSource = (ModifiableChartSurface)host.getService(ChartSurface.class);
        this.services = host;
        // dataSource, services and servicesListening must all be set before attachChildren, which
        // passes services to each modifier and reads the flag and dataSource for touch binding.
        this.attached = true;
        this.servicesListening = listen;
        this.attachChildren(this);
        if(listen) {
            ServiceRegistry serviceRegistry = (ServiceRegistry)host.getService(ServiceRegistry.class);
            // Owners are set before registration, so neither listener can run with a null owner.
            this.childAddedListener.owner = this;
            this.childRemovedListener.owner = this;
            this.xListenerHandle = serviceRegistry.register(RenderHolder.class, this.childAddedListener);
            this.yListenerHandle = serviceRegistry.register(ValueViewModel.class, this.childRemovedListener);
        }

    }

    @Override
    public void detach() {
        // Unregisters only what initialize registered. When listening was off, services is never
        // read here or in detachChildren, so detach also runs on a group that was never
        // initialized.
        if(this.servicesListening) {
            ServiceRegistry serviceRegistry = (ServiceRegistry)this.services.getService(ServiceRegistry.class);
            serviceRegistry.unregister(this.xListenerHandle);
            serviceRegistry.unregister(this.yListenerHandle);
            this.childAddedListener.owner = null;
            this.childRemovedListener.owner = null;
        }

        // Runs before services and servicesListening are cleared, because unbinding each child
        // looks up TouchBindingService through services.
        this.detachChildren(this);
        this.dataSource = null;
        this.services = null;
        this.attached = false;
        this.servicesListening = false;
    }

    /**
     * Reverses attachChildren: when listening, each modifier is unbound from touch handling first
     * and then detached. Every item must be a ModifierHost.
     */
    public void detachChildren(Collection modifiers) {
        Iterator iterator = modifiers.iterator();

        while(iterator.hasNext()) {
            ModifierHost modifier = (ModifierHost)iterator.next();
            if(this.servicesListening) {
                TouchBindingService bindingService = (TouchBindingService)this.services.getService(TouchBindingService.class);
                bindingService.unbind(modifier);
            }

            modifier.detach();
        }

    }

    /**
     * Each modifier is attached to services before it is touch-bound to dataSource, so the binding
     * always sees an attached modifier.
     */
    public void attachChildren(Collection modifiers) {
        Iterator iterator = modifiers.iterator();

        while(iterator.hasNext()) {
            ModifierHost modifier = (ModifierHost)iterator.next();
            modifier.attach(this.services);
            if(this.servicesListening) {
                TouchBindingService bindingService = (TouchBindingService)this.services.getService(TouchBindingService.class);
                bindingService.bind(this.dataSource, modifier);
            }
        }

    }

    /**
     * This callback and the other surface and collection callbacks pass the event unchanged to
     * every member in list order. A member that is not an AxisModifier makes the cast throw
     * partway through the loop, after earlier members were already notified.
     */
    @Override
    public void onSurfaceReset(ChartSurface surface) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onSurfaceReset(surface);
        }

    }

    @Override
    public void onSurfaceDetached(ChartSurface surface) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onSurfaceDetached(surface);
        }

    }

    @Override
    public void onItemMoved(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onItemMoved(args);
        }

    }

    /**
     * Also reached through childAddedListener when the ServiceRegistry delivers a RenderHolder.
     */
    @Override
    public void onRenderHolder(RenderHolder renderPass) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onRenderHolder(renderPass);
        }

    }

    @Override
    public ComponentHost getServices() {
        throw null;
    }

    @Override
    public boolean isAttached() {
        return this.attached;
    }

    /**
     * Also reached through childRemovedListener when the ServiceRegistry delivers a
     * ValueViewModel.
     */
    @Override
    public void onValueChanged(ValueViewModel cell) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onValueChanged(cell);
        }

    }

    @Override
    public void onCollectionChanged(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onCollectionChanged(args);
        }

    }

    @Override
    public void onItemAdded(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onItemAdded(args);
        }

    }

    @Override
    public void onItemRemoved(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onItemRemoved(args);
        }

    }

    @Override
    public void onItemReplaced(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onItemReplaced(args);
        }

    }

    @Override
    public void onSurfaceAttached(ChartSurface surface) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onSurfaceAttached(surface);
        }

    }

    @Override
    public void onSurfaceChanged(ChartSurface surface) {
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            AxisModifier observer = (AxisModifier)iterator.next();
            observer.onSurfaceChanged(surface);
        }

    }

    /** Own list changes (through handler): while attached, removed modifiers are detached and added ones attached. */
    @Override
    public void onChanged(ObservableArrayList sender, CollectionChangedEventArgs e) {
        // Removed items are detached before added ones are attached, so on a replace the old
        // modifier is released before the new one is bound. While the group is not attached,
        // changes are ignored, and initialize later attaches whatever the list then holds.
        if (this.attached) {
            this.detachChildren(e.oldItems);
            this.attachChildren(e.newItems);
        }
    }
}
