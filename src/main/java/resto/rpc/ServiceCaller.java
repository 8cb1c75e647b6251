package resto.rpc;

import org.jetbrains.annotations.NotNull;

/**
 * Calls a service through the interface that it is made with.
 */
public class ServiceCaller<T> {

    @NotNull
    private final Class<T> serviceClass;

    public ServiceCaller(@NotNull Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @NotNull
    public Class<T> getServiceClass() {
        return serviceClass;
    }
}
