/*
 * Registers security checks on the interceptor classes' own methods at startup. The recorder first
 * creates two check objects of each kind (roles-allowed, permit-all, authenticated and deny-all)
 * and stores each one in the startup context under its own key. It then creates a builder and
 * stores it under proxykey85. Each addMethod call reads the builder and one stored check back from
 * the context, and binds that check to a class name, method name and parameter-type list. create
 * is called on the builder last, so every addMethod call has to come before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.check.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks_364299317 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        // Eleven slots: the recorder at index 0, the two role arrays at 1 and 2, and one
        // parameter-type array per addMethod call at 3 through 10.
        deploy_0(context, new Object[11]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        // A one-element role array for the first roles-allowed check. The second check gets its
        // own, separate array at index 2.
        results[1] = new String[] { "" };
        results[0] = new SecurityCheckRecorder();
        String[] arg_1 = (String[]) results[1];
        context.putValue("proxykey76", ((SecurityCheckRecorder) results[0]).rolesAllowed(arg_1));
        results[2] = new String[] { "" };
        String[] arg_3 = (String[]) results[2];
        context.putValue("proxykey77", ((SecurityCheckRecorder) results[0]).rolesAllowed(arg_3));
        // permitAll, authenticated and denyAll are each called twice, which gives eight separate
        // check objects under proxykey78 to proxykey83. Of each pair, the first goes to a class's
        // constructor and the second to its intercept method.
        context.putValue("proxykey78", ((SecurityCheckRecorder) results[0]).permitAll());
        context.putValue("proxykey79", ((SecurityCheckRecorder) results[0]).permitAll());
        context.putValue("proxykey80", ((SecurityCheckRecorder) results[0]).authenticated());
        context.putValue("proxykey81", ((SecurityCheckRecorder) results[0]).authenticated());
        context.putValue("proxykey82", ((SecurityCheckRecorder) results[0]).denyAll());
        context.putValue("proxykey83", ((SecurityCheckRecorder) results[0]).denyAll());
        // The builder has to be stored here before any addMethod call, because each call reads it
        // back from the context under this key rather than from a local variable.
        context.putValue("proxykey85", ((SecurityCheckRecorder) results[0]).newBuilder());
        // Constructors are registered under the name <init> with an empty parameter-type array.
        // The intercept methods list one parameter type by name, InvocationContext.
        results[3] = new String[] {};
        RuntimeValue arg_4 = (RuntimeValue) context.getValue("proxykey85");
        String[] arg_5 = (String[]) results[3];
        // proxykey80, the first authenticated check, guards the AuthenticatedInterceptor
        // constructor. The second, proxykey81, guards its intercept method further down.
        SecurityCheck arg_6 = (SecurityCheck) context.getValue("proxykey80");
        ((SecurityCheckRecorder) results[0]).addMethod(arg_4, "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", arg_5, arg_6);
        results[4] = new String[] { "javax.interceptor.InvocationContext" };
        RuntimeValue arg_7 = (RuntimeValue) context.getValue("proxykey85");
        String[] arg_8 = (String[]) results[4];
        SecurityCheck arg_9 = (SecurityCheck) context.getValue("proxykey83");
        ((SecurityCheckRecorder) results[0]).addMethod(arg_7, "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", arg_8, arg_9);
        results[5] = new String[] { "javax.interceptor.InvocationContext" };
        RuntimeValue arg_10 = (RuntimeValue) context.getValue("proxykey85");
        String[] arg_11 = (String[]) results[5];
        // The second roles-allowed check, built from the array at index 2, guards
        // RolesAllowedInterceptor.intercept. The first one, proxykey76, goes to its constructor.
        SecurityCheck arg_12 = (SecurityCheck) context.getValue("proxykey77");
        ((SecurityCheckRecorder) results[0]).addMethod(arg_10, "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept", arg_11, arg_12);
        results[6] = new String[] { "javax.interceptor.InvocationContext" };
        RuntimeValue arg_13 = (RuntimeValue) context.getValue("proxykey85");
        String[] arg_14 = (String[]) results[6];
        SecurityCheck arg_15 = (SecurityCheck) context.getValue("proxykey81");
        ((SecurityCheckRecorder) results[0]).addMethod(arg_13, "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept", arg_14, arg_15);
        results[7] = new String[] {};
        RuntimeValue arg_16 = (RuntimeValue) context.getValue("proxykey85");
        String[] arg_17 = (String[]) results[7];
        // The first deny-all check, proxykey82, goes to the DenyAllInterceptor constructor.
        // proxykey83 was already bound to its intercept method above.
        SecurityCheck arg_18 = (SecurityCheck) context.getValue("proxykey82");
        ((SecurityCheckRecorder) results[0]).addMethod(arg_16, "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>", arg_17, arg_18);
        results[8] = new String[] {};
        RuntimeValue arg_19 = (RuntimeValue) context.getValue("proxykey85");
        String[] arg_20 = (String[]) results[8];
        SecurityCheck arg_21 = (SecurityCheck) context.getValue("proxykey76");
        ((SecurityCheckRecorder) results[0]).addMethod(arg_19, "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", arg_20, arg_21);
        results[9] = new String[] { "javax.interceptor.InvocationContext" };
        RuntimeValue arg_22 = (RuntimeValue) context.getValue("proxykey85");
        String[] arg_23 = (String[]) results[9];
        SecurityCheck arg_24 = (SecurityCheck) context.getValue("proxykey79");
        ((SecurityCheckRecorder) results[0]).addMethod(arg_22, "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", arg_23, arg_24);
        results[10] = new String[] {};
        RuntimeValue arg_25 = (RuntimeValue) context.getValue("proxykey85");
        String[] arg_26 = (String[]) results[10];
        // This call completes the eight registrations: a constructor and an intercept method for
        // each of the four interceptor classes.
        SecurityCheck arg_27 = (SecurityCheck) context.getValue("proxykey78");
        ((SecurityCheckRecorder) results[0]).addMethod(arg_25, "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", arg_26, arg_27);
        // create runs only after all eight methods are on the builder. Its return value is not
        // stored in the context.
        RuntimeValue arg_28 = (RuntimeValue) context.getValue("proxykey85");
        ((SecurityCheckRecorder) results[0]).create(arg_28);
    }
}
