/*
 * Receives three event types through three methods that all pass the event to received. received
 * logs the event's type and id and returns a Uni that completes at once with a null item. Nothing
 * is stored.
 */
package org.kie.kogito.index.messaging;

import io.smallrye.mutiny.Uni;

import org.jboss.logging.Logger;
import org.kie.kogito.index.event.CloudEventPayload;
import org.kie.kogito.index.event.KogitoJobCloudEvent;
import org.kie.kogito.index.event.KogitoProcessCloudEvent;
import org.kie.kogito.index.event.KogitoUserTaskCloudEvent;

/**
 * Consumes the events of the three incoming channels. Each message is acknowledged when the
 * returned Uni completes.
 */
public class ReactiveMessagingEventConsumer {

    private static final Logger LOGGER = Logger.getLogger(ReactiveMessagingEventConsumer.class);

    public Uni<Void> onJobEvent(KogitoJobCloudEvent event) {
        return received(event);
    }

    public Uni<Void> onProcessInstanceEvent(KogitoProcessCloudEvent event) {
        return received(event);
    }

    public Uni<Void> onUserTaskInstanceEvent(KogitoUserTaskCloudEvent event) {
        return received(event);
    }

    /**
     * A null event throws NullPointerException when getType is called, before anything is logged.
     */
    private Uni<Void> received(CloudEventPayload event) {
        LOGGER.infof("Received %s event %s", event.getType(), event.getId());
        return Uni.createFrom().voidItem();
    }
}
