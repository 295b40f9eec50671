/*
 * Starts one shared application on a free port, with an RSA public key as the OIDC key, and checks
 * through the startup context, the bean container and HTTP what the tasks set up. Tests without
 * @Order get JUnit's default order value, which is lower than those of the last two tests, so they
 * run first against the running application. Then the readiness test stops the application, and a
 * fresh start without the key is expected to fail.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.*;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.oidc.runtime.OidcProvider;
import io.quarkus.oidc.runtime.TenantConfigBean;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.*;
import io.quarkus.security.runtime.interceptor.check.*;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck;
import io.quarkus.smallrye.reactivemessaging.runtime.QuarkusMediatorConfiguration;
import io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder.SmallRyeReactiveMessagingContext;
import io.smallrye.jwt.build.Jwt;
import io.smallrye.metrics.MetricRegistries;
import io.smallrye.mutiny.Uni;
import io.smallrye.mutiny.infrastructure.Infrastructure;
import io.smallrye.reactive.messaging.Invoker;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.interceptor.InvocationContext;

import org.eclipse.microprofile.context.ManagedExecutor;
import org.eclipse.microprofile.health.HealthCheckResponse;
import org.eclipse.microprofile.health.Readiness;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.junit.jupiter.api.*;
import org.kie.kogito.index.event.CloudEventPayload;

/**
 * Starts the program once, as its main does, and checks what each startup task leaves behind.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationImplTest {

    /**
     * Shared by all tests and stopped only in readinessGoesDownOnStop.
     */
    static final ApplicationImpl APP = new ApplicationImpl();
    /**
     * The private key signs test tokens, and the public key becomes the OIDC verification key.
     */
    static KeyPair keys;
    static int port;

    @BeforeAll
    static void start() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Port 0 lets the operating system choose a free port; the socket is closed so that the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("quarkus.http.port", String.valueOf(port));
        // Config is read from system properties, so these values reach Config.readConfig during
        // start.
        System.setProperty("quarkus.oidc.tenant-enabled", "true");
        // The Base64 of the key's standard encoding; with this key set, no auth server URL is
        // needed, unlike in the last test.
        System.setProperty("quarkus.oidc.public-key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        // If the start throws, this method fails and so does every test.
        APP.start(new String[0]);
    }

    /**
     * Reads from whichever context the latest start created.
     */
    static Object value(String key) {
        return ApplicationImpl.STARTUP_CONTEXT.getValue(key);
    }

    @Test
    void mutinyRunsOnTheSharedPool() {
        String thread = Uni.createFrom().item(1).emitOn(Infrastructure.getDefaultExecutor())
                .map(i -> Thread.currentThread().getName()).await().atMost(Duration.ofSeconds(10));
        // The thread name shows the work ran on the shared executor pool set up during start.
        assertTrue(thread.startsWith("executor-thread"), thread);
    }

    @Test
    void oidcDefaultTenantVerifiesTokensWithThePublicKey() throws Exception {
        // The tenant context's provider field is read by reflection, with its class looked up by
        // name.
        TenantConfigBean tenants = ((Supplier<TenantConfigBean>) value("proxykey65")).get();
        Field provider = Class.forName("io.quarkus.oidc.runtime.TenantConfigContext").getDeclaredField("provider");
        provider.setAccessible(true);
        OidcProvider oidc = (OidcProvider) provider.get(tenants.getDefaultTenant());
        // A token signed with the matching private key verifies, while one signed with a new key
        // pair throws InvalidJwtException.
        assertNotNull(oidc.verifyJwtToken(Jwt.subject("alice").sign(keys.getPrivate())));
        KeyPair other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        assertThrows(InvalidJwtException.class, () -> oidc.verifyJwtToken(Jwt.subject("alice").sign(other.getPrivate())));
    }

    @Test
    void securityChecksGuardTheInterceptors() throws Exception {
        SecurityCheckStorage storage = SecurityCheckRecorder.getStorage();
        // Each of the four interceptor methods must map to its own kind of check.
        assertTrue(storage.getSecurityCheck(DenyAllInterceptor.class.getMethod("intercept", InvocationContext.class)) instanceof DenyAllCheck);
        assertTrue(storage.getSecurityCheck(RolesAllowedInterceptor.class.getMethod("intercept", InvocationContext.class)) instanceof RolesAllowedCheck);
        assertTrue(storage.getSecurityCheck(AuthenticatedInterceptor.class.getMethod("intercept", InvocationContext.class)) instanceof AuthenticatedCheck);
        assertTrue(storage.getSecurityCheck(PermitAllInterceptor.class.getMethod("intercept", InvocationContext.class)) instanceof PermitAllCheck);
    }

    @Test
    void managedExecutorRunsOnTheSharedPoolAndCannotBeShutDown() throws Exception {
        ManagedExecutor executor = (ManagedExecutor) ((Supplier<Object>) value("proxykey57")).get();
        String thread = executor.supplyAsync(() -> Thread.currentThread().getName()).get();
        assertTrue(thread.startsWith("executor-thread"), thread);
        // The executor runs on the shared pool but refuses shutdown with IllegalStateException.
        assertThrows(IllegalStateException.class, executor::shutdown);
    }

    @Test
    void metricsAreServed() throws Exception {
        HttpClient client = HttpClient.newHttpClient();
        // With Accept set to JSON, the body is a JSON object whose keys include the base, vendor
        // and application scopes.
        HttpResponse<String> all = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/q/metrics"))
                .header("Accept", "application/json").build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, all.statusCode());
        assertTrue(all.body().contains("\"base\"") && all.body().contains("\"vendor\"") && all.body().contains("\"application\""), all.body());
        // Adds 1 to an application counter named events.
        Arc.container().instance(MetricRegistries.class).get().getApplicationRegistry().counter("events").inc();
        HttpResponse<String> application = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/q/metrics/application")).header("Accept", "text/plain").build(),
                HttpResponse.BodyHandlers.ofString());
        // In the text format, the counter events at count 1 appears as application_events_total
        // 1.0; the test relies on no other test incrementing it.
        assertTrue(application.body().contains("application_events_total 1.0"), application.body());
    }

    @Test
    void messagingMediatorsInvokeTheConsumer() throws Exception {
        SmallRyeReactiveMessagingContext messaging = (SmallRyeReactiveMessagingContext) ((Supplier<Object>) value("proxykey102")).get();
        List<QuarkusMediatorConfiguration> mediators = messaging.getMediatorConfigurations();
        // Each expected entry is the incoming channel list followed by the method name; for
        // example, [kogito-jobs-events] and onJobEvent join to [kogito-jobs-events]onJobEvent.
        assertEquals(List.of("[kogito-jobs-events]onJobEvent", "[kogito-processinstances-events]onProcessInstanceEvent",
                "[kogito-usertaskinstances-events]onUserTaskInstanceEvent"),
                mediators.stream().map(m -> m.getIncoming() + m.getMethodName()).collect(Collectors.toList()));
        for (QuarkusMediatorConfiguration mediator : mediators) {
            // Resolves the consumer bean that the mediator names and takes its shared instance.
            Object consumer = Arc.container().instance((InjectableBean<?>) mediator.getBean()).get();
            // Builds the invoker through its constructor that takes an Object, then creates the
            // event from the method's first parameter type using its no-argument constructor.
            Invoker invoker = mediator.getInvokerClass().getConstructor(Object.class).newInstance(consumer);
            CloudEventPayload event = (CloudEventPayload) mediator.getParameterTypes()[0].getConstructor().newInstance();
            event.setId("1");
            event.setType("test");
            // The consumer completes with no item, so awaiting the Uni yields null.
            assertNull(((Uni<?>) invoker.invoke(event)).await().atMost(Duration.ofSeconds(10)));
        }
    }

    @Test
    @Order(Integer.MAX_VALUE - 1)
    void readinessGoesDownOnStop() {
        ShutdownReadinessCheck check = Arc.container().instance(ShutdownReadinessCheck.class, Readiness.Literal.INSTANCE).get();
        assertEquals(HealthCheckResponse.Status.UP, check.call().getStatus());
        APP.stop();
        // Stopping closes the context, after which the same check reports DOWN.
        assertEquals(HealthCheckResponse.Status.DOWN, check.call().getStatus());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void oidcWithoutServerOrKeyFailsTheStart() {
        System.clearProperty("quarkus.oidc.public-key");
        // The new start replaces STARTUP_CONTEXT and fails because tenant-enabled is still true
        // while neither a key nor an auth server URL is set.
        Throwable failure = assertThrows(RuntimeException.class, () -> new ApplicationImpl().start(new String[0]));
        // Follows the cause chain down to the root error, which carries the configuration message.
        while (failure.getCause() != null) {
            failure = failure.getCause();
        }
        assertTrue(failure.getMessage().contains("'quarkus.oidc.auth-server-url' property must be configured"), failure.getMessage());
    }
}
