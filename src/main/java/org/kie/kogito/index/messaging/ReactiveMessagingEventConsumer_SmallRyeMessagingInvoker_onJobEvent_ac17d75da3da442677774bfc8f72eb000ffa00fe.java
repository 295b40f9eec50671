/*
 * Lets a caller that knows only the Invoker interface call onJobEvent. The constructor casts the
 * given object to the consumer, and invoke passes on the first argument.
 */
package org.kie.kogito.index.messaging;

import io.smallrye.reactive.messaging.Invoker;

import org.kie.kogito.index.event.KogitoJobCloudEvent;

public class ReactiveMessagingEventConsumer_SmallRyeMessagingInvoker_onJobEvent_ac17d75da3da442677774bfc8f72eb000ffa00fe implements Invoker {

    private final ReactiveMessagingEventConsumer beanInstance;

    public ReactiveMessagingEventConsumer_SmallRyeMessagingInvoker_onJobEvent_ac17d75da3da442677774bfc8f72eb000ffa00fe(Object beanInstance) {
        this.beanInstance = (ReactiveMessagingEventConsumer) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        // An argument that is not a job event throws ClassCastException, and an empty argument
        // array throws ArrayIndexOutOfBoundsException.
        return beanInstance.onJobEvent((KogitoJobCloudEvent) args[0]);
    }
}
