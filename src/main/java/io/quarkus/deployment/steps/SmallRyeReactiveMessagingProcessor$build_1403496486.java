/*
 * Builds three mediator configurations at startup, one for each incoming channel: jobs, process
 * instances and user tasks. It passes them to the reactive messaging recorder, whose createContext
 * result is stored under proxykey102. Each configuration describes a non-blocking subscriber that
 * takes one event type as its payload, produces nothing, acknowledges after processing and returns
 * a Uni. Classes are loaded by name through the current thread's context class loader, so they
 * must be visible to that loader when the task runs. Any failure in deploy_0, checked or not,
 * leaves through rethrow.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.reactivemessaging.runtime.QuarkusMediatorConfiguration;
import io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder;
import io.smallrye.reactive.messaging.MediatorConfiguration;
import io.smallrye.reactive.messaging.Shape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.microprofile.reactive.messaging.Acknowledgment;

public class SmallRyeReactiveMessagingProcessor$build_1403496486 implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeReactiveMessagingProcessor.build");
        // Eighteen slots. The configurations are built at 2, 5 and 8 and kept at 3, 6 and 9, and
        // their parameter arrays sit at 1, 4 and 7. The mediator list is at 10 and 11, the three
        // empty lists at 12 to 17, and the recorder at 0.
        deploy_0(context, new Object[18]);
    }

    public void deploy_0(StartupContext context,
            Object[] results) {
        // The try block covers the whole body, so a failing class lookup or enum lookup anywhere
        // in it passes through rethrow.
        try {
            // A capacity of 3 matches the three configurations added further down. Slot 11 ends up
            // pointing at this same list.
            results[10] = new ArrayList(3);
            results[2] = new QuarkusMediatorConfiguration();
            // With initialize set to true, Class.forName runs the event class's static
            // initialisers. A class that cannot be found throws ClassNotFoundException, which the
            // catch block passes on unchanged.
            results[1] = new Class[] {
                    Class.forName("org.kie.kogito.index.event.KogitoJobCloudEvent", true,
                            Thread.currentThread().getContextClassLoader())
            };
            // arg_1 is the same object as results[2]. The channel name is added directly to the
            // collection that getIncoming returns, so the configuration's incoming list changes in
            // place.
            Object arg_1 = results[2];
            ((QuarkusMediatorConfiguration) arg_1).getIncoming().add("kogito-jobs-events");
            Class[] arg_2 = (Class[]) results[1];
            ((QuarkusMediatorConfiguration) arg_1).setParameterTypes(arg_2);
            // Shape, Production, Consumption and Strategy are all looked up by name with valueOf.
            // A name the enum does not define throws IllegalArgumentException.
            Shape arg_3 = Shape.valueOf("SUBSCRIBER");
            ((QuarkusMediatorConfiguration) arg_1).setShape(arg_3);
            MediatorConfiguration.Production production = MediatorConfiguration.Production.valueOf("NONE");
            ((QuarkusMediatorConfiguration) arg_1).setProduction(production);
            // The payload type is loaded again under the same name and through the same loader as
            // the single parameter type at index 1.
            Class payloadType = Class.forName("org.kie.kogito.index.event.KogitoJobCloudEvent", true,
                    Thread.currentThread().getContextClassLoader());
            ((QuarkusMediatorConfiguration) arg_1).setIngestedPayloadType(payloadType);
            ((QuarkusMediatorConfiguration) arg_1).setMethodName("onJobEvent");
            MediatorConfiguration.Consumption consumption = MediatorConfiguration.Consumption.valueOf("PAYLOAD");
            ((QuarkusMediatorConfiguration) arg_1).setConsumption(consumption);
            ((QuarkusMediatorConfiguration) arg_1).setUseBuilderTypes(false);
            ((QuarkusMediatorConfiguration) arg_1).setBlocking(false);
            // The invoker class is loaded by its full name, like the event classes. A fixed bean
            // id string is set right after, and the other two configurations set the same string.
            Class invokerClass = Class.forName("org.kie.kogito.index.messaging.ReactiveMessagingEventConsumer_SmallRyeMessagingInvoker_onJobEvent_ac17d75da3da442677774bfc8f72eb000ffa00fe",
                    true, Thread.currentThread().getContextClassLoader());
            ((QuarkusMediatorConfiguration) arg_1).setInvokerClass(invokerClass);
            ((QuarkusMediatorConfiguration) arg_1).setBlockingExecutionOrdered(false);
            ((QuarkusMediatorConfiguration) arg_1).setBeanId("ddebb831d8014af1c20bb2a53961eb0e73871e3e");
            // The return type is resolved by name through the context class loader, so the Mutiny
            // Uni class must be on that loader's path.
            Class returnType = Class.forName("io.smallrye.mutiny.Uni", true, Thread.currentThread().getContextClassLoader());
            ((QuarkusMediatorConfiguration) arg_1).setReturnType(returnType);
            Acknowledgment.Strategy arg_4 = Acknowledgment.Strategy.valueOf("POST_PROCESSING");
            ((QuarkusMediatorConfiguration) arg_1).setAcknowledgment(arg_4);
            // The finished first configuration is copied into slot 3. Only slot 3 is read later;
            // slot 2 still points at the same object.
            results[3] = arg_1;
            // The second configuration repeats the same steps for the process-instance channel.
            // Only the channel, the event class, the method name and the invoker class differ.
            results[5] = new QuarkusMediatorConfiguration();
            results[4] = new Class[] {
                    Class.forName("org.kie.kogito.index.event.KogitoProcessCloudEvent", true,
                            Thread.currentThread().getContextClassLoader())
            };
            Object arg_5 = results[5];
            ((QuarkusMediatorConfiguration) arg_5).getIncoming().add("kogito-processinstances-events");
            Class[] arg_6 = (Class[]) results[4];
            ((QuarkusMediatorConfiguration) arg_5).setParameterTypes(arg_6);
            Shape arg_7 = Shape.valueOf("SUBSCRIBER");
            ((QuarkusMediatorConfiguration) arg_5).setShape(arg_7);
            MediatorConfiguration.Production production1 = MediatorConfiguration.Production.valueOf("NONE");
            ((QuarkusMediatorConfiguration) arg_5).setProduction(production1);
            Class payloadType1 = Class.forName("org.kie.kogito.index.event.KogitoProcessCloudEvent", true,
                    Thread.currentThread().getContextClassLoader());
            ((QuarkusMediatorConfiguration) arg_5).setIngestedPayloadType(payloadType1);
            ((QuarkusMediatorConfiguration) arg_5).setMethodName("onProcessInstanceEvent");
            MediatorConfiguration.Consumption consumption1 = MediatorConfiguration.Consumption.valueOf("PAYLOAD");
            ((QuarkusMediatorConfiguration) arg_5).setConsumption(consumption1);
            ((QuarkusMediatorConfiguration) arg_5).setUseBuilderTypes(false);
            ((QuarkusMediatorConfiguration) arg_5).setBlocking(false);
            Class invokerClass1 = Class.forName("org.kie.kogito.index.messaging.ReactiveMessagingEventConsumer_SmallRyeMessagingInvoker_onProcessInstanceEvent_2bba8741ff7743b6aa79b22390cf8344cb6ed659",
                    true, Thread.currentThread().getContextClassLoader());
            ((QuarkusMediatorConfiguration) arg_5).setInvokerClass(invokerClass1);
            ((QuarkusMediatorConfiguration) arg_5).setBlockingExecutionOrdered(false);
            ((QuarkusMediatorConfiguration) arg_5).setBeanId("ddebb831d8014af1c20bb2a53961eb0e73871e3e");
            Class returnType1 = Class.forName("io.smallrye.mutiny.Uni", true, Thread.currentThread().getContextClassLoader());
            ((QuarkusMediatorConfiguration) arg_5).setReturnType(returnType1);
            Acknowledgment.Strategy arg_8 = Acknowledgment.Strategy.valueOf("POST_PROCESSING");
            ((QuarkusMediatorConfiguration) arg_5).setAcknowledgment(arg_8);
            results[6] = arg_5;
            // The third configuration, for the user-task channel, is built with the same steps
            // again.
            results[8] = new QuarkusMediatorConfiguration();
            results[7] = new Class[] {
                    Class.forName("org.kie.kogito.index.event.KogitoUserTaskCloudEvent", true,
                            Thread.currentThread().getContextClassLoader())
            };
            Object arg_9 = results[8];
            ((QuarkusMediatorConfiguration) arg_9).getIncoming()
                    .add("kogito-usertaskinstances-events");
            Class[] arg_10 = (Class[]) results[7];
            ((QuarkusMediatorConfiguration) arg_9).setParameterTypes(arg_10);
            Shape arg_11 = Shape.valueOf("SUBSCRIBER");
            ((QuarkusMediatorConfiguration) arg_9).setShape(arg_11);
            MediatorConfiguration.Production production2 = MediatorConfiguration.Production.valueOf("NONE");
            ((QuarkusMediatorConfiguration) arg_9).setProduction(production2);
            Class payloadType2 = Class.forName("org.kie.kogito.index.event.KogitoUserTaskCloudEvent", true,
                    Thread.currentThread().getContextClassLoader());
            ((QuarkusMediatorConfiguration) arg_9).setIngestedPayloadType(payloadType2);
            ((QuarkusMediatorConfiguration) arg_9).setMethodName("onUserTaskInstanceEvent");
            MediatorConfiguration.Consumption consumption2 = MediatorConfiguration.Consumption.valueOf("PAYLOAD");
            ((QuarkusMediatorConfiguration) arg_9).setConsumption(consumption2);
            ((QuarkusMediatorConfiguration) arg_9).setUseBuilderTypes(false);
            ((QuarkusMediatorConfiguration) arg_9).setBlocking(false);
            Class invokerClass2 = Class.forName("org.kie.kogito.index.messaging.ReactiveMessagingEventConsumer_SmallRyeMessagingInvoker_onUserTaskInstanceEvent_c135f74b31241036cf71db84a03e6a7951c32571",
                    true, Thread.currentThread().getContextClassLoader());
            ((QuarkusMediatorConfiguration) arg_9).setInvokerClass(invokerClass2);
            ((QuarkusMediatorConfiguration) arg_9).setBlockingExecutionOrdered(false);
            ((QuarkusMediatorConfiguration) arg_9).setBeanId("ddebb831d8014af1c20bb2a53961eb0e73871e3e");
            Class returnType2 = Class.forName("io.smallrye.mutiny.Uni", true, Thread.currentThread().getContextClassLoader());
            ((QuarkusMediatorConfiguration) arg_9).setReturnType(returnType2);
            Acknowledgment.Strategy arg_12 = Acknowledgment.Strategy.valueOf("POST_PROCESSING");
            ((QuarkusMediatorConfiguration) arg_9).setAcknowledgment(arg_12);
            results[9] = arg_9;
            // The configurations are added in this order: jobs, process instances, user tasks.
            // createContext receives the list in that order.
            Object arg_13 = results[10];
            Object arg_14 = results[3];
            ((Collection) arg_13).add(arg_14);
            Object arg_15 = results[6];
            ((Collection) arg_13).add(arg_15);
            Object arg_16 = results[9];
            ((Collection) arg_13).add(arg_16);
            results[11] = arg_13;
            // Three empty lists supply the remaining createContext arguments. Each one is stored
            // twice (12 and 13, 14 and 15, 16 and 17), and the second slot is the one passed.
            results[12] = new ArrayList();
            results[13] = results[12];
            results[14] = new ArrayList();
            results[15] = results[14];
            results[16] = new ArrayList();
            results[17] = results[16];
            // The recorder is created only after every argument is ready. The object createContext
            // returns is stored under proxykey102.
            results[0] = new SmallRyeReactiveMessagingRecorder();
            List arg_17 = (List) results[11];
            List arg_18 = (List) results[13];
            List arg_19 = (List) results[15];
            List arg_20 = (List) results[17];
            context.putValue("proxykey102",
                    ((SmallRyeReactiveMessagingRecorder) results[0]).createContext(arg_17, arg_18, arg_19, arg_20));
        } catch (Throwable t) {
            // rethrow never returns normally. The throw keyword only lets the catch block end in a
            // throw under Java's flow rules.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is unchecked and erased at run time, so the throwable leaves as it is,
        // even a checked one that deploy_0 does not declare.
        throw (T) t;
    }
}
