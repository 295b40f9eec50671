/*
 * Starts the application and stops it again. doStart reads the configuration, then puts shared
 * objects into a fresh StartupContext under string keys: the executor, a Vert.x supplier, the bean
 * container and the graceful shutdown filter. It then runs eight startup tasks in a fixed order,
 * routes two handlers that those tasks left in the context, and blocks until the HTTP server
 * listens. Any failure closes the context and rethrows the error wrapped. doStop closes the same
 * context.
 */
package io.quarkus.runner;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.bootstrap.logging.InitialConfigurator;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.Quarkus;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.quarkus.vertx.http.runtime.filters.QuarkusRequestWrapper;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

/**
 * The start of the program: puts what the startup tasks read into the StartupContext, runs the
 * tasks and serves what they leave for HTTP.
 */
public class ApplicationImpl extends Application {

    /**
     * Static so that doStop and the tests can reach it; every call to doStart replaces it.
     */
    public static StartupContext STARTUP_CONTEXT;

    public ApplicationImpl() {
        super(false);
    }

    public static void main(String[] args) {
        Quarkus.run(args);
    }

    @Override
    protected void doStart(String[] args) {
        Timing.staticInitStarted(false);
        // The default handler is installed before anything logs.
        InitialConfigurator.DELAYED_HANDLER.setHandlers(new java.util.logging.Handler[] { InitialConfigurator.createDefaultHandler() });
        // Must come before the tasks, which read the static config roots that readConfig fills.
        Config.readConfig();
        StartupContext context = new StartupContext();
        STARTUP_CONTEXT = context;
        try {
            // A new StartupContext already holds its ShutdownContext under this key; tasks
            // registered on it run when the context is closed.
            ShutdownContext shutdown = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
            ThreadPoolConfig threadPool = new ThreadPoolConfig();
            // Fills the thread pool settings from the configuration just read, so it depends on
            // readConfig having run.
            ConfigInstantiator.handleObject(threadPool);
            context.putValue("proxykey47", new ExecutorRecorder().setupRunTime(shutdown, threadPool, LaunchMode.NORMAL, null, null));
            Vertx vertx = Vertx.vertx();
            // Registered as a shutdown task, so closing the context, whether on stop or on a
            // failed start, closes Vert.x and waits for it to finish.
            shutdown.addShutdownTask(() -> vertx.close().toCompletionStage().toCompletableFuture().join());
            // Stored as a Supplier, so readers of this key call get to obtain the instance.
            context.putValue("proxykey59", (Supplier<Vertx>) () -> vertx);
            ArcRecorder arc = new ArcRecorder();
            // The container is started before the tasks because Bean_Singleton.get needs a running
            // container.
            context.putValue("proxykey113", arc.initBeanContainer(arc.getContainer(shutdown), List.of()));
            GracefulShutdownFilter filter = new GracefulShutdownFilter();
            // The same filter instance is stored for the tasks and later put in front of the
            // router.
            context.putValue("proxykey124", filter);
            new SmallRyeContextPropagationRecorder().configureStaticInit(load(ThreadContextProvider.class), load(ContextManagerExtension.class));
            // The tasks run in this array order, and a task can read only values that the context
            // or an earlier task has already put there. Reordering them can leave a key empty when
            // it is read.
            StartupTask[] steps = { new MutinyProcessor$runtimeInit1313183820(), new SmallRyeContextPropagationProcessor$build1300494616(),
                    new SecurityProcessor$gatherSecurityChecks_364299317(), new OidcBuildStep$setup_635434700(),
                    new SmallRyeMetricsProcessor$build1733216629(), new SmallRyeReactiveMessagingProcessor$build_1403496486(),
                    new SmallRyeMetricsProcessor$createRoute_1606649290(), new ShutdownListenerBuildStep$setupShutdown24485890() };
            // The first task that throws stops the loop, and the catch below handles it.
            for (StartupTask step : steps) {
                step.deploy(context);
            }
            Router router = Router.router(vertx);
            // Neither handler key is set before the loop, so these values come from the tasks that
            // just ran.
            router.route("/q/metrics/*").handler((Handler<RoutingContext>) context.getValue("proxykey118"));
            router.route("/q/metrics").handler((Handler<RoutingContext>) context.getValue("proxykey119"));
            // As Quarkus fronts its router: the filter counts the requests in flight, so that a
            // shutdown waits for them.
            filter.next(router);
            // The test sets quarkus.http.port to a free port; with nothing configured the server
            // uses 8080.
            int port = ConfigProvider.getConfig().getOptionalValue("quarkus.http.port", Integer.class).orElse(8080);
            // join blocks until the server is bound, so a failure to bind, such as a port already
            // in use, throws into the catch below.
            vertx.createHttpServer().requestHandler(request -> filter.handle(new QuarkusRequestWrapper(request, (cookie, r) -> {
            }))).listen(port).toCompletionStage().toCompletableFuture().join();
            Timing.setHttpServer("Listening on: http://0.0.0.0:" + port, false);
            Timing.printStartupTime("startup-steps", "1.0.0-SNAPSHOT", "2.0.3.Final",
                    "cdi, mutiny, oidc, security, smallrye-context-propagation, smallrye-health, smallrye-metrics, smallrye-reactive-messaging", "prod", false, false);
        } catch (Throwable t) {
            // Closing runs the shutdown tasks registered so far, including the Vert.x close,
            // before the error is rethrown with its cause kept.
            context.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    /**
     * Returns every provider of the type found through ServiceLoader, or an empty list if there
     * are none.
     */
    private static <T> List<T> load(Class<T> type) {
        List<T> found = new ArrayList<>();
        ServiceLoader.load(type).forEach(found::add);
        return found;
    }

    @Override
    protected void doStop() {
        // Closes the context created by the most recent start.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "startup-steps";
    }
}
