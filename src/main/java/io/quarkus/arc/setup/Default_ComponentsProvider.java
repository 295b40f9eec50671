/*
 * Registers six singleton beans with the ArC container and returns them as its only components;
 * the three other collections passed to Components are empty. Each bean is a Bean_Singleton built
 * from a name, a type, one qualifier and a factory. The factory runs only through create, and get
 * sends every lookup through the container's Singleton context, so each bean is built once and
 * then shared.
 */
package io.quarkus.arc.setup;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck;
import io.smallrye.metrics.MetricRegistries;
import io.smallrye.metrics.MetricsRequestHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.inject.Singleton;

import org.eclipse.microprofile.context.ThreadContext;
import org.eclipse.microprofile.health.Readiness;
import org.kie.kogito.index.messaging.ReactiveMessagingEventConsumer;

/**
 * The beans that the startup tasks and their results look up, registered with ArC through
 * META-INF/services.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        // The identifiers are the names beans are addressed by. Only ShutdownReadinessCheck uses a
        // qualifier other than Default, so it is found only by a lookup that asks for Readiness.
        List<InjectableBean<?>> beans = List.of(
                new Bean_Singleton<>("MetricRegistries", MetricRegistries.class, Default.Literal.INSTANCE,
                        MetricRegistries::new),
                new Bean_Singleton<>("MetricsRequestHandler", MetricsRequestHandler.class, Default.Literal.INSTANCE,
                        MetricsRequestHandler::new),
                new Bean_Singleton<>("ThreadContext", ThreadContext.class, Default.Literal.INSTANCE,
                        () -> new SmallRyeContextPropagationProvider().getAllThreadContext()),
                new Bean_Singleton<>("ShutdownReadinessCheck", ShutdownReadinessCheck.class, Readiness.Literal.INSTANCE,
                        ShutdownReadinessCheck::new),
                new Bean_Singleton<>("ObjectMapper", ObjectMapper.class, Default.Literal.INSTANCE, ObjectMapper::new),
                // The mediator configurations find the event consumer by this identifier.
                new Bean_Singleton<>("ddebb831d8014af1c20bb2a53961eb0e73871e3e", ReactiveMessagingEventConsumer.class,
                        Default.Literal.INSTANCE, ReactiveMessagingEventConsumer::new));
        // The list is immutable, so nothing can add beans after the container has read it.
        return new Components(beans, List.of(), List.of(), Map.of());
    }

    /**
     * A singleton bean of one type and one qualifier, created by its factory on first use.
     */
    static class Bean_Singleton<T> implements InjectableBean<T> {

        /**
         * The string the container and the mediator configurations use to address this bean.
         */
        private final String identifier;
        private final Class<T> beanClass;
        private final Set<Annotation> qualifiers;
        private final Supplier<T> factory;

        /**
         * Passing Any itself as the qualifier makes Set.of throw IllegalArgumentException because
         * of the duplicate element, and a null qualifier throws NullPointerException.
         */
        Bean_Singleton(String identifier, Class<T> beanClass, Annotation qualifier, Supplier<T> factory) {
            this.identifier = identifier;
            this.beanClass = beanClass;
            // Any is always added, so a lookup qualified with @Any also matches besides the given
            // qualifier.
            this.qualifiers = Set.of(qualifier, Any.Literal.INSTANCE);
            this.factory = factory;
        }

        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public Set<Type> getTypes() {
            // Only the declared class and Object are exposed, so a lookup by an interface or
            // supertype of beanClass does not match this bean.
            return Set.of(beanClass, Object.class);
        }

        @Override
        public Set<Annotation> getQualifiers() {
            return qualifiers;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return Singleton.class;
        }

        @Override
        public Class<?> getBeanClass() {
            // For ThreadContext this is the interface passed in, not the class of the object the
            // factory returns.
            return beanClass;
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            // Runs the factory again on every call; the single shared instance comes from the
            // Singleton context in get, not from here.
            return factory.get();
        }

        @Override
        public T get(CreationalContext<T> creationalContext) {
            // The Singleton context returns the instance it already holds, or calls create once
            // and keeps the result, so this works only after the ArC container has been started.
            return Arc.container().getActiveContext(Singleton.class).get(this, creationalContext);
        }
    }
}
