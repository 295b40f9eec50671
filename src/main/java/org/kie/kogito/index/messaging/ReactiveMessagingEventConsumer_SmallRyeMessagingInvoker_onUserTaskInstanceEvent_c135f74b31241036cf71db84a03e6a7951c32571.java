/*
 * Lets a caller that knows only the Invoker interface call onUserTaskInstanceEvent. The
 * constructor casts the given object to the consumer, and invoke passes on the first argument.
 */
package org.kie.kogito.index.messaging;

import io.smallrye.reactive.messaging.Invoker;

import org.kie.kogito.index.event.KogitoUserTaskCloudEvent;

public class ReactiveMessagingEventConsumer_SmallRyeMessagingInvoker_onUserTaskInstanceEvent_c135f74b31241036cf71db84a03e6a7951c32571 implements Invoker {

    private final ReactiveMessagingEventConsumer beanInstance;

    public ReactiveMessagingEventConsumer_SmallRyeMessagingInvoker_onUserTaskInstanceEvent_c135f74b31241036cf71db84a03e6a7951c32571(Object beanInstance) {
        this.beanInstance = (ReactiveMessagingEventConsumer) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        // An argument of the wrong type throws ClassCastException, and an empty argument array
        // throws ArrayIndexOutOfBoundsException.
        return beanInstance.onUserTaskInstanceEvent((KogitoUserTaskCloudEvent) args[0]);
    }
}
