/*
 * Lets a caller that knows only the Invoker interface call onProcessInstanceEvent. The constructor
 * casts the given object to the consumer, and invoke passes on the first argument.
 */
package org.kie.kogito.index.messaging;

import io.smallrye.reactive.messaging.Invoker;

import org.kie.kogito.index.event.KogitoProcessCloudEvent;

public class ReactiveMessagingEventConsumer_SmallRyeMessagingInvoker_onProcessInstanceEvent_2bba8741ff7743b6aa79b22390cf8344cb6ed659 implements Invoker {

    private final ReactiveMessagingEventConsumer beanInstance;

    public ReactiveMessagingEventConsumer_SmallRyeMessagingInvoker_onProcessInstanceEvent_2bba8741ff7743b6aa79b22390cf8344cb6ed659(Object beanInstance) {
        this.beanInstance = (ReactiveMessagingEventConsumer) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        // An argument of the wrong type throws ClassCastException, and an empty argument array
        // throws ArrayIndexOutOfBoundsException.
        return beanInstance.onProcessInstanceEvent((KogitoProcessCloudEvent) args[0]);
    }
}
