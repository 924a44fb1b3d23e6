/*
 * Two-phase setup for components. Construction counts the component on the host. initialize() runs
 * onInitialize() once, and counts and marks the component only when that hook returns false.
 */
package app.measurement;

public abstract class InitializableComponent extends MeasurementComponent {

    public boolean initialized;

    public InitializableComponent(MeasurementRuntime runtime) {
        super(runtime);
        ((MeasurementRuntime) this.host).componentCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // A true return leaves the component unmarked and uncounted, so checkInitialized() keeps
        // throwing.
        if (!onInitialize()) {
            ((MeasurementRuntime) this.host).initializedCount.incrementAndGet();
            this.initialized = true;
        }
    }

    public abstract boolean onInitialize();
}
